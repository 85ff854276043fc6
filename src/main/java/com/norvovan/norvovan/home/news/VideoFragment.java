/*
 * Shows a paged list from the group information endpoint, either as dynamic rows or as article
 * rows, depending on the location string. With "dynamic", a DynamicAdapter shows MineDynamicBean
 * items with like buttons and video autoplay; any other value gives a HotAdapter of ListBean
 * articles. initData takes groupId and condition from the arguments and loads the current page,
 * and pull-to-refresh and load-more adjust start before requesting again. success receives every
 * response and branches on the request type: 0 for pages and 3 for like updates. A like click
 * stores informationId and dzPosition before its request, and the type 3 response uses dzPosition
 * to find the count view. The scroll listener shares the dynamic list and starts the first fully
 * visible player once scrolling is idle.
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

public class VideoFragment extends BaseFragment {
    private RecyclerView mHotRecylerView;

    /**
     * Taken from the fragment arguments in initData and sent as-is, with condition, in every page
     * request.
     */
    private String groupId;

    private int condition;

    private DynamicAdapter followAdapter;

    private HotAdapter hotAdapter;

    private SmartRefreshLayout mSelectdySmartFresh;

    private ActivityTikTok activityTikTok;

    /**
     * Decides the list mode; only the exact string "dynamic" selects the dynamic adapter, and null
     * gives article mode.
     */
    private String location;

    /**
     * Article rows gathered across pages; the list is cleared only by a response that arrives
     * while start is 1.
     */
    private List<ListBean> mineArticleBeans = new ArrayList<>();

    /**
     * Dynamic rows gathered across pages. setData hands this same list object to the scroll
     * listener, so both use the same positions.
     */
    private List<MineDynamicBean> mineDynamicBean = new ArrayList<>();

    private String token;

    private AutoPlayScrollListener autoPlayScrollListener;

    /**
     * Id of the row whose child view was last clicked; requestApprovalData writes this field into
     * its JSON body.
     */
    private String informationId;

    /**
     * Current page sent as start. Value 1 is the first page, and success replaces the rows at 1
     * and appends them otherwise.
     */
    int start = 1;
    /**
     * Position of the last clicked row child, used by the type 3 response to find the like-count
     * view.
     */
    private int dzPosition;

    public VideoFragment() {
    }

    /**
     * Gives the mode at first creation. Since recreation uses the no-argument constructor, the
     * value is carried through onSaveInstanceState and onCreate.
     */
    public VideoFragment(String location) {
        this.location = location;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state exists only on recreation; a new instance keeps the constructor's value.
        if (savedInstanceState != null) {
            location = savedInstanceState.getString("location");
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
        // A null arguments bundle throws a NullPointerException here; a missing condition key
        // yields 0.
        Bundle arguments = getArguments();
        condition = arguments.getInt("condition");
        groupId = arguments.getString("groupId");
        // Requests page start, which is 1 on first load.
        getData(groupId, condition);
    }

    @Override
    protected void initView(View inflate) {
        mHotRecylerView = (RecyclerView) get(R.id.hot_recylerview);
        // Evaluated once per view creation, so only one adapter is built and the other field stays
        // null.
        if ("dynamic".equals(location)) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            linearLayoutManager.setAutoMeasureEnabled(true);
            mHotRecylerView.setLayoutManager(linearLayoutManager);
            followAdapter = new DynamicAdapter(R.layout.item, null);
            mHotRecylerView.setAdapter(followAdapter);
            activityTikTok = new ActivityTikTok();
            followAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Info type 2 opens the Flutter "videoPage" with the token and id; any other
                    // type opens the native detail screen with the id.
                    if (mineDynamicBean.get(position).getInfo().getType() != 2) {
                        DynamicDetailsActivity.launch(getActivity(), mineDynamicBean.get(position).getInfo().getId());
                    } else {
                        Map<String, Object> params = new HashMap<>();
                        params.put("string", "a string");
                        params.put("bool", true);
                        params.put("int", 666);
                        params.put("token", token);
                        params.put("url", "https://www.host.example/");
                        params.put("id", mineDynamicBean.get(position).getInfo().getId());
                        // Launches on a cached Flutter engine that is not destroyed with the
                        // activity, with a transparent background, under request code 10240.
                        Intent intent = new FlutterBoostActivity
                                .CachedEngineIntentBuilder(FlutterBoostActivity.class)
                                .backgroundMode(FlutterActivityLaunchConfigs.BackgroundMode.transparent)
                                .destroyEngineWithActivity(false)
                                .url("videoPage")
                                .urlParams(params)
                                .build(getContext());
                        startActivityForResult(intent, 10240);
                    }
                }
            });
            // Added only in dynamic mode, because the listener indexes MineDynamicBean rows.
            autoPlayScrollListener = new AutoPlayScrollListener(getActivity());
            mHotRecylerView.addOnScrollListener(autoPlayScrollListener);
            followAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    // Both fields are recorded for any child click before the view id is checked,
                    // so a type 3 response refers to the latest clicked row.
                    informationId = mineDynamicBean.get(position).getInfo().getId();
                    dzPosition = position;
                    if (view.getId() == R.id.image_view_dianzan) {
                        // Uses request type 3, which success handles by refreshing the like count.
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
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Example: starting from page 1, load-more sets start to 2, and the next success
                // appends rather than clears.
                start++;
                getData(groupId, condition);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // With start back at 1, the next success empties the list before adding the new
                // page.
                start=1;
                getData(groupId, condition);
            }
        });
    }

    @Override
    public void success(int type, String result) {
        super.success(type, result);
        // Both indicators are finished for every response type, whichever one was active.
        mSelectdySmartFresh.finishRefresh();
        mSelectdySmartFresh.finishLoadmore();
        if (type == 0) {
            if ("dynamic".equals(location)) {
                List<MineDynamicBean> data1 = new Gson().fromJson(result, new TypeToken<List<MineDynamicBean>>() {
                }.getType());
                // start is read when the response arrives, so it reflects the latest refresh or
                // load-more.
                if (start == 1) {
                    mineDynamicBean.clear();
                }
                mineDynamicBean.addAll(data1);
                // Shares the same list object, so the listener's positions follow the adapter's.
                autoPlayScrollListener.setData(mineDynamicBean);
                followAdapter.setNewData(mineDynamicBean);
            } else {
                List<ListBean> data = new Gson().fromJson(result, new TypeToken<List<ListBean>>() {
                }.getType());
                if (start == 1) {
                    mineArticleBeans.clear();
                }
                mineArticleBeans.addAll(data);
                hotAdapter.setNewData(mineArticleBeans);
                // The listener is replaced on each page and reads mineArticleBeans by position,
                // covering every loaded row.
                hotAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        MineWebCollenttonActivity.launch(getActivity(), mineArticleBeans.get(position).getInfo().getId());
                    }
                });
            }
        } else if (type == 3) {
            // Like response: refresh the like count of the clicked item
            DynamicDzBean data1 = new Gson().fromJson(result, DynamicDzBean.class);
            // Finds the count view of the row at dzPosition; if it is null, nothing is updated.
            TextView textView1 = (TextView) followAdapter.getViewByPosition(mHotRecylerView, dzPosition, R.id.text_view_dianzani_num);
            if (textView1 != null) {
                textView1.setText("" + data1.getApproval());
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.hot_fragment_layout;
    }

    /**
     * GETs with groupId, condition and the current start as strings under request type 0, after
     * setTokenHeader has set the header.
     */
    private void getData(String groupId, int condition) {
        setTokenHeader();
        Map<String, String> params = new HashMap<>();
        params.put("groupId", groupId);
        params.put("condition", String.valueOf(condition));
        params.put("start", String.valueOf(start));
        net(false, false).get(0, Api.information_home_group_url, params);
    }


    /**
     * PUTs a JSON body with informationId and type 0 to the approval endpoint. code is the request
     * type reported back to success; the like button uses 3.
     */
    public void requestApprovalData(int type, int code, String codes) {
        setJsonHeader();
        JSONObject params = new JSONObject();
        try {
            params.put("informationId", informationId);
            params.put("type", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"), params.toString());
        net(false, false).putJson(code, "member/cp-approval/update", requestBody);
    }

    /**
     * Keeps the visible range up to date while scrolling and, when the list becomes idle, starts
     * the first player whose whole height is visible.
     */
    private static class AutoPlayScrollListener extends RecyclerView.OnScrollListener {

        /**
         * Set only by onScrolled; until the first scroll all are 0, so only child 0 is checked.
         */
        private int firstVisibleItem = 0, lastVisibleItem = 0, visibleCount = 0;

        private Context context;
        private List<MineDynamicBean> minelist;

        public void setData(List<MineDynamicBean> minelist) {
            this.minelist = minelist;
        }

        public AutoPlayScrollListener(Context context) {
            this.context = context;
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Autoplay runs only in the idle state, never during a drag or fling.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                autoPlayVideo(recyclerView, VideoTagEnum.TAG_AUTO_PLAY_VIDEO);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // This is last minus first: positions 7 to 9 give 2, and autoPlayVideo's loop runs
                // over i = 0, 1, 2, which is three rows.
                visibleCount = lastVisibleItem - firstVisibleItem;
            }
        }

        private void autoPlayVideo(RecyclerView recyclerView, VideoTagEnum tag) {
            // Child i is matched to adapter position firstVisibleItem + i, which assumes the
            // attached children begin at the first visible item.
            for (int i = 0; i <= visibleCount; i++) {
                if (recyclerView == null) {
                    return;
                }
                if (recyclerView.getChildAt(i) != null) {
                    if (recyclerView != null && recyclerView.getChildAt(i).findViewById(R.id.videoplayer) == null) {
                    } else if (recyclerView.getChildAt(i) != null) {
                        JzvdStdviewItem child = recyclerView.getChildAt(i).findViewById(R.id.videoplayer);
                        if (child != null) {
                            minelist.get(firstVisibleItem + i).getInfo().getVideo();
                            // getLocalVisibleRect gives the unclipped area in the player's
                            // coordinates. For example, a 400-pixel player cut by 100 at the
                            // bottom gives bottom 300, which fails the check.
                            Rect rect = new Rect();
                            child.getLocalVisibleRect(rect);
                            int videoheight = child.getHeight();
                            // Only a fully visible player is handled
                            if (rect.top == 0 && rect.bottom == videoheight) {
                                handleVideo(tag, child);
                                // Stops at the first match, so at most one player is handled each
                                // time the list becomes idle.
                                return;
                            }
                        }
                    }
                }
            }
        }

        private enum VideoTagEnum {
            TAG_AUTO_PLAY_VIDEO,
            TAG_PAUSE_VIDEO,
        }

        /**
         * The autoplay tag calls startVideo unless the state is already 5; the pause tag clicks
         * the start button unless the state is 6.
         */
        private void handleVideo(VideoTagEnum tagEnum, JzvdStdviewItem videoPlayer) {
            switch (tagEnum) {
                case TAG_AUTO_PLAY_VIDEO:
                    if (videoPlayer.state != 5) {
                        videoPlayer.startVideo();
                    }
                    break;

                case TAG_PAUSE_VIDEO:
                    if (videoPlayer.state != 6) {
                        //调用播放按钮，说明当前状态是播放状态
                        videoPlayer.startButton.performClick();
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
