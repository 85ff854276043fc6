/*
 * Wallet screen showing account balances and a monthly commission list. initData requests the
 * account info as request 0, sets the month label to the current month and requests that month's
 * list as request 1. It also builds the month picker. onResume calls initData again, so each
 * return to the page refreshes the data and resets to the current month. success routes replies by
 * request id: 0 fills the total, three circular progress bars and the member count, and 1 fills
 * the commission total, the list and three scrolling notice views. Confirming a month in the
 * picker runs the list request again for that month.
 */
package com.norvovan.norvovan.mine.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.google.gson.Gson;
import com.norvovan.norvovan.R;
import com.norvovan.norvovan.mine.adapter.MyWalletAdapter;
import com.norvovan.norvovan.mine.bean.MyWalletBean;
import com.norvovan.norvovan.mine.bean.MyWalletPriceInfoBean;
import com.norvovan.norvovan.util.CircleProgress.widget.CustomCircleProgressBar;
import com.norvovan.norvovan.util.NoticeView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能描述：我的钱包
 */
public class MyWalletActivity extends BaseAppCompatActivity {
    /**
     * Text views for the total balance, member count, selected month and month commission total.
     */
    private TextView totalBalance, memberCount, dateTime, commissionPrice;
    private TimePickerView timePickerView;
    private CustomCircleProgressBar okBalance;
    private CustomCircleProgressBar waitBalance;
    private CustomCircleProgressBar rewardBalance;
    /**
     * Scrolling notice views, fed in success with nicknames, amounts and a fixed caption for each
     * list record.
     */
    private NoticeView nicknameNoticeView, priceNoticeView, defaultText;
    private MyWalletAdapter myWalletAdapter;
    private WithDrawalActivity withDrawalActivity;
    private ImageView viewWithdraw;   //提现

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_wallet;
    }

    @Override
    protected void initData() {
        getPriceInfo();
        Date date = new Date();
        // dataFill writes to dateTime, so initView must already have found the views before this
        // runs.
        dataFill(date);
        // A new picker is built on every call, and the date-row click shows whichever instance was
        // built last.
        initCustomTimePicker();
        Intent intent = getIntent();
    }

    @Override
    protected void initView() {
        totalBalance = findViewById(R.id.view_total_balance);
        okBalance = findViewById(R.id.view_ok_balance);
        waitBalance = findViewById(R.id.view_wait_balance);
        rewardBalance = findViewById(R.id.view_reward_balance);
        memberCount = findViewById(R.id.view_member_count);
        dateTime = findViewById(R.id.view_date_time);
        commissionPrice = findViewById(R.id.view_commission_price);
        nicknameNoticeView = findViewById(R.id.view_speaker_nickname);
        priceNoticeView = findViewById(R.id.view_speaker_commission_price);
        defaultText = findViewById(R.id.view_default_text);
        viewWithdraw = findViewById(R.id.view_withdraw);
        viewWithdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                withDrawalActivity = new WithDrawalActivity();
                Intent intent = new Intent(MyWalletActivity.this, WithDrawalActivity.class);
                startActivity(intent);
            }
        });
        setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.relativelayout_back:
                        finish();
                        break;
                    case R.id.view_date_time_layout:
                        // timePickerView is only assigned in initData, so this relies on initData
                        // having run before the row can be tapped.
                        timePickerView.show();
                        break;
                }
            }
        }, R.id.relativelayout_back, R.id.view_date_time_layout);
        RecyclerView view_recycler_list = get(R.id.view_recycler_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        view_recycler_list.setLayoutManager(layoutManager);
        myWalletAdapter = new MyWalletAdapter(this);
        view_recycler_list.setAdapter(myWalletAdapter);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-fetches both requests and resets the shown month to the current one each time the
        // page comes back to the front.
        initData();
    }

    private void initCustomTimePicker() {
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        // Calendar months are zero-based, so 0 here is January; this sets the earliest month the
        // picker offers.
        startDate.set(2020, 0, 28);
        Calendar endDate = Calendar.getInstance();
        // The range ends on day 28 of the current month, so the current month is the latest one
        // the user can choose.
        endDate.set(selectedDate.get(Calendar.YEAR), selectedDate.get(Calendar.MONTH), 28);
        timePickerView = new TimePickerBuilder(MyWalletActivity.this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                dataFill(date);
            }
        })
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView finish = (TextView) v.findViewById(R.id.tv_finish);
                        final TextView cancel = (TextView) v.findViewById(R.id.iv_cancel);
                        TextView textDate = (TextView) v.findViewById(R.id.text);
                        textDate.setText("选择日期");
                        TextView date = (TextView) v.findViewById(R.id.text2);
                        finish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData sends the wheels' value to onTimeSelect, which calls
                                // dataFill and reloads the list, before the picker closes.
                                timePickerView.returnData();
                                timePickerView.dismiss();
                            }
                        });
                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                timePickerView.dismiss();
                            }
                        });
                    }
                })
                .setContentTextSize(14)
                .setType(new boolean[]{true, true, false, false, false, false})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setLineSpacingMultiplier(1.2f)
                .setTextXOffset(0, 0, 0, 40, 0, -40)
                .isCenterLabel(false)
                .setDividerColor(Color.WHITE)
                .setContentTextSize(18)
                .setTextColorCenter(Color.CYAN)
                .setCancelColor(Color.GRAY)
                .setTitleText("请选择日期")
                .setTextColorOut(getResources().getColor(R.color.colorAccent))
                .build();
    }

    /**
     * Shows the chosen year and month and starts the list request for them.
     */
    private void dataFill(Date date1) {
        Calendar calendar = Calendar.getInstance();

        calendar.setTime(date1);
        String year = String.valueOf(calendar.get(Calendar.YEAR));
        // Calendar.MONTH is zero-based, so adding one gives 1 to 12. A MONTH of 2 becomes "3", and
        // that same unpadded string is sent as the month parameter.
        String months = String.valueOf(calendar.get(Calendar.MONTH) + 1);
        String date = year + "年" + months + "月";
        dateTime.setText(date);
        getList(year, months);
    }

    @Override
    public void success(int requestId, String result) {
        super.success(requestId, result);
        //requestId为0调用个人钱包接口
        if (requestId == 0) {
            Gson gson = new Gson();
            MyWalletPriceInfoBean myWalletPriceInfoBean = gson.fromJson(result, MyWalletPriceInfoBean.class);
            // Amounts arrive in hundredths, so a totalBalance of 12345 is shown as "123.45".
            totalBalance.setText(String.valueOf(myWalletPriceInfoBean.getTotalBalance().intValue() / 100.0));
            // All three bars share one maximum, rewardBalance divided by 100 using integer
            // division, or 10000 when rewardBalance is 0. For example, with rewardBalance 50000
            // the maximum is 500, and an okBalance of 20000 gives progress 200.0.
            okBalance.setMaxProgress((myWalletPriceInfoBean.getRewardBalance().intValue() == 0 ? 1000000 : myWalletPriceInfoBean.getRewardBalance().intValue()) / 100);
            waitBalance.setMaxProgress((myWalletPriceInfoBean.getRewardBalance().intValue() == 0 ? 1000000 : myWalletPriceInfoBean.getRewardBalance().intValue()) / 100);
            rewardBalance.setMaxProgress((myWalletPriceInfoBean.getRewardBalance().intValue() != 0 ? myWalletPriceInfoBean.getRewardBalance().intValue() : 1000000) / 100);
            okBalance.setProgress(myWalletPriceInfoBean.getOkBalance().intValue() / 100f);
            waitBalance.setProgress(myWalletPriceInfoBean.getWaitBalance().intValue() / 100f);
            rewardBalance.setProgress(myWalletPriceInfoBean.getRewardBalance().intValue() / 100f);
            // A memberCount of 3 is shown as "(3人)".
            memberCount.setText("(" + myWalletPriceInfoBean.getMemberCount() + "人)");

        } else if (requestId == 1) {
            Gson gson = new Gson();
            MyWalletBean myWalletBean = gson.fromJson(result, MyWalletBean.class);
            Long totalPrice = myWalletBean.getTotalPrice();
            // Double formatting drops trailing zeros, so a totalPrice of 250 is shown as "+2.5",
            // not "+2.50".
            commissionPrice.setText("+" + String.valueOf(totalPrice / 100.0));
            myWalletAdapter.setData(myWalletBean.getData());
            if (myWalletBean != null) {
                List<MyWalletBean.DataDTO> data = myWalletBean.getData();
                // With records, the three notice views are shown. With none, they become
                // INVISIBLE, which keeps their layout space.
                if (data.size() > 0) {
                    defaultText.setVisibility(View.VISIBLE);
                    nicknameNoticeView.setVisibility(View.VISIBLE);
                    priceNoticeView.setVisibility(View.VISIBLE);


                    List<String> nicknameList = new ArrayList<>();
                    List<String> priceList = new ArrayList<>();
                    //"defaultTextList"是默认显示的文字的集合、"nicknameList"是用户昵称的集合、"priceList"是价格的集合
                    List<String> defaultTextList = new ArrayList<>();
                    // The three lists grow together, so index i in each refers to the same record.
                    for (int i = 0; i < data.size(); i++) {
                        MyWalletBean.DataDTO dataDTO = data.get(i);

                        String memberNickname = dataDTO.getInfo().getMemberNickname();
                        Long parentCommissionPrice = dataDTO.getInfo().getParentCommissionPrice();

                        nicknameList.add(memberNickname);
                        // The parent commission uses the same hundredths format, so 100 becomes
                        // "+1.0".
                        priceList.add("+" + String.valueOf(parentCommissionPrice / 100.0));
                        defaultTextList.add("已接受邀请");
                        // start runs on every pass with the lists built so far; the last pass
                        // hands the views the full lists.
                        defaultText.start(defaultTextList);
                        nicknameNoticeView.start(nicknameList);
                        priceNoticeView.start(priceList);
                    }
                } else {
                    defaultText.setVisibility(View.INVISIBLE);
                    nicknameNoticeView.setVisibility(View.INVISIBLE);
                    priceNoticeView.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    //调用第二个接口
    private void getList(String year, String months) {
        // Year and month are sent as strings, the month unpadded, from 1 to 12.
        Map<String, String> map = new HashMap<>();
        map.put("year", year);
        map.put("month", months);
        // Request id 1 sends the reply to the list branch of success.
        net(false, false).get(1, "order/cp-role-rights-order/commission/index", map);
    }

    private void getPriceInfo() {
        // The token header is set before request 0, the account-info call.
        setTokenHeader();
        net(false, false).get(0, "member/cp-member-account/info", null);
    }


}
