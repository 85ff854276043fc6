/*
 * Runs a keyword search in one of two modes, chosen by the "type" intent extra: mode 0 lists users
 * with follow buttons, and mode 3 lists posts with like buttons and inline videos. search() sends
 * a paged GET as task 0. success() parses the returned JSON array into that mode's list, replacing
 * the list on page 1 and appending on later pages; the shared start and lastContent fields drive
 * this paging. Follow and like taps queue their row views and send PUT requests as tasks 1 and 3,
 * and each reply takes the oldest queued views. In mode 3 a scroll listener reads the same post
 * list and starts the first fully visible video when scrolling stops.
 */
package com.norvovan.norvovan.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralravan.ming.base.BaseAppCompatActivity;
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
import com.norvovan.norvovan.mine.adapter.BaseUserAdapter;
import com.norvovan.norvovan.mine.bean.BaseUserBean;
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

/**
 * 搜索用户Activity
 */
public class SearchUserActivity extends BaseAppCompatActivity {

    //搜索单元格
    private EditText editText;
    //搜索结果列表
    private RecyclerView recyclerView;
    //搜索类型 0用户搜索 3动态搜索
    private int searchType = 0;
    //用户Adapter
    private BaseUserAdapter userAdapter;
    //用户返回列表
    private List<BaseUserBean> userListBean = new ArrayList<>();
    //动态返回列表
    private List<ListBean> dynamicListBean = new ArrayList<>();
    //动态内容Adapter
    private ContentInfoAdapter contentInfoAdapter;
    //加载刷新
    private SmartRefreshLayout mSelectdySmartFresh;
    //点赞CheckBox
    private CheckBox checkBoxApproval;
    //点赞数量TextView
    private TextView textApprovalNum;
    // Checkboxes and counters of like requests not yet answered, oldest first.
    private final List<CheckBox> pendingBoxes = new ArrayList<>();
    private final List<TextView> pendingNums = new ArrayList<>();
    //关注状态CheckBox
    private CheckBox followStatusCheck;
    /**
     * One CheckBox per follow request still unanswered, oldest first; success for task 1 takes
     * index 0, and fail for task 1 drops it.
     */
    private List<CheckBox> followStatusChecks = new ArrayList<>();
    //视频自动播放滚动监听
    private AutoPlayScrollListener autoPlayScrollListener;
    //token
    private String token;
    //ActivityTikTok
    private ActivityTikTok activityTikTok;

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_user;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        token = SharedPreUtils.getString(this, "token");
        // A missing extra gives 0, the user search; only 0 and 3 get an adapter below.
        searchType = getIntent().getIntExtra("type", 0);
        editText = (EditText) findViewById(R.id.view_search_content);

        //拉到底 加载下一页
        mSelectdySmartFresh = (SmartRefreshLayout) get(R.id.selectdy_smart_fresh);
        mSelectdySmartFresh.setRefreshHeader(new ClassicsHeader(this));
        mSelectdySmartFresh.setRefreshFooter(new ClassicsFooter(this));
        mSelectdySmartFresh.setEnableLoadmore(true);
        mSelectdySmartFresh.setEnableRefresh(true);
        // Pull-up moves to the next page of the same keyword, and pull-down reloads page 1; both
        // go through search(), which may still reset start if the text changed.
        mSelectdySmartFresh.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // With empty text, start is not advanced, because search() will only toast and
                // close the footer without sending anything.
                if (!TextUtils.isEmpty(editText.getText().toString())) {
                    start++;
                }
                search(searchType);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // With start at 1, success() clears the current list before adding the reply, so a
                // refresh replaces the rows instead of appending to them.
                start = 1;
                search(searchType);
            }
        });

        setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    //回退
                    case R.id.view_back:
                        SearchUserActivity.this.finish();
                        break;
                    //搜索按钮
                    case R.id.view_search_button:
                        // Clearing lastContent makes search() treat even unchanged text as a new
                        // keyword: start goes back to 1 and the list is emptied.
                        lastContent = "";
                        search(searchType);
                        break;
                }
            }
        }, R.id.view_back, R.id.view_search_button);

        recyclerView = (RecyclerView) get(R.id.view_recycler_list);
        // For any type other than 0 or 3, no adapter is set, and a task 0 reply then only closes
        // the refresh indicators.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        //用户
        if (searchType == 0) {
            recyclerView.setLayoutManager(linearLayoutManager);
            userAdapter = new BaseUserAdapter(this);
            recyclerView.setAdapter(userAdapter);
            userAdapter.setListener(new BaseUserAdapter.listener_2() {
                @Override
                public void click(String userId, CheckBox followStatus) {
                    // Tapped rows' CheckBoxes are queued in order, so each follow reply (task 1)
                    // restyles its own row.
                    followStatusChecks.add(followStatus);
                    addFollow(userId);
                }
            });
        } else if (searchType == 3) {
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            linearLayoutManager.setAutoMeasureEnabled(true);
            recyclerView.setLayoutManager(linearLayoutManager);
            contentInfoAdapter = new ContentInfoAdapter(this);
            activityTikTok = new ActivityTikTok();
            recyclerView.setAdapter(contentInfoAdapter);
            contentInfoAdapter.setOnCircleListener(new ContentInfoAdapter.OnCircleListener() {
                @Override
                public void infoClick(String img, String id, int videoType) {
                    // Type 2 opens the Flutter route "videoPage" in a cached-engine container with
                    // a transparent background, passing the token and post id among the params;
                    // any other type opens DynamicDetailsActivity with the id.
                    if (videoType == 2) {
                        Map<String, Object> params = new HashMap<>();
                        params.put("string", "a string");
                        params.put("bool", true);
                        params.put("int", 666);
                        params.put("token", token);
                        params.put("url", "https://www.app.example/");
                        params.put("id", id);
                        // destroyEngineWithActivity(false) keeps the cached Flutter engine alive
                        // after this page closes.
                        Intent intent = new FlutterBoostActivity.CachedEngineIntentBuilder(FlutterBoostActivity.class)
                                .backgroundMode(FlutterActivityLaunchConfigs.BackgroundMode.transparent)
                                .destroyEngineWithActivity(false)
                                .url("videoPage")
                                .urlParams(params)
                                .build(SearchUserActivity.this);
                        // The request code 20 << 9 evaluates to 10240.
                        startActivityForResult(intent, 20 << 9);
                    } else {
                        DynamicDetailsActivity.launch(SearchUserActivity.this, id);
                    }
                }

                @Override
                public void approvalClick(String information, String informationId, CheckBox checkBox, TextView textView) {
                    // The views wait in order for the task 3 replies; each reply sets the checked
                    // state and the count of the oldest waiting pair.
                    pendingBoxes.add(checkBox);
                    pendingNums.add(textView);
                    updateApproval(3, informationId);
                }

            });

            //滚动监听Recycler实现小视频的自动播放
            autoPlayScrollListener = new AutoPlayScrollListener(this);
            // The listener exists only in mode 3; success() calls setData on it only in that mode,
            // so the two stay in step.
            recyclerView.addOnScrollListener(autoPlayScrollListener);
        }
    }

    /**
     * Dispatches on the task number given to net(): 0 is a search page, 1 a follow reply and 3 a
     * like reply.
     */
    @Override
    public void success(int taskType, String response) {
        super.success(taskType, response);
        if (taskType == 0) {
            // Both are closed whichever gesture started the request, since search() is shared by
            // refresh, load more and the button.
            mSelectdySmartFresh.finishRefresh();
            mSelectdySmartFresh.finishLoadmore();
            if (searchType == 0) {
                List<BaseUserBean> data = new Gson().fromJson(response, new TypeToken<List<BaseUserBean>>() {
                }.getType());
                // Example: the first search for "cat" runs with start 1 and replaces the rows; a
                // pull-up makes start 2 and the reply is appended after them.
                if (start == 1) {
                    userListBean.clear();
                }
                userListBean.addAll(data);
                userAdapter.setData(userListBean);
            } else if (searchType == 3) {
                List<ListBean> data1 = new Gson().fromJson(response, new TypeToken<List<ListBean>>() {
                }.getType());
                if (start == 1) {
                    dynamicListBean.clear();
                }
                dynamicListBean.addAll(data1);
                // The listener gets the same list object the adapter shows, so adapter positions
                // in autoPlayVideo index the displayed rows.
                autoPlayScrollListener.setData(dynamicListBean);
                contentInfoAdapter.setData(dynamicListBean);
            }

        } else if (taskType == 1) {
            Map<String, Integer> map = new Gson().fromJson(response, new TypeToken<Map<String, Integer>>() {
            }.getType());
            // Status 0 gives the not-followed background, 1 the followed one, and any other value
            // the third style.
            Integer status = (Integer) map.get("status");
            // The oldest queued CheckBox belongs to the oldest follow request; this assumes
            // replies come back in the order the requests were sent.
            followStatusCheck = followStatusChecks.remove(0);
            if (status == 0) {
                followStatusCheck.setBackgroundResource(R.drawable.follow_no_status);
            } else if (status == 1) {
                followStatusCheck.setBackgroundResource(R.drawable.followyes);
            } else {
                followStatusCheck.setBackgroundResource(R.drawable.followtwo);
            }
        } else if (taskType == 3) {
            DynamicDzBean dynamicDzBean = new Gson().fromJson(response, DynamicDzBean.class);
            checkBoxApproval = pendingBoxes.remove(0);
            textApprovalNum = pendingNums.remove(0);
            // The box is checked only when the returned status is 1, and the counter shows the
            // server's approval total.
            checkBoxApproval.setChecked(dynamicDzBean.getStatus() == 1);
            textApprovalNum.setText(String.valueOf(dynamicDzBean.getApproval()));
        }
    }

    @Override
    public void fail(int taskType, String error) {
        super.fail(taskType, error);
        if (taskType == 0) {
            // This undoes the increment from onLoadmore so the next pull-up asks for the same page
            // again; start never drops below 1. Example: page 3 fails, start returns to 2, and the
            // next pull-up requests 3 again.
            if (start > 1) {
                start--;
            }
            mSelectdySmartFresh.finishRefresh();
            mSelectdySmartFresh.finishLoadmore();
        } else if (taskType == 1 && !followStatusChecks.isEmpty()) {
            // The failed row keeps its current background; dropping its entry keeps later replies
            // matched to their own rows.
            followStatusChecks.remove(0);
        } else if (taskType == 3 && !pendingBoxes.isEmpty()) {
            // Both queues are popped together, so the CheckBox and TextView at each index still
            // belong to the same row.
            pendingBoxes.remove(0);
            pendingNums.remove(0);
        }
    }

    /**
     * Holds the last keyword actually sent. It is compared with the input to detect a new search.
     * The search button clears it, so a tap restarts at page 1.
     */
    private String lastContent = "";
    /**
     * The 1-based page number sent as "start". onLoadmore raises it, a refresh or a new keyword
     * resets it to 1, and a failed page request lowers it.
     */
    int start = 1;

    private void search(int searchType) {
        //内容
        String editContent;
        editContent = editText.getText().toString();
        // Closing both indicators here stops a pull gesture from spinning with no request behind
        // it.
        if (TextUtils.isEmpty(editContent)) {
            toast("请输入内容");
            mSelectdySmartFresh.finishRefresh();
            mSelectdySmartFresh.finishLoadmore();
            return;
        }
        // Example: after paging "cat" to start 3, typing "dog" and pulling up makes start 4; here
        // it is reset to 1 and the old rows are cleared.
        if (!lastContent.equals(editContent)) {
            start = 1;
            if (searchType == 0)
                userListBean.clear();
            else if (searchType == 3)
                dynamicListBean.clear();
        }

        // The token header is set before each search request.
        setTokenHeader();
        Map<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(searchType));
        params.put("content", editContent);
        params.put("start", String.valueOf(start));
        net(true, false).get(0, "member/cp-member-search/search", params);

        // The keyword is recorded even if the request later fails, so a retry with the same text
        // keeps the current page.
        lastContent = editContent;
    }

    //关注
    private void addFollow(String userId) {
        // Sends a PUT with a JSON body holding followId and type 0 as task 1; success() then
        // restyles the CheckBox queued for this tap.
        setJsonHeader();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("followId", userId);
            jsonObject.put("type", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                , jsonObject.toString());
        net(false, false).putJson(1, "member/cp-member-follow/add", body);
    }

    /**
     * The type argument is only the task number, so its reply arrives at success() under that
     * number (3 from approvalClick); the body's own "type" is always 0.
     */
    public void updateApproval(int type, String informationId) {
        setJsonHeader();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("informationId", informationId);
            jsonObject.put("type", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                , jsonObject.toString());
        net(false, false).putJson(type, "member/cp-approval/update", body);
    }

    //视频自动播放类
    private static class AutoPlayScrollListener extends RecyclerView.OnScrollListener {
        /**
         * Set by setData to the activity's post list and indexed by adapter position; it stays
         * null until the first search result arrives.
         */
        private List<ListBean> list;

        /**
         * onScrolled refreshes these values; visibleCount is last minus first, one less than the
         * number of visible rows. Example: rows 4 to 6 give visibleCount 2.
         */
        private int firstVisibleItem = 0, lastVisibleItem = 0, visibleCount = 0;
        private Context context;


        public AutoPlayScrollListener(Context context) {
            super();
            this.context = context;
        }

        public void setData(List<ListBean> data) {
            list = data;
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            // Videos are started only once scrolling comes to rest, not on every scroll frame.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                autoPlayVideo(recyclerView, VideoTagEnum.TAG_AUTO_PLAY_VIDEO);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // 获取屏幕上第一个项目和最后一个项目的索引
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            // With any other layout manager, the previous positions are kept.
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                visibleCount = lastVisibleItem - firstVisibleItem;
            }
        }

        private void autoPlayVideo(RecyclerView recyclerView, VideoTagEnum vte) {
            // Children are read at i, from child 0 on. The data row is taken at adapter position
            // firstVisibleItem + i.
            for (int i = 0; i <= visibleCount; i++) {
                // Children that are not video rows, or that are missing, are skipped.
                if (recyclerView == null || recyclerView.getChildAt(i) == null || recyclerView.getChildAt(i).
                        findViewById(R.id.view_video) == null) {
                    continue;
                }

                JzvdStdviewItem videoPlayer = recyclerView.getChildAt(i).
                        findViewById(R.id.view_video);
                if (videoPlayer == null) {
                    continue;
                }

                // Child i on screen is matched with the data row at firstVisibleItem + i in the
                // shared list.
                final ListBean mediaModel = list.get(firstVisibleItem + i);
                mediaModel.getInfo().getVideo();

                //判断视频是否显示
                Rect rect = new Rect();
                videoPlayer.getLocalVisibleRect(rect);
                int videoHeight = videoPlayer.getHeight();
                // A fully visible view has a local visible rect running from 0 to its own height;
                // a view clipped at the top gets top above 0, and one clipped at the bottom gets
                // bottom below its height.
                if (rect.top == 0 && rect.bottom == videoHeight) {
                    //满足条件后，播放视频或暂停正在播放的视频
                    handleVideo(vte, videoPlayer);
                    // At most one video is handled per settle: the first fully visible one
                    // counting from the top.
                    break;
                }
            }

        }

        /**
         * For TAG_AUTO_PLAY_VIDEO it starts the video unless the player's state is 5; for
         * TAG_PAUSE_VIDEO it clicks the start button unless the state is 6. The shown calls pass
         * only TAG_AUTO_PLAY_VIDEO.
         */
        private void handleVideo(VideoTagEnum vte, JzvdStdviewItem view) {
            switch (vte) {
                case TAG_AUTO_PLAY_VIDEO:
                    if (view.state != 5) {
                        view.startVideo();
                    }
                    break;
                case TAG_PAUSE_VIDEO:
                    if (view.state != 6) {
                        view.startButton.performClick();
                    }
                    break;
            }

        }

        private enum VideoTagEnum {
            TAG_AUTO_PLAY_VIDEO, TAG_PAUSE_VIDEO;
        }

    }
}
