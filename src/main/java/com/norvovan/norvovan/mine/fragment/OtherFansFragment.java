/*
 * Lists the fans of the member whose id is given to the constructor, with paging and a follow
 * toggle on each row. getList sends that id and the page number with request code 0. Tapping a
 * row's box queues the CheckBox and PUTs a JSON follow request with code 1. success either
 * replaces or appends rows, or takes the oldest queued box and sets its background from the
 * returned status. The id is saved to and restored from the instance state, so the fragment keeps
 * querying the same member after it is recreated.
 */
package com.norvovan.norvovan.mine.fragment;

import android.os.Bundle;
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
 * 粉丝
 */
public class OtherFansFragment extends BaseFragment {

    private RecyclerView userRecyclerView;
    private BaseUserAdapter userAdapter;
    private List<BaseUserBean> listBean = new ArrayList<>();
    private SmartRefreshLayout mSelectdySmartFresh;
    int start = 1;
    private CheckBox followStatusCheck;
    private List<CheckBox> followStatusChecks = new ArrayList<>();
    private String userId = "";

    /**
     * Stores the member whose fans are listed; it is sent as viewMemberId.
     */
    public OtherFansFragment(String userId) {
        this.userId = userId;
    }

    /**
     * Android re-creates fragments through a public no-argument constructor; the id then comes
     * back from the saved state in onCreate.
     */
    public OtherFansFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bundle is null on first creation, so the id from the constructor is kept.
        if (savedInstanceState != null) {
            userId = savedInstanceState.getString("userId");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("userId", userId);
    }

    @Override
    protected void initData() {
        getList();
    }

    @Override
    protected void initView(View view) {
        userRecyclerView = get(R.id.view_recycler_list);

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        userRecyclerView.setLayoutManager(manager);
        userAdapter = new BaseUserAdapter(getActivity());
        userRecyclerView.setAdapter(userAdapter);

        userAdapter.setListener(new BaseUserAdapter.listener_2() {
            @Override
            public void click(String followId, CheckBox followStatus) {
                // Tapped boxes are queued in order, so each follow response restyles its own box.
                followStatusChecks.add(followStatus);
                addFollow(followId);
            }
        });


        //加载
        mSelectdySmartFresh = get(R.id.view_smart_refresh_layout);
        mSelectdySmartFresh.setRefreshHeader(new ClassicsHeader(getActivity()));
        mSelectdySmartFresh.setRefreshFooter(new ClassicsFooter(getActivity()));
        mSelectdySmartFresh.setEnableLoadmore(true);
        mSelectdySmartFresh.setEnableRefresh(true);
        mSelectdySmartFresh.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // start is advanced before the request; fail steps it back when that page does not
                // arrive.
                start++;
                getList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Page 1 tells success to clear the rows before appending.
                start = 1;
                getList();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_other_fans;
    }

    @Override
    public void success(int code, String result) {
        super.success(code, result);
        // Both indicators are closed on every response, including follow responses.
        mSelectdySmartFresh.finishRefresh();
        mSelectdySmartFresh.finishLoadmore();
        if (code == 0) {
            List<BaseUserBean> newBannerList = new Gson().fromJson(result, new TypeToken<List<BaseUserBean>>() {
            }.getType());
            // Example: a refresh sets start to 1, so the old rows are dropped. On page 2 or later,
            // the new rows are appended after the existing ones.
            if (start == 1) {
                listBean.clear();
            }
            listBean.addAll(newBannerList);
            userAdapter.setData(listBean);
        } else if (code == 1) {
            Map<String, Integer> map = new Gson().fromJson(result, new TypeToken<Map<String, Integer>>() {
            }.getType());
            // Parsed as a map of integers. Status 0, status 1 and any other value each pick a
            // different background drawable.
            int status = map.get("status");
            // Takes the oldest queued box, which assumes responses come back in the order the taps
            // were sent.
            followStatusCheck = followStatusChecks.remove(0);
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
    public void fail(int code, String err) {
        super.fail(code, err);
        mSelectdySmartFresh.finishRefresh();
        mSelectdySmartFresh.finishLoadmore();
        // The start > 1 check keeps the page at 1 or above. Example: if page 3 fails, start goes
        // back to 2, so the next load-more asks for 3 again.
        if (code == 0 && start > 1) {
            start--;
        } else if (code == 1 && !followStatusChecks.isEmpty()) {
            followStatusChecks.remove(0);
        }
    }

    /**
     * 粉丝列表
     */
    private void getList() {
        setTokenHeader();//设置请求头的TOKEN
        Map<String, String> mapTwo = new HashMap<>();
        mapTwo.put("viewMemberId", userId);
        mapTwo.put("start", String.valueOf(start));
        net(true, false).get(0, "member/cp-member-follow/fans/index", mapTwo);
    }

    /**
     * 关注
     */
    private void addFollow(String viewMemberId) {
        // The JSON content header is set here, while list requests use setTokenHeader instead.
        setJsonHeader();
        JSONObject paramObject = new JSONObject();
        try {
            paramObject.put("followId", viewMemberId);
            paramObject.put("type", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"), paramObject.toString());
        // Code 1 sends the response to the follow branch of success and fail.
        net(false, false).putJson(1, "member/cp-member-follow/add", body);
    }
}
