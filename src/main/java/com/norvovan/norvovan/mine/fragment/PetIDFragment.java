/*
 * Shows the signed-in user's pet card orders as a paged list with pull-to-refresh and load-more.
 * Every load goes through orderList with request code 0, sending the current start page. success
 * replaces the list on page 1 and appends to it on later pages, then pushes the whole list to the
 * adapter. fail rolls back a raised page so the same page is requested again.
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
import com.norvovan.norvovan.mine.adapter.OpeningMemberAdapter;
import com.norvovan.norvovan.mine.bean.OrderBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 宠物会籍页面
 */

public class PetIDFragment extends BaseFragment {

    private RecyclerView mOpeningMenBerRecylerView;
    private OpeningMemberAdapter openingMemberAdapter;
    private SmartRefreshLayout mSelectdySmartFresh;

    /**
     * Orders collected across pages; the whole list is handed to the adapter after each successful
     * page.
     */
    private List<OrderBean> listBean = new ArrayList<>();
    /**
     * One-based page number; load-more raises it and refresh resets it to 1.
     */
    int start = 1;

    @Override
    protected void initData() {
        // The first page loads as soon as data setup runs, using the initial start of 1.
        orderList();
    }

    @Override
    protected void initView(View rootView) {
        mOpeningMenBerRecylerView = get(R.id.opening_menber_recylerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mOpeningMenBerRecylerView.setLayoutManager(linearLayoutManager);

        openingMemberAdapter = new OpeningMemberAdapter(getActivity());
        mOpeningMenBerRecylerView.setAdapter(openingMemberAdapter);

        mSelectdySmartFresh = get(R.id.selectdy_smart_fresh);

        mSelectdySmartFresh.setRefreshHeader(new ClassicsHeader(getContext()));
        mSelectdySmartFresh.setRefreshFooter(new ClassicsFooter(getContext()));
        mSelectdySmartFresh.setEnableLoadmore(true);
        mSelectdySmartFresh.setEnableRefresh(true);
        mSelectdySmartFresh.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page is raised before the request, so fail has to lower it if the load does
                // not succeed.
                start++;
                orderList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Resetting to 1 makes success clear the old rows before adding new ones.
                start = 1;
                orderList();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_petid;
    }

    @Override
    public void success(int requestCode, String json) {
        super.success(requestCode, json);
        mSelectdySmartFresh.finishRefresh();
        mSelectdySmartFresh.finishLoadmore();
        // Only request code 0 is parsed; both refresh indicators are finished for any code.
        if (requestCode == 0) {
            List<OrderBean> mLsitData = new Gson().fromJson(json, new TypeToken<List<OrderBean>>() {
            }.getType());

            // Page 1 replaces the list and later pages append: 10 orders from page 1 and 10 from
            // page 2 give 20 rows.
            if (start == 1) {
                listBean.clear();
            }

            listBean.addAll(mLsitData);
            openingMemberAdapter.setData(listBean, 1);
        }
    }

    @Override
    public void fail(int requestCode, String errorMsg) {
        super.fail(requestCode, errorMsg);
        mSelectdySmartFresh.finishRefresh();
        mSelectdySmartFresh.finishLoadmore();
        // A failed load-more keeps the same page for the next attempt.
        if (requestCode == 0 && start > 1) {
            start--;
        }
    }

    /**
     * 获取订单列表
     */
    private void orderList() {
        setTokenHeader();
        Map<String, String> params = new HashMap<String, String>();
        params.put("start", String.valueOf(start));
        // Request code 0 ties the response back to the branch in success and fail.
        net(false, false).get(0, "order/cp-pet-card-order/index", params);
    }
}
