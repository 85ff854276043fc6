/*
 * Screen with an image carousel at the top and a three-column grid of nine beautician cards below
 * it. Both are filled from fixed local data inside initView, and initData does nothing. The
 * carousel takes its address list through setData, and its adapter callback loads the image for
 * each page by position from that same list. The grid's items are built in a loop, one card per
 * index, and handed to the grid adapter at the end.
 */
package com.norvovan.norvovan.order;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.bumptech.glide.Glide;
import com.stx.xhb.xbanner.XBanner;
import com.stx.xhb.xbanner.transformers.Transformer;
import com.norvovan.norvovan.R;
import com.norvovan.norvovan.order.bean.BeauticianBean;

import java.util.ArrayList;
import java.util.List;

public class MoreBeauticiansActivity extends BaseAppCompatActivity {



    /**
     * Set in initView and used only there.
     */
    private XBanner mXbannerMoreBeauticians;

    @Override
    public int getLayoutId() {
        return R.layout.activity_more_beauticians;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        mXbannerMoreBeauticians = get(R.id.xbanner_more_beauticians);
        // Four fixed image addresses, one per carousel page.
        List<String> imgesUrl = new ArrayList<>();
        imgesUrl.add("https://ss2.bdstatic.com/70cFvnSh_Q1YnxGkpoWK1HF6hhy/it/u=1249632237,2887101791&fm=26&gp=0.jpg");
        imgesUrl.add("http://imageprocess.yitos.net/images/public/20160910/99381473502384338.jpg");
        imgesUrl.add("http://imageprocess.yitos.net/images/public/20160910/77991473496077677.jpg");
        imgesUrl.add("http://imageprocess.yitos.net/images/public/20160906/1291473163104906.jpg");
        //设置图片地址集合，不设置标题
        mXbannerMoreBeauticians.setData(imgesUrl, null);
        // Each page loads the address at its own position from imgesUrl, so the list passed to
        // setData and this lookup must stay the same size and order. For example, page 2 shows the
        // third address added above.
        mXbannerMoreBeauticians.setmAdapter(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                Glide.with(MoreBeauticiansActivity.this).load(imgesUrl.get(position)).into((ImageView) view);
            }
        });
        // ZoomStack sets the animation used when moving from one page to the next.
        mXbannerMoreBeauticians.setPageTransformer(Transformer.ZoomStack);
        //设置翻页动画时长
        mXbannerMoreBeauticians.setPageChangeDuration(1000);

        RecyclerView recyclerView = get(R.id.recyclerView_order_beautician);
        // Three columns means the nine cards below fill exactly three rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,3);
        recyclerView.setLayoutManager(gridLayoutManager);

        OrderBeauticianAdapterTwo orderBeauticianAdapter = new OrderBeauticianAdapterTwo(this);
        recyclerView.setAdapter(orderBeauticianAdapter);
        List<BeauticianBean> beauticianBeans1 = new ArrayList<>();
        // Builds nine cards. Since i stays below 9, i % 9 equals i, so indexes 0 to 7 each match
        // their own branch and only i = 8 reaches the final else.
        for (int i = 0; i < 9; i++) {
            BeauticianBean beauticianBean = new BeauticianBean();

            int i1 = i % 9;
            if(i1 == 0){
                beauticianBean.setName("吴一");
                // The introduction holds a line break, so it shows on two lines in a text view.
                beauticianBean.setIntroduction("国家特级美容师\n  专业致力于···");
                beauticianBean.setTime("最早可约8:00");
                // Only the first card uses this address; cards 1 to 8 all share the same second
                // address.
                beauticianBean.setHeadPortrait("https://ss0.bdstatic.com/70cFvHSh_Q1YnxGkpoWK1HF6hhy/it/u=154641820,3790507244&fm=26&gp=0.jpg");
            }else if (i1 ==1){
                beauticianBean.setName("郑二");
                beauticianBean.setIntroduction("宠物洗护美容师\n专业致力于···");
                beauticianBean.setTime("最早可约8:00");
                beauticianBean.setHeadPortrait("http://img.netbian.com/file/2019/0601/8c70d2b2013e029766d6ba14afc618c1.jpg");
            }else if(i1 == 2){
                beauticianBean.setName("冯三");
                beauticianBean.setIntroduction("国家特级美容师\n  专业致力于···");
                beauticianBean.setTime("最早可约8:00");
                beauticianBean.setHeadPortrait("http://img.netbian.com/file/2019/0601/8c70d2b2013e029766d6ba14afc618c1.jpg");
            }else if(i1 ==3 ){
                beauticianBean.setName("陈四");
                beauticianBean.setIntroduction("国家特级美容师\n  专业致力于···");
                beauticianBean.setTime("最早可约8:00");
                beauticianBean.setHeadPortrait("http://img.netbian.com/file/2019/0601/8c70d2b2013e029766d6ba14afc618c1.jpg");
            }else if (i1 == 4){
                beauticianBean.setName("褚五");
                beauticianBean.setIntroduction("国家特级美容师\n  专业致力于···");
                beauticianBean.setTime("最早可约8:00");
                beauticianBean.setHeadPortrait("http://img.netbian.com/file/2019/0601/8c70d2b2013e029766d6ba14afc618c1.jpg");
            }else if(i1 == 5){
                beauticianBean.setName("卫六");
                beauticianBean.setIntroduction("国家特级美容师\n  专业致力于···");
                beauticianBean.setTime("最早可约8:00");
                beauticianBean.setHeadPortrait("http://img.netbian.com/file/2019/0601/8c70d2b2013e029766d6ba14afc618c1.jpg");
            }else if(i1 ==6){
                beauticianBean.setName("蒋七");
                beauticianBean.setIntroduction("国家特级美容师\n  专业致力于···");
                beauticianBean.setTime("最早可约8:00");
                beauticianBean.setHeadPortrait("http://img.netbian.com/file/2019/0601/8c70d2b2013e029766d6ba14afc618c1.jpg");
            }else if (i1 == 7){
                beauticianBean.setName("沈八");
                beauticianBean.setIntroduction("国家特级美容师\n  专业致力于···");
                beauticianBean.setTime("最早可约8:00");
                beauticianBean.setHeadPortrait("http://img.netbian.com/file/2019/0601/8c70d2b2013e029766d6ba14afc618c1.jpg");
            }
            else {
                beauticianBean.setName("杨九");
                beauticianBean.setIntroduction("国家特级美容师\n  专业致力于···");
                beauticianBean.setTime("最早可约8:00");
                beauticianBean.setHeadPortrait("http://img.netbian.com/file/2019/0601/8c70d2b2013e029766d6ba14afc618c1.jpg");
            }
            beauticianBeans1.add(beauticianBean);
        }
        // Set after the adapter is attached, so the grid fills once setData runs.
        orderBeauticianAdapter.setData(beauticianBeans1);
    }
}
