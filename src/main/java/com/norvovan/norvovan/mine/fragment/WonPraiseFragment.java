/*
 * Shows a paged list of likes the user has received, with pull-to-refresh and load-more. getList
 * sends the current start page with request code 0. success clears the list on page 1 and
 * otherwise appends, then passes the list to the adapter. fail finishes both refresh indicators
 * and lowers a raised page so the next load-more asks for the same page again.
 */
package com.norvovan.norvovan.mine.fragment;

import android.view.View;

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
import com.norvovan.norvovan.mine.adapter.ZanAdapter;
import com.norvovan.norvovan.mine.bean.WonPraiseBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WonPraiseFragment extends BaseFragment {
    private RecyclerView zanRecyclerView;
    private ZanAdapter zanAdapter;
    private SmartRefreshLayout mSelectdySmartFresh;
    /**
     * Likes collected across pages; the adapter is given this same list after each successful
     * page.
     */
    List<WonPraiseBean> listBean = new ArrayList<>();
    /**
     * One-based page number sent as "start"; load-more raises it and refresh resets it.
     */
    int start = 1;

    @Override
    protected void initData() {
        // The first page loads during data setup, with start still at 1.
        getList();
    }

    @Override
    protected void initView(View view) {
        zanRecyclerView = get(R.id.view_recycler_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        zanRecyclerView.setLayoutManager(linearLayoutManager);
        zanAdapter = new ZanAdapter(getContext());
        zanRecyclerView.setAdapter(zanAdapter);

        mSelectdySmartFresh = get(R.id.selectdy_smart_fresh);

        mSelectdySmartFresh.setRefreshHeader(new ClassicsHeader(getContext()));
        mSelectdySmartFresh.setRefreshFooter(new ClassicsFooter(getContext()));
        mSelectdySmartFresh.setEnableLoadmore(true);
        mSelectdySmartFresh.setEnableRefresh(true);
        mSelectdySmartFresh.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page is raised before the request, so fail lowers it again if the request
                // fails.
                start++;
                getList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Going back to page 1 makes success replace the list instead of extending it.
                start = 1;
                getList();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_fans;
    }

    @Override
    public void success(int requestCode, String json) {
        super.success(requestCode, json);
        mSelectdySmartFresh.finishRefresh();
        mSelectdySmartFresh.finishLoadmore();
        if (requestCode == 0) {
            List<WonPraiseBean> mLsitData = new Gson().fromJson(json, new TypeToken<List<WonPraiseBean>>() {
            }.getType());

            // Page 1 replaces and later pages append: 15 likes on page 1 plus 5 on page 2 give 20
            // rows.
            if (start == 1) {
                listBean.clear();
            }

            listBean.addAll(mLsitData);
            zanAdapter.setData(listBean);
        }
    }

    @Override
    public void fail(int requestCode, String errorMsg) {
        super.fail(requestCode, errorMsg);
        mSelectdySmartFresh.finishRefresh();
        mSelectdySmartFresh.finishLoadmore();
        // Only list failures roll back, and never below page 1; a failed page 4 sets start to 3,
        // so the next load-more asks for 4 again.
        if (requestCode == 0 && start > 1) {
            start--;
        }
    }


    private void getList() {
        setTokenHeader();
        Map<String, String> params = new HashMap<>();
        params.put("start", String.valueOf(start));
        // Request code 0 matches the branches in success and fail.
        net(true, false).get(0, "member/cp-approval/index", params);
    }

}
