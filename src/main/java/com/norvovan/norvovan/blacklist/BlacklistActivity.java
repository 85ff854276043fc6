/*
 * Shows the user's blacklist as a paged list with pull-to-refresh and lets each entry be
 * unblocked. initView wires the back button, the RecyclerView with BlacklistAdapter and the
 * refresh layout, and initData fetches the first page. Requests go through net() with a request
 * code, 0 for the list fetch and 1 for the unblock delete, and success and fail branch on that
 * code. The shared page counter start decides whether a list response replaces listBean or extends
 * it. A successful unblock resets start to 1 and fetches the list again.
 */
package com.norvovan.norvovan.blacklist;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.norvovan.norvovan.R;
import com.norvovan.norvovan.blacklist.adapter.BlacklistAdapter;
import com.norvovan.norvovan.blacklist.bean.BlacklistBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
* 黑名单Activity页面
* */
public class BlacklistActivity extends BaseAppCompatActivity {

    private BlacklistAdapter blacklistAdapter;
    /**
     * Holds every page loaded so far; success hands this same list to the adapter each time.
     */
    private List<BlacklistBean> listBean = new ArrayList<>();
    private SmartRefreshLayout mSelectdySmartFresh;
    /**
     * One-based page number sent as "start". Load-more increments it, refresh and a successful
     * unblock reset it to 1, and fail rolls it back.
     */
    int start = 1;

    @Override
    protected void initData() {
        getBlacklistData();
    }

    @Override
    protected void initView() {
        setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /*
                * 回退
                 */
                if (v.getId() == R.id.relativelayout_back) {
                    finish();
                }
            }
        }, R.id.relativelayout_back);

        /*
        * RecyclerView
        * */
        RecyclerView blacklist_recycle_id = get(R.id.blacklist_recycle_id);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        blacklist_recycle_id.setLayoutManager(linearLayoutManager);
        blacklistAdapter = new BlacklistAdapter(this);
        blacklist_recycle_id.setAdapter(blacklistAdapter);

        /*
        * 刷新、加载更多
        * */
        mSelectdySmartFresh = get(R.id.selectdy_smart_fresh);
        mSelectdySmartFresh.setRefreshHeader(new ClassicsHeader(this));
        mSelectdySmartFresh.setRefreshFooter(new ClassicsFooter(this));
        mSelectdySmartFresh.setEnableLoadmore(true);//开启加载
        mSelectdySmartFresh.setEnableRefresh(true);//开启刷新
        mSelectdySmartFresh.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page is advanced before the request so getBlacklistData sends the next one;
                // after pages 1 and 2 have loaded, start becomes 3.
                start++;
                getBlacklistData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                start = 1;
                getBlacklistData();
            }
        });

        /*
        * 取消拉黑
        * */
        blacklistAdapter.setOnCircleListener(new BlacklistAdapter.OnCircleListener() {
            @Override
            public void circle(String id) {
                removeBlacklist(id);
            }
        });

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_blacklist;
    }

    @Override
    public void success(int method, String response) {
        super.success(method, response);
        // Both finish calls run on every response, because which gesture started the request is
        // not tracked.
        mSelectdySmartFresh.finishRefresh();
        mSelectdySmartFresh.finishLoadmore();
        if (method == 0) {
            List<BlacklistBean> dates = new Gson().fromJson(response, new TypeToken<List<BlacklistBean>>() {
            }.getType());
            // Page 1 means a first load or a refresh, so earlier entries are dropped before
            // adding; any later page is appended.
            if (start == 1) {
                listBean.clear();
            }
            listBean.addAll(dates);
            blacklistAdapter.setData(listBean);
        }
        if (method == 1) { //取消拉黑
            // After an unblock the list is requested again from the first page.
            start = 1;
            getBlacklistData();
        }
    }

    @Override
    public void fail(int method, String response) {
        super.fail(method, response);
        mSelectdySmartFresh.finishRefresh();
        mSelectdySmartFresh.finishLoadmore();
        // Undoes the increment from onLoadmore so the next load-more asks for the same page again;
        // a failing start of 3 goes back to 2. Page 1 is never decremented.
        if (method == 0 && start > 1) {
            start--;
        }
    }

    /*
     * 获取拉黑列表数据
     * */
    private void getBlacklistData() {
        setTokenHeader();
        Map<String, String> map = new HashMap<>();
        map.put("start", String.valueOf(start));
        // Request code 0 sends the response to the list branch of success.
        net(true, false).get(0, "member/cp-member-blacklist/index", map);
    }

    /*
     * 取消拉黑
     * */
    private void removeBlacklist(String id) {
        setTokenHeader();
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        // Request code 1 makes success reload page 1 once the delete succeeds.
        net(false, false).delete(1, "member/cp-member-blacklist/status", map);
    }
}
