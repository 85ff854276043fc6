/*
 * Lists the user's withdrawal records. initData requests page start from the index endpoint, and
 * success parses the JSON array into a list of WithDrawalBean, wraps it in a new adapter and
 * attaches an item-click listener. A tap on a row opens WithdrawalOrderDetailsActivity with that
 * record's id. The list field withDrawalbean is shared between success and the click listener,
 * which indexes it by the tapped position. Pull-to-refresh sends the same request again.
 */
package com.norvovan.norvovan.mine.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.norvovan.norvovan.R;
import com.norvovan.norvovan.mine.adapter.WithdrawalRecordAdapter;
import com.norvovan.norvovan.mine.bean.WithDrawalBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 提现最近记录
 */
public class WithdrawalRecordActivity extends BaseAppCompatActivity {
    private RecyclerView wRecyclerViewWithdrawalRecord;
    private WithdrawalRecordAdapter withdrawalRecordAdapter;
    private WithdrawalOrderDetailsActivity withdrawalOrderDetailsActivity;
    private RelativeLayout wRelativeDrawalBack;
    private ArrayList<WithDrawalBean> withDrawalbean;
    private TextView wTextWithTime;
    private TextView wTextWithNumber;
    private TextView wTextWithPrice;
    private TextView wTextWithPayStatus;
    private ImageView wImageWithMember;
    private SmartRefreshLayout wWithDrawalSmartFresh;
    /**
     * Page number sent as the "start" parameter. The first load and every refresh send this same
     * value.
     */
    int start=1;

    @Override
    protected void initData() {
        requestWithRecordData(start);
    }

    @Override
    protected void initView() {
        wRelativeDrawalBack = get(R.id.relativelayout_drawal_record_back);
        wImageWithMember = get(R.id.image_with_member);
        wTextWithTime = get(R.id.text_with_tiem);
        wTextWithNumber = get(R.id.text_with_number);
        wTextWithPrice = get(R.id.text_with_price);
        wTextWithPayStatus = get(R.id.text_with_pay_status);
        wRecyclerViewWithdrawalRecord = get(R.id.recyclerview_withdrawal_record);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        wRecyclerViewWithdrawalRecord.setLayoutManager(layoutManager);
        // The listener is registered for the back row and the RecyclerView id, but only the back
        // id has a case. A click delivered for the RecyclerView id matches nothing in the switch
        // and does nothing.
        setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.relativelayout_drawal_record_back:
                        finish();
                        break;
                }
            }
        }, R.id.relativelayout_drawal_record_back, R.id.recyclerview_withdrawal_record);

        wWithDrawalSmartFresh = get(R.id.with_drawal_smart_refresh);
        wWithDrawalSmartFresh.setRefreshHeader(new ClassicsHeader(this));
        wWithDrawalSmartFresh.setRefreshFooter(new ClassicsFooter(this));
        wWithDrawalSmartFresh.setEnableLoadmore(true);
        wWithDrawalSmartFresh.setEnableRefresh(true);
        // Load-more only closes the footer animation. Refresh sends the request again and calls
        // finishRefresh at once, without waiting for the reply that success later handles.
        wWithDrawalSmartFresh.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {


                wWithDrawalSmartFresh.finishLoadmore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                requestWithRecordData(start);
                wWithDrawalSmartFresh.finishRefresh();

            }
        });

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_withdrawal_record;
    }

    @Override
    public void success(int apiCode, String result) {
        super.success(apiCode, result);
        if (apiCode == 0) {
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic type ArrayList<WithDrawalBean>
            // for Gson; with a plain class, erasure would lose the element type.
            withDrawalbean = gson.fromJson(result, new TypeToken<ArrayList<WithDrawalBean>>() {
            }.getType());

            // Each successful reply builds a fresh adapter over the new list, so a refresh
            // replaces the rows rather than appending to them.
            withdrawalRecordAdapter = new WithdrawalRecordAdapter(R.layout.item_with_drawal, withDrawalbean);
            wRecyclerViewWithdrawalRecord.setAdapter(withdrawalRecordAdapter);

        }
        withdrawalRecordAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes withDrawalbean, the same list handed to the adapter, so the
                // tapped row and the id passed to launch match.
                WithdrawalOrderDetailsActivity.launch(WithdrawalRecordActivity.this, withDrawalbean.get(position).getId());

            }
        });
    }

    /**
     * 获取提现 记录
     */
    public void requestWithRecordData(int page) {
        setTokenHeader();
        Map<String, String> params = new HashMap<>();
        // The params map holds strings, so the page is turned into text; page 1 is sent as "1".
        params.put("start", page+"");
        net(false, false).get(0, "member/cp-member-extract-money/index", params);
    }

}
