/*
 * Lists a group's feed entries page by page. In the "dynamic" variant it also lets users like
 * entries and auto-plays the first fully visible video when scrolling stops. The location string
 * picks between two adapters and is kept across recreation through the saved state. Requests go
 * through the base fragment's net(...) with a flag: 0 for the paged list and 3 for a like update.
 * Replies arrive in success or fail, which branch on that flag. The page counter start and the two
 * pending-like queues are the state shared between the request methods and those callbacks.
 */
package com.norvovan.norvovan.home.news;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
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
import com.norvovan.norvovan.home.adapter.ContentInfoAdapter;
import com.norvovan.norvovan.home.bean.DynamicDzBean;
import com.norvovan.norvovan.home.homeBean.ListBean;
import com.norvovan.norvovan.home.news.adapter.HotAdapter;
import com.norvovan.norvovan.mine.fragment.MineWebCollenttonActivity;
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

public class HotFragment extends BaseFragment {
    private HotAdapter hotAdapter;
    private ContentInfoAdapter contentInfoAdapter;
    private RecyclerView mHotRecylerView;
    private String groupId;
    private int condition;
    private SmartRefreshLayout mSelectdySmartFresh;
    /**
     * The same list object is handed to the scroll listener through setData, so clearing or
     * appending here changes what the listener indexes on the next idle scroll.
     */
    private List<ListBean> listBean = new ArrayList<>();
    private AutoPlayScrollListener autoPlayScrollListener;
    /**
     * Page number sent with each list request, starting at 1. A reply that arrives while it is 1
     * replaces listBean instead of appending to it.
     */
    int start = 1;
    private String token;
    private CheckBox checkBoxApproval;
    private TextView textApprovalNum;
    // Checkboxes and counters of like requests not yet answered, oldest first.
    private final List<CheckBox> pendingBoxes = new ArrayList<>();
    /**
     * Kept index-aligned with pendingBoxes: every add and every remove is done on both lists
     * together.
     */
    private final List<TextView> pendingNums = new ArrayList<>();
    /**
     * "dynamic" selects the like-and-video layout. Any other value, including null from the
     * no-argument constructor, selects HotAdapter.
     */
    private String location;

    public HotFragment(String location) {
        this.location = location;
    }

    /**
     * The system uses this constructor when it recreates the fragment; location is then restored
     * from the saved state in onCreate.
     */
    public HotFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, a recreated fragment would have a null location and fall back to the
        // HotAdapter layout.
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
        Bundle arguments = getArguments();
        // condition and groupId come from the fragment arguments, so they must be set before the
        // fragment is shown. getInt gives 0 if condition is absent.
        condition = arguments.getInt("condition");
        groupId = arguments.getString("groupId");
        getList(groupId, condition);
    }

    @Override
    protected void initView(View view) {
        mHotRecylerView = (RecyclerView) get(R.id.hot_recylerview);
        if ("dynamic".equals(location)) {
            LinearLayoutManager layout = new LinearLayoutManager(getActivity());
            layout.setOrientation(RecyclerView.VERTICAL);
            layout.setAutoMeasureEnabled(true);
            mHotRecylerView.setLayoutManager(layout);
            contentInfoAdapter = new ContentInfoAdapter(getActivity());
            mHotRecylerView.setAdapter(contentInfoAdapter);
            autoPlayScrollListener = new AutoPlayScrollListener(getActivity());
            mHotRecylerView.addOnScrollListener(autoPlayScrollListener);
            contentInfoAdapter.setOnCircleListener(new ContentInfoAdapter.OnCircleListener() {
                @Override
                public void infoClick(String info, String id, int type) {
                    // Type 2 opens the Flutter "videoPage" route on a cached engine that is not
                    // destroyed with the activity. Any other type opens the native details screen.
                    if (type == 2) {
                        Map<String, Object> params = new HashMap<>();
                        params.put("string", "a string");
                        params.put("bool", true);
                        params.put("int", 666);
                        params.put("token", token);
                        params.put("url", "https://www.app.example/");
                        params.put("id", id);
                        Intent intent3 = new FlutterBoostActivity.CachedEngineIntentBuilder(FlutterBoostActivity.class)
                                .backgroundMode(FlutterActivityLaunchConfigs.BackgroundMode.transparent)
                                .destroyEngineWithActivity(false)
                                .url("videoPage")
                                .urlParams(params)
                                .build(getContext());
                        startActivityForResult(intent3, 0x2800);
                    } else {
                        DynamicDetailsActivity.launch(getActivity(), id);
                    }
                }

                @Override
                public void approvalClick(String info, String id, CheckBox checkBox, TextView textView) {
                    // Each tapped row's views wait in order; each flag 3 reply updates the oldest
                    // waiting pair.
                    pendingBoxes.add(checkBox);
                    pendingNums.add(textView);
                    updateApproval(3, id);
                }
            });
        } else {
            LinearLayoutManager layout = new LinearLayoutManager(getActivity());
            layout.setOrientation(RecyclerView.VERTICAL);
            mHotRecylerView.setLayoutManager(layout);
            // Starts with no data; entries are supplied in success once the first page arrives.
            hotAdapter = new HotAdapter(R.layout.hot_adapter_layout_item, null);
            mHotRecylerView.setAdapter(hotAdapter);
        }


        mSelectdySmartFresh = (SmartRefreshLayout) get(R.id.selectdy_smart_fresh);
        mSelectdySmartFresh.setRefreshHeader(new ClassicsHeader(getContext()));
        mSelectdySmartFresh.setRefreshFooter(new ClassicsFooter(getContext()));
        mSelectdySmartFresh.setEnableLoadmore(true);
        mSelectdySmartFresh.setEnableRefresh(true);
        // Load-more raises start before requesting, and refresh resets it to 1 so the reply
        // replaces the list. For example, after two load-mores start is 3, and a pull-to-refresh
        // sets it back to 1.
        mSelectdySmartFresh.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                start += 1;
                getList(groupId, condition);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                start = 1;
                getList(groupId, condition);
            }
        });
    }


    @Override
    public void success(int flag, String info) {
        super.success(flag, info);
        // Both finish calls run for every reply, because nothing records whether a refresh or a
        // load-more started the request.
        mSelectdySmartFresh.finishRefresh();
        mSelectdySmartFresh.finishLoadmore();
        if (flag == 0) {
            List<ListBean> data = new Gson().fromJson(info, new TypeToken<List<ListBean>>() {
            }.getType());
            // Page 1 replaces the list and later pages append. For example, refresh gives page 1
            // alone, then two load-mores append pages 2 and 3 after it.
            if (start == 1) {
                listBean.clear();
            }
            listBean.addAll(data);
            if ("dynamic".equals(location)) {
                autoPlayScrollListener.setData(listBean);
                contentInfoAdapter.setData(listBean);
            } else {
                hotAdapter.setNewData(listBean);
                // The listener is set again with every page. The clicked position is used directly
                // as an index into listBean.
                hotAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        MineWebCollenttonActivity.launch(getActivity(), listBean.get(position).getInfo().getId());
                    }
                });
            }
        } else if (flag == 3) {
            // Pairs are matched to replies by arrival order, so this relies on replies coming back
            // in the order the taps were sent.
            DynamicDzBean data = new Gson().fromJson(info, DynamicDzBean.class);
            checkBoxApproval = pendingBoxes.remove(0);
            textApprovalNum = pendingNums.remove(0);
            // Status 1 checks the box; any other value unchecks it. The counter shows the approval
            // count from the reply.
            checkBoxApproval.setChecked(data.getStatus() == 1 ? true : false);
            textApprovalNum.setText(String.valueOf(data.getApproval()));
        }
    }

    @Override
    public void fail(int flag, String info) {
        super.fail(flag, info);
        mSelectdySmartFresh.finishRefresh();
        mSelectdySmartFresh.finishLoadmore();
        // A failed load-more steps start back, so the next load-more asks for the same page again.
        // For example, failing on page 3 leaves start at 2, and the next swipe requests page 3
        // again. On page 1, start stays at 1.
        if (flag == 0 && start > 1) {
            start--;
        } else if (flag == 3 && !pendingBoxes.isEmpty()) {
            pendingBoxes.remove(0);
            pendingNums.remove(0);
        }
    }

    /**
     * The parameters shadow the fields of the same name. start is read from the field, so callers
     * update it before calling.
     */
    private void getList(String groupId, int condition) {
        setTokenHeader();
        Map<String, String> params = new HashMap<>();
        params.put("groupId", groupId);
        params.put("condition", String.valueOf(condition));
        params.put("start", String.valueOf(start));
        net(false, false).get(0, Api.information_home_group_url, params);
    }

    /**
     * Sends a JSON PUT carrying the entry id and type 0. The flag comes back in success or fail to
     * route the reply.
     */
    public void updateApproval(int flag,  String id) {
        setJsonHeader();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("informationId", id);
            jsonObject.put("type", 0);
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        net(false, false).putJson(flag, "member/cp-approval/update", requestBody);

    }


    @Override
    public int getLayoutId() {
        return R.layout.hot_fragment_layout;
    }


    /**
     * 滚动停止时自动播放完全可见的视频
     */
    private static class AutoPlayScrollListener extends RecyclerView.OnScrollListener {

        /**
         * Positions come from the latest onScrolled call. visibleCount is last minus first, one
         * less than the number of visible rows.
         */
        private int firstVisibleItem, lastVisibleItem, visibleCount;
        private Context context;
        private List<ListBean> list;

        public AutoPlayScrollListener(Context context) {
            firstVisibleItem = 0;
            lastVisibleItem = 0;
            visibleCount = 0;
            this.context = context;
        }

        public void setData(List<ListBean> list) {
            this.list = list;
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            switch (newState) {
                // Only the idle state triggers playback; dragging and settling do nothing.
                case RecyclerView.SCROLL_STATE_IDLE:
                    this.autoPlayVideo(recyclerView, VideoTagEnum.TAG_AUTO_PLAY_VIDEO);
                    break;
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

            // Positions are updated only for linear layout managers; for any other kind, the
            // previous values stay.
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                //获取第一个和最后一个可见的ItemPosition
                firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                visibleCount = lastVisibleItem - firstVisibleItem;
            }
        }

        /**
         * 自动播放视频
         */
        private void autoPlayVideo(RecyclerView recyclerView, VideoTagEnum vte) {
            // Checks child views 0 to visibleCount; for example, visibleCount 3 checks children 0,
            // 1, 2 and 3.
            for (int i = 0; i <= visibleCount; i++) {
                // Rows without a video view, and gaps past the attached children, are skipped.
                if (null == recyclerView || null == recyclerView.getChildAt(i) || null == recyclerView.getChildAt(i).findViewById(R.id.view_video)) {
                    continue;
                }
                JzvdStdviewItem jzvdStdviewItem = recyclerView.getChildAt(i).findViewById(R.id.view_video);
                if (jzvdStdviewItem != null) {
                    //矩形测量
                    list.get(firstVisibleItem + i).getInfo().getVideo();
                    Rect rect = new Rect();
                    jzvdStdviewItem.getLocalVisibleRect(rect);
                    int videoHeight = jzvdStdviewItem.getHeight();
                    // A fully visible view has a local visible rect running from 0 to its height.
                    // For example, a 300px view cut off by 150px at the top gives top 150, so it
                    // is skipped.
                    if (rect.top != 0 || rect.bottom != videoHeight) {
                        // 不满足条件，跳过
                        continue;
                    }
                    handleVideo(vte, jzvdStdviewItem);
                    // Returns after the first fully visible video, so at most one video is started
                    // per idle event.
                    return;
                }
            }
        }

        /**
         * 处理视频的播放/暂停事件
         */
        private void handleVideo(VideoTagEnum vte, JzvdStdviewItem jzvdStdviewItem) {
            // Auto-play calls startVideo unless state equals 5; pause simulates a start-button
            // click unless state equals 6.
            switch (vte) {
                case TAG_AUTO_PLAY_VIDEO:
                    if (jzvdStdviewItem.state != 5) {
                        jzvdStdviewItem.startVideo();
                    }
                    break;
                case TAG_PAUSE_VIDEO:
                    if (jzvdStdviewItem.state != 6) {
                        jzvdStdviewItem.startButton.performClick();
                    }
                    break;
                default:
                    break;
            }
        }

        private enum VideoTagEnum {
            TAG_AUTO_PLAY_VIDEO, TAG_PAUSE_VIDEO;
        }
    }

}
