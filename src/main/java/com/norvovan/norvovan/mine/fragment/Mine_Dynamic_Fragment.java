/*
 * Loads a paged list of dynamic posts for the current user or another member, and starts the first
 * fully visible video when scrolling stops. initData reads the saved token and asks for page 1
 * with request code 0. Load-more advances start and asks with code 1. success parses the JSON
 * array with Gson: code 0 replaces the list, code 1 appends to it, and the list is handed to both
 * the adapter and the scroll listener. mineDynamic reads location and userId on every request, so
 * setLocation affects each request made after it.
 */
package com.norvovan.norvovan.mine.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralravan.ming.base.BaseFragment;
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
import com.norvovan.norvovan.mine.adapter.MineDynamicAdapter;
import com.norvovan.norvovan.mine.bean.MineDynamicBean;
import com.norvovan.norvovan.tiktok.ActivityTikTok;
import com.norvovan.norvovan.util.dianzan.LikeButton;
import com.norvovan.norvovan.util.dianzan.OnLikeListener;
import com.norvovan.norvovan.util.itemview.JzvdStdviewItem;
import com.norvovan.norvovan.util.jiugongge.GlideUtil;

import io.flutter.embedding.android.FlutterActivityLaunchConfigs;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Mine_Dynamic_Fragment extends BaseFragment implements OnLikeListener {
    private RecyclerView mFollowrcylerView;
    private AutoPlayScrollListener autoPlayScrollListener;
    private String token;
    private MineDynamicAdapter followAdapter;
    private ActivityTikTok activityTikTok;
    private static final String TAG = "Mine_Dynamic_Fragment";
    /**
     * Backing list shared by the adapter and the scroll listener. A code 0 response swaps in a
     * newly parsed list object and passes that object to both, so later pages appended in the code
     * 1 branch land in the list they display.
     */
    private List<MineDynamicBean> mineDynamicBean = new ArrayList<>();
    private SmartRefreshLayout mMineSmartFresh;
    /**
     * Set through setLocation. Only the value "other" adds the memberId parameter to requests, and
     * the value is also passed on to the Flutter video page.
     */
    private String location="me";
    private String userId="";

    @Override
    protected void initData() {
        // The token is kept in a field because item clicks also forward it to the Flutter page.
        token = SharedPreUtils.getString(getActivity(), "token");
        mineDynamic(0);
    }

    @Override
    protected void initView(View view) {
        GlideUtil.init(getActivity());
        mFollowrcylerView = get(R.id.follow_recylerview);
        mMineSmartFresh = get(R.id.mine_smart_fresh);
        mMineSmartFresh.setRefreshHeader(new ClassicsHeader(getContext()));
        mMineSmartFresh.setRefreshFooter(new ClassicsFooter(getContext()));
        mMineSmartFresh.setEnableLoadmore(true);
        // Pull-to-refresh is off, so the first page is reloaded through toResume rather than by a
        // user gesture; load-more stays on for paging.
        mMineSmartFresh.setEnableRefresh(false);
        mMineSmartFresh.setEnableOverScrollDrag(false);
        LinearLayoutManager mManager = new LinearLayoutManager(getActivity());
        mManager.setOrientation(LinearLayoutManager.VERTICAL);
        mManager.setAutoMeasureEnabled(true);
        mFollowrcylerView.setLayoutManager(mManager);
        // The adapter gets the same list instance that success later appends to.
        followAdapter = new MineDynamicAdapter(R.layout.mine_dynamic_item, mineDynamicBean);
        mFollowrcylerView.setAdapter(followAdapter);
        activityTikTok = new ActivityTikTok();
        followAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Entries of type 2 open the Flutter video page. Every other type opens the native
                // detail screen with the post id.
                int type = mineDynamicBean.get(position).getInfo().getType();
                if (type != 2) {
                    DynamicDetailsActivity.launch(getActivity(),mineDynamicBean.get(position).getInfo().getId());
                } else {
                    Map<String, Object> map = new HashMap<>();
                    map.put("string", "a string");
                    map.put("bool", true);
                    map.put("int", 666);
                    map.put("token", token);
                    map.put("url", "https://www.pets.example/");
                    map.put("id", mineDynamicBean.get(position).getInfo().getId());
                    map.put("location", location);
                    // Builds a FlutterBoost intent for the "videoPage" route on a cached engine
                    // that is kept after this activity closes, with a transparent background,
                    // passing the map as URL parameters.
                    Intent intent = new FlutterBoostActivity.CachedEngineIntentBuilder(FlutterBoostActivity.class)
                            .backgroundMode(FlutterActivityLaunchConfigs.BackgroundMode.transparent)
                            .destroyEngineWithActivity(false)
                            .url("videoPage")
                            .urlParams(map)
                            .build(getActivity());
                    startActivityForResult(intent, 10240);
                }
            }
        });

        //视频自动播放监听
        autoPlayScrollListener = new AutoPlayScrollListener(getActivity());
        // The listener only learns the data through setData, which success calls after each
        // response.
        mFollowrcylerView.addOnScrollListener(autoPlayScrollListener);


        /**
         * 下拉刷新
         */
        mMineSmartFresh.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // start is advanced before the request is sent; a code 1 failure steps it back so
                // the same page is asked for again.
                start++;
                mineDynamic(1);
                // The footer is closed at once, without waiting for the response.
                mMineSmartFresh.finishLoadmore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Resets to page 1 and uses code 0, so the response replaces the list instead of
                // appending to it.
                start = 1;
                mineDynamic(0);
                mMineSmartFresh.finishRefresh();
            }
        });

    }

    @Override
    public int getLayoutId() {
        return R.layout.mine_dynamic_fragment;
    }

    /**
     * Public entry point that reloads page 1 with code 0, so the whole list is replaced.
     */
    public void toResume() {
        start = 1;
        mineDynamic(0);
        mMineSmartFresh.finishLoadmore();
    }


    @Override
    public void liked(LikeButton likeButton) {
        Toast.makeText(getActivity(), "Liked!", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void unLiked(LikeButton likeButton) {
        Toast.makeText(getActivity(), "Disliked!", Toast.LENGTH_SHORT).show();
    }

    public void setLocation(String location,String id) {
        this.location = location;
        this.userId = id;
    }

    /**
     * tag Log的tag
     * msg 具体的内容
     */
    public static void eLength(String tag, String msg) {
        // Skips logging when either the tag or the message is null or empty.
        if ((tag == null || tag.length() == 0)
                || (msg == null || msg.length() == 0))
            return;
        int segmentSize = 3 * 1024;
        long length = msg.length();
        // Android log entries are limited in length, so long messages are split into chunks of
        // 3072 characters. Example: a 7000-character message is logged as 3072, then 3072, then
        // the remaining 856 after the loop.
        if (length <= segmentSize) {// 长度小于等于限制直接打印
            Log.e(tag, msg);
        } else {
            while (msg.length() > segmentSize) {// 循环分段打印日志
                String logContent = msg.substring(0, segmentSize);
                msg = msg.substring(segmentSize);
                Log.e(tag, logContent);
            }
            Log.e(tag, msg);// 打印剩余日志

        }
    }


    @Override
    public void success(int code, String result) {
        super.success(code, result);
        // The code is the request code given to net().get, so 0 marks a first page and 1 marks a
        // further page.
        if (code == 0) {
            Type type = new TypeToken<List<MineDynamicBean>>() {
            }.getType();
            // The field is replaced with a new list object, and both consumers are re-pointed at
            // it below.
            mineDynamicBean = new Gson().fromJson(result, type);
            autoPlayScrollListener.setData(mineDynamicBean);
            followAdapter.setNewData(mineDynamicBean);
        } else if (code == 1) {
            Type type = new TypeToken<List<MineDynamicBean>>() {
            }.getType();
            List<MineDynamicBean> mineMore = new Gson().fromJson(result, type);
            // Appends in place to the list the adapter already holds, so notifyDataSetChanged is
            // enough.
            mineDynamicBean.addAll(mineMore);
            autoPlayScrollListener.setData(mineDynamicBean);
            followAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void fail(int code, String err) {
        super.fail(code, err);
        // A failed first page only closes the header and footer. A failed later page undoes the
        // increment: if page 3 fails, start goes back to 2, so the next load-more asks for 3
        // again.
        if (code == 0) {
            mMineSmartFresh.finishRefresh();
            mMineSmartFresh.finishLoadmore();
        } else if (code == 1) {
            start--;
        }
    }


    /**
     * 1-based page number sent as the "start" parameter.
     */
    int start = 1;

    /**
     * 获取我的动态
     *
     * @param type 请求标识
     */
    private void mineDynamic(int type) {
        setTokenHeader();
        Map<String, String> mapTwo = new HashMap<>();
        mapTwo.put("start", start + "");
        // With any value other than "other", no member id is sent.
        if (location.equals("other")){
            mapTwo.put("memberId",userId);
        }
        // The type passed here comes back as code in success and fail, which is how the first page
        // and later pages are told apart.
        net(true, false)
                .get(type, "information/cp-information/index", mapTwo);
    }


    /**
     * Tracks the visible position range while scrolling and, once scrolling goes idle, starts the
     * first video that is fully on screen.
     */
    private static class AutoPlayScrollListener extends RecyclerView.OnScrollListener {
        private int firstVisibleItem = 0;
        private int lastVisibleItem = 0;
        private int visibleCount = 0;
        private Context context;
        /**
         * Set by setData after each response; it holds the same list object the adapter shows.
         */
        private List<MineDynamicBean> minelist;

        public AutoPlayScrollListener(Context context) {
            this.context = context;
        }

        public void setData(List<MineDynamicBean> list) {
            this.minelist = list;
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // STOP
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // Playback is only triggered once scrolling stops, not on every scroll step.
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
                // This is one less than the number of visible rows. For example, positions 3 to 7
                // give 4, and the loop then checks children 0 to 4.
                visibleCount = lastVisibleItem - firstVisibleItem;
            }
        }

        /**
         * 播放
         *
         * @param recyclerView recyclerView
         * @param vte          标志
         */
        private void autoPlayVideo(RecyclerView recyclerView, VideoTagEnum vte) {
            // Walks the attached child views from the top of the screen, one per visible row.
            for (int i = 0; i <= visibleCount; i++) {
                if (recyclerView == null) {
                    return;
                }
                if (recyclerView.getChildAt(i) != null) {
                    if ((recyclerView.getChildAt(i).findViewById(R.id.videoplayer)) != null) {
                        JzvdStdviewItem videoItem = recyclerView.getChildAt(i).findViewById(R.id.videoplayer);
                        if (videoItem != null) {
                            minelist.get(i).getInfo().getVideo();
                            Rect rect = new Rect();
                            videoItem.getLocalVisibleRect(rect);
                            int videoItemHeight = videoItem.getHeight();
                            // 只处理完整可见的视频
                            if (rect.top == 0 && rect.bottom == videoItemHeight) {
                                handleVideo(vte, videoItem);
                                // Stops after the first fully visible player, so at most one video
                                // is handled per idle event.
                                break;
                            }
                        }
                    }
                }
            }
        }

        /**
         * 播放或暂停
         *
         * @param vte       标志
         * @param videoItem 视图
         */
        private void handleVideo(VideoTagEnum vte, JzvdStdviewItem videoItem) {
            // The pause branch clicks the start button unless the player state is 6, and the
            // auto-play branch calls startVideo unless the state is 5. onScrollStateChanged only
            // passes TAG_AUTO_PLAY_VIDEO.
            switch (vte) {
                case TAG_PAUSE_VIDEO:
                    if (videoItem.state != 6) {
                        videoItem.startButton.performClick();
                    }
                    break;
                case TAG_AUTO_PLAY_VIDEO:
                    if (videoItem.state != 5) {
                        videoItem.startVideo();
                    }
                    break;
                default:
                    break;
            }
        }

        /**
         * 播放、暂停标志
         */

        private enum VideoTagEnum {
            TAG_AUTO_PLAY_VIDEO,
            TAG_PAUSE_VIDEO,
        }
    }


}
