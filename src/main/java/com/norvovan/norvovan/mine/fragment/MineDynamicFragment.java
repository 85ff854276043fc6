/*
 * Shows a paged feed of posts from "information/cp-information/index" and starts the first fully
 * visible video when scrolling stops. getList sends the current start page, plus memberId when
 * location is "other", under request code 1. success replaces or extends listBean and hands that
 * same list to both the adapter and AutoPlayScrollListener. fail moves start back after a failed
 * load-more. Tapping an item of type 2 opens the Flutter page "videoPage" through FlutterBoost;
 * any other type opens DynamicDetailsActivity. The scroll listener records the visible range in
 * onScrolled, and on idle it checks those children for a fully shown player.
 */
package com.norvovan.norvovan.mine.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.norvovan.norvovan.home.DynamicDetailsActivity;
import com.norvovan.norvovan.home.adapter.ContentInfoUserAdapter;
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

public class MineDynamicFragment extends BaseFragment implements OnLikeListener {
    private RecyclerView mViewRecycle;
    private SmartRefreshLayout mViewSmartRefresh;
    private AutoPlayScrollListener autoPlayScrollListener;
    private ContentInfoUserAdapter ContentInfoUserAdapter;
    private List<ListBean> listBean= new ArrayList<>();
    //判断来源
    private String location = "me";
    //用户ID
    private String userId = "";
    private String token;
    private RelativeLayout defaultPageLayout;
    @Override
    protected void initData() {
        token = SharedPreUtils.getString(getActivity(),"token");
        getList();
    }

    @Override
    protected void initView(View v) {
        get(R.id.view).setVisibility(View.GONE);
        mViewRecycle = get(R.id.view_recycle_id);
        defaultPageLayout = get(R.id.default_page_layout);
        mViewSmartRefresh = get(R.id.view_smart_refresh);
        //设置经典样式的 Footer 和 Header
        mViewSmartRefresh.setRefreshFooter(new ClassicsFooter(getContext()));
        mViewSmartRefresh.setRefreshHeader(new ClassicsHeader(getContext()));
        // Refresh is off and load-more is on, so new first pages come from toResume.
        mViewSmartRefresh.setEnableRefresh(false);
        mViewSmartRefresh.setEnableLoadmore(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        linearLayoutManager.setAutoMeasureEnabled(true);
        mViewRecycle.setLayoutManager(linearLayoutManager);
        ContentInfoUserAdapter = new ContentInfoUserAdapter(getContext());
        ContentInfoUserAdapter.setOnCircleListener(new ContentInfoUserAdapter.OnCircleListener() {
            @Override
            public void infoClick(String img, String id, int type) {
                // Type 2 goes to the Flutter video page with the token and item id as URL params;
                // every other type opens the native detail screen.
                if (type==2){
                    Map<String, Object> params = new HashMap();
                    params.put("string", "a string");
                    params.put("bool", true);
                    params.put("int", 666);
                    params.put("token",token);
                    params.put("url","https://www.app.example/");
                    params.put("id",id);
                    FlutterBoostActivity.CachedEngineIntentBuilder intentBuilder = new FlutterBoostActivity.CachedEngineIntentBuilder(FlutterBoostActivity.class);
                    Intent intent = intentBuilder
                            .backgroundMode(FlutterActivityLaunchConfigs.BackgroundMode.transparent)
                            .destroyEngineWithActivity(false)
                            .url("videoPage")
                            .urlParams(params)
                            .build(getContext());

                    // The request code is 10 shifted left by 10, which is 10240.
                    startActivityForResult(intent, 10 << 10);
                }else {
                    DynamicDetailsActivity.launch(getActivity(),id);
                }
            }
        });
        // The listener holds its own list reference, which is filled later through setData in
        // success.
        autoPlayScrollListener = new AutoPlayScrollListener(getActivity());
        mViewRecycle.addOnScrollListener(autoPlayScrollListener);

        mViewSmartRefresh.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                start ++;
                // start is raised before the request so getList asks for the next page; fail
                // lowers it again if the request fails.
                getList();
                mViewSmartRefresh.finishLoadmore();//完成加载更多
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                start = 1;
                getList();
                mViewSmartRefresh.finishRefresh();//完成刷新

            }
        });
        mViewRecycle.setAdapter(ContentInfoUserAdapter);
    }

    /**
     * 页面重新进入调用
     */
    public void toResume() {
        // Resetting to 1 makes success replace the feed instead of appending to it.
        start = 1;
        getList();
        mViewSmartRefresh.finishLoadmore();
    }

    @Override
    public void liked(LikeButton likeButton) {
        Toast.makeText(getActivity(), "Liked!",
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public void unLiked(LikeButton likeButton) {
        Toast.makeText(getActivity(), "Disliked!",
                Toast.LENGTH_SHORT).show();
    }

    /**
     * 设置位置
     */
    public void setLocation(String location,String userId){
        // Both values are read only inside getList, so they affect the next request, not one
        // already sent.
        this.location = location;
        this.userId = userId;
    }
    /**
     * Android单行日志有长度上限（约4K），超长内容分段输出
     */
    public static void eLength(String tag, String string) {
        // Splits long text into 3072-character error log lines; 7000 characters become 3072, 3072
        // and 856. Null or empty tag or text returns without logging.
        int maxLength = 3072;
        if (tag == null || tag.length() == 0
                || string == null || string.length() == 0)
            return;
        if (string.length() <= maxLength) {
            Log.e(tag, string);
        } else {
            while (string.length() > maxLength) {
                String logContent = string.substring(0, maxLength);
                string = string.substring(maxLength);
                Log.e(tag, logContent);
            }
            Log.e(tag, string);
        }
    }
    /**
     * 成功后调用
     *
     * @param requestCode
     * @param data
     */
    @Override
    public void success(final int requestCode, final String data) {
        super.success(requestCode, data);
        switch (requestCode) {
            case 1:
                //转模型对象
                Type type = new TypeToken<List<ListBean>>(){}.getType();
                List<ListBean> list = new Gson().fromJson(data, type);
                // On page 1 the old feed is cleared so the reply replaces it.
                if (start==1){
                    listBean.clear();
                }
                listBean.addAll(list);
                // The empty page shows only when the first page is empty; an empty later page
                // keeps the current rows.
                if (start==1 && listBean.size()==0){
                    defaultPageLayout.setVisibility(View.VISIBLE);
                }else {
                    defaultPageLayout.setVisibility(View.GONE);
                }
                // The listener and the adapter get the same list object, so the listener's
                // list.get(i) reads the same items the adapter shows.
                autoPlayScrollListener.setData(listBean);
                ContentInfoUserAdapter.setData(listBean);
                break;
        }
    }

    @Override
    public void fail(int requestCode, String error) {
        super.fail(requestCode, error);
        // Only load-more failures are undone, which keeps start at 1 or more.
        if (requestCode == 1 && start > 1) {
            start--;
        }
    }
    /**
     * Current page; it is shared by onLoadmore, onRefresh, toResume, getList, success and fail.
     */
    int start = 1 ;
    private void getList() {
        setTokenHeader();
        Map<String, String> params = new HashMap();
        params.put("start", start+"");
        if (location.equals("other")){
            params.put("memberId",userId);
        }
        net(false,false).get(1, "information/cp-information/index", params);
    }

    @Override
    public int getLayoutId() {
        return R.layout.content_fragment_layout;
    }

    /**
     * @desc 监听RecyclerView滑动事件，对上下滑动的View做出相应操作
     */
    private static class AutoPlayScrollListener extends RecyclerView.OnScrollListener {
        /**
         * These three values are updated in onScrolled and read by autoPlayVideo once scrolling
         * stops.
         */
        private int firstVisibleItem = 0;
        private int lastVisibleItem = 0;
        private int visibleCount = 0;
        private Context context;
        private List<ListBean> list;

        public AutoPlayScrollListener(Context context) {
            this.context = context;
        }

        public void setData(List<ListBean> lists){
            list = lists;
        }

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Video handling runs only when scrolling settles, not on every scroll step.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                autoPlayVideo(recyclerView, VideoTagEnum.TAG_AUTO_PLAY_VIDEO);
            }
        }


        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                firstVisibleItem = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                // The difference is one less than the number of visible rows; with first 3 and
                // last 5 it is 2, so autoPlayVideo checks children 0, 1 and 2.
                visibleCount = lastVisibleItem - firstVisibleItem;
            }

        }

        /**
         * 自动播放可见区域item的视频
         *
         * @param recyclerView
         */
        private void autoPlayVideo(RecyclerView recyclerView, VideoTagEnum tag) {
            // Children 0 to visibleCount are checked; getChildAt counts attached views, not
            // adapter positions.
            for (int i = 0; i <= visibleCount; i++) {
                // Rows without a view_video player are skipped.
                if (recyclerView != null && recyclerView.getChildAt(i) != null && recyclerView.getChildAt(i).findViewById(R.id.view_video) != null) {
                    JzvdStdviewItem jzvd = recyclerView.getChildAt(i).findViewById(R.id.view_video);
                    if (jzvd != null) {
                        String url = list.get(i).getInfo().getVideo();
                        Rect rect = new Rect();
                        jzvd.getLocalVisibleRect(rect);
                        int videoHeight = jzvd.getHeight();
                        // A player counts as fully visible only when its whole height shows; with
                        // a height of 400, a rect from 120 to 400 is skipped.
                        if (rect.top == 0 && rect.bottom == videoHeight) {
                            handleVideo(tag, jzvd);
                            // Stops at the first fully visible player, so at most one video is
                            // handled each time scrolling settles.
                            return;
                        }
                    }
                }
            }
        }

        private void handleVideo(VideoTagEnum tag, JzvdStdviewItem jzvd) {
            switch (tag) {
                // Auto-play calls startVideo unless the player state is already 5.
                case TAG_AUTO_PLAY_VIDEO:
                    //每个Item只有没播放的时候才会点击播放item
                    if (jzvd.state != 5)
                        jzvd.startVideo();
                    break;
                case TAG_PAUSE_VIDEO:
                    //每个Item只有播放的时候才需要点击暂停
                    if (jzvd.state != 6)
                        jzvd.startButton.performClick();
                    break;
                default:
                    break;
            }
        }

        /**
         * Chooses the action handleVideo takes on the chosen player.
         */
        private enum VideoTagEnum {
            TAG_AUTO_PLAY_VIDEO, TAG_PAUSE_VIDEO
        }
    }
}
