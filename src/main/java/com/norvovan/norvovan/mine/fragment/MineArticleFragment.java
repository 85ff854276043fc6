/*
 * Shows the user's collected content items as a paged list, with support for liking and
 * auto-playing video. Request id 1 loads a page from the collection index. A like sends request id
 * 3 and then updates the checkbox and count of the item that was tapped. An item with contentId 2
 * opens a Flutter "videoPage"; any other item opens the detail screen. AutoPlayScrollListener gets
 * the same list the adapter uses. When scrolling stops, it starts the first video that is fully on
 * screen. The parent calls toResume to reload from page 1.
 */
package com.norvovan.norvovan.mine.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
 * @ClassName: MineArticleFragment $
 */
public class MineArticleFragment extends BaseFragment implements OnLikeListener {

    private RecyclerView mViewRecycle;
    private SmartRefreshLayout mViewSmartRefresh;

    private RelativeLayout defaultPageLayout;
    private List<ListBean> listBean = new ArrayList<>();
    private ContentInfoAdapter contentInfoAdapter;
    /**
     * 1-based page number sent as "start". It is raised on load-more, reset by toResume, and
     * lowered again when a page above 1 fails.
     */
    int start = 1;

    //item滑动播放
    private AutoPlayScrollListener autoPlayScrollListener;

    /**
     * Read in initData and passed only to the Flutter page as a URL parameter.
     */
    private String token;

    /**
     * The checkbox and count view from the latest like tap; a type 3 reply updates these, so only
     * the most recent tap's views are kept.
     */
    private CheckBox checkBoxApproval;
    private TextView textApprovalNum;

    @Override
    protected void initData() {
        // The token is read before the first request so that it is set before any item can be
        // tapped.
        token = SharedPreUtils.getString(getActivity(), "token");
        getList();
    }

    @Override
    protected void initView(View view) {
        get(R.id.view).setVisibility(View.GONE);
        mViewRecycle = get(R.id.view_recycle_id);
        defaultPageLayout = get(R.id.default_page_layout);

        mViewSmartRefresh = get(R.id.view_smart_refresh);
        mViewSmartRefresh.setRefreshFooter(new ClassicsFooter(getContext()));
        mViewSmartRefresh.setRefreshHeader(new ClassicsHeader(getContext()));
        // Pull-to-refresh is turned off, so page 1 is reloaded only through toResume or initData.
        mViewSmartRefresh.setEnableRefresh(false);
        mViewSmartRefresh.setEnableLoadmore(true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        // 设置为竖排
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // 启用自动测量
        linearLayoutManager.setAutoMeasureEnabled(true);
        mViewRecycle.setLayoutManager(linearLayoutManager);
        contentInfoAdapter = new ContentInfoAdapter(getContext());
        contentInfoAdapter.setOnCircleListener(new ContentInfoAdapter.OnCircleListener() {
            @Override
            public void infoClick(String photo, String content, int contentId) {
                // contentId 2 opens the Flutter video page; every other value opens
                // DynamicDetailsActivity with content as its id.
                if (contentId == 2) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("string", "a string");
                    params.put("bool", true);
                    params.put("int", 666);
                    params.put("token", token);
                    params.put("url", "https://www.app.example/");
                    // The item's content string goes to the Flutter page as "id", next to the
                    // token.
                    params.put("id", content);

                    // The intent uses a cached Flutter engine with a transparent background, and
                    // the engine is not destroyed when the activity closes.
                    Intent intent = new FlutterBoostActivity.CachedEngineIntentBuilder(FlutterBoostActivity.class)
                            .backgroundMode(FlutterActivityLaunchConfigs.BackgroundMode.transparent)
                            .destroyEngineWithActivity(false)
                            .url("videoPage")
                            .urlParams(params)
                            .build(MineArticleFragment.this.getContext());

                    startActivityForResult(intent, 10240);

                } else {

                    //详情
                    DynamicDetailsActivity.launch(getActivity(), content);
                }
            }

            @Override
            public void approvalClick(String mId, String content, CheckBox checkBox, TextView messageCount) {
                textApprovalNum = messageCount;
                checkBoxApproval = checkBox;
                // Request id 3 sends the reply to the like branch of success; content is used as
                // the information id.
                updateApproval(3, content);
            }
        });

        //设置 item 是否自动播放
        autoPlayScrollListener = new AutoPlayScrollListener(getActivity());
        // The listener has no data until the first list reply calls setData.
        mViewRecycle.addOnScrollListener(autoPlayScrollListener);

        mViewSmartRefresh.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            //加载
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                start = start + 1;
                getList();
                // finishLoadmore is called as soon as the request is issued, not when its reply
                // arrives.
                mViewSmartRefresh.finishLoadmore();
            }

            //刷新
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                start = 1;
                getList();
                mViewSmartRefresh.finishRefresh();
            }
        });
        mViewRecycle.setAdapter(contentInfoAdapter);
    }

    /**
     * Called by MineCollectionFragment.toResume. It reloads page 1 and needs initView to have run,
     * because it uses mViewSmartRefresh.
     */
    public void toResume() {
        start = 1;
        getList();
        mViewSmartRefresh.finishLoadmore();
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
     * Logs msg in segments of at most 3072 characters. For example, 7000 characters are logged as
     * 3072, 3072 and 856. A null or empty tag or msg logs nothing.
     */
    public static void eLength(String tag, String msg) {    // 信息的TAG
        int segmentSize = 3 * 1024;                             // 长度
        if (tag == null || tag.length() == 0 || msg == null || msg.length() == 0)
            return;
        long length = msg.length();                             // 内容的总长度
        if (length <= segmentSize) {                            // 长度小于等于限制直接打印
            Log.e(tag, msg);
        } else {
            // The loop stops once the remainder is 3072 characters or fewer, and the line after
            // the loop logs that remainder.
            while (msg.length() > segmentSize) {                // 循环分段打印日志
                String logContent = msg.substring(0, segmentSize);
                msg = msg.substring(segmentSize);
                Log.e(tag, logContent);
            }
            Log.e(tag, msg);                                // 打印剩余日志
        }
    }

    @Override
    public void success(int type, String result) {
        super.success(type, result);

        if (type == 1) {
            List<ListBean> list = new Gson().fromJson(result, new TypeToken<List<ListBean>>() {
            }.getType());

            // Only page 1 clears the list, so load-more appends to the items already shown.
            if (start == 1) {
                listBean.clear();
            }
            listBean.addAll(list);
            // The empty-state layout shows only when page 1 comes back empty; any other reply
            // hides it.
            if (start == 1 && listBean.size() == 0) {
                defaultPageLayout.setVisibility(View.VISIBLE);
            } else {
                defaultPageLayout.setVisibility(View.GONE);
            }

            // The listener and the adapter get the same list instance, so the listener sees each
            // new page without another call.
            autoPlayScrollListener.setData(listBean);
            contentInfoAdapter.setData(listBean);
        } else if (type == 3) {
            Gson gson = new Gson();
            DynamicDzBean dynamicDzBean = gson.fromJson(result, DynamicDzBean.class);

            boolean flag = false;
            // Status 1 checks the box; any other status unchecks it.
            if (dynamicDzBean.getStatus() == 1) {
                flag = true;
            }
            checkBoxApproval.setChecked(flag);

            // The count text is replaced with the approval total from the server.
            textApprovalNum.setText(String.valueOf(dynamicDzBean.getApproval()));

        }
    }

    @Override
    public void fail(int type, String result) {
        super.fail(type, result);
        // Only a failed page above 1 is rolled back, so start never drops below 1.
        if (type == 1 && start > 1) {
            start = start - 1;
        }
    }

    /**
     * 收藏内容
     */
    private void getList() {
        setTokenHeader();

        HashMap<String, String> hashMap = new HashMap<>();
        // "type" is fixed at "0"; only the page number changes between calls.
        hashMap.put("type", "0");
        hashMap.put("start", "" + start);

        net(false, false)
                .get(1, "member/cp-collection/index", hashMap);
    }

    /***
     * 点赞
     * @param type     请求标识
     * @param informationId 资讯ID
     */
    public void updateApproval(int type, String informationId) {
        setJsonHeader();
        JSONObject json = new JSONObject();
        try {
            json.put("informationId", informationId);
            json.put("type", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
        net(false, false).putJson(type, "member/cp-approval/update", body);
    }

    @Override
    public int getLayoutId() {
        return R.layout.content_fragment_layout;
    }

    /**
     * Tracks the visible range in onScrolled. When scrolling goes idle, it checks the visible
     * children for a fully shown video and starts it. The class is static, so it keeps no
     * reference to the fragment.
     */
    private static class AutoPlayScrollListener extends RecyclerView.OnScrollListener {
        private Context context;

        private List<ListBean> list;

        //播放体状态
        private enum VideoTagEnum {
            /**
             * onScrollStateChanged only ever passes TAG_AUTO_PLAY_VIDEO; TAG_PAUSE_VIDEO is
             * handled only inside handleVideo.
             */
            TAG_AUTO_PLAY_VIDEO,
            TAG_PAUSE_VIDEO
        }

        //第一条出现的索引
        private int firstVisibleItem = 0;
        //最后一条的索引
        private int lastVisibleItem = 0;
        //能见的条目数
        private int visibleCount = 0;


        public AutoPlayScrollListener(Context context) {
            this.context = context;
        }

        public void setData(List<ListBean> list) {
            this.list = list;
        }


        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // The check runs only when scrolling comes to rest, not on every frame.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                autoPlayVideo(recyclerView, VideoTagEnum.TAG_AUTO_PLAY_VIDEO);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            // With any other layout manager, the visible range keeps its previous values.
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                //获取第一条可见元素的索引
                firstVisibleItem = linearManager.findFirstVisibleItemPosition();
                //获取最后一条可见元素的索引
                lastVisibleItem = linearManager.findLastVisibleItemPosition();
                // This is one less than the visible row count. For example, rows 4 to 7 give 3,
                // and the loop then checks children 0 to 3.
                visibleCount = lastVisibleItem - firstVisibleItem;
            }

        }


        /**
         * Checks children in order and hands the first fully visible video to handleVideo, then
         * returns, so at most one video is acted on per call.
         */
        private void autoPlayVideo(RecyclerView view, VideoTagEnum videoTag) {
            for (int i = 0; i <= visibleCount; i++) {
                if (view != null && view.getChildAt(i) != null && view.getChildAt(i).findViewById(R.id.view_video) != null) {
                    JzvdStdviewItem mItem = view.getChildAt(i).findViewById(R.id.view_video);
                    if (mItem != null) {
                        list.get(i).getInfo().getVideo();
                        //每次滚动的时候都去判断它和屏幕的相交程度
                        Rect rect = new Rect();
                        // getLocalVisibleRect fills rect with the part of the view that is on
                        // screen. For example, a 600 px video with its top 100 px off screen gives
                        // top 100, so it is skipped.
                        mItem.getLocalVisibleRect(rect);
                        int videoheight = mItem.getHeight();
                        if (rect.top == 0 && rect.bottom == videoheight) {
                            //找到自动播放的条目
                            handleVideo(videoTag, mItem);
                            return;
                        }
                    }
                }
            }
        }

        private void handleVideo(VideoTagEnum videoTag, JzvdStdviewItem mItem) {
            switch (videoTag) {
                case TAG_AUTO_PLAY_VIDEO:
                    //根据Jzvdstd 定义的标签判断 如果正在播放中直接跳过
                    if (mItem.state == mItem.STATE_PLAYING) {
                        return;
                    } else {
                        mItem.startVideo();
                    }
                    break;
                case TAG_PAUSE_VIDEO:
                    //根据Jzvdstd 定义的标签判断 如果已暂停直接跳过
                    if (mItem.state == mItem.STATE_PAUSE) {
                        return;
                    } else {
                        // A video that is already paused is left alone; any other state clicks the
                        // player's start button.
                        mItem.startButton.performClick();
                    }
                    break;
            }
        }


    }

}
