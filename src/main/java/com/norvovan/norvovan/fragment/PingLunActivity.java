/*
 * Shows a paged list of comment notices loaded from member/cp-comment/index/notice, with
 * pull-to-refresh, load-more, a reply popup and a like toggle on each row. Each request carries an
 * integer code that comes back in success or fail: 0 for the list, 1 for marking notices read, 2
 * for adding a comment and 3 for a like update. The start page, the accumulated listBean and the
 * pendingBoxes queue are shared between the listeners and those callbacks. A failed page rolls
 * start back, each like response removes the oldest queued checkbox, and a like failure drops it
 * too when one is queued.
 */
package com.norvovan.norvovan.fragment;

import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lxj.xpopup.XPopup;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.norvovan.norvovan.IMxiaoxi.PingLunAdapter;
import com.norvovan.norvovan.IMxiaoxi.bean.PingLun2Bean;
import com.norvovan.norvovan.R;
import com.norvovan.norvovan.home.cuntom.CustomEditTextBottomPopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class PingLunActivity extends BaseAppCompatActivity {
    private static final String TAG = "PingLunActivity";
    /**
     * Rows shown so far across all loaded pages; cleared only when a page-1 response arrives.
     */
    private List<PingLun2Bean> listBean = new ArrayList<>();
    /**
     * The checkbox most recently updated by a like response.
     */
    private CheckBox approvalCheckBox;
    // Checkboxes of like requests not yet answered, oldest first.
    private final List<CheckBox> pendingBoxes = new ArrayList<>();
    private SmartRefreshLayout mSelectdySmartFresh;

    @Override
    public int getLayoutId() {

        return R.layout.activity_pinglun;
    }


    @Override
    protected void initData() {
// The first load uses start's initial value of 1.
getList();

    }

    PingLunAdapter pingLunAdapter;

    @Override
    protected void initView() {
        setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.pinglun_back:
                        finish();
                        break;
                }
            }
        },  R.id.pinglun_back);
        RecyclerView recyclerView = findViewById(R.id.view_recycler_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(pingLunAdapter = new PingLunAdapter(this));
        // Row callbacks: a click opens the reply popup with the row's ids, and approvalStatus
        // queues the tapped checkbox before sending the like update.
        pingLunAdapter.setListener(new PingLunAdapter.listener_2() {
            @Override
            public void click(String pid, String tid, String informationId) {
                showWindow(pid, tid, informationId);
            }

            @Override
            public void approvalStatus(String commentId, CheckBox checkBox) {
                // Each tapped box waits in order. Each code-3 response is applied to the oldest.
                pendingBoxes.add(checkBox);
                addApproval(commentId);

            }
        });
        mSelectdySmartFresh = get(R.id.selectdy_smart_fresh);
        mSelectdySmartFresh.setRefreshHeader(new ClassicsHeader(this));
        mSelectdySmartFresh.setRefreshFooter(new ClassicsFooter(this));
        mSelectdySmartFresh.setEnableLoadmore(true);
        mSelectdySmartFresh.setEnableRefresh(true);
        mSelectdySmartFresh.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Load-more asks for the next page and appends it; onRefresh goes back to page 1,
                // which makes success clear listBean first.
                start++;
                getList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                start = 1;
                getList();
            }
        });
    }

    CustomEditTextBottomPopup customEditTextBottomPopup;

    /*
     * 添加评论弹窗
     */
    private void showWindow(String pid, String tid, String informationId) {
        // A new popup is built on every call, and the tapped row's ids are captured for the submit
        // callback.
        customEditTextBottomPopup = new CustomEditTextBottomPopup(this);

        customEditTextBottomPopup.setPopClick(new CustomEditTextBottomPopup.XpopupOnClickListen() {
            @Override
            public void onClick(String msg) {
                addComment(pid, tid, informationId, msg);
            }
        });
        new XPopup.Builder(this)
                .autoOpenSoftInput(true)//让弹窗在打开的时候，自动弹出输入法。
                .asCustom(customEditTextBottomPopup)
                .show();
    }

    /**
     * Page number starting at 1, sent as the start parameter; only load-more raises it and only a
     * failed list request lowers it.
     */
    int start = 1;

    @Override
    public void success(int code, String result) {
        super.success(code, result);
        // Both indicators are stopped for every response code, not only for the list request.
        mSelectdySmartFresh.finishRefresh();
        mSelectdySmartFresh.finishLoadmore();
        if (code == 0) {
            List<PingLun2Bean> listData = new Gson().fromJson(result, new TypeToken<List<PingLun2Bean>>() {
            }.getType());
            // Page 1 replaces the list and later pages append; e.g. after a refresh start is 1, so
            // the old rows are dropped before the new ones are added.
            if (start == 1) {
                listBean.clear();
            }
            listBean.addAll(listData);
            pingLunAdapter.setData(listBean);
            // Each successful list load is followed by a read-status request with code 1, and no
            // branch here acts on its response.
            readStatus();

        } else if (code == 2) {
            toast("回复成功");
        } else if (code == 3) {
            Map<String, Integer> data = new Gson().fromJson(result, new TypeToken<Map<String, Integer>>() {
            }.getType());
            // Takes the oldest queued checkbox: after tapping A and then B the queue is [A, B], so
            // the first code-3 response sets A; status 0 unchecks it and any other value checks
            // it.
            approvalCheckBox = pendingBoxes.remove(0);
            approvalCheckBox.setChecked(data.get("status") == 0 ? false : true);
        }
    }

    @Override
    public void fail(int code, String result) {
        super.fail(code, result);
        mSelectdySmartFresh.finishRefresh();
        mSelectdySmartFresh.finishLoadmore();
        // Rolls back a failed load-more so the next one asks for the same page: if start 3 fails
        // it goes back to 2, and the next load-more requests 3 again; page 1 is never lowered.
        if (code == 0 && start > 1) {
            start--;
        } else if (code == 3 && !pendingBoxes.isEmpty()) {
            // Drops the oldest queued checkbox so later like responses still line up with their
            // boxes; the empty check keeps remove(0) from running on an empty list.
            pendingBoxes.remove(0);
        }
    }

    private void getList() {
        setTokenHeader();
        Map<String, String> map = new HashMap<>();
        map.put("start", String.valueOf(start));
        // A GET with code 0, whose response is parsed as a list of PingLun2Bean in success.
        net(true, false).get(0, "member/cp-comment/index/notice", map);
    }

    /*
     * 读取状态
     */
    private void readStatus() {
        setJsonHeader();
        JSONObject json = new JSONObject();
        try {
            // The body is a JSON object with type 2, sent by PUT under code 1.
            json.put("type", 2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
        net(false, false).putJson(1, "notice/cp-notice/read/status", body);
    }

    /*
     * 添加评论
     */
    private void addComment(String pid, String tid, String informationId, String content) {
        setJsonHeader();
        JSONObject json = new JSONObject();
        try {
            json.put("pid", pid);
            json.put("tid", tid);
            json.put("informationId", informationId);
            json.put("content", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
        // Posted under code 2; a successful response only shows a toast and does not reload the
        // list.
        net(false, false).postJson(2, "member/cp-comment/add", body);

    }

    /*
     * 点赞状态
     */
    private void addApproval(String commentId) {
        setJsonHeader();
        JSONObject json = new JSONObject();
        try {
            json.put("commentId", commentId);
            // The body holds the comment id and type 1, sent by PUT under code 3, whose response
            // carries the status that sets the queued checkbox.
            json.put("type", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
        net(false, false).putJson(3, "member/cp-approval/update", body);
    }
}
