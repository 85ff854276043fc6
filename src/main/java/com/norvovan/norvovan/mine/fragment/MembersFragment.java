/*
 * Shows a paged list of members and lets the user follow them from each row. Page loads go out as
 * request id 0 with the page number in "start". Pull-to-refresh resets that number to 1, and
 * load-more raises it by one. A follow tap puts the row's CheckBox in a queue and sends request id
 * 1. The shared success and fail callbacks split the replies by id, and a follow reply restyles
 * the oldest queued box.
 */
package com.norvovan.norvovan.mine.fragment;

import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralravan.ming.base.BaseFragment;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.norvovan.norvovan.R;
import com.norvovan.norvovan.mine.adapter.BaseUserAdapter;
import com.norvovan.norvovan.mine.bean.BaseUserBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: MembersFragment
 * @Description: 成员
 */
public class MembersFragment extends BaseFragment {

    private RecyclerView userRecyclerView;
    /**
     * Holds every page loaded so far; it is emptied only when a page-1 reply arrives, so later
     * pages append to it.
     */
    private List<BaseUserBean> listBean = new ArrayList<>();
    private BaseUserAdapter userAdapter;
    private SmartRefreshLayout mSelectdySmartFresh;

    /**
     * The box most recently taken from the queue by a follow reply.
     */
    private CheckBox followStatusCheck;
    /**
     * FIFO of boxes waiting for a follow reply; the head is removed on both success and failure,
     * so later replies stay paired with later taps.
     */
    private List<CheckBox> followStatusChecks = new ArrayList<>();

    /**
     * 1-based page number. Load-more raises it before the request, and a failed page above 1
     * lowers it again.
     */
    int start = 1;

    @Override
    protected void initData() {
        // Runs with start still at 1, so this first reply also clears listBean.
        getList();
    }

    @Override
    protected void initView(View view_fragment) {
        userRecyclerView = get(R.id.view_recycler_list);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        userRecyclerView.setLayoutManager(layoutManager);
        userAdapter = new BaseUserAdapter(getContext());
        userRecyclerView.setAdapter(userAdapter);

        //关注
        userAdapter.setListener(new BaseUserAdapter.listener_2() {
            @Override
            public void click(String memberId, CheckBox box) {
                // Clicked boxes are queued in order, so each type 1 reply restyles its own box.
                followStatusChecks.add(box);
                // The reply comes back through success or fail with type 1.
                addFollow(memberId);
            }
        });

        //刷新
        mSelectdySmartFresh = get(R.id.selectdy_smart_fresh);
        mSelectdySmartFresh.setRefreshHeader(new ClassicsHeader(getContext()));
        mSelectdySmartFresh.setRefreshFooter(new ClassicsFooter(getContext()));

        mSelectdySmartFresh.setEnableLoadmore(true);
        mSelectdySmartFresh.setEnableRefresh(true);

        mSelectdySmartFresh.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {

            //加载
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Example: after pages 1 and 2 have loaded, start becomes 3 and page 3 is
                // requested; if that fails, fail() sets it back to 2.
                start = start + 1;
                getList();
            }

            //刷新
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to 1 makes the reply replace the list instead of appending to it.
                start = 1;
                getList();
            }
        });

    }

    @Override
    public void success(int type, String result) {
        super.success(type, result);
        // Both indicators are finished on every reply, whichever gesture started it, including
        // follow replies.
        mSelectdySmartFresh.finishRefresh();
        mSelectdySmartFresh.finishLoadmore();

        if (type == 0) {
            List<BaseUserBean> list = new Gson().fromJson(result, new TypeToken<List<BaseUserBean>>() {
            }.getType());
            // Only page 1 clears the list, so a refresh replaces the rows while load-more adds to
            // them.
            if (start == 1) {
                listBean.clear();
            }
            listBean.addAll(list);
            userAdapter.setData(listBean);
        } else if (type == 1) {

            Map<String, Integer> map = new Gson().fromJson(result, new TypeToken<Map<String, Integer>>() {
            }.getType());

            // The "status" value picks one of three backgrounds: 0 gives follow_no_status, 1 gives
            // followyes, and any other value gives followtwo.
            int mapInt = map.get("status");
            followStatusCheck = followStatusChecks.remove(0);
            if (mapInt == 0) {
                followStatusCheck.setBackgroundResource(R.drawable.follow_no_status);
            } else if (mapInt == 1) {
                followStatusCheck.setBackgroundResource(R.drawable.followyes);
            } else {
                followStatusCheck.setBackgroundResource(R.drawable.followtwo);
            }

        }
    }

    @Override
    public void fail(int type, String result) {
        super.fail(type, result);
        mSelectdySmartFresh.finishRefresh();
        mSelectdySmartFresh.finishLoadmore();
        // Only a failed page above 1 is rolled back, so start never drops below 1.
        if (type == 0 && start > 1) {
            start = start - 1;
        } else if (type == 1 && !followStatusChecks.isEmpty()) {
            // The empty check keeps a failure with no queued box from throwing.
            followStatusChecks.remove(0);
        }
    }

    /**
     * 成员
     */
    private void getList() {
        setTokenHeader();
        Map<String, String> map = new HashMap<String, String>();
        map.put("start", String.valueOf(start));
        // Request id 0 sends the reply to the list branch of success and fail.
        net(true, false).get(0, "member/cp-member/member/index", map);
    }

    /**
     * 关注、取消
     *
     * @param memberId
     */
    private void addFollow(String memberId) {
        setJsonHeader();
        JSONObject json = new JSONObject();
        try {
            json.put("followId", memberId);
            // The type field is always 0 here; only followId changes between calls.
            json.put("type", 0);
        } catch (JSONException e) {
            // The exception is only logged, and the request is still sent with whatever fields
            // were set.
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
        net(false, false)
                .putJson(1, "member/cp-member-follow/add", body);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_fans;
    }
}
