/*
 * Shows a vertical feed fragment: an image banner sits as the list header, and the list pages
 * through home items with pull-to-refresh and load-more. Tapping an item opens a detail screen, or
 * a Flutter video page for items of type 2. Tapping a like control sends a like update. Every
 * request is tagged with an int request type: 0 for the first page, 1 for banner ads, 2 for an
 * appended page and 3 for a like. BaseFragment hands each reply back through success or fail under
 * that tag. A static scroll listener shares the loaded list and starts the first fully visible
 * video when scrolling stops.
 */
package com.norvovan.norvovan.home;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralravan.ming.base.BaseFragment;
import com.ralravan.ming.base.utils.SharedPreUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.idlefish.flutterboost.containers.FlutterBoostActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.stx.xhb.xbanner.XBanner;
import com.stx.xhb.xbanner.transformers.Transformer;
import com.norvovan.norvovan.R;
import com.norvovan.norvovan.WebViewsActivity;
import com.norvovan.norvovan.home.bean.AdvertisementBean;
import com.norvovan.norvovan.home.bean.DynamicDzBean;
import com.norvovan.norvovan.home.homeBean.ListBean;
import com.norvovan.norvovan.tiktok.ActivityTikTok;
import com.norvovan.norvovan.util.dianzan.LikeButton;
import com.norvovan.norvovan.util.dianzan.OnLikeListener;
import com.norvovan.norvovan.util.itemview.JzvdStdviewItem;

import io.flutter.embedding.android.FlutterActivityLaunchConfigs;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectedFragmentTow extends BaseFragment implements OnLikeListener {
    private SmartRefreshLayout mSelectdySmartFresh;
    private RecyclerView mSelectdyrcylerView;
    private CheckBox mImageViewDainzan;
    private TextView mTextViewNum;
    private SelectdyNewsAdapter selectdyNewsAdapter;
    private  String token;
    /**
     * Set by each type-0 reply, which replaces it; type-2 replies append to it. Click handlers and
     * the scroll listener index into it.
     */
    private List<ListBean> listBean;
    /**
     * Kept parallel to imagePath, so banner position n gives both the image and the ad whose jump
     * rule applies to it.
     */
    private List<AdvertisementBean> advertisementBeans = new ArrayList<>();
    private List<String> imagePath = new ArrayList<>();
    private XBanner banner;
    /**
     * Page number sent as "start". It begins at 1, is raised before each load-more, is reset to 1
     * on refresh, and is lowered again when a load-more fails.
     */
    int start =1;
    /**
     * Id of the last item whose child view was clicked; requestApprovalData sends this field.
     */
    private String informationId;
    /**
     * Adapter position used to find the like-count TextView when the type-3 reply arrives.
     */
    private int dzPosition;
    private ActivityTikTok activityTikTok;
    private AutoPlayScrollListener autoPlayScrollListener;
    @Override
    protected void initData() {
        // The token is read before the first requests go out.
        token = SharedPreUtils.getString(getActivity(), "token");
        homelist(0);
        advertisementList();
    }

    @Override
    protected void initView(View view) {
        mSelectdyrcylerView = get(R.id.selectdy_recylerview);
        mImageViewDainzan = get(R.id.image_view_dianzan);
        mTextViewNum = get(R.id.text_view_dianzani_num);
        mSelectdySmartFresh = get(R.id.selectdy_smart_fresh);
        mSelectdySmartFresh.setRefreshHeader(new ClassicsHeader(getContext()));
        mSelectdySmartFresh.setRefreshFooter(new ClassicsFooter(getContext()));

        mSelectdySmartFresh.setEnableLoadmore(true);
        mSelectdySmartFresh.setEnableRefresh(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        linearLayoutManager.setAutoMeasureEnabled(true);
        mSelectdyrcylerView.setLayoutManager(linearLayoutManager);
        // Starts with no data; the first type-0 reply fills it through setNewData.
        selectdyNewsAdapter = new SelectdyNewsAdapter(R.layout.item, null);
        activityTikTok = new ActivityTikTok();
        View headerView = getHeaderView(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toast("点击了");
            }
        });
        // The banner header takes adapter position 0, ahead of every item row.
        selectdyNewsAdapter.addHeaderView(headerView);
        mSelectdyrcylerView.setAdapter(selectdyNewsAdapter);
        selectdyNewsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //获取itemType
                int type=listBean.get(position).getInfo().getType();
                // Items of any type except 2 open DynamicDetailsActivity with the item id.
                if (type!=2){
                    DynamicDetailsActivity.launch(getActivity(),listBean.get(position).getInfo().getId());
                }else {
                    Map<String, Object> map = new HashMap<>();
                    map.put("string", "a string");
                    map.put("bool", true);
                    map.put("int", 666);
                    map.put("token", token);
                    map.put("url", "https://www.app-home.example/");
                    map.put("id", listBean.get(position).getInfo().getId());

                    // Builds a FlutterBoost intent on a cached engine with a transparent
                    // background, routed to "videoPage" with the map as URL params. The engine is
                    // not destroyed when that activity closes.
                    Intent intent = new FlutterBoostActivity.CachedEngineIntentBuilder(FlutterBoostActivity.class)
                            .backgroundMode(FlutterActivityLaunchConfigs.BackgroundMode.transparent)
                            .destroyEngineWithActivity(false)
                            .url("videoPage")
                            .urlParams(map)
                            .build(getContext());
                    startActivityForResult(intent, 10240);
                }
            }
        });

        // Its list is empty until success calls setData for request types 0 and 2.
        autoPlayScrollListener=new AutoPlayScrollListener(getActivity());
        mSelectdyrcylerView.addOnScrollListener(autoPlayScrollListener);


        SharedPreferences data = getActivity().getSharedPreferences("data", Context.MODE_PRIVATE);
        Boolean marrid=data.getBoolean("marrid",false);
        Boolean first=data.getBoolean("first",false);
        mSelectdySmartFresh.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // The page is raised first, so homelist(2) asks for the next page. fail lowers it
                // again if this request fails.
                start++;
                    homelist(2);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh resets paging to page 1 and reloads both the list and the banner ads.
                start = 1;
                homelist(0);
                advertisementList();
            }
        });
        selectdyNewsAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Stored in a field because requestApprovalData reads the field, not its third
                // argument.
                informationId=listBean.get(position).getInfo().getId();
                // the adapter has a header view, so item positions are shifted by one
                dzPosition=position+1;
                switch ((view.getId())) {
                    case R.id.image_view_dianzan:
                            // The first argument is not used by that method; 3 is the tag success
                            // uses to update the like count.
                            requestApprovalData(0,3,listBean.get(position).getInfo().getId());

                        break;
                }
            }
        });
    }






    private View getHeaderView(View.OnClickListener clickListener) {
        // Inflated against the RecyclerView for layout params but not attached; the adapter
        // attaches it as the header.
        View view = getLayoutInflater().inflate(R.layout.banner_item, mSelectdyrcylerView, false);
        banner = (XBanner) view.findViewById(R.id.xbanner);
        int widthPixels = getResources().getDisplayMetrics().widthPixels;
        ViewGroup.LayoutParams havingignored = banner.getLayoutParams();
        // The banner height is 1.33 × screen width. For example, 1080 px × 1.33 = 1436.4, which
        // the cast cuts to 1436 px.
        havingignored.height = (int) (widthPixels * 1.33);
        banner.setLayoutParams(havingignored);
        banner.setmAdapter(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {

                ImageView imageView = (ImageView) view;
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // The position indexes imagePath, which success replaces together with
                // advertisementBeans.
                Glide.with(getActivity()).load(imagePath.get(position)).into(imageView);
            }
        });

        banner.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, int position) {

                try {
                    // A jumpType of 2 opens the URL in WebViewsActivity and 1 hands it to another
                    // app through ACTION_VIEW; other values do nothing. Any exception, such as an
                    // out-of-range index or a null jumpType being unboxed, is caught and printed.
                    AdvertisementBean adBean = advertisementBeans.get(position);
                    Integer jumpType = adBean.getJumpType();
                    //跳转webView
                    if (2 == jumpType) {
                        Intent intent = new Intent(getActivity(), WebViewsActivity.class);
                        intent.putExtra("url", adBean.getUrl());
                        startActivity(intent);
                        //用浏览器打开
                    } else if (1 == jumpType) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(adBean.getUrl())));
                    }
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
        });
        // Pages fade between images, with each change taking 1000 ms.
        banner.setPageTransformer(Transformer.Alpha);
        banner.setPageChangeDuration(1000);
        // A click on the header root, outside the banner's own item click, goes to the given
        // listener.
        view.setOnClickListener(clickListener);
        return view;
    }

    @Override
    public int getLayoutId() {
        return R.layout.selectedy_fragment_layout;
    }

    @Override
    public void liked(LikeButton likeButton) {
        Toast.makeText(getActivity(), "Liked!", Toast.LENGTH_SHORT).show();

    }

    @Override
    public void unLiked(LikeButton likeButton) {
        Toast.makeText(getActivity(), "Disliked!", Toast.LENGTH_SHORT).show();
    }

    /**
     * Static, so it holds no reference to the fragment; it sees only the context and the list
     * passed through setData.
     */
    private static class AutoPlayScrollListener extends RecyclerView.OnScrollListener {
        private enum VideoTagEnum {
            TAG_AUTO_PLAY_VIDEO, //自动播放视频
            TAG_PAUSE_VIDEO//暂停视频
        }

        /**
         * Updated in onScrolled. visibleCount is last minus first, so the loop from 0 to
         * visibleCount covers every visible row. For example, first 3 and last 6 give 3, so
         * children 0 to 3 are checked.
         */
        private int firstVisibleItem = 0, lastVisibleItem = 0, visibleCount = 0;
        private Context context;
        private List<ListBean> list ;
        public AutoPlayScrollListener(Context context) {
            this.context = context;
        }
        public void setData(List<ListBean> list){
            this.list=list;
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            //停止滚动时
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // Uses the visible range recorded by the last onScrolled call.
                autoPlayVideo(recyclerView, AutoPlayScrollListener.VideoTagEnum.TAG_AUTO_PLAY_VIDEO);
            }
        }
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            RecyclerView.LayoutManager layoutManager =recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                firstVisibleItem = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                visibleCount = lastVisibleItem - firstVisibleItem;
            }
        }
        /**
         * Pairs child view i with data item firstVisibleItem + i - 1 (row 0 is the banner). Acts only
         * on the first player whose whole height is on screen; players partly off screen are left
         * alone.
         */
        private void autoPlayVideo(RecyclerView view, AutoPlayScrollListener.VideoTagEnum videoTag) {
            for (int i = 0; i <= visibleCount; i++) {
                if (view==null){
                    continue;
                }else {
                    if (view.getChildAt(i)==null){
                        continue;
                    }else {
                        // Rows without a player, such as the banner header, are skipped before any
                        // list lookup.
                        if (view.getChildAt(i).findViewById(R.id.videoplayer)==null){
                            continue;
                        }else {
                            JzvdStdviewItem child = (JzvdStdviewItem) view.getChildAt(i).findViewById(R.id.videoplayer);

                            if (null == child) {
                                continue;
                            }
                            // Child i maps to list index firstVisibleItem + i - 1. For example,
                            // with first visible row 3 and i = 1, that is list item 3.
                            String fileSize = list.get(firstVisibleItem + i - 1).getInfo().getVideo();
                            Rect rect = new Rect();
                            // getLocalVisibleRect fills rect with the visible part in the child's
                            // own coordinates. A top of 0 and a bottom equal to the height mean
                            // nothing is clipped.
                            child.getLocalVisibleRect(rect);
                            int videoHeight = child.getHeight();
                            // only a fully visible player is handled
                            if (rect.top == 0 && rect.bottom == videoHeight) {
                                handleVideo(videoTag, child);
                                return;
                            }
                        }
                    }
                }
            }
        }
        private void handleVideo(AutoPlayScrollListener.VideoTagEnum videoTag, JzvdStdviewItem currentPlayer) {
            switch (videoTag) {
                case TAG_AUTO_PLAY_VIDEO:
                    // Playback starts unless the player state is already 5. The pause branch
                    // clicks the start button unless the state is 6.
                    if (currentPlayer.state != 5) {
                        currentPlayer.startVideo();
                    }
                    break;
                case TAG_PAUSE_VIDEO:
                    if (currentPlayer.state != 6) {
                        currentPlayer.startButton.performClick();
                    }
                    break;
                default:
                    break;

            }
        }
    }
    @Override
    public void success(int requestType, String response) {
        super.success(requestType, response);
        // Both refresh indicators are finished on every successful reply, whatever its type.
        mSelectdySmartFresh.finishRefresh();
        mSelectdySmartFresh.finishLoadmore();
        if (requestType == 0) {
            Type type = new TypeToken<List<ListBean>>() {
            }.getType();
            listBean = new Gson().fromJson(response, type);
            // The listener gets the new list too, so auto-play indexes the same data the adapter
            // shows.
            autoPlayScrollListener.setData(listBean);
            selectdyNewsAdapter.setNewData(listBean);
        } else if (requestType == 1) {
            List<String> newImagePath=new ArrayList<>();
            Type type = new TypeToken<List<AdvertisementBean>>() {}.getType();
            List<AdvertisementBean> advertisementBean = new Gson().fromJson(response, type);
            for (AdvertisementBean field : advertisementBean) {
                newImagePath.add(field.getImgSrc());

            }
            // The banner changes only when the reply holds at least one ad; an empty list leaves
            // the old ads and images in place.
            if(newImagePath.size()>0){
                advertisementBeans = advertisementBean;
                imagePath = newImagePath;
                banner.setData(imagePath, null);
            }

        }else if (requestType==2){
            Type type = new TypeToken<List<ListBean>>() {}.getType();
            List<ListBean> otherlistBeans = new Gson().fromJson(response, type);
            // New items are appended to the current list, and the whole adapter is redrawn.
            listBean.addAll(otherlistBeans);
            autoPlayScrollListener.setData(listBean);
            selectdyNewsAdapter.notifyDataSetChanged();
        }
        else if (requestType==3){
            DynamicDzBean dynamicDzBean = new Gson().fromJson(response, DynamicDzBean.class);
            // Returns null when that row is not currently laid out, and then the count is simply
            // not updated.
            TextView textView=(TextView)selectdyNewsAdapter.getViewByPosition(mSelectdyrcylerView, dzPosition, R.id.text_view_dianzani_num);
            if (textView != null) {
                textView.setText(dynamicDzBean.getApproval()+"");
            }
        }
    }

    @Override
    public void fail(int requestType, String response) {
        super.fail(requestType, response);
        // Rolls back the page raised in onLoadmore so the next attempt asks for the same page.
        if (requestType == 2) {
            start--;
        }
        // Only list requests stop the indicators; a failed banner or like request leaves them as
        // they are.
        if (requestType == 0 || requestType == 2) {
            mSelectdySmartFresh.finishRefresh();
            mSelectdySmartFresh.finishLoadmore();
        }
    }

    /**
     * 打印长log
     */
    public static void eLength(String TAG, String msg) {

        // Messages are logged in chunks of 3072 characters. For example, 7000 characters give two
        // full chunks in the loop and 856 after it. A null or empty tag or message logs nothing.
        long maxLen = 1024 * 3;

        if (TAG == null || TAG.length() == 0
                || msg == null || msg.length() == 0)
            return;

        if (msg.length() <= maxLen) {
            Log.e(TAG, msg);
        } else if (msg.length() > maxLen) {
            while (msg.length() > maxLen) {
                String logContent = msg.substring(0, (int) maxLen);
                msg = msg.substring((int) maxLen);
                Log.e(TAG, logContent);
            }
            Log.e(TAG, msg);
        }
    }

    public void homelist(int requestType) {
        // Each list request sets the token header and sends type "0" with the current page. The
        // reply comes back to success or fail under requestType.
        setTokenHeader();
        Map<String, String> home = new HashMap<>();
        home.put("type", "0");
        home.put("start", "" + start);

        net(false, false).get(requestType, "information/cp-information/home", home);
    }

    private void advertisementList() {
        setTokenHeader();
        Map<String, String> priorityMap = new HashMap<>();
        // Asks for ads at place 5; the reply arrives as request type 1.
        priorityMap.put("place", "5");
        net(true, false).get(1, "setting/cp-advertisement/index", priorityMap);
    }
    public void requestApprovalData(int requestType,int requestType1,String informationId) {
        // Sends a PUT with a UTF-8 JSON body holding the stored informationId and type 0. The
        // reply arrives under requestType1.
        setJsonHeader();
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("informationId",this.informationId);
            jsonObject.put("type",0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        net(false, false).putJson(requestType1, "member/cp-approval/update", requestBody);
    }
}
