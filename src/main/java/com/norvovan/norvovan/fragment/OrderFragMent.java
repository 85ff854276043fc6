/*
 * Builds the ordering screen: an auto-paging image banner, three filter bars that each open a
 * drop-down popup under retry_layout, a horizontal row of beautician cards and a vertical shop
 * list that does not scroll. All of it is set up in initView, and initData does nothing. The
 * banner URLs and the rows of every list are built in code and handed to the adapters through
 * setData. One anonymous listener handles every click by switching on the clicked view id. It
 * keeps a RecyclerView field that the two list popups reuse, and each click on a filter bar
 * inflates and shows a new PopupWindow.
 */
package com.norvovan.norvovan.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.ralravan.ming.base.BaseFragment;
import com.bumptech.glide.Glide;
import com.stx.xhb.xbanner.XBanner;
import com.stx.xhb.xbanner.transformers.Transformer;
import com.norvovan.norvovan.R;
import com.norvovan.norvovan.order.OrderBeauticianAdapter;
import com.norvovan.norvovan.order.OrderShopAdapter;
import com.norvovan.norvovan.order.SearchActivity;
import com.norvovan.norvovan.order.ShopNearAdapter;
import com.norvovan.norvovan.order.bean.BeauticianBean;
import com.norvovan.norvovan.order.bean.ShopBean;
import com.norvovan.norvovan.order.bean.ShopNearBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Only the banner is kept as a field; every other view, adapter and list lives in initView's
 * locals.
 */
public class OrderFragMent extends BaseFragment {
    private XBanner banner;

    @Override
    public int getLayoutId() {
        return R.layout.order_fragment_layout;
    }
    @Override
    protected void initView(View v) {

        // imgesUrl is final because the anonymous XBannerAdapter captures it and reads from it for
        // every page it loads.
        banner = get(R.id.xbnner);
        final List<String> imgesUrl = new ArrayList<>();
        imgesUrl.add("https://ss2.bdstatic.com/70cFvnSh_Q1YnxGkpoWK1HF6hhy/it/u=1249632237,2887101791&fm=26&gp=0.jpg");
        imgesUrl.add("http://imageprocess.yitos.net/images/public/20160910/99381473502384338.jpg");
        imgesUrl.add("http://imageprocess.yitos.net/images/public/20160910/77991473496077677.jpg");
        imgesUrl.add("http://imageprocess.yitos.net/images/public/20160906/1291473163104906.jpg");
        // Only the URL list is passed as banner data and the second argument is null; the adapter
        // takes the URL from imgesUrl by position rather than from the model object.
        banner.setData(imgesUrl, null);
        banner.setmAdapter(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                // position indexes imgesUrl directly, so it has to stay within its four entries,
                // and the page view must be an ImageView for the cast; Glide fetches the URL into
                // that view.
                Glide.with(getActivity()).load((String) imgesUrl.get(position)).into((ImageView) view);
            }
        });
        // Pages change with the ZoomStack transformer, and 1000 is passed as the page-change
        // duration.
        banner.setPageTransformer(Transformer.ZoomStack);
        banner.setPageChangeDuration(1000);
        // Final so the click listener can capture it; every popup is shown as a drop-down under
        // this layout, shifted right by the dp_5 dimension and not shifted down.
        final RelativeLayout retry_layout = get(R.id.retry_layout);
        // One listener serves the three filter bars and the search text; the ids passed after it
        // are exactly the ones its switch handles.
        setOnClick(new View.OnClickListener() {
            // Lives as long as the listener and is overwritten on each list-popup click, so it
            // always points at the list of the popup opened last.
            private RecyclerView mRecylerViewOrderShops;

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.text_view_search:
                        // The search text opens SearchActivity with no extras.
                        Intent intent =new Intent(getActivity(), SearchActivity.class);
                        startActivity(intent);
                        break;
                    case R.id.linearlayout1:
                        // A new PopupWindow and content view are created on every tap; nothing
                        // from an earlier tap is kept or reused.
                        PopupWindow popupWindow = new PopupWindow(getActivity());
                        View view = LayoutInflater.from(getActivity()).inflate(R.layout.near_layout, null);
                        popupWindow.setContentView(view);
                        view.findViewById(R.id.near_recyler);
                        //设置宽度
                        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
//高度
                        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
//设置背景色.透明色
                        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
                        // Focusable lets the popup take input focus, and because outside-touchable
                        // is false it is not told about touches outside its window.
                        popupWindow.setFocusable(true);
                        popupWindow.setTouchable(true);
                        popupWindow.setOutsideTouchable(false);
                        //从组件的左下角落方显示

                        popupWindow.showAsDropDown(retry_layout,
                                (int) getResources().getDimension(R.dimen.dp_5)
                                , 0);
                        // The list is wired after the popup is shown; the RecyclerView sits inside
                        // the inflated near_layout, so it is looked up on that view rather than on
                        // the fragment.
                        mRecylerViewOrderShops = view.findViewById(R.id.near_recyler);
                        LinearLayoutManager layoutManager1 = new LinearLayoutManager(getActivity());
                        //设置为垂直布局，这也是默认的
                        layoutManager1.setOrientation(OrientationHelper.VERTICAL);
                        //设置布局管理器
                        mRecylerViewOrderShops.setLayoutManager(layoutManager1);
                        ShopNearAdapter shopNearAdapter = new ShopNearAdapter(getActivity());

                        mRecylerViewOrderShops.setAdapter(shopNearAdapter);
                        ArrayList<ShopNearBean> shopNearBeanArrayList = new ArrayList<>();
                        // Five distance rows: i1 runs from 0 to 4, so i1 % 5 equals i1 and each
                        // branch fires once, e.g. i1 = 2 gives the 5 km row; the last test is a
                        // separate if, but only 4 matches it and no earlier branch takes 4.
                        for (int i1 = 0; i1 < 5; i1++) {
                            ShopNearBean nearBean = new ShopNearBean();
                            if (i1 % 5 == 0) {
                                nearBean.setShopNear("1km以内");
                            } else if (i1 % 5 == 1) {
                                nearBean.setShopNear("3km以内");

                            } else if (i1 % 5 == 2) {
                                nearBean.setShopNear("5km以内");

                            } else if (i1 % 5 == 3) {
                                nearBean.setShopNear("6km以内");

                            }
                            if (i1 % 5 == 4){
                                nearBean.setShopNear("8km以内");

                            }
                            shopNearBeanArrayList.add(nearBean);
                        }
                        // Rows are handed over after the adapter is attached to the list.
                        shopNearAdapter.setData(shopNearBeanArrayList);

                        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {

                            }
                        });
                        break;
                    // Sort bar: the same near_layout, size, background and anchor as the distance
                    // popup, with five sort-order labels instead of distances.
                    case R.id.linearlayout2:
                        PopupWindow sortPopupWindow = new PopupWindow(getActivity());
                        View sortView = LayoutInflater.from(getActivity()).inflate(R.layout.near_layout, null);
                        sortPopupWindow.setContentView(sortView);
                        sortView.findViewById(R.id.near_recyler);
                        //设置宽度
                        sortPopupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
//高度
                        sortPopupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
//设置背景色.透明色
                        sortPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
                        sortPopupWindow.setFocusable(true);
                        sortPopupWindow.setTouchable(true);
                        sortPopupWindow.setOutsideTouchable(false);
                        //从组件的左下角落方显示

                        sortPopupWindow.showAsDropDown(retry_layout,
                                (int) getResources().getDimension(R.dimen.dp_5)
                                , 0);
                        mRecylerViewOrderShops = sortView.findViewById(R.id.near_recyler);
                        // layoutManager1, shopNearAdapter and shopNearBeanArrayList are declared
                        // in the previous case; all cases of a switch share one block scope, so
                        // here they are only reassigned, and moving or bracing that earlier case
                        // would stop this from compiling.
                        layoutManager1 = new LinearLayoutManager(getActivity());
                        //设置为垂直布局，这也是默认的
                        layoutManager1.setOrientation(OrientationHelper.VERTICAL);
                        //设置布局管理器
                        mRecylerViewOrderShops.setLayoutManager(layoutManager1);
                        shopNearAdapter = new ShopNearAdapter(getActivity());

                        mRecylerViewOrderShops.setAdapter(shopNearAdapter);
                        shopNearBeanArrayList = new ArrayList<>();
                        // Same 0 to 4 loop: each value of i1 picks one label, in the order
                        // distance first, popularity first, good reviews first, low price first,
                        // high price first.
                        for (int i1 = 0; i1 < 5; i1++) {
                            ShopNearBean nearBean = new ShopNearBean();
                            if (i1 % 5 == 0) {
                                nearBean.setShopNear("距离优先");
                            } else if (i1 % 5 == 1) {
                                nearBean.setShopNear("人气优先");

                            } else if (i1 % 5 == 2) {
                                nearBean.setShopNear("好评优先");

                            } else if (i1 % 5 == 3) {
                                nearBean.setShopNear("低价优先");

                            }
                            if (i1 % 5 == 4){
                                nearBean.setShopNear("高价优先");

                            }
                            shopNearBeanArrayList.add(nearBean);
                        }
                        shopNearAdapter.setData(shopNearBeanArrayList);

                        sortPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {

                            }
                        });
                        break;
                    // Filter bar: inflates screening_layout with the same size, background, focus
                    // and anchor settings, and fills no list.
                    case R.id.linearlayout3:
                        PopupWindow popupWindow2 = new PopupWindow(getActivity());
                        View view2 = LayoutInflater.from(getActivity()).inflate(R.layout.screening_layout, null);
                        popupWindow2.setContentView(view2);
                        //设置宽度
                        popupWindow2.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
//高度
                        popupWindow2.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
//设置背景色.透明色
                        popupWindow2.setBackgroundDrawable(new ColorDrawable(0x00000000));
                        popupWindow2.setFocusable(true);
                        popupWindow2.setTouchable(true);
                        popupWindow2.setOutsideTouchable(false);
                        //从组件的左下角落方显示

                        popupWindow2.showAsDropDown(retry_layout,
                                (int) getResources().getDimension(R.dimen.dp_5)
                                , 0);
                        break;
                }

            }
        }, R.id.linearlayout1,
                R.id.linearlayout2,
                R.id.linearlayout3,
                R.id.text_view_search);
        // The beautician cards scroll sideways because this layout manager is set to horizontal.
        RecyclerView recyclerViewOrderBeautician = get(R.id.recyclerView_order_beautician);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        //设置为水平布局
        layoutManager.setOrientation(OrientationHelper.HORIZONTAL);
        //设置布局管理器
        recyclerViewOrderBeautician.setLayoutManager(layoutManager);
        OrderBeauticianAdapter beauticianAdapter = new OrderBeauticianAdapter(getActivity());
        recyclerViewOrderBeautician.setAdapter(beauticianAdapter);
        ArrayList<BeauticianBean> beauticianBeanArrayList = new ArrayList<>();
        // Two cards: i % 2 picks the branch, and both branches set the same name, introduction and
        // earliest-booking time, so the cards differ only in their head-portrait URL.
        for (int i = 0; i < 2; i++) {
            BeauticianBean beauticianBean = new BeauticianBean();
            if (i % 2 == 0) {
                beauticianBean.setName("王小明");
                beauticianBean.setIntroduction("国家特级美容师\n" +
                        "  专业致力于···");
                beauticianBean.setTime("最早可约8:00");
                beauticianBean.setHeadPortrait("https://ss0.bdstatic.com/70cFvHSh_Q1YnxGkpoWK1HF6hhy/it/u=154641820,3790507244&fm=26&gp=0.jpg");
            } else {
                beauticianBean.setName("王小明");
                beauticianBean.setIntroduction("国家特级美容师\n  专业致力于···");
                beauticianBean.setTime("最早可约8:00");
                beauticianBean.setHeadPortrait("http://img.netbian.com/file/2019/0601/8c70d2b2013e029766d6ba14afc618c1.jpg");
            }
            beauticianBeanArrayList.add(beauticianBean);
        }
        beauticianAdapter.setData(beauticianBeanArrayList);
        RecyclerView recyclerViewOrderShops = get(R.id.recyclerView_order_shops);
        // The anonymous LinearLayoutManager returns false from canScrollVertically, so the shop
        // RecyclerView itself never scrolls vertically.
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        recyclerViewOrderShops.setLayoutManager(layoutManager1);
        OrderShopAdapter orderShopAdapter = new OrderShopAdapter(getActivity());
        recyclerViewOrderShops.setAdapter(orderShopAdapter);
        ArrayList<ShopBean> shopBeanArrayList = new ArrayList<>();
        // Five shops, one for each i from 0 to 4 as in the popup loops; the rows differ in name,
        // open or closed state, address and image, while the hours and distance text are the same
        // for all.
        for (int i = 0; i < 5; i++) {
            ShopBean shopBean = new ShopBean();
            if (i % 5 == 0) {
                shopBean.setShopName("助力你我它宠物店");
                shopBean.setShopTime("营业时间9:00-20:00");
                shopBean.setShopState("营业中");
                shopBean.setShopAddress("萧山区银隆广场店");
                shopBean.setShopDistance("距你0.1km");
                shopBean.setShopImage("https://ss2.bdstatic.com/70cFvnSh_Q1YnxGkpoWK1HF6hhy/it/u=1249632237,2887101791&fm=26&gp=0.jpg");
            } else if (i % 5 == 1) {
                shopBean.setShopName("圣宠宠物");
                shopBean.setShopTime("营业时间9:00-20:00");
                shopBean.setShopState("未营业");
                shopBean.setShopAddress("萧山区加州阳光市场");
                shopBean.setShopDistance("距你0.1km");
                shopBean.setShopImage("https://gimg2.baidu.com/image_search/src=http%3A%2F%2Fphotocdn.sohu.com%2F20150630%2Fmp20737253_1435649981587_1_th.jpeg&refer=http%3A%2F%2Fphotocdn.sohu.com&app=2002&size=f9999,10000&q=a80&n=0&g=0n&fmt=jpeg?sec=1612508049&t=42532ab41ad70b8639f4f79353f64c33");

            } else if (i % 5 == 2) {
                shopBean.setShopName("小它宠物");
                shopBean.setShopTime("营业时间9:00-20:00");
                shopBean.setShopState("未营业");
                shopBean.setShopAddress("萧山区加州阳光市场");
                shopBean.setShopDistance("距你0.1km");
                shopBean.setShopImage("https://gimg2.baidu.com/image_search/src=http%3A%2F%2Fbpic.588ku.com%2Felement_origin_min_pic%2F16%2F12%2F08%2F91807e7731bf52085a936c2513a8d62d.jpg%21%2Ffwfh%2F804x803%2Fquality%2F90%2Funsharp%2Ftrue%2Fcompress%2Ftrue&refer=http%3A%2F%2Fbpic.588ku.com&app=2002&size=f9999,10000&q=a80&n=0&g=0n&fmt=jpeg?sec=1612508049&t=8af1a22347b5f718802e35ee999f9a43");

            } else if (i % 5 == 3) {
                shopBean.setShopName("小佩宠物");
                shopBean.setShopTime("营业时间9:00-20:00");
                shopBean.setShopState("未营业");
                shopBean.setShopAddress("萧山区加州阳光市场");
                shopBean.setShopDistance("距你0.1km");
                shopBean.setShopImage("https://ss3.bdstatic.com/70cFv8Sh_Q1YnxGkpoWK1HF6hhy/it/u=3223848249,1627592848&fm=26&gp=0.jpg");

            }
            if (i % 5 == 4) {
                shopBean.setShopName("派多格宠物");
                shopBean.setShopTime("营业时间9:00-20:00");
                shopBean.setShopState("营业中");
                shopBean.setShopAddress("萧山区银隆广场店");
                shopBean.setShopDistance("距你0.1km");
                shopBean.setShopImage("https://ss3.bdstatic.com/70cFv8Sh_Q1YnxGkpoWK1HF6hhy/it/u=1753196007,3575750410&fm=26&gp=0.jpg");
            }
            shopBeanArrayList.add(shopBean);
        }
        // The five shop rows are handed to the adapter only after it is attached to
        // recyclerViewOrderShops.
        orderShopAdapter.setData(shopBeanArrayList);
    }

    @Override
    protected void initData() {
    }
}
