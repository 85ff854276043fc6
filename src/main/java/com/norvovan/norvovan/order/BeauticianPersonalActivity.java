/*
 * Screen that shows a horizontal row of service items and a rotating image banner, and hands
 * clicks on its two clickable areas to one listener. Everything is built in initView from fixed
 * local data, so nothing changes after the screen opens; initData does no work. One click closes
 * the screen and the other opens the reservation screen.
 */
package com.norvovan.norvovan.order;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.norvovan.norvovan.R;
import com.norvovan.norvovan.order.bean.ShopNearBean;
import com.norvovan.norvovan.util.GlideImageLoader;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

public class BeauticianPersonalActivity extends BaseAppCompatActivity {



    private RecyclerView mRecylerviewServiceProject;
    private Banner banner;

    @Override
    public int getLayoutId() {
        // Layout inflated by the base class; every id looked up below must exist in it.
        return R.layout.activity_beautician_personal;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        mRecylerviewServiceProject = get(R.id.recyclerView_serviceproject);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Horizontal orientation makes the service items scroll sideways in one row.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecylerviewServiceProject.setLayoutManager(linearLayoutManager);
        ServiceProjectAdapter serviceProjectAdapter = new ServiceProjectAdapter(this);
        mRecylerviewServiceProject.setAdapter(serviceProjectAdapter);
        List<ShopNearBean> shopNearBeans1 = new ArrayList<>();
        // Builds exactly six items; since i stays below 6, i % 6 equals i, so each index matches
        // exactly one of the branches below. For example, i = 2 and i = 3 both get the oil and
        // teeth-cleaning label, and the rest get the styling label.
        for (int i = 0; i < 6; i++) {
            ShopNearBean shopNearBean = new ShopNearBean();
            int i1 = i % 6;

            if (i1 == 0) {
                shopNearBean.setShopNear("泰迪造型");
            } else if (i1 == 1) {
                shopNearBean.setShopNear("泰迪造型");
            } else if (i1 == 2) {
                shopNearBean.setShopNear("精油，洁牙");
            } else if (i1 == 3) {
                shopNearBean.setShopNear("精油，洁牙");
            } else if (i1 == 4) {
                shopNearBean.setShopNear("泰迪造型");
            }
            // Separate if rather than else-if, but it still applies only to i = 5, because the
            // earlier branches cover 0 to 4.
            if (i1 == 5) {
                shopNearBean.setShopNear("泰迪造型");
            }
            shopNearBeans1.add(shopNearBean);
        }
        // Passing the list to the adapter after it is attached lets the adapter's own setData
        // refresh the row.
        serviceProjectAdapter.setData(shopNearBeans1);

        // 图片集合[url]
        List<String> bannerList = new ArrayList<>();
        // Three fixed remote image addresses are shown in the order they are added.
        bannerList.add("https://gimg2.baidu.com/image_search/src=http%3A%2F%2Fa4.att.hudong.com%2F27%2F67%2F01300000921826141299672233506.jpg&refer=http%3A%2F%2Fa4.att.hudong.com&app=2002&size=f9999,10000&q=a80&n=0&g=0n&fmt=jpeg?sec=1612951762&t=f363bece6b8bfa31fb3bdf17f70e7232");
        bannerList.add("https://ss1.bdstatic.com/70cFvXSh_Q1YnxGkpoWK1HF6hhy/it/u=3363295869,2467511306&fm=26&gp=0.jpg");
        bannerList.add("https://ss0.bdstatic.com/70cFuHSh_Q1YnxGkpoWK1HF6hhy/it/u=2853553659,1775735885&fm=26&gp=0.jpg");
        banner = get(R.id.banner);
        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader());
        //设置图片集合
        banner.setImages(bannerList);
        //开始轮播
        banner.start();

        // One listener serves both ids passed after it, and the switch on v.getId() picks the
        // action.
        setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.relativelayout_beautician_personal:
                        // The back area closes this screen and returns to the one below it on the
                        // stack.
                        finish();
                        break;
                    case R.id.relativelayout_subscribe:{
                        // The subscribe area opens the reservation screen and keeps this screen on
                        // the stack behind it.
                        Intent intent = new Intent(BeauticianPersonalActivity.this, ServiceReservationActivity.class);
                        startActivity(intent);
                    }
                    break;

                    default:
                        break;
                }
            }
        }, R.id.relativelayout_beautician_personal,R.id.relativelayout_subscribe);
    }
}
