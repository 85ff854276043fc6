/*
 * Shows a membership or pet-card order, pays it through Alipay or WeChat, and closes with
 * RESULT_OK once the server reports the order paid. The order arrives either as JSON in the
 * orderInfo extra, which is shown at once, or as a payOrderId extra, which is fetched by
 * orderInfo. Pressing pay sets payType and calls requestData, whose reply (code 0) starts the
 * chosen SDK. Alipay's result returns through mHandler, which queries order info again, and that
 * reply (code 1) decides whether to finish. The action extra selects the endpoints of both
 * requests.
 */
package com.norvovan.norvovan.mine.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.ralravan.ming.base.utils.DateUtils;
import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.norvovan.norvovan.R;
import com.norvovan.norvovan.aliApi.AliPayDataBean;
import com.norvovan.norvovan.mine.bean.OrderBean;
import com.norvovan.norvovan.mine.bean.OrderSimpleBean;
import com.norvovan.norvovan.pay.PayResult;
import com.norvovan.norvovan.pay.WChatBean;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 宠它会员购买订单页面
 */
public class PetMembersOrderActivity extends BaseAppCompatActivity {

    private static final String TAG = "PetMembersOrderActivity";

    //宠它会员订单支付
    private RadioButton wchatPay;
    private RadioButton alipayPay;
    //价格
    private TextView payPriceText;
    //订单号
    private TextView orderIdText;
    //创建时间
    private TextView createTimeText;
    //有效期
    private TextView validityPeriodText;
    //标题
    private TextView briefText;
    //宠它会员卡背景图
    private ImageView backgroundImage;
    //有效期布局
    private RelativeLayout validityPeriodLayout;

    //0:支付宝支付，1:微信支付
    private int payType;
    //宠它会员订单信息
    private OrderSimpleBean orderSimpleBean = new OrderSimpleBean();

    /**
     * Id of an order that already exists; when it is non-empty, the screen loads the order from
     * the server instead of reading the orderInfo extra.
     */
    public String payOrderId = "";

    /**
     * Set as msg.what on the Alipay result message; handleMessage does not check it.
     */
    private static final int SDK_PAY_FLAG = 1;

    /**
     * Read with a default of -1 when the extra is absent; only the value 2 changes the member
     * card's background and title.
     */
    private Integer rightsType;//角色权益类型，2-宠它会员

    private String action;//订单类型

    /**
     * Filled from the intent only on the payOrderId path or for the pet action; it goes back to
     * the caller and into WeChat extData for pet orders.
     */
    private String petId;//宠物id,支付宠物有值


    @Override
    protected void initData() {

        Intent intent = getIntent();
        action = intent.getStringExtra("action");
        rightsType = intent.getIntExtra("rightsType", -1);
        payOrderId = intent.getStringExtra("payOrderId");
        // With a payOrderId the views are filled from the server reply, and payType comes from the
        // extra with a default of -1.
        if (!TextUtils.isEmpty(payOrderId)) {
            petId = intent.getStringExtra("petId");
            payType = intent.getIntExtra("payType", -1);
            orderInfo(payOrderId);
        } else {
            String stringExtra = intent.getStringExtra("orderInfo");
            if (TextUtils.isEmpty(stringExtra)) {
                // With neither extra, the layout keeps its defaults and no request is made.
                return;
            } else {
                OrderSimpleBean orderSimpleBean1 = new Gson().fromJson(stringExtra, OrderSimpleBean.class);
                orderSimpleBean = orderSimpleBean1;
                // Price is in cents: 1990 shows as 19.9 and 2000 as 20.0, because String.valueOf
                // on a double always prints at least one decimal.
                payPriceText.setText(String.valueOf((double) orderSimpleBean1.getPrice() / 100));//支付金额
                orderIdText.setText(orderSimpleBean.getId());//订单id
                createTimeText.setText(DateUtils.convertToYMD(orderSimpleBean.getCreateTime()));//订单时间
                validityPeriodText.setText(orderSimpleBean.getValidityPeriod());//有效期

                //判断订单类型
                if ("member".equals(action)) {
                    // rightsType is unboxed here; it cannot be null because it always comes from
                    // getIntExtra with a default.
                    if (rightsType == 2) {//宠它会员
                        backgroundImage.setBackgroundResource(R.drawable.member_role_background);
                        briefText.setText("宠它会员");//标题
                    }

                } else if ("pet".equals(action)) {


                    backgroundImage.setBackgroundResource(R.drawable.pet_card_background);
                    // INVISIBLE hides the validity row for pet cards but keeps its space in the
                    // layout.
                    validityPeriodLayout.setVisibility(View.INVISIBLE);
                    petId = intent.getStringExtra("petId");

                }
            }
        }
    }

    @Override
    protected void initView() {

        wchatPay = findViewById(R.id.wchat_pay);
        alipayPay = findViewById(R.id.alipay_pay);
        payPriceText = (TextView) get(R.id.view_pay_price);
        orderIdText = (TextView) get(R.id.view_order_id);
        createTimeText = (TextView) get(R.id.view_create_time);
        validityPeriodText = (TextView) get(R.id.view_validity_period);
        briefText = (TextView) get(R.id.view_brief);
        backgroundImage = (ImageView) get(R.id.view_background);
        validityPeriodLayout = (RelativeLayout) get(R.id.view_validity_period_layout);

        // The listener tells the back and pay views apart by id.
        setOnClick(new View.OnClickListener() {
                       @Override
                       public void onClick(View v) {

                           int id = v.getId();

                           if (id == R.id.relativelayout_back) {

                               finish();
                           } else if (id == R.id.pet_order_pay) {
                               // Alipay wins if both are checked. payType must be set before
                               // requestData because the request body and the branch in success
                               // both read it.
                               if (alipayPay.isChecked() || wchatPay.isChecked()) {
                                   if (alipayPay.isChecked()) {
                                       payType = 0;
                                       Log.e(TAG, "onClick: 调用支付宝支付");
                                   } else if (wchatPay.isChecked()) {
                                       payType = 1;
                                       Log.e(TAG, "onClick: 调用微信支付");

                                   }
                                   requestData();
                               } else {
                                   toast("请选择支付方式");
                               }
                           }
                       }
                   }, R.id.relativelayout_back,
                R.id.pet_order_pay);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pet_order;
    }

    /**
     * This field is initialised on the main thread, so the no-argument Handler uses the main
     * looper. handleMessage therefore runs there even though payV2 runs on a worker thread, which
     * lets it toast and start requests.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            @SuppressWarnings("unchecked")
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            /**
             对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
             */
            String resultStatus = payResult.getResultStatus();
            // 判断resultStatus 为9000则代表支付成功
            switch (resultStatus) {
                // Only 9000 leads to a server check: the out_trade_no from the SDK result is
                // looked up with orderInfo, and the success call with code 1 decides whether to
                // close. If the result parses to null, the lookup is made with an empty id.
                case "9000": {
                    // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                    com.norvovan.norvovan.aliApi.AliPayDataBean aliPayDataBean = new Gson().fromJson(payResult.getResult(), com.norvovan.norvovan.aliApi.AliPayDataBean.class);
                    String outTradeNo="";
                    if (aliPayDataBean!=null){
                         outTradeNo = aliPayDataBean.getAlipay_trade_app_pay_response().getOut_trade_no();
                    } else {
                     outTradeNo="";
                    }
                    orderInfo(outTradeNo);
                    break;
                }
                // Every other status only shows a message and leaves the screen open for another
                // attempt.
                case "6001":
                    toast("已取消支付");
                    break;
                case "8000":
                    // 该笔订单支付结果确认中（小概率状态）
                    toast("正在处理中");
                    break;
                case "4000":
                    // 该笔订单支付失败
                    toast("订单支付失败");
                    break;
                case "5000":
                    toast("重复请求");
                    break;
                case "6002":
                    toast("网络连接出错");
                    break;
                case "6004":
                    toast("正在处理中");
                    break;
                default:
                    toast("支付失败");
                    break;
            }
        }
    };

    /**
     * payV2 blocks while the Alipay UI is shown, so it runs on a new thread and hands its result
     * map to mHandler. The true argument asks the SDK to show its loading view.
     */
    private void alipayZhiFu(final String orderInfo) {

        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(PetMembersOrderActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    protected void onResume() {
        super.onResume();


        // Re-reads the extras on every resume. After onNewIntent has replaced the intent, a new
        // payOrderId triggers an order-info query whose reply is checked in success with code 1;
        // without one, nothing happens.
        Intent intent = getIntent();
        payOrderId = intent.getStringExtra("payOrderId");
        action = intent.getStringExtra("action");


        rightsType = intent.getIntExtra("rightsType", -1);
        if (!TextUtils.isEmpty(payOrderId)) {
            petId = intent.getStringExtra("petId");
            payType = intent.getIntExtra("payType", -1);
            orderInfo(payOrderId);
        } else {
            return;
        }


    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent in onResume and success would still return the intent that
        // first started the activity.
        setIntent(intent);//必须要调用这句
    }

    @Override
    public void success(int error, String result) {
        super.success(error, result);
        // error is the request code: 0 for the buy request sent by requestData, 1 for the info
        // query sent by orderInfo.
        if (error == 0) {

            if (payType == 0) {
                //支付宝支付

                Map<String, String> responseBean = new Gson().fromJson(result, new TypeToken<Map<String, String>>() {
                }.getType());
                // For Alipay, the buy reply is a JSON object whose data field holds the signed
                // order string that payV2 takes.
                String signOrderString = responseBean.get("data").toString();
                alipayZhiFu(signOrderString);

            } else if (payType == 1) {
                //微信支付

                WChatBean wChatBean = new Gson().fromJson(result, WChatBean.class);
                // For WeChat, the whole reply is mapped onto WChatBean, whose fields fill the
                // PayReq.
                wChatpayZhiFu(wChatBean);

            }
        } else if (error == 1) {
            //获取订单信息
            OrderBean orderBean = new Gson().fromJson(result, OrderBean.class);
            //判断是否支付成功（1：支付成功）
            int payStatus = orderBean.getPayStatus();

            // On payment, the launching intent is returned as the result, and pet orders add petId
            // so the caller knows which pet was paid for. Any other payStatus only toasts and
            // keeps the screen open.
            if (payStatus == 1) {//支付完成
                Intent intent = getIntent();
                //支付成功，结束此页面
                if (action.equals("pet")) {
                    intent.putExtra("petId", petId);
                    setResult(RESULT_OK, intent);
                    finish();

                } else if (action.equals("member")) {
                    setResult(RESULT_OK, intent);
                    finish();
                }
            } else {
                toast("支付失败");
            }
        }
    }

    private void wChatpayZhiFu(WChatBean wChatBean) {

        // extData packs orderId, action and, for pet orders, petId into a JSON object that WeChat
        // passes back unchanged with its response. No WeChat response is handled in this activity.
        Map<String, String> map = new HashMap<>();
        map.put("orderId", orderSimpleBean.getId());
        map.put("action", action);
        if ("pet".equals(action)) {
            map.put("petId", petId);

        }
        String extData = new Gson().toJson(map);
        //第一步：注册
        //第二步：将应用ID到微信
        //微信开放平台审核通过的应用APPID
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        // The app is registered with the app id from the server reply before sendReq, so the
        // request goes out under that id.
        api.registerApp(wChatBean.getAppId());
        //第三步：发送请求
        PayReq request = new PayReq();
        request.appId = wChatBean.getAppId();
        request.partnerId = wChatBean.getPartnerId();
        request.prepayId = wChatBean.getPrepayId();
        request.packageValue = wChatBean.getPackageValue();
        request.nonceStr = wChatBean.getNonceStr();
        request.timeStamp = wChatBean.getTimeStamp();
        request.sign = wChatBean.getSign();
        request.extData = extData;

        // sendReq only hands the request to WeChat; this method does not wait for the payment
        // result.
        api.sendReq(request);

    }


    /**
     * 订单支付
     */
    public void requestData() {

        setJsonHeader();
        String url = "";
        // action must be set; any value other than member or pet leaves url empty.
        if (action.equals("member")) {
            url = "order/cp-role-rights-order/buy ";//购买角色权益订单
        } else if (action.equals("pet")) {

            url = "order/cp-pet-card-order/buy";//购买宠物权益订单
        }

        // The body is {"id": orderId, "type": payType}; for example, type 1 for a WeChat payment.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", orderSimpleBean.getId());//订单id
            jsonObject.put("type", payType);//0:支付宝支付，1:微信支付
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                jsonObject.toString());
        // Request code 0 routes the reply to the payment branch of success.
        net(true, false).postJson(0, url, body);
    }

    /**
     * 获取订单信息
     */
    public void orderInfo(String OrderInfoId) {

        setTokenHeader();
        String url = "";
        if (action.equals("member")) {
            url = "order/cp-role-rights-order/info";//获取角色权益订单信息
        } else if (action.equals("pet")) {
            url = "order/cp-pet-card-order/info";//获取宠物权益订单信息
        }
        // The id is the only query parameter, and request code 1 routes the reply to the payStatus
        // check in success.
        Map<String, String> params = new HashMap<>();
        params.put("id", OrderInfoId);
        net(true, false).get(1, url, params);
    }

    public static final String APPID = "YOUR_ALIPAY_APP_ID";

}
