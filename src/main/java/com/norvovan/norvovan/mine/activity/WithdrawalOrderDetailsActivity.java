/*
 * Shows one withdrawal order. A caller starts the screen through launch with an order id, initData
 * reads that id back from the intent and sends a GET request with it, and the reply reaches
 * success. success parses the JSON into a WithdrawalOrderBean and fills the amount, fee, times,
 * order number, withdrawal method and status views. success writes into the view fields that
 * initView binds, so those fields must be set before a response is handled. fail only passes the
 * error to the base class, so on an error the layout keeps its defaults.
 */
package com.norvovan.norvovan.mine.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.ralravan.ming.base.utils.DateUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.norvovan.norvovan.R;
import com.norvovan.norvovan.mine.bean.WithdrawalOrderBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 订单详情页
 */
public class WithdrawalOrderDetailsActivity extends BaseAppCompatActivity {
    private static final String TAG = "WithdrawalOrderDetailsActivity";
    private String id;
    private WithdrawalOrderBean withdrawalOrderBean;
    private TextView wTextOrderDetails;
    private TextView wTextInitiateTime;
    private TextView wTextSuccessful;
    private TextView wTextSuccessfulTime;
    private TextView wTextWithdrawalWay;
    private TextView wTextTheServicefee;
    private TextView wTextCreationTime;
    private TextView wTextTheOrderNo;
    private ImageView wImageOrderDetails;
    private ImageView wImageCompleteOfDelet;
    private ImageView wImageCompleteOfDoing;
    private ImageView wImageCompleteOfUpdete;
    private RelativeLayout wRelativeDoubtTheOrder;
    private RelativeLayout wRelativeDrawalDetailsBack;

    @Override
    protected void initData() {
        // The key "id" matches the one launch puts in. If the screen is started without it,
        // getStringExtra returns null and that null goes into the request parameters.
        id = getIntent().getStringExtra("id");
        requestWithOrderData();
    }

    @Override
    protected void initView() {
        wRelativeDrawalDetailsBack = get(R.id.relativelayout_drawal_details_back);
        wImageOrderDetails = get(R.id.image_order_details);
        wTextOrderDetails = get(R.id.text_order_details);
        wImageCompleteOfDelet = get(R.id.image_complete_of_delet);
        wImageCompleteOfDoing = get(R.id.image_complete_of_doing);
        wImageCompleteOfUpdete = get(R.id.image_complete_of_updete);
        wTextInitiateTime = get(R.id.text_initiate_time);
        wTextSuccessful = get(R.id.text_successful);
        wTextSuccessfulTime = get(R.id.text_successful_time);
        wTextWithdrawalWay = get(R.id.text_withdrawal_way);
        wTextTheServicefee = get(R.id.text_the_service_fee);
        wTextCreationTime = get(R.id.text_creation_time);
        wTextTheOrderNo = get(R.id.text_the_order_no);
        wRelativeDoubtTheOrder = get(R.id.relative_doubt_the_order);


        // One listener is registered for the two view ids passed after it, and the switch
        // dispatches on the clicked id. The doubt-the-order row opens CustomerActivity on top of
        // this screen, while back closes this screen.
        setOnClick(new View.OnClickListener() {
                       @Override
                       public void onClick(View v) {
                           switch (v.getId()) {
                               case R.id.relativelayout_drawal_details_back:
                                   finish();
                                   break;
                               case R.id.relative_doubt_the_order:
                                   Intent intent = new Intent(WithdrawalOrderDetailsActivity.this, CustomerActivity.class);
                                   startActivity(intent);

                                   break;
                           }
                       }
                   }
                , R.id.relativelayout_drawal_details_back, R.id.relative_doubt_the_order
        );

    }
    /**
     * Entry point used by the record list: it packs the order id under "id" for initData to read.
     */
    public static void launch(Context context,String id) {
        Intent intent = new Intent(context, WithdrawalOrderDetailsActivity.class);
        // Android refuses to start an activity from a non-Activity context, such as the
        // application or a service, unless FLAG_ACTIVITY_NEW_TASK is set. Activity contexts keep
        // the normal task stacking.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_withdrawal_order_details;
    }

    @Override
    public void success(int apiCode, String result) {
        super.success(apiCode, result);
        // Code 0 is the code requestWithOrderData passes to the request, so only that reply is
        // parsed here.
        if (apiCode == 0) {
            Gson gson = new Gson();
            withdrawalOrderBean = gson.fromJson(result, WithdrawalOrderBean.class);
            // The price arrives in hundredths of the displayed unit and is divided by 100.0 for
            // display. For example, 12345 shows as "￥123.45" and 100 shows as "￥1.0". longValue
            // drops any fraction before the division.
            wTextOrderDetails.setText("￥" + (withdrawalOrderBean.getPrice().longValue() / 100.0));
            wTextInitiateTime.setText(DateUtils.getFormatHHMM(withdrawalOrderBean.getCreateTime()));
            // The fee uses the same scaling as the price, so a rate of 250 shows as "￥2.5".
            wTextTheServicefee.setText("￥" + String.valueOf(withdrawalOrderBean.getRate().longValue() / 100.0));
            // The same createTime is shown here as the raw string, while the initiate-time line
            // above passes it through DateUtils.getFormatHHMM.
            wTextCreationTime.setText(withdrawalOrderBean.getCreateTime());
            wTextTheOrderNo.setText(withdrawalOrderBean.getId());

            // type selects the method label: 0 is bank card and keeps the layout's default icon, 1
            // is WeChat, and any other value falls to Alipay. The WeChat and Alipay icons are
            // loaded through Glide with a circle crop.
            if (withdrawalOrderBean.getType() == 0) {
                wTextWithdrawalWay.setText("银行卡");
            } else if (withdrawalOrderBean.getType() == 1) {
                Glide.with(this)
                        .load(R.drawable.mine_mywallet_wechat)
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .into(wImageOrderDetails);
                wTextWithdrawalWay.setText("微信");
            } else {
                Glide.with(this)
                        .load(R.drawable.alipay)
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .into(wImageOrderDetails);
                wTextWithdrawalWay.setText("支付宝");
            }

            // extractStatus 0 shows the failure text in red with the remit time. 1 shows the
            // success text in gray and sets no remit time. Any other value shows success in blue
            // with the remit time. Each branch sets all three status images, so exactly one of
            // them is visible.
            if (withdrawalOrderBean.getExtractStatus() == 0) {
                wTextSuccessful.setText("提现失败");
                wTextSuccessful.setTextColor(Color.RED);
                wTextSuccessfulTime.setText(DateUtils.getFormatHHMM(withdrawalOrderBean.getRemitTime()));

                wImageCompleteOfUpdete.setVisibility(View.GONE);
                wImageCompleteOfDelet.setVisibility(View.VISIBLE);
                wImageCompleteOfDoing.setVisibility(View.GONE);


            } else if(withdrawalOrderBean.getExtractStatus() == 1){


                wImageCompleteOfUpdete.setVisibility(View.GONE);
                wImageCompleteOfDelet.setVisibility(View.GONE);
                wImageCompleteOfDoing.setVisibility(View.VISIBLE);

                wTextSuccessful.setText("到账成功");
                wTextSuccessful.setTextColor(Color.GRAY);
            }
            else {
                wImageCompleteOfUpdete.setVisibility(View.VISIBLE);
                wImageCompleteOfDelet.setVisibility(View.GONE);
                wImageCompleteOfDoing.setVisibility(View.GONE);

                wTextSuccessfulTime.setText(DateUtils.getFormatHHMM(withdrawalOrderBean.getRemitTime()));
                wTextSuccessful.setText("到账成功");
                wTextSuccessful.setTextColor(Color.BLUE);
                wTextSuccessfulTime.setText(DateUtils.getFormatHHMM(withdrawalOrderBean.getRemitTime()));
            }

        }
    }

    /**
     * Only defers to the base class; no view is changed on an error.
     */
    @Override
    public void fail(int apiCode, String result) {
        super.fail(apiCode, result);

    }

    /**
     * 获取提现 记录
     */
    public void requestWithOrderData() {
        setTokenHeader();
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        // Sends a GET to the order-info endpoint with the id parameter, tagged with code 0 so that
        // success can recognise the reply.
        net(false, false).get(0, "member/cp-member-extract-money/info", params);
    }

}
