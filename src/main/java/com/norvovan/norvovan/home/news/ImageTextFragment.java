/*
 * Shows a paged, pull-to-refresh list in one of two modes chosen by location: "dynamic" lists
 * MineDynamicBean posts with a like button, video auto-play, and a tap that opens a details screen
 * or a Flutter video page, while any other location lists ListBean articles that open a web page.
 * initData reads the token, condition and groupId and calls getData, which sends request 0 for the
 * current start page. success parses the JSON into the list for the active mode, clearing it when
 * start is 1 and appending otherwise. A like tap stores the row's id and position, sends request
 * 3, and success then updates that row's count. The nested scroll listener shares the post list
 * and starts the first fully visible video when scrolling stops.
 */
package com.norvovan.norvovan.home.news;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralravan.ming.base.BaseFragment;
import com.ralravan.ming.base.model.Api;
import com.ralravan.ming.base.utils.SharedPreUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.idlefish.flutterboost.containers.FlutterBoostActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.norvovan.norvovan.R;
import com.norvovan.norvovan.home.DynamicDetailsActivity;
import com.norvovan.norvovan.home.bean.DynamicDzBean;
import com.norvovan.norvovan.home.news.adapter.HotAdapter;
import com.norvovan.norvovan.mine.adapter.DynamicAdapter;
import com.norvovan.norvovan.home.homeBean.ListBean;
import com.norvovan.norvovan.mine.bean.MineDynamicBean;
import com.norvovan.norvovan.mine.fragment.MineWebCollenttonActivity;
import com.norvovan.norvovan.tiktok.ActivityTikTok;
import com.norvovan.norvovan.util.itemview.JzvdStdviewItem;

import io.flutter.embedding.android.FlutterActivityLaunchConfigs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

// 图文视频fragment：热门（热门资讯） 动态
public class ImageTextFragment extends BaseFragment {

    private RecyclerView mHotRecylerView;
    /**
     * Article-mode data; the same list object is handed to hotAdapter, so click positions index
     * straight into it.
     */
    private List<ListBean> mineArticleBeans = new ArrayList<>();
    /**
     * Post-mode data, shared by reference with followAdapter and with AutoPlayScrollListener so
     * adapter positions and child offsets map onto it.
     */
    private List<MineDynamicBean> mineDynamicBean = new ArrayList<>();
    private HotAdapter hotAdapter;
    private DynamicAdapter followAdapter;
    private SmartRefreshLayout mSelectdySmartFresh;
    private AutoPlayScrollListener autoPlayScrollListener;
    private String groupId;
    private int condition;
    /**
     * One-based page number sent as "start"; refresh resets it to 1 and load-more increments it,
     * and success reads it to choose between replacing and appending.
     */
    int start = 1;
    /**
     * "dynamic" selects post mode and anything else, including null, selects article mode; it is
     * saved in the instance state because only the constructor sets it.
     */
    private String location;

    private String token;
    private ActivityTikTok activityTikTok;
    /**
     * Set by the child-click handler before requestApprovalData runs, which puts it in the request
     * body.
     */
    private String informationId;
    /**
     * Row whose like count success updates when the request-3 reply arrives.
     */
    private int dzPosition;


    public ImageTextFragment(String location) {
        this.location = location;
    }

    /**
     * Leaves location null, which gives article mode unless a saved state restores a value.
     */
    public ImageTextFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // The default argument keeps the constructor's value when the bundle has no "location"
            // key.
            location = savedInstanceState.getString("location", location);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("location", location);
    }

    @Override
    protected void initData() {
        token = SharedPreUtils.getString(getActivity(), "token");

        Bundle arguments = getArguments();
        // getArguments() must return a bundle here; getInt gives 0 when "condition" is absent.
        condition = arguments.getInt("condition");
        groupId = arguments.getString("groupId");
        getData(groupId, condition);

    }

    @Override
    protected void initView(View view) {
        mHotRecylerView = (RecyclerView) get(R.id.hot_recylerview);
        if ("dynamic".equals(location)) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mHotRecylerView.setLayoutManager(linearLayoutManager);
            linearLayoutManager.setAutoMeasureEnabled(true);

            // Starts with no data; rows appear when success calls setNewData.
            followAdapter = new DynamicAdapter(R.layout.item, null);
            mHotRecylerView.setAdapter(followAdapter);
            activityTikTok = new ActivityTikTok();

            followAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Type 2 posts open the Flutter "videoPage"; every other type opens
                    // DynamicDetailsActivity with the post id.
                    if (mineDynamicBean.get(position).getInfo().getType() != 2) {
                        DynamicDetailsActivity.launch(getActivity(), mineDynamicBean.get(position).getInfo().getId());
                    } else {
                        // These entries reach the Flutter page as URL parameters, together with
                        // the token and the tapped post's id.
                        Map<String, Object> params = new HashMap<>();
                        params.put("string", "a string");
                        params.put("bool", true);
                        params.put("int", 666);
                        params.put("token",token);
                        params.put("url","https://www.sample-host.example/");
                        params.put("id",mineDynamicBean.get(position).getInfo().getId());
                        // The Flutter page runs on a cached engine that is kept after the activity
                        // closes and is drawn over a transparent background.
                        FlutterBoostActivity.CachedEngineIntentBuilder intentBuilder =
                                new FlutterBoostActivity.CachedEngineIntentBuilder(FlutterBoostActivity.class)
                                        .backgroundMode(FlutterActivityLaunchConfigs.BackgroundMode.transparent)
                                        .destroyEngineWithActivity(false)
                                        .url("videoPage")
                                        .urlParams(params);
                        Intent intent = intentBuilder.build(getContext());
                        startActivityForResult(intent, 10240);
                    }
                }
            });
            // Created only in post mode, so in article mode it stays null; success touches it only
            // in the post branch.
            autoPlayScrollListener = new AutoPlayScrollListener(getActivity());
            mHotRecylerView.addOnScrollListener(autoPlayScrollListener);

            followAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    // Both are stored before the request because requestApprovalData reads
                    // informationId and success later reads dzPosition.
                    informationId = mineDynamicBean.get(position).getInfo().getId();
                    dzPosition = position;
                    if (view.getId() == R.id.image_view_dianzan) {
                        requestApprovalData(0, 3, mineDynamicBean.get(position).getInfo().getId());
                    }
                }
            });



        } else {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mHotRecylerView.setLayoutManager(linearLayoutManager);
            hotAdapter = new HotAdapter(R.layout.hot_adapter_layout_item, null);
            mHotRecylerView.setAdapter(hotAdapter);

        }

        mSelectdySmartFresh = (SmartRefreshLayout) get(R.id.selectdy_smart_fresh);

        mSelectdySmartFresh.setRefreshHeader(new ClassicsHeader(getContext()));
        mSelectdySmartFresh.setRefreshFooter(new ClassicsFooter(getContext()));
        mSelectdySmartFresh.setEnableLoadmore(true);
        mSelectdySmartFresh.setEnableRefresh(true);
        mSelectdySmartFresh.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Going back to page 1 makes success clear the list before adding the reply.
                start = 1;
                getData(groupId, condition);
            }

            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // The page advances before the request, so after two load-mores start is 3 and
                // page 3 is appended after pages 1 and 2.
                start++;
                getData(groupId, condition);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.hot_fragment_layout;
    }

    @Override
    public void success(int request, String json) {
        super.success(request, json);
        // Both indicators are closed on every reply, whichever gesture started the request.
        mSelectdySmartFresh.finishRefresh();
        mSelectdySmartFresh.finishLoadmore();
        if (request == 0) {
            if ("dynamic".equals(location)) {
                List<MineDynamicBean> beanList = new Gson().fromJson(json, new TypeToken<List<MineDynamicBean>>() {
                }.getType());
                // For example, start 1 replaces the list with the first page, while start 2 adds
                // the second page after it.
                if (start == 1) {
                    mineDynamicBean.clear();
                }
                mineDynamicBean.addAll(beanList);
                // The listener gets the same list so its firstVisibleItem plus offset lookups
                // match the adapter.
                autoPlayScrollListener.setData(mineDynamicBean);
                followAdapter.setNewData(mineDynamicBean);
            } else {
                List<ListBean> beanList = new Gson().fromJson(json, new TypeToken<List<ListBean>>() {
                }.getType());
                if (start == 1) {
                    mineArticleBeans.clear();
                }
                mineArticleBeans.addAll(beanList);
                hotAdapter.setNewData(mineArticleBeans);
                // The click listener is set again on each reply; it reads mineArticleBeans at tap
                // time, so it always uses the current list.
                hotAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        MineWebCollenttonActivity.launch(getActivity(), mineArticleBeans.get(position).getInfo().getId());
                    }
                });
            }

        } else if (request == 3) {

            Gson gson = new Gson();
            DynamicDzBean dynamicDzBean = gson.fromJson(json,DynamicDzBean.class);
            // getViewByPosition can return null when that row has no bound view, as when it is
            // scrolled off screen; the count then stays unchanged.
            TextView textViewDianZan = (TextView) followAdapter.getViewByPosition(mHotRecylerView, dzPosition, R.id.text_view_dianzani_num);
            if (textViewDianZan != null) {
                textViewDianZan.setText(dynamicDzBean.getApproval()+"");
            }
        }

    }

    private void getData(String groupId, int condition) {
        // Each list request carries the stored token in its headers.
        setTokenHeader();
        Map<String, String> params = new HashMap<>();
        params.put("groupId", groupId);
        params.put("condition", String.valueOf(condition));
        params.put("start", String.valueOf(start));

        // Request code 0 routes the reply to the list branch of success.
        net(false, false).get(0, Api.information_home_group_url, params);
    }
    /**
     * 点赞请求
     */
    public void requestApprovalData(int flag, int requestCode,String id) {
        // Switches the headers to JSON before the PUT body is sent.
        setJsonHeader();

        JSONObject requestData = new JSONObject();
        try {
            // The body uses the informationId field set by the click handler, and type is always
            // 0.
            requestData.put("informationId",informationId);
            requestData.put("type",0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), requestData.toString());

        // The click handler passes 3 as requestCode, so success's request == 3 branch handles this
        // reply.
        net(false, false).putJson(requestCode, "member/cp-approval/update", requestBody);
    }

    /**
     * Static, so it holds no reference to the fragment; it keeps its own context and the list
     * handed in through setData.
     */
    private static class AutoPlayScrollListener extends RecyclerView.OnScrollListener {
        private Context context;
        private List<MineDynamicBean> minelist;
        private int firstVisibleItem = 0;
        private int lastVisibleItem = 0;
        /**
         * This is last minus first, one less than the number of visible rows, which is why
         * autoPlayVideo loops with <=.
         */
        private int visibleCount = 0;

        public AutoPlayScrollListener(Context context) {
            this.context = context;
        }

        public void setData(List<MineDynamicBean> minelist){
            this.minelist = minelist;
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Auto-play runs only once scrolling has settled, not on every scroll frame.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                autoPlayVideo(recyclerView, VideoTagEnum.TAG_AUTO_PLAY_VIDEO);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            // The visible-range counters update only under a LinearLayoutManager; otherwise they
            // keep their last values.
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                visibleCount = lastVisibleItem - firstVisibleItem;
            }
        }

        // 播放第一个完全可见的视频
        private void autoPlayVideo(RecyclerView view, VideoTagEnum tag) {
            // Child i shows adapter position firstVisibleItem + i.
            for (int i = 0; i <= visibleCount; i++) {
                // Rows without a player view are skipped, so posts without video do not stop the
                // search.
                if (view != null && view.getChildAt(i) !=null && view.getChildAt(i).findViewById(R.id.videoplayer) != null) {
                    JzvdStdviewItem Jzvd = (JzvdStdviewItem) view.getChildAt(i).findViewById(R.id.videoplayer);
                    if (Jzvd != null) {
                        // With firstVisibleItem 4 and visibleCount 2, children 0 to 2 map to posts
                        // 4 to 6.
                        String videoUrl = minelist.get(firstVisibleItem + i).getInfo().getVideo();

                        Rect rect = new Rect();
                        Jzvd.getLocalVisibleRect(rect);
                        int height = Jzvd.getHeight();
                        // A player counts as fully visible only if its visible rect runs from 0 to
                        // its full height; with height 600, bottom 600 plays but bottom 420, a
                        // clipped player, does not.
                        if (rect.top == 0 && rect.bottom == height) {
                            handleVideo(tag, Jzvd);
                            // Stops after the first fully visible player, so at most one video
                            // starts per idle event.
                            break;
                        }
                    }
                }
            }

        }

        /**
         * Checks the player's state before acting, so a video already in the target state is left
         * alone.
         */
        private void handleVideo(VideoTagEnum tag, JzvdStdviewItem current) {
            switch (tag) {
                case TAG_AUTO_PLAY_VIDEO:
                    // 5：播放中
                    if (current.state != 5) {
                        current.startVideo();
                    }
                    break;
                case TAG_PAUSE_VIDEO:
                    // 6：已暂停
                    if (current.state != 6) {
                        // Pausing works by clicking the player's start button rather than calling
                        // a pause method.
                        current.startButton.performClick();
                    }
                    break;
            }
        }

        private enum VideoTagEnum {
            TAG_AUTO_PLAY_VIDEO, TAG_PAUSE_VIDEO
        }
    }
}
