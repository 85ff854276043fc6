/*
 * Builds a shop details screen from fixed sample data: a horizontal row of beautician head
 * portraits, a horizontal row of discount labels, and an auto-playing image banner. All views and
 * their data are set up in initView. The banner it stores in a field is started in onResume and
 * stopped in onStop, so initView must have run before onResume or that field is still null.
 */
package com.norvovan.norvovan.order;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.bumptech.glide.Glide;
import com.stx.xhb.xbanner.XBanner;
import com.stx.xhb.xbanner.transformers.Transformer;
import com.norvovan.norvovan.R;
import com.norvovan.norvovan.order.bean.BeauticianBean;
import com.norvovan.norvovan.order.bean.ShopBean;

import java.util.ArrayList;
import java.util.List;

/*
* 店铺详情
* */
public class ShopDetailsActivity extends BaseAppCompatActivity {
    private RecyclerView mHeadportraitRecylerView;

    private XBanner banner;

    @Override
    protected void initView() {
        RecyclerView commentsRecyclerView =(RecyclerView) get(R.id.recyclerView_comments);
        LinearLayoutManager layoutManager=new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        mHeadportraitRecylerView=(RecyclerView) get(R.id.recyclerView_nearby_beautician);
        LinearLayoutManager layoutManager1=new LinearLayoutManager(this);
        layoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        mHeadportraitRecylerView.setLayoutManager(layoutManager1);
        HeadPortraiAdapter headPortraiAdapter=new HeadPortraiAdapter( this);
        mHeadportraitRecylerView.setAdapter(headPortraiAdapter);
        List<BeauticianBean> beauticianBeansList=new ArrayList<>();
        // Five sample beauticians. Since i stays below 5, i%5 is just i, so index 0 falls to the
        // else branch and indices 1 to 4 each pick their own portrait URL.
        for (int i = 0; i <5; i++) {
            BeauticianBean beauticianBean=new BeauticianBean();
            if (i%5==1){
                beauticianBean.setHeadPortrait("https://ss0.bdstatic.com/70cFvHSh_Q1YnxGkpoWK1HF6hhy/it/u=154641820,3790507244&fm=26&gp=0.jpg");
            }else if (i%5==2){
                beauticianBean.setHeadPortrait("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1607491571225&di=5cae38e1800a36ed1b620f33d4a870cb&imgtype=0&src=http%3A%2F%2Fg.hiphotos.baidu.com%2Fzhidao%2Fpic%2Fitem%2F37d3d539b6003af36cacef3e352ac65c1038b65d.jpg");
            }else if (i%5==3){
                beauticianBean.setHeadPortrait("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1606298806433&di=04c2b6c791a3dd0aa6160ca639486b1e&imgtype=0&src=http%3A%2F%2Fimg.go007.com%2F2017%2F03%2F19%2Fd87411c4aab10665_5.jpg");
            }else if (i%5==4){
                beauticianBean.setHeadPortrait("https://ss1.bdstatic.com/70cFuXSh_Q1YnxGkpoWK1HF6hhy/it/u=2841658088,4048916701&fm=26&gp=0.jpg");
            }else {
                beauticianBean.setHeadPortrait("http://img.netbian.com/file/2019/0601/8c70d2b2013e029766d6ba14afc618c1.jpg");
            }
            beauticianBeansList.add(beauticianBean);
        }
        // The adapter is already attached, so this call alone fills the portrait row.
        headPortraiAdapter.setData(beauticianBeansList);

        RecyclerView discountRecyclerView= (RecyclerView) get(R.id.recyclerView_discount);
        LinearLayoutManager layoutManager2=new LinearLayoutManager(this);
        layoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        discountRecyclerView.setLayoutManager(layoutManager2);
        DisCountAdapter disCountAdapter=new DisCountAdapter(this);
        discountRecyclerView.setAdapter(disCountAdapter);
        List<ShopBean> shopBeanList=new ArrayList<>();
        // Six sample discount entries. Here i%6 equals i, so index 0 gets the first label and
        // indices 1 to 5 all get the same second label. Index 5 is matched by a separate if after
        // the else-if chain, and the result is the same.
        for (int i = 0; i <6; i++) {
            ShopBean shopBean=new ShopBean();
            if (i%6==0){
                shopBean.setShopName("满200减30");
            }else if (i%6==1){
                shopBean.setShopName("满600减66");
            }else  if (i%6==2){
                shopBean.setShopName("满600减66");
            }else if (i%6==3){
                shopBean.setShopName("满600减66");
            }else if (i%6==4){
                shopBean.setShopName("满600减66");
            }
            if (i%6==5){
                shopBean.setShopName("满600减66");
            }
            shopBeanList.add(shopBean);
        }
        // Only ShopName is filled on each ShopBean, which serves here as a discount entry.
        disCountAdapter.setData(shopBeanList);
        banner=(XBanner) get(R.id.xbanner);
        List<String> imgesUrl = new ArrayList<>();
        imgesUrl.add("https://ss2.bdstatic.com/70cFvnSh_Q1YnxGkpoWK1HF6hhy/it/u=1249632237,2887101791&fm=26&gp=0.jpg");
        imgesUrl.add("http://imageprocess.yitos.net/images/public/20160910/99381473502384338.jpg");
        imgesUrl.add("http://imageprocess.yitos.net/images/public/20160910/77991473496077677.jpg");
        imgesUrl.add("http://imageprocess.yitos.net/images/public/20160906/1291473163104906.jpg");
        // No second list is given here; the four URLs define how many pages the banner has.
        banner.setData(imgesUrl, null);
        banner.setmAdapter(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                // Looks up the image by position in imgesUrl instead of using model. This works
                // because that same list was passed to setData, so each position maps to its
                // matching URL.
                Glide.with(ShopDetailsActivity.this).load(imgesUrl.get(position)).into((ImageView) view);
            }
        });
        banner.setPageTransformer(Transformer.ZoomStack);
        banner.setPageChangeDuration(1000);
    }
    @Override
    protected void onResume(){
        super.onResume();
        // Auto-play resumes whenever the activity returns to the foreground. It pairs with
        // stopAutoPlay in onStop so the banner does not keep paging while hidden.
        banner.startAutoPlay();
    }
    @Override
    protected void onStop(){
        super.onStop();
        banner.stopAutoPlay();
    }
    @Override
    protected void initData() {

    }

    @Override
    public int getLayoutId() {
        // This layout must contain the recyclerView_nearby_beautician, recyclerView_discount,
        // recyclerView_comments and xbanner ids looked up in initView.
        return R.layout.activity_shop_details;
    }
}
