/*
 * Builds the service reservation screen from four RecyclerViews, for stores, beautician avatars,
 * service items and packages. In initView each gets a layout manager, an adapter and a list of
 * fixed sample entries. A single click listener then handles going back, opening the payment
 * screen, and hiding or showing the store list. The only state kept across clicks is
 * storeToggleState, which must stay in step with the store list's visibility and the arrow beside
 * the store label.
 */
package com.norvovan.norvovan.order;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.norvovan.norvovan.R;
import com.norvovan.norvovan.order.bean.BeauticianBean;
import com.norvovan.norvovan.order.bean.SelectedPackagesBean;
import com.norvovan.norvovan.order.bean.ShopNearBean;

import java.util.ArrayList;

public class ServiceReservationActivity extends BaseAppCompatActivity {

    /**
     * Kept as a field so the click listener can reach the store list after initView returns; the
     * other three lists are used only inside initView.
     */
    private RecyclerView mRecyclerViewStore;
    private RecyclerView mHeadportraitRecylerView;
    private RecyclerView mRecyclerViewSelectedItems;
    private RecyclerView mRecylerViewSelectedPackages;

    //门店开关切换标志
    private int storeToggleState = 0;


    @Override
    public int getLayoutId() {
        return R.layout.activity_service_reservation;
    }

    @Override
    protected void initView() {

        //门店
        mRecyclerViewStore = get(R.id.recyclerView_store);
        // Vertical list for the store entries; storeToggleState 0 is the state in which the next
        // tap on the store label hides this list.
        LinearLayoutManager manager = new LinearLayoutManager(ServiceReservationActivity.this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerViewStore.setLayoutManager(manager);
        ServiceStoreAdapter adapter = new ServiceStoreAdapter(ServiceReservationActivity.this);
        mRecyclerViewStore.setAdapter(adapter);
        ArrayList<BeauticianBean> beauticianBeans = new ArrayList<>();
        // The loop runs once and i%1 is 0 for every i, so a single entry with the sample store
        // name is built.
        for (int i = 0; i < 1; i ++){
            BeauticianBean beauticianBean = new BeauticianBean();
            if (i%1 == 0){
                beauticianBean.setName("样例门店");
            }
            beauticianBeans.add(beauticianBean);
        }
        adapter.setData(beauticianBeans);

        //选择美容
        mHeadportraitRecylerView = get(R.id.headportrait_recylerview);
        LinearLayoutManager aManager = new LinearLayoutManager(ServiceReservationActivity.this);
        // Horizontal, so the avatars sit in one row that scrolls sideways.
        aManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mHeadportraitRecylerView.setLayoutManager(aManager);
        HeadPortraiAdapter headPortraiAdapter = new HeadPortraiAdapter(ServiceReservationActivity.this);
        mHeadportraitRecylerView.setAdapter(headPortraiAdapter);
        ArrayList<BeauticianBean> beauticianBeans1 = new ArrayList<>();
        // Five entries: i = 1 to 4 each match their own branch, and i = 0 gives i%5 == 0, which
        // falls to the final else, so every entry gets an image URL.
        for (int i = 0; i < 5; i ++){
            BeauticianBean beauticianBean = new BeauticianBean();
            if (i%5 == 1){
                beauticianBean.setHeadPortrait("https://ss0.bdstatic.com/70cFvHSh_Q1YnxGkpoWK1HF6hhy/it/u=154641820,3790507244&fm=26&gp=0.jpg");
            }else if (i%5 == 2){
                beauticianBean.setHeadPortrait("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1607491571225&di=5cae38e1800a36ed1b620f33d4a870cb&imgtype=0&src=http%3A%2F%2Fg.hiphotos.baidu.com%2Fzhidao%2Fpic%2Fitem%2F37d3d539b6003af36cacef3e352ac65c1038b65d.jpg");
            }else if (i%5 == 3){
                beauticianBean.setHeadPortrait("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1606298806433&di=04c2b6c791a3dd0aa6160ca639486b1e&imgtype=0&src=http%3A%2F%2Fimg.go007.com%2F2017%2F03%2F19%2Fd87411c4aab10665_5.jpg");
            }else if (i%5 == 4){
                beauticianBean.setHeadPortrait("https://ss1.bdstatic.com/70cFuXSh_Q1YnxGkpoWK1HF6hhy/it/u=2841658088,4048916701&fm=26&gp=0.jpg");
            }else {
                beauticianBean.setHeadPortrait("http://img.netbian.com/file/2019/0601/8c70d2b2013e029766d6ba14afc618c1.jpg");
            }
            beauticianBeans1.add(beauticianBean);
        }
        headPortraiAdapter.setData(beauticianBeans1);

        //选择项目
        mRecyclerViewSelectedItems = get(R.id.recyclerView_selected_items);
        // Three columns, so the seven items below fill rows of 3, 3 and 1.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(ServiceReservationActivity.this, 3);
        mRecyclerViewSelectedItems.setLayoutManager(gridLayoutManager);
        SelectedItemsAdapter selectedItemsAdapter = new SelectedItemsAdapter(ServiceReservationActivity.this);
        mRecyclerViewSelectedItems.setAdapter(selectedItemsAdapter);
        ArrayList<ShopNearBean> shopNearBeans = new ArrayList<>();
        // i runs 0 to 6, so i%7 equals i and each entry gets exactly one label; the separate check
        // for 6 runs after the chain and labels the last index.
        for (int i = 0; i < 7; i ++){
            ShopNearBean shopNearBean = new ShopNearBean();
            if (i%7 == 0){
                shopNearBean.setShopNear("剪脚指甲");
            }else if (i%7 == 1){
                shopNearBean.setShopNear("清理耳道");
            }else if (i%7 == 2){
                shopNearBean.setShopNear("挤肛门腺");
            }else if (i%7 == 3){
                shopNearBean.setShopNear("深度清洁");
            }else if (i%7 == 4){
                shopNearBean.setShopNear("吹干拉毛");
            }else if (i%7 == 5){
                shopNearBean.setShopNear("修剪毛发");
            }
            if (i%7 == 6){
                shopNearBean.setShopNear("修剪毛发");
            }
            shopNearBeans.add(shopNearBean);
        }
        selectedItemsAdapter.setData(shopNearBeans);

        //选择套餐
        mRecylerViewSelectedPackages = get(R.id.recyclerView_selected_packages);
        //解决嵌套的recyclerview问题
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false){
            // Returning false stops this list from scrolling vertically by itself, so vertical
            // drags go to the scrolling parent instead.
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mRecylerViewSelectedPackages.setLayoutManager(layoutManager);
        SelectedPackagesAdapter packagesAdapter = new SelectedPackagesAdapter(ServiceReservationActivity.this);
        mRecylerViewSelectedPackages.setAdapter(packagesAdapter);
        ArrayList<SelectedPackagesBean> selectedPackagesBeans = new ArrayList<>();
        // Six entries with i%6 equal to i; the indices alternate between two package names, all
        // with the same content text, and the check for 5 outside the chain matches only the last
        // index.
        for (int i = 0; i < 6; i++){
            SelectedPackagesBean selectedPackagesBean = new SelectedPackagesBean();
            if (i%6 == 0){
                selectedPackagesBean.setName("精品优惠洗护套餐（犬）");
                selectedPackagesBean.setContent("包含：剪脚趾甲、清理耳道、挤肛门\n腺、剃脚底毛、剃腹部毛、剃肛门毛、\n挤肛门腺、深度清洁、吹干拉毛");
            }else if (i%6 == 1){
                selectedPackagesBean.setName("精品优惠洗护套餐（猫）");
                selectedPackagesBean.setContent("包含：剪脚趾甲、清理耳道、挤肛门\n腺、剃脚底毛、剃腹部毛、剃肛门毛、\n挤肛门腺、深度清洁、吹干拉毛");
            }else if (i%6 == 2){
                selectedPackagesBean.setName("精品优惠洗护套餐（犬）");
                selectedPackagesBean.setContent("包含：剪脚趾甲、清理耳道、挤肛门\n腺、剃脚底毛、剃腹部毛、剃肛门毛、\n挤肛门腺、深度清洁、吹干拉毛");
            }else if (i%6 == 3){
                selectedPackagesBean.setName("精品优惠洗护套餐（猫）");
                selectedPackagesBean.setContent("包含：剪脚趾甲、清理耳道、挤肛门\n腺、剃脚底毛、剃腹部毛、剃肛门毛、\n挤肛门腺、深度清洁、吹干拉毛");
            }else if (i%6 == 4){
                selectedPackagesBean.setName("精品优惠洗护套餐（犬）");
                selectedPackagesBean.setContent("包含：剪脚趾甲、清理耳道、挤肛门\n腺、剃脚底毛、剃腹部毛、剃肛门毛、\n挤肛门腺、深度清洁、吹干拉毛");
            }
            if (i%6 == 5){
                selectedPackagesBean.setName("精品优惠洗护套餐（猫）");
                selectedPackagesBean.setContent("包含：剪脚趾甲、清理耳道、挤肛门\n腺、剃脚底毛、剃腹部毛、剃肛门毛、\n挤肛门腺、深度清洁、吹干拉毛");
            }
            selectedPackagesBeans.add(selectedPackagesBean);
        }
        packagesAdapter.setData(selectedPackagesBeans);


        // One listener serves every id listed after it in this call; the switch picks the action
        // by view id.
        setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()){
                    case R.id.relativelayout_back:
                        // 返回上一页
                        finish();
                        break;
                    case R.id.button_subscribe:
                        // 立即预约
                        Intent intent = new Intent(ServiceReservationActivity.this, OrderPaymentActivity.class);
                        // No extras are passed, so the payment screen gets nothing about the
                        // chosen store, items or package.
                        startActivity(intent);
                        break;
                    case R.id.text_view_store:
                        //门店开关切换
                        if (storeToggleState == 0){
                            // State 0 swaps in the right-pointing arrow, hides the store list with
                            // GONE so it frees its space, then records state 1; the cast relies on
                            // text_view_store being a TextView in the layout.
                            Drawable drawableRight = getResources().getDrawable(R.drawable.store_right);
                            ((TextView) v).setCompoundDrawablesWithIntrinsicBounds(null, null, drawableRight, null);
                            mRecyclerViewStore.setVisibility(View.GONE);
                            storeToggleState = 1;
                        }else if (storeToggleState == 1){
                            // State 1 reverses this with the down arrow and a visible list, then
                            // resets to 0, so taps alternate between the two states.
                            Drawable drawableDown = getResources().getDrawable(R.drawable.store_down);
                            ((TextView) v).setCompoundDrawablesWithIntrinsicBounds(null, null, drawableDown, null);
                            mRecyclerViewStore.setVisibility(View.VISIBLE);
                            storeToggleState = 0;
                        }
                        break;
                }
            }
        },R.id.relativelayout_back,R.id.button_subscribe,R.id.text_view_store);

    }

    /**
     * Left empty: all data on this screen is built in initView.
     */
    @Override
    protected void initData() {

    }
}
