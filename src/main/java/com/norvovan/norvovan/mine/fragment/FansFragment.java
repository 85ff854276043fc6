/*
 * Shows a paged list of users fetched from the fans endpoint and lets each row send a follow
 * request. initView wires the RecyclerView to BaseUserAdapter and the refresh layout, whose
 * refresh and load-more gestures set the page counter start before calling getList. initData loads
 * the first page. Both requests answer through the shared success and fail callbacks, told apart
 * by the request code: 0 for the list, 1 for a follow.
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

public class FansFragment extends BaseFragment {

    private RecyclerView userRecyclerView;
    private BaseUserAdapter userAdapter;
    private List<BaseUserBean> listBean = new ArrayList<>();
    private SmartRefreshLayout mSelectdySmartFresh;
    /**
     * One-based page number sent as the start parameter; page 1 means replace the list, and higher
     * pages append.
     */
    int start = 1;
    private CheckBox followStatusCheck;
    private List<CheckBox> followStatusChecks = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_fans;
    }

    @Override
    protected void initData() {
        getList();
    }

    @Override
    protected void initView(View view) {
        userRecyclerView = get(R.id.view_recycler_list);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        userRecyclerView.setLayoutManager(manager);
        userAdapter = new BaseUserAdapter(getContext());
        userRecyclerView.setAdapter(userAdapter);
        userAdapter.setListener(new BaseUserAdapter.listener_2() {
            @Override
            public void click(String id, CheckBox box) {
                // Tapped boxes are queued in order, so each reply to request 1 restyles its own
                // box.
                followStatusChecks.add(box);
                addFollow(id);
            }
        });
        mSelectdySmartFresh = get(R.id.selectdy_smart_fresh);
        mSelectdySmartFresh.setRefreshHeader(new ClassicsHeader(getContext()));
        mSelectdySmartFresh.setRefreshFooter(new ClassicsFooter(getContext()));
        mSelectdySmartFresh.setEnableLoadmore(true);
        mSelectdySmartFresh.setEnableRefresh(true);
        mSelectdySmartFresh.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Moves to the next page before requesting, e.g. from 2 to 3; fail steps it back
                // if that request fails.
                start = start += 1;
                getList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                start = 1;
                getList();
            }
        });
    }


    @Override
    public void success(int type, String json) {
        super.success(type, json);
        // Both indicators are stopped on every reply, even a follow reply that no gesture started.
        mSelectdySmartFresh.finishRefresh();
        mSelectdySmartFresh.finishLoadmore();

        if (type == 0) {
            Gson gson = new Gson();
            List<BaseUserBean> beanList = gson.fromJson(json, new TypeToken<List<BaseUserBean>>() {
            }.getType());
            // A first-page reply replaces the old rows; any later page appends, e.g. 20 rows plus
            // a second page of 20 gives 40.
            if (start == 1) {
                listBean.clear();
            }
            listBean.addAll(beanList);
            userAdapter.setData(listBean);
        } else if (type == 1) {
            Gson gson = new Gson();
            Map<String, Integer> map = gson.fromJson(json, new TypeToken<Map<String, Integer>>() {
            }.getType());
            Integer status = map.get("status");
            // Takes the oldest queued box, which pairs correctly only if follow replies arrive in
            // the order the taps were sent.
            followStatusCheck = followStatusChecks.remove(0);
            // status is unboxed, so the reply must contain it; 0, 1 and any other value select
            // three different backgrounds.
            if (status == 0) {
                followStatusCheck.setBackgroundResource(R.drawable.follow_no_status);
            } else if (status == 1) {
                followStatusCheck.setBackgroundResource(R.drawable.followyes);
            } else {
                followStatusCheck.setBackgroundResource(R.drawable.followtwo);
            }
        }
    }

    @Override
    public void fail(int type, String json) {
        super.fail(type, json);
        mSelectdySmartFresh.finishRefresh();
        mSelectdySmartFresh.finishLoadmore();
        // Undoes the load-more increment so the next load-more asks for the same page again; start
        // never drops below 1 here.
        if (type == 0 && start > 1) {
            start -= 1;
        } else if (type == 1 && !followStatusChecks.isEmpty()) {
            // Drops the failed follow's box so later replies still pair with their own boxes; its
            // background stays as it was.
            followStatusChecks.remove(0);
        }
    }


    private void getList() {
        setTokenHeader();
        Map<String, String> map = new HashMap<>();
        map.put("start", String.valueOf(start));
        net(true, false).get(0, "member/cp-member-follow/fans/index", map);
    }

    private void addFollow(String memberId) {
        setJsonHeader();
        JSONObject object = new JSONObject();
        try {
            object.put("followId", memberId);
            // The body is {"followId": memberId, "type": 0}; a JSONException is only printed, and
            // whatever was built is still sent.
            object.put("type", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString());
        // Request code 1 routes the reply to the CheckBox branch of success or fail.
        net(false, false).putJson(1, "member/cp-member-follow/add", jsonBody);
    }
}
