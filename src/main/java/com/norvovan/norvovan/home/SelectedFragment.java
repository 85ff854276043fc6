/*
 * Hosts the featured-posts feed: a banner of ads above a refreshable, pageable list of posts, with
 * videos that play automatically once scrolling stops. initData fetches page 1 and the banner ads.
 * Pull-to-refresh resets the page to 1, and load-more advances it. Replies come back through
 * success and fail, keyed by request code: 1 for the post list, 3 for a like toggle and 4 for ads.
 * Like taps queue their checkbox and count views, and each like reply, in order of arrival,
 * updates the oldest queued pair. So the views only line up if replies come back in the order the
 * requests were sent.
 */
package com.norvovan.norvovan.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Outline;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.JZVideoPlayer;

import com.ralravan.ming.base.BaseFragment;
import com.ralravan.ming.base.utils.SharedPreUtils;
import com.bumptech.glide.Glide;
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
import com.norvovan.norvovan.home.adapter.ContentInfoAdapter;
import com.norvovan.norvovan.home.bean.AdvertisementBean;
import com.norvovan.norvovan.home.bean.DynamicDzBean;
import com.norvovan.norvovan.home.homeBean.ListBean;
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

public class SelectedFragment extends BaseFragment implements OnLikeListener {

    private static final String SHARE_IS_FIRST = "isFirst";
    private static final int HANDLER_SPLASH = 1001;
    private RecyclerView mViewRecycle;
    private SmartRefreshLayout mViewSmartRefresh;
    private XBanner banner;

    /**
     * These hold the pair just taken off the pending queues by the latest like reply.
     */
    private CheckBox checkBoxApproval;
    private TextView textApprovalNum;
    // Checkboxes and counters of like requests not yet answered, oldest first.
    private final List<CheckBox> pendingBoxes = new ArrayList<>();
    private final List<TextView> pendingNums = new ArrayList<>();

    private ContentInfoAdapter contentInfoAdapter;

    private AutoPlayScrollListener autoPlayScrollListener;
    private List<ListBean> listBean = new ArrayList<>();
    /**
     * Page index sent as start. Refresh sets it to 1, load-more adds 1, and a failed list request
     * rolls it back by 1.
     */
    int start = 1;

    /**
     * Kept index-aligned with advertisementBeans: success replaces both together, so banner
     * position n shows image n and clicks act on ad n.
     */
    private List<String> imagePath = new ArrayList<>();//轮播图数据

    private List<AdvertisementBean> advertisementBeans = new ArrayList<>();
    private String token;

    @Override
    protected void initData() {

        // The token is read first, so the parameters passed to the video page carry it.
        token = SharedPreUtils.getString(getActivity(), "token");

        getList();

        //获取轮播图
        getAdvertisement();
    }

    @Override
    protected void initView(View view) {
        mViewRecycle = get(R.id.view_recycle_id);
        mViewSmartRefresh = get(R.id.view_smart_refresh);

        banner = get(R.id.xbanner);


        // Both header and footer are installed, and both refresh and load-more are enabled, so
        // both gestures reach the listener set below.
        mViewSmartRefresh.setRefreshFooter(new ClassicsFooter(getContext()));
        mViewSmartRefresh.setRefreshHeader(new ClassicsHeader(getContext()));

        mViewSmartRefresh.setEnableRefresh(true);
        mViewSmartRefresh.setEnableLoadmore(true);


        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setAutoMeasureEnabled(true);
        mViewRecycle.setLayoutManager(layoutManager);
        // The adapter is created here but attached at the end of initView, after the listeners are
        // in place.
        contentInfoAdapter = new ContentInfoAdapter(getContext());

        setBanner();


        contentInfoAdapter.setOnCircleListener(new ContentInfoAdapter.OnCircleListener() {
            @Override
            public void infoClick(String id, String informationId, int type) {

                // Type 2 posts open the Flutter route "videoPage" with the post id. Every other
                // type opens the native detail screen.
                if (type == 2) {

                    Map params = new HashMap();
                    params.put("string", "a string");
                    params.put("bool", true);
                    params.put("int", 666);
                    params.put("token", token);
                    params.put("url", "https://www.app.example/");
                    params.put("id", informationId);
                    Intent intent = new FlutterBoostActivity.CachedEngineIntentBuilder(FlutterBoostActivity.class)
                            .backgroundMode(FlutterActivityLaunchConfigs.BackgroundMode.transparent) //透明背景
                            .destroyEngineWithActivity(false)
                            .url("videoPage")//路由名
                            .urlParams(params) //参数
                            .build(getContext());
                    // Request code 10 * 1024 = 10240.
                    startActivityForResult(intent, 10 * 1024);


                } else {
                    DynamicDetailsActivity.launch(getActivity(), informationId);
                }

            }

            @Override
            public void approvalClick(String id, String informationId, CheckBox checkBoxApproval, TextView textApprovalNum) {

                // The clicked row's views wait in order. Each success(3) reply updates the oldest
                // waiting pair.
                pendingBoxes.add(checkBoxApproval);
                pendingNums.add(textApprovalNum);
                // Sends the toggle with request code 3, so the reply lands in the requestCode == 3
                // branch of success, or of fail.
                updateApproval(3, informationId);

            }
        });


        // The listener reads the same list object that success passes it through setData, so it
        // sees later appends without another call.
        autoPlayScrollListener = new AutoPlayScrollListener(getActivity());
        mViewRecycle.addOnScrollListener(autoPlayScrollListener);

        mViewSmartRefresh.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {

            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // The page advances before the request. If the request fails, fail steps it back.
                // For example, start 2 becomes 3, and a failure returns it to 2.
                start = start + 1;
                getList();
                //获取轮播图
                getAdvertisement();
                // Load-more and refresh are finished at once, without waiting for the reply. fail
                // calls finish again, which covers the error path.
                mViewSmartRefresh.finishLoadmore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

                // With start back at 1, the next list reply clears the old rows instead of
                // appending to them.
                start = 1;
                getList();
                mViewSmartRefresh.finishRefresh();
            }
        });
        mViewRecycle.setAdapter(contentInfoAdapter);


    }

    /**
     * 设置轮播图
     */
    private void setBanner() {


        // The banner is sized to 1.33 times the screen width and truncated to an int. For example,
        // a width of 1080 gives 1436.4, so the height is 1436.
        int width = getResources().getDisplayMetrics().widthPixels;
        ViewGroup.LayoutParams params = banner.getLayoutParams();
        int height = (int) (width * 1.33);
        params.height = height;
        banner.setLayoutParams(params);
        banner.setVisibility(View.VISIBLE);

        //设置Adapter
        banner.setmAdapter(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                //通过Glide加载图片
                ImageView imageView = (ImageView) view;
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // The position indexes imagePath, which only changes together with
                // advertisementBeans.
                Glide.with(getActivity()).load(imagePath.get(position)).into(imageView);

            }
        });
        banner.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, int position) {
                // Unboxing a null jumpType, or a position past advertisementBeans, throws. The
                // catch turns that into a printed trace with no navigation. A jumpType of 0
                // matches neither branch and does nothing.
                try {
                    AdvertisementBean advertisementBean = advertisementBeans.get(position);
                    Integer jumpType = advertisementBean.getJumpType();
                    if (2 == jumpType) {//0：无跳转；1：跳转外链；2：跳转内链
                        Intent intent = new Intent(getActivity(), WebViewsActivity.class);
                        intent.putExtra("url", advertisementBean.getUrl());
                        startActivity(intent);
                    } else if (1 == jumpType) {
                        //跳转浏览器页面
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(advertisementBean.getUrl()));
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Pages change with an alpha fade, and setPageChangeDuration is given 2000.
        banner.setPageTransformer(Transformer.Alpha);
        banner.setPageChangeDuration(2000);

    }



    @Override
    public void liked(LikeButton likeButton) {
        // These toasts are the LikeButton callbacks. The feed's like toggle goes through
        // approvalClick instead.
        Toast.makeText(getActivity(), "Liked!", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void unLiked(LikeButton likeButton) {
        Toast.makeText(getActivity(), "Disliked!", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void success(int requestCode, String json) {
        // The base class handles the reply first, then the branch for this request code runs.
        super.success(requestCode, json);

        if (requestCode == 1) {
            Gson gson = new Gson();
            Type listType = new TypeToken<List<ListBean>>() {
            }.getType();
            List<ListBean> listBeans = gson.fromJson(json, listType);
            // Page 1 replaces the list and later pages append. For example, two pages of 10 rows
            // leave 20, and a refresh leaves the new page's 10.
            if (start == 1) {
                listBean.clear();
            }
            listBean.addAll(listBeans);

            // Both consumers receive the same accumulated list, so the autoplay positions match
            // what the adapter shows.
            autoPlayScrollListener.setData(listBean);

            contentInfoAdapter.setData(listBean);

        } else if (requestCode == 3) {

            DynamicDzBean dynamicDzBean = new Gson().fromJson(json, DynamicDzBean.class);
            // The oldest waiting pair is taken, on the assumption that replies arrive in the order
            // approvalClick queued them.
            checkBoxApproval = pendingBoxes.remove(0);
            textApprovalNum = pendingNums.remove(0);
            // The UI follows the server's returned status and count, not the local tap. A status
            // of 1 checks the box.
            checkBoxApproval.setChecked(dynamicDzBean.getStatus() == 1);
            textApprovalNum.setText(String.valueOf(dynamicDzBean.getApproval()));

        } else if (requestCode == 4) {
            //获取广告并更新轮播图
            List<String> newImagePath = new ArrayList<>();
            Gson gson = new Gson();
            Type listType = new TypeToken<List<AdvertisementBean>>() {
            }.getType();

            List<AdvertisementBean> advertisementBean = gson.fromJson(json, listType);

            for (AdvertisementBean advertisementBeans : advertisementBean) {
                String imgSrc = advertisementBeans.getImgSrc();
                newImagePath.add(imgSrc);
            }


            // An empty ad reply keeps the current banner, its images and its click targets.
            if (newImagePath.size() > 0) {
                advertisementBeans = advertisementBean;
                imagePath = newImagePath;
                banner.setData(imagePath, null);
            }

        }


    }

    @Override
    public void fail(int requestCode, String error) {
        super.fail(requestCode, error);
        // Only a failed page load past the first rolls the page back. Page 1 stays at 1.
        if (requestCode == 1 && start > 1) {
            start = start - 1;
        }
        // The emptiness check keeps a failed like reply with nothing queued from throwing. A
        // failure drops the oldest pair unchanged.
        if (requestCode == 3 && !pendingBoxes.isEmpty()) {
            pendingBoxes.remove(0);
            pendingNums.remove(0);
        }
        //结束刷新和加载
        mViewSmartRefresh.finishRefresh();
        mViewSmartRefresh.finishLoadmore();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops every player while the fragment is paused, so no video keeps playing in the
        // background.
        JZVideoPlayer.releaseAllVideos();
    }


    /**
     * Records the visible range while scrolling. When scrolling stops, it starts the first video
     * row whose player is fully on screen.
     */
    private static class AutoPlayScrollListener extends RecyclerView.OnScrollListener {
        private int firstVisibleItem = 0;
        private int lastVisibleItem = 0;
        private int visibleCount = 0;
        private Context context;

        private List<ListBean> list;

        public AutoPlayScrollListener(Context context) {
            this.context = context;
        }

        public void setData(List<ListBean> list) {
            this.list = list;
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Autoplay is checked only once scrolling comes to rest, not on every scroll step.
            if (newState == RecyclerView.SCROLL_STATE_IDLE)
                autoPlayVideo(recyclerView, VideoTagEnum.TAG_AUTO_PLAY_VIDEO);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                //获取第一个显示的条目
                firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                //获取最后一个显示的条目
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // With first 2 and last 4, visibleCount is 2. The loop then checks three children,
                // for positions 2 to 4.
                visibleCount = lastVisibleItem - firstVisibleItem;
            }
        }

        private void autoPlayVideo(RecyclerView recyclerView, VideoTagEnum vte) {
            // Layout children 0 through visibleCount; child i shows adapter position
            // firstVisibleItem + i.
            for (int i = 0; i <= visibleCount; i++) {
                // Children without a view_video player, such as text or picture posts, are
                // skipped.
                if (recyclerView == null || recyclerView.getChildAt(i) == null
                        || recyclerView.getChildAt(i).findViewById(R.id.view_video) == null) {
                    continue;
                }
                JzvdStdviewItem itemVideoView =
                        recyclerView.getChildAt(i).findViewById(R.id.view_video);

                if (itemVideoView != null) {


                    // This reads list at the matching position, so setData must already have
                    // supplied a list that covers firstVisibleItem + i.
                    list.get(firstVisibleItem + i).getInfo().getVideo();
                    Rect rect = new Rect();
                    //获取播放view的可见区域
                    itemVideoView.getLocalVisibleRect(rect);
                    int videoHeight = itemVideoView.getHeight();
                    //如果可见的高度等于整一个播放器的高度，说明非常完整地显示在当前界面
                    if (rect.top == 0 && rect.bottom == videoHeight) {

                        // Returning here means at most one player, the topmost fully visible one,
                        // is handled on each stop.
                        handleVideo(vte, itemVideoView);
                        return;
                    }
                }
            }
        }

        /**
         * Auto-play starts the player unless its state is 5. The pause case clicks the start
         * button unless its state is 6.
         */
        private void handleVideo(VideoTagEnum vte, JzvdStdviewItem itemVideoView) {
            switch (vte) {
                case TAG_AUTO_PLAY_VIDEO:
                    //如果是正在播放的视频，不要去执行播放的逻辑
                    if (itemVideoView.state != 5) {
                        itemVideoView.startVideo();
                    }

                    break;
                case TAG_PAUSE_VIDEO:
                    //不是暂停状态时点击开始按钮
                    if (itemVideoView.state != 6) {
                        itemVideoView.startButton.performClick();
                    }

                    break;
            }
        }

        private enum VideoTagEnum {
            TAG_AUTO_PLAY_VIDEO,
            TAG_PAUSE_VIDEO
        }
    }

    /**
     * Clips a view to its own bounds with corners rounded by the given radius.
     */
    public class JzViewOutlineProvider extends ViewOutlineProvider {
        private float mRadius;

        public JzViewOutlineProvider(float radius) {
            mRadius = radius;
        }

        @Override
        public void getOutline(View view, Outline outline) {
            Rect rect = new Rect();
            view.getGlobalVisibleRect(rect);
            // The outline uses local coordinates from 0,0 to the view's size, so it does not
            // depend on where the view sits on screen.
            Rect selfRect = new Rect(0, 0, view.getWidth(), view.getHeight());
            outline.setRoundRect(selfRect, mRadius);
        }
    }


    /**
     * 点赞
     */
    public void updateApproval(int requestCode, String informationId) {
        // The JSON header is set before the PUT is built. The body carries the post id and type 0.
        setJsonHeader();

        JSONObject json = new JSONObject();
        try {
            json.put("informationId", informationId);
            json.put("type", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        @SuppressWarnings("deprecation")
        RequestBody rb = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());

        // The reply is routed by requestCode. approvalClick passes 3, which matches the branches
        // in success and fail.
        net(false, false).putJson(requestCode, "member/cp-approval/update", rb);


    }

    public void getList() {
        // Each call requests the page held in start with request code 1. success decides whether
        // to replace or append.
        setTokenHeader();

        HashMap<String, String> map = new HashMap<>();
        // 精选动态
        map.put("type", "0");
        map.put("start", start + "");

        // Request code 1 is the one the list branches in success and fail check.
        net(false, false).get(1, "information/cp-information/home", map);


    }


    /**
     * 获取广告
     */
    private void getAdvertisement() {
        setTokenHeader();

        HashMap<String, String> map = new HashMap<>();

        //广告位置
        map.put("place", "5");
        // Request code 4 routes the reply to the banner update in success, which asks for ads with
        // place 5.
        net(true, false).get(4, "setting/cp-advertisement/index", map);
    }

    @Override
    public int getLayoutId() {
        // This layout holds the banner, the refresh layout and the list looked up in initView.
        return R.layout.content_fragment_banner_layout;
    }


}
