/*
 * Shows a paged, refreshable list of followed content, auto-plays the first fully visible video
 * when scrolling stops, and sends like toggles. getList picks request id 1 or 2 from the shared
 * page counter start, and success() either replaces or extends listBean, which is then handed to
 * both the adapter and the scroll listener so their positions line up. Like clicks queue their
 * checkbox and counter, and each id 3 reply or failure takes the oldest pair off that queue.
 * fail() rolls the page counter back after a failed later page and stops both refresh indicators,
 * and playback is released when the fragment pauses.
 */
package com.norvovan.norvovan.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Outline;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.JZVideoPlayer;

import com.ralravan.ming.base.BaseFragment;
import com.ralravan.ming.base.utils.SharedPreUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.idlefish.flutterboost.containers.FlutterBoostActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.norvovan.norvovan.R;
import com.norvovan.norvovan.home.adapter.ContentInfoAdapter;
import com.norvovan.norvovan.home.bean.DynamicDzBean;
import com.norvovan.norvovan.home.homeBean.ListBean;
import com.norvovan.norvovan.util.dianzan.LikeButton;
import com.norvovan.norvovan.util.dianzan.OnLikeListener;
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

/**
 * Feed of followed content with infinite paging. Replies come back through success() keyed by
 * request id: 1 for the first page, 2 for a later page, 3 for a like update.
 */
public class FollowFragment extends BaseFragment implements OnLikeListener {
    private ContentInfoAdapter contentInfoAdapter;
    private RecyclerView mViewRecycle;
    private SmartRefreshLayout mViewSmartRefresh;
    private RelativeLayout  defaultPageLayout;
    /**
     * The same instance is passed to the adapter and the auto-play listener after every page
     * reply; success() clears and refills it in place rather than replacing it.
     */
    private List<ListBean> listBean = new ArrayList<>();
    //token
    private String token;
    //playVideo
    private AutoPlayScrollListener autoPlayScrollListener;
    /**
     * Page number sent as the start parameter; 1 makes getList send a first-page request (id 1),
     * anything higher a later-page request (id 2).
     */
    int  start =1;
    //点赞 box
    private CheckBox  checkBoxApproval ;
    //点赞 num
    private TextView  textApprovalNum;
    // Checkboxes and counters of like requests not yet answered, oldest first.
    private final List<CheckBox> pendingBoxes = new ArrayList<>();
    private final List<TextView> pendingNums = new ArrayList<>();


    @Override
    protected void initData() {
        // Read once here; infoClick passes this value on to the Flutter video page as the token
        // parameter.
        token = SharedPreUtils.getString(getActivity(), "token");
        getList();
    }

    @Override
    protected void initView(View view) {
        mViewRecycle = (RecyclerView) get(R.id.view_recycle_id);
        defaultPageLayout = (RelativeLayout) get(R.id.default_page_layout);
        mViewSmartRefresh = (SmartRefreshLayout) get(R.id.view_smart_refresh);
        mViewSmartRefresh.setRefreshFooter(new ClassicsFooter(getContext()));
        mViewSmartRefresh.setRefreshHeader(new ClassicsHeader(getContext()));
        mViewSmartRefresh.setEnableRefresh(true);
        mViewSmartRefresh.setEnableLoadmore(true);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        manager.setAutoMeasureEnabled(true);
        mViewRecycle.setLayoutManager(manager);
        contentInfoAdapter = new ContentInfoAdapter(getContext());
        contentInfoAdapter.setOnCircleListener(new ContentInfoAdapter.OnCircleListener() {
            @Override
            public void infoClick(String ss, String id, int videoOrInfo) {
                // videoOrInfo 2 opens the Flutter "videoPage" route through a cached engine with
                // the item id and token among its URL parameters; any other value opens
                // DynamicDetailsActivity with the id.
                if (videoOrInfo == 2){
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("string", "a string");
                    map.put("bool", true);
                    map.put("int", 666);
                    map.put("token", token);
                    map.put("url", "https://www.sample.example/");
                    map.put("id", id);
                    FlutterBoostActivity.CachedEngineIntentBuilder intentBuilder = new FlutterBoostActivity.CachedEngineIntentBuilder(FlutterBoostActivity.class);
                    // The engine is kept when this activity closes, and the page is shown over a
                    // transparent background.
                    Intent  intent = intentBuilder.backgroundMode(FlutterActivityLaunchConfigs.BackgroundMode.transparent)
                            .destroyEngineWithActivity(false)
                            .url("videoPage")
                            .urlParams(map)
                            .build(getContext());
                    startActivityForResult(intent,10240);

                }else {
                    //信息详情活动页
                    DynamicDetailsActivity.launch(getActivity(),id);
                }
            }

            @Override
            public void approvalClick(String type, String informationId, CheckBox  checkBox, TextView textView) {
                // Each clicked checkbox and counter wait in order. Each method 3 reply updates the
                // oldest waiting pair.
                pendingBoxes.add(checkBox);
                pendingNums.add(textView);
                // Request id 3 routes the reply to the like branch of success(), which fills the
                // pair just queued once older pairs are served.
                updateApproval(3,informationId);
            }
        });
        autoPlayScrollListener = new AutoPlayScrollListener(getActivity());
        mViewRecycle.addOnScrollListener(autoPlayScrollListener);
        //自动上滑加载
        mViewSmartRefresh.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Advancing start before getList makes the request id 2. Example: after page 3 a
                // load-more asks for start 4; if that fails, fail() sets start back to 3.
                ++start;
                getList();
                // The footer stops as soon as the request is sent, not when its reply arrives.
                mViewSmartRefresh.finishLoadmore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Resetting to 1 makes getList use id 1, so the reply clears the list; a
                // later-page reply still in flight is then dropped by success().
                start = 1;
                //下拉刷新
                getList();
                mViewSmartRefresh.finishRefresh();
            }
        });
        mViewRecycle.setAdapter(contentInfoAdapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.content_fragment_layout;
    }

    @Override
    public void liked(LikeButton likeButton) {
        Toast.makeText(getActivity(), "Liked!", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void unLiked(LikeButton likeButton) {
        Toast.makeText(getActivity(), "Disliked!", Toast.LENGTH_SHORT).show();
    }


    @Override
    public void success(int method, String json) {
        super.success(method, json);
        if (method == 1 || method == 2) {
            Gson gson = new Gson();
            List<ListBean> temp = gson.fromJson(json, new TypeToken<List<ListBean>>() {
            }.getType());
            // A later page answered after a refresh (start back at 1) is stale.
            if (method == 2 && start == 1) {
                return;
            }
            // A first page replaces the rows; a later page appends to them.
            if (method == 1){
                listBean.clear();
            }
            listBean.addAll(temp);
            // The placeholder shows only for an empty first page; an empty later page keeps the
            // existing rows and hides it.
            if (method == 1 && listBean.size() == 0){
                //显示发布内容
                defaultPageLayout.setVisibility(View.VISIBLE);
            }else {
                defaultPageLayout.setVisibility(View.GONE);
            }
            autoPlayScrollListener.setData(listBean);
            contentInfoAdapter.setData(listBean);
        }
        //更新点赞的数量
        if (method == 3){
            Gson gson = new Gson();
            DynamicDzBean dynamicDzBean = gson.fromJson(json, DynamicDzBean.class);
            // Replies are matched to clicks purely by order, so this relies on like replies
            // arriving in the order their requests were sent. Status 1 checks the box, any other
            // status unchecks it, and the counter shows the server's approval count.
            checkBoxApproval = pendingBoxes.remove(0);
            textApprovalNum = pendingNums.remove(0);
            checkBoxApproval.setChecked(dynamicDzBean.getStatus() == 1?true:false);
            textApprovalNum.setText(String.valueOf(dynamicDzBean.getApproval()));
        }
    }

    @Override
    public void fail(int method, String str) {
        super.fail(method, str);
        // Only a later page rolls back, and start never drops below 1, so the next load-more asks
        // for the same page again.
        if (method == 2 && start > 1) {
            start--;
        }
        // Drops the oldest waiting pair so the next like reply lines up with its own click; the
        // empty check covers a failure with nothing queued.
        if (method == 3 && !pendingBoxes.isEmpty()) {
            pendingBoxes.remove(0);
            pendingNums.remove(0);
        }
        // Stops both indicators whichever request failed.
        mViewSmartRefresh.finishRefresh();
        mViewSmartRefresh.finishLoadmore();
    }

    /**
     * 获取首页数据
     */
    public void getList() {
        setTokenHeader();
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "1");
        map.put("start", start + "");
        // Request id follows start: 1 for the first page, 2 otherwise; start is sent as a string
        // with type "1".
        net(false, false).get(start == 1 ? 1 : 2, "information/cp-information/home", map);
    }

    //点赞
    public void updateApproval(int method, String id) {
        // Sends a JSON PUT with the item id and type 0; the reply comes back to success() under
        // the given method id, which approvalClick sets to 3.
        setJsonHeader();
        JSONObject object = new JSONObject();
        try {
            object.put("informationId", id);
            object.put("type",0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString());
        net(false, false).putJson(method, "member/cp-approval/update",requestBody);
    }

    /**
     * 圆角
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
            // The outline covers the whole view from (0,0) to its width and height, with mRadius
            // rounding every corner.
            outline.setRoundRect(new Rect(0, 0, view.getWidth(), view.getHeight()), mRadius);
        }
    }

    /**
     * 播放视频功能*
     */
    private static class AutoPlayScrollListener extends RecyclerView.OnScrollListener {
        /**
         * Refreshed on every scroll; visibleCount is last minus first, so it is one less than the
         * number of visible rows, e.g. first 4 and last 6 give 2 for three rows.
         */
        private int firstVisibleItem = 0, lastVisibleItem = 0, visibleCount = 0;

        private enum VideoTagEnum {
            TAG_AUTO_PLAY_VIDEO,
            TAG_PAUSE_VIDEO
        }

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
            switch (newState) {
                //滑动停止
                case RecyclerView.SCROLL_STATE_IDLE:
                    // Only the idle state triggers playback; dragging and settling leave the
                    // current video as it is.
                    autoPlayVideo(recyclerView, VideoTagEnum.TAG_AUTO_PLAY_VIDEO);
                    break;
                //手指拖动
                case RecyclerView.SCROLL_STATE_DRAGGING:
                    break;
                //惯性滑动
                case RecyclerView.SCROLL_STATE_SETTLING:
                    break;
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            //滑动列表的时候，都会调用这个onScrolled()方法。
            //手指向上滑动时 dy>0(即y轴为正方向,y轴从上到下 值由小到大) dy<0
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            // With any other layout manager the previously stored positions are kept.
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                firstVisibleItem = linearManager.findFirstVisibleItemPosition();
                lastVisibleItem = linearManager.findLastVisibleItemPosition();
                visibleCount = lastVisibleItem - firstVisibleItem;
            }
        }

        private void autoPlayVideo(RecyclerView recyclerView, VideoTagEnum tag) {
            // Attached children 0 through visibleCount are checked; child i shows adapter position
            // firstVisibleItem + i.
            for (int i = 0; i <= visibleCount; i++) {
                if (recyclerView != null && recyclerView.getChildAt(i) != null && recyclerView.getChildAt(i).findViewById(R.id.view_video) != null) {
                    JzvdStdviewItem jzVideo = recyclerView.getChildAt(i).findViewById(R.id.view_video);
                    if (jzVideo != null) {
                        // Child i is read from list at firstVisibleItem + i, so list must be set
                        // and cover every visible position before the first idle scroll.
                        list.get(firstVisibleItem + i).getInfo().getVideo();
                        Rect rect = new Rect();
                        //可见视频底部距离RecycleView顶部的范围
                        jzVideo.getLocalVisibleRect(rect);
                        int videoHeight = jzVideo.getHeight();
                        // A video counts only if fully visible: its visible rect starts at its top
                        // and reaches its full height. The first such child is handled and the
                        // loop returns, so at most one video is acted on per idle.
                        if (rect.top == 0 && rect.bottom == videoHeight) {
                            handleVideo(tag, jzVideo);
                            return;
                        }
                    }
                }
            }
        }

        /**
         * Auto-play starts the player unless its state is 5; pause clicks its start button unless
         * its state is 6.
         */
        private void handleVideo(VideoTagEnum tag, JzvdStdviewItem firstJzvdStd) {
            switch (tag) {
                case TAG_AUTO_PLAY_VIDEO:
                    if (firstJzvdStd.state != 5) {
                        firstJzvdStd.startVideo();
                    }
                    break;
                case TAG_PAUSE_VIDEO:
                    if (firstJzvdStd.state != 6) {
                        firstJzvdStd.startButton.performClick();
                    }
                    break;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops every player when the fragment leaves the foreground, so playback does not go on
        // behind other screens.
        JZVideoPlayer.releaseAllVideos();
    }
}
