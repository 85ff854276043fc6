/*
 * Shows unlock order records in a list with refresh and paging. Refresh sets loadingPage to 1,
 * load-more sets it to start + 1, and orderList sends loadingPage as "start" with request code 0.
 * Only a successful response copies loadingPage into start; page 1 clears the list first, then the
 * rows are appended and the whole list goes to the adapter. The header and footer are closed on
 * both success and failure.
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
 * 解锁记录
 */
public class OpeningMemberFragment extends BaseFragment {


    private RecyclerView mOpeningMenBerRecylerView;
    private OpeningMemberAdapter openingMemberAdapter;
    private SmartRefreshLayout mSelectdySmartFresh;
    private List<OrderBean> listBean = new ArrayList<>();
    /**
     * 1-based number of the last page loaded.
     */
    int start = 1;
    /**
     * 1-based page number sent as "start" for the pending request.
     */
    private int loadingPage = 1;

    @Override
    protected void initData() {
        orderList();
    }

    @Override
    protected void initView(View view) {
        mOpeningMenBerRecylerView = get(R.id.opening_menber_recylerview);

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(RecyclerView.VERTICAL);
        mOpeningMenBerRecylerView.setLayoutManager(manager);
        openingMemberAdapter = new OpeningMemberAdapter(getActivity());
        mOpeningMenBerRecylerView.setAdapter(openingMemberAdapter);
        //加载
        mSelectdySmartFresh = get(R.id.selectdy_smart_fresh);
        mSelectdySmartFresh.setRefreshHeader(new ClassicsHeader(getContext()));
        mSelectdySmartFresh.setRefreshFooter(new ClassicsFooter(getContext()));
        mSelectdySmartFresh.setEnableLoadmore(true);
        mSelectdySmartFresh.setEnableRefresh(true);
        mSelectdySmartFresh.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Example: after pages 1 and 2 have loaded, start is 2, so this asks for page 3.
                // start stays at 2 until page 3 arrives.
                loadingPage = start + 1;
                orderList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                loadingPage = 1;
                orderList();
            }
        });
    }

    @Override
    public void success(int code, String result) {
        super.success(code, result);
        // Both indicators are closed because either a refresh or a load-more may be pending.
        mSelectdySmartFresh.finishRefresh();
        mSelectdySmartFresh.finishLoadmore();
        if (code == 0) {
            List<OrderBean> newBannerList = new Gson().fromJson(result, new TypeToken<List<OrderBean>>() {
            }.getType());
            // The page is committed only here. A refresh response sets start back to 1 and clears
            // the old rows before the new ones are appended.
            start = loadingPage;
            if (start == 1) {
                listBean.clear();
            }
            listBean.addAll(newBannerList);
            openingMemberAdapter.setData(listBean, 0);
        }
    }

    @Override
    public void fail(int code, String result) {
        super.fail(code, result);
        // start only moves on success, so a failed page is asked for again next time.
        mSelectdySmartFresh.finishRefresh();
        mSelectdySmartFresh.finishLoadmore();
    }

    /**
     * 解锁记录
     */
    private void orderList() {
        setTokenHeader();
        Map<String, String> map = new HashMap<>();
        map.put("start", String.valueOf(loadingPage));
        // Request code 0 is the only code this fragment uses, so success treats every code 0
        // response as a page of orders.
        net(false, false).get(0, "order/cp-role-rights-order/index", map);
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_opening_member;
    }




}
