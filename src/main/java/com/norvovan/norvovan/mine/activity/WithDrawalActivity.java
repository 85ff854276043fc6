/*
 * Lets the user withdraw wallet balance to a bound Alipay account. On start it reads the stored
 * phone number and requests the base info (balance, fee rate, bound account), which fills the
 * screen. Binding runs an Alipay authorization, then posts the returned auth code. Confirming an
 * amount converts it to cents, shows an SMS-code popup, creates a withdrawal order and requests a
 * code. The entered code then confirms the order, which opens the order details. Every request is
 * tagged with an int code, and its response comes back through success(code, response), which
 * switches on that code; state passes between steps through fields such as price, id, mid and sms.
 */
package com.norvovan.norvovan.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.ralravan.ming.base.utils.SharedPreUtils;
import com.alipay.sdk.app.OpenAuthTask;
import com.google.gson.Gson;
import com.hjq.base.BaseDialog;
import com.norvovan.norvovan.R;
import com.norvovan.norvovan.mine.bean.WithDrawalExtractBean;
import com.norvovan.norvovan.mine.bean.WithDrawalMonerAddBean;
import com.norvovan.norvovan.mine.bean.WithDrawalMoneyBean;
import com.norvovan.norvovan.util.MessageDialog;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request codes used with net() and handled in success(): 0 bind, 1 confirm, 2 base info, 3
 * unbind, 4 SMS sent, 5 order created.
 */
public class WithDrawalActivity extends BaseAppCompatActivity {
    private RelativeLayout wDrawalRelativeBack, wRelativeWithRecord, wRelativeDrawalAlipay;
    private EditText wWithDrawalEditText, wWeditTextWithCode;
    private Button wWithDrawalToConfirm, wWithDrawalGetSms, wWithDrawalButtonText;
    private ImageView wImageWithDrawal;
    private TextView wTextWithDrawal, wTextFee, wTextMoney, wTextExpect, wWothBangding, wAllSelected, wWithDrawalMon, wWithServiceFee, wWithDrawalPhone, wWithDrawalTheCountdown;
    private WithDrawalExtractBean withDrawalExtractBean;
    private WithDrawalMoneyBean withDrawalMoneyBean;
    /**
     * id is the bound Alipay account id from the base info, mid is the order id returned by the
     * add request, and sms is the code typed in the popup.
     */
    private String authCode, phone, sms, id, mid, wEditTextWithDrawalCode, mprice, lprice;
    private static final String TAG = "WithDrawalActivity";
    private static String APP_ID = "YOUR_ALIPAY_APP_ID";
    /**
     * Seconds left on the SMS countdown, decremented by the handler and reset to 60 when the
     * countdown ends or restarts.
     */
    private int time = 60;
    /**
     * Withdrawal amount in cents, set on confirm and sent by getWithMoney.
     */
    private BigInteger price;
    private WithdrawalRecordActivity withdrawalRecordActivity;
    private double pprice;
    /**
     * Accepts an integer with no leading zero and an optional one or two decimals, exactly "0", or
     * one digit with one or two decimals: "12.34" and "0.05" match, "012" and "1." do not.
     */
    private String Money = "(^[1-9](\\d+)?(\\.\\d{1,2})?$)|(^0$)|(^\\d\\.\\d{1,2}$)";

    @Override
    public int getLayoutId() {
        return R.layout.activity_with_drawal;
    }

    @Override
    protected void initData() {
        phone = SharedPreUtils.getString(this, "phone");
        // The response arrives in success() case 2, which fills the balance, rate and account
        // views.
        withDrawalExtract();
    }

    @Override
    protected void initView() {
        wDrawalRelativeBack = (RelativeLayout) get(R.id.relativelayout_drawal_back);//返回
        wRelativeWithRecord = (RelativeLayout) get(R.id.relativelayout_with_record);//提现记录
        wRelativeDrawalAlipay = (RelativeLayout) get(R.id.with_drawal_alipay);//绑定提现方式
        wWithDrawalEditText = (EditText) get(R.id.with_drawal_edittext);//请输入提现金额
        wWithDrawalToConfirm = (Button) get(R.id.with_drawal_to_confirm);//点击确定
        wImageWithDrawal = (ImageView) get(R.id.with_drawal_image);//提现图标
        wTextWithDrawal = (TextView) get(R.id.with_drawal_text);//提现方式
        wTextFee = (TextView) get(R.id.text_fee);//费率
        wTextMoney = (TextView) get(R.id.text_money);//可提现余额
        wTextExpect = (TextView) get(R.id.text_expect);//到账预计时间
        wWothBangding = (TextView) get(R.id.woth_drawal_bangding);//未绑定提现账户
        wAllSelected = (TextView) get(R.id.all_selected);//全部提现
        // One listener serves all the view ids listed after it and dispatches on the clicked id.
        setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.relativelayout_drawal_back:
                        //返回
                        finish();
                        break;
                    case R.id.relativelayout_with_record:
                        withdrawalRecordActivity = new WithdrawalRecordActivity();
                        //提现记录
                        Intent intent = new Intent(WithDrawalActivity.this, WithdrawalRecordActivity.class);
                        startActivity(intent);
                        break;
                    case R.id.with_drawal_alipay:
                        //提现方式
                        Log.e(TAG, "onClick: " + "绑定支付宝提现方式");
                        // Before the base info has arrived the account state is unknown, so the
                        // click only reloads it.
                        if (withDrawalExtractBean == null) {
                            withDrawalExtract();
                            break;
                        }
                        // A non-empty Ali id means an account is bound, so the click offers
                        // unbinding; otherwise it starts authorization.
                        if (!TextUtils.isEmpty(withDrawalExtractBean.getAli().getId())) {
                            new MessageDialog.Builder(WithDrawalActivity.this).setTitle("温馨提示")// 标题
                                    .setMessage("是否确定解绑支付宝")// 内容
                                    .setConfirm(getString(R.string.release_queding))// 确定
                                    .setCancel(getString(R.string.release_cancel))// 取消
                                    .setListener(new MessageDialog.OnListener() {
                                        @Override
                                        public void onConfirm(BaseDialog dialog) {
                                            // The views are reset at once, without waiting for the
                                            // reply; success() case 3 then reloads the base info.
                                            withDrawalDelete();
                                            wWothBangding.setText("请绑定提现账户");
                                            wImageWithDrawal.setVisibility(View.GONE);
                                        }

                                        @Override
                                        public void onCancel(BaseDialog dialog) {
                                            dialog.dismiss();
                                        }
                                    }).show();
                        } else {
                            openAuthScheme();
                        }
                        break;
                    case R.id.with_drawal_to_confirm:
                        wWithDrawalToConfirm.setBackgroundResource(R.drawable.mine_mywallet_withdrawaldeposit_white);
                        // The text is read and then cleared, so the text watcher runs on empty
                        // input and resets the button.
                        mprice = wWithDrawalEditText.getText().toString();
                        wWithDrawalEditText.setText("");
                        if (TextUtils.isEmpty(mprice)) {
                            toast("请输入提现金额");
                        } else {
                            // The text watcher trims input to two decimals, so 100 × amount is
                            // already whole: "12.34" gives 1234.00, then 1234 cents.
                            BigDecimal next = new BigDecimal(mprice);
                            BigDecimal bigDecimal = new BigDecimal(100.00);
                            BigInteger bigInteger = bigDecimal.multiply(next).setScale(2, RoundingMode.HALF_UP).toBigInteger();
                            price = bigInteger;
                            // Without a bound account the order is not created and the button is
                            // disabled.
                            if (withDrawalExtractBean == null || TextUtils.isEmpty(withDrawalExtractBean.getAli().getId())) {
                                toast("请先绑定提现方式");
                                wWithDrawalToConfirm.setEnabled(false);
                                wWithDrawalToConfirm.setBackgroundResource(R.drawable.mine_mywallet_withdrawaldeposit_white);
                            } else {
                                // The popup must exist first, because success() case 5 writes the
                                // amount, fee and phone into its views; the SMS request then
                                // starts the countdown in case 4.
                                inviteCode();
                                getWithMoney(5);
                                getWithDrawalCode();

                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        }, R.id.relativelayout_drawal_back,
                R.id.relativelayout_with_record,
                R.id.with_drawal_alipay,
                R.id.with_drawal_edittext,
                R.id.with_drawal_to_confirm);

        wWithDrawalEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // matches() tests the whole string, so only a lone "0" is cleared; "0.5" passes
                // on.
                if (wWithDrawalEditText.getText().toString().matches("0")) {
                    toast("提现金额需大于1元");
                    wWithDrawalEditText.setText("");
                    wWithDrawalToConfirm.setBackgroundResource(R.drawable.mine_mywallet_withdrawaldeposit_white);
                } else {
                    // When no account is bound, this warning repeats on every text change.
                    if (withDrawalExtractBean == null || TextUtils.isEmpty(withDrawalExtractBean.getAli().getId())) {
                        toast("请先绑定提现方式");
                        wWithDrawalToConfirm.setBackgroundResource(R.drawable.mine_mywallet_withdrawaldeposit_white);
                    }
                }

                // Sets the button from emptiness alone; afterTextChanged runs later and sets it
                // again.
                if (TextUtils.isEmpty(wWithDrawalEditText.getText())) {
                    wWithDrawalToConfirm.setEnabled(false);
                    wWithDrawalToConfirm.setBackgroundResource(R.drawable.mine_mywallet_withdrawaldeposit_white);
                } else {
                    wWithDrawalToConfirm.setBackgroundResource(R.drawable.mine_mywallet_withdrawaldeposit_click_white);
                    wWithDrawalToConfirm.setEnabled(true);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                String temp = s.toString();
                // 小数点后最多保留两位
                int posDot = temp.indexOf(".");
                // posDot > 0 skips a leading dot. For "12.345" the dot is at 2 and three digits
                // follow it, so the character at index 5 is deleted, leaving "12.34".
                if (posDot > 0) {
                    if (temp.length() - posDot - 1 > 2) {
                        s.delete(posDot + 3, posDot + 4);
                    }
                }
                // Set from the format check, but the balance check below sets the state again
                // whenever the text parses.
                wWithDrawalToConfirm.setEnabled(ifCanChargeMoney());
                try {
                    lprice = wWithDrawalEditText.getText().toString();
                    // The balance is held in cents and valueOf(l, 2) scales it to yuan, e.g. 1234
                    // becomes 12.34. Empty or non-numeric text, or missing base info, throws here
                    // and is caught, leaving the state from the format check.
                    long l = withDrawalExtractBean.getTotalBalance().longValue();
                    BigDecimal bigDecimal1 = new BigDecimal(lprice);
                    if (bigDecimal1.compareTo(BigDecimal.valueOf(l, 2)) > 0) {
                        wWithDrawalToConfirm.setEnabled(false);
                        toast("输入金额不可以大于可提现金额");
                        // Clearing the text runs the watcher again, and parsing the empty string
                        // then throws and is caught.
                        wWithDrawalEditText.setText("");
                        wWithDrawalToConfirm.setBackgroundResource(R.drawable.mine_mywallet_withdrawaldeposit_white);
                    } else {
                        wWithDrawalToConfirm.setEnabled(true);
                        wWithDrawalToConfirm.setBackgroundResource(R.drawable.mine_mywallet_withdrawaldeposit_click_white);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // True only for non-empty text that matches the Money pattern.
            private boolean ifCanChargeMoney() {
                if (TextUtils.isEmpty(wWithDrawalEditText.getText().toString())) {
                    return false;
                } else if (!wWithDrawalEditText.getText().toString().matches(Money)) {
                    return false;
                }
                return true;
            }


        });
        // Returning false leaves the touch event unconsumed, so normal handling still happens.
        wAllSelected.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    wAllSelected.setSelectAllOnFocus(true);
                    toast("点击了");
                }
                return false;
            }
        });
    }


    /**
     * Opens an Alipay account authorization through OpenAuthTask. Result code 9000 is taken as
     * success: the auth code is kept, posted for binding and the base info is reloaded.
     */
    public void openAuthScheme() {
        Map<String, String> params = new HashMap<>();
        params.put("url", "https://authweb.alipay.com/auth?"
                + "auth_type=" + "PURE_OAUTH_SDK"
                + "&app_id=" + APP_ID
                + "&scope=" + "auth_user"
                + "&state=" + "init");

        String appScheme = "__alipaysdkdemo__";
        // The callback reads the context through this reference and treats a cleared context as a
        // failed authorization.
        WeakReference<Context> ctxRef = new WeakReference<Context>(this);
        new OpenAuthTask(this).execute(appScheme, OpenAuthTask.BizType.AccountAuth, params,
                new OpenAuthTask.Callback() {
                    @Override
                    public void onResult(int resultCode, String resultContent, Bundle callbackBundle) {
                        Context context = ctxRef.get();
                        Log.e(TAG, bundleToString(callbackBundle));
                        if (context != null) {
                            if (resultCode == 9000) {
                                authCode = callbackBundle.getString("auth_code");
                                // AlBind sends request 0, and its success handler reloads the base
                                // info once more.
                                AlBind();
                                withDrawalExtract();
                            } else {
                                toast("授权失败!");
                            }
                        } else toast("授权失败!");
                    }
                }, true);
    }

    /**
     * Builds one key=>value line per bundle entry for the log, writing "null" for a null bundle.
     */
    private static String bundleToString(Bundle bundle) {
        if (bundle == null) {
            return "null";
        }

        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            // 授权码不输出到日志
            sb.append(key).append("=>").append("auth_code".equals(key) ? "***" : bundle.get(key)).append("\n");
        }
        return sb.toString();
    }

    //验证码

    public void inviteCode() {
        // A new popup is built on every call, and the fields below are pointed at its views, so
        // later writes from success() and the handler go to the newest popup.
        View view = View.inflate(this, R.layout.withdrawal_code, null);
        //实例化popupWindow
        PopupWindow mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置PopupWindow是否能响应触摸事件
        mPopupWindow.setTouchable(true);
        // 设置PopupWindow是否可获得焦点
        mPopupWindow.setFocusable(true);
        // 设置PopupWindow是否能响应外部点击事件
        mPopupWindow.setOutsideTouchable(true);

        // A non-null background drawable lets the outside-touchable setting dismiss the popup on
        // outside taps.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//背景透明
        //控制窗口显示的位置
        mPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);

        wWithDrawalMon = (TextView) view.findViewById(R.id.with_drawal_mon);
        wWithServiceFee = (TextView) view.findViewById(R.id.with_service_fee);
        wWithDrawalPhone = (TextView) view.findViewById(R.id.with_drawal_phone);
        wWeditTextWithCode = (EditText) view.findViewById(R.id.edit_text_with_code);
        wWithDrawalTheCountdown = (TextView) view.findViewById(R.id.with_drawal_the_countdown);
        wWithDrawalButtonText = (Button) view.findViewById(R.id.withdrawal_button_test);
        wWithDrawalGetSms = (Button) view.findViewById(R.id.with_drawal_get_sms);

        //隐藏
        View view_return = view.findViewById(R.id.linearlayout_return);
        view_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();

            }
        });
        //验证码确定按钮
        View view_test = view.findViewById(R.id.withdrawal_button_test);
        // Codes under six characters are refused; longer input is accepted as typed.
        view_test.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wEditTextWithDrawalCode = wWeditTextWithCode.getText().toString();
                if (TextUtils.isEmpty(wEditTextWithDrawalCode)) {
                    toast("请输入验证码");
                } else if (wEditTextWithDrawalCode.length() < 6) {
                    toast("请输入6位数验证码");
                } else {
                    // zpMemberConfirm reads sms, so it must be set before that call.
                    sms = wWeditTextWithCode.getText().toString();
                    wWeditTextWithCode.setText("");
                    zpMemberConfirm();
                    mPopupWindow.dismiss();
                }
            }
        });
        //验证码发送
        View view_get_sms = view.findViewById(R.id.with_drawal_get_sms);
        // Requests the code again as request 4, whose success restarts the countdown.
        view_get_sms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //验证码发送
                getWithDrawalCode();
            }
        });
        // Undoes the dimming applied below once the popup closes in any way.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setAttributes(lp);
            }
        });
        // Dims the activity window to 30% alpha while the popup is shown.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.3f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
        mPopupWindow.showAsDropDown(view);

    }

    /**
     * Drives the SMS countdown with message 10, once per second. success() case 4 sets time to 60,
     * the first tick shows "剩余59s", and after 60 ticks time is 0. The next tick hides the
     * countdown, shows the resend button and resets time to 60.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 10) { // 验证码倒计时
                if (time > 0) {
                    time--;//时间-1
                    wWithDrawalTheCountdown.setVisibility(View.VISIBLE);
                    wWithDrawalGetSms.setVisibility(View.GONE);
                    wWithDrawalTheCountdown.setText("剩余" + time + "s");
                    handler.sendEmptyMessageDelayed(10, 1000);
                } else {
                    wWithDrawalTheCountdown.setVisibility(View.GONE);
                    wWithDrawalGetSms.setVisibility(View.VISIBLE);
                    wWithDrawalGetSms.setText("重新获取");
                    time = 60;
                }
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 reloads the base info so the screen shows current account and balance
        // data.
        if (requestCode == 1) {
            withDrawalExtract();
        }
    }

    @Override
    public void fail(int code, String errorMessage) {
        super.fail(code, errorMessage);
    }

    @Override
    protected void onDestroy() {
        // Drops pending countdown ticks so none runs after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Handles every successful response; code is the request code passed to net().
     */
    @Override
    public void success(int code, String response) {
        super.success(code, response);
        switch (code) {
            case 0:
                toast("绑定成功");
                withDrawalExtract();
                break;
            case 1:
                withDrawalMoneyBean = new Gson().fromJson(response, WithDrawalMoneyBean.class);
                // Opens the order details with mid, the order id saved in case 5, and closes this
                // screen.
                Intent intent = new Intent(WithDrawalActivity.this, WithdrawalOrderDetailsActivity.class);
                intent.putExtra("id", mid);
                startActivity(intent);
                finish();
                break;
            case 2:
                //基本信息
                withDrawalExtractBean = new Gson().fromJson(response, WithDrawalExtractBean.class);
                wTextExpect.setText(withDrawalExtractBean.getBrief());
                // The balance is in cents: 1234 is shown as "￥12.34" and 1200 as "￥12.0". A rate
                // of 0.01 shows as "1.0%".
                long money = withDrawalExtractBean.getTotalBalance().longValue();
                wTextMoney.setText("￥" + money / 100.00);
                wTextFee.setText(withDrawalExtractBean.getRate() * 100.0 + "%");
                wWithDrawalEditText.setHint("" + money / 100.00);
                // id becomes the accountId sent by getWithMoney, so it must be loaded before an
                // order can be created.
                id = withDrawalExtractBean.getAli().getId();
                pprice = money / 100.00;

                if (!TextUtils.isEmpty(withDrawalExtractBean.getAli().getId())) {
                    wImageWithDrawal.setImageResource(R.drawable.alipay);
                    wImageWithDrawal.setVisibility(View.VISIBLE);
                    wTextWithDrawal.setText(withDrawalExtractBean.getAli().getNickname());
                    wWothBangding.setVisibility(View.GONE);
                } else {
                    wTextWithDrawal.setText(withDrawalExtractBean.getAli().getNickname());
                    wWothBangding.setText("请绑定提现账户");
                    wWothBangding.setVisibility(View.VISIBLE);
                }
                break;
            case 3:
                withDrawalExtract();
                toast("解绑成功");
                break;
            case 4:
                // Removes any pending tick first, so repeated requests do not run two countdowns
                // at once.
                handler.removeMessages(10);
                time = 60;
                handler.sendEmptyMessageDelayed(10, 1000);
                toast("获取验证码成功");
                break;
            case 5:
                // The amount and the fee come back in cents and are shown in the popup; mid is
                // kept for the confirm request.
                WithDrawalMonerAddBean wa = new Gson().fromJson(response, WithDrawalMonerAddBean.class);
                long price = wa.getPrice().longValue();
                wWithDrawalMon.setText("￥" + price / 100.00);

                long rate = wa.getRate().longValue();
                String aDouble = String.valueOf(rate / 100.00);
                wWithServiceFee.setText("服务费 ￥" + aDouble);

                wWithDrawalPhone.setText("发送验证码至 " + phone);
                mid = wa.getId();
                break;
        }
    }

    //绑定支付宝
    private void AlBind() {
        // Posts the Alipay auth code as a JSON body; the reply comes back as request 0.
        setJsonHeader();
        JSONObject obj = new JSONObject();
        try {
            obj.put("authCode", authCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), obj.toString());
        net(true, false).postJson(0, "ali/cp-member-alipay/bind", body);
    }

    //基础信息
    public void withDrawalExtract() {
        setTokenHeader();
        // Base info request; the reply comes back as request 2.
        net(true, false).get(2, "member/cp-member-extract-money/base/info", null);
    }

    //解除绑定
    public void withDrawalDelete() {
        setTokenHeader();
        // Clears the Alipay binding; the reply comes back as request 3.
        net(false, false).delete(3, "ali/cp-member-alipay/clear/bind", null);
    }

    //提现确认
    public void zpMemberConfirm() {
        // Confirms order mid with the phone number and the SMS code; the reply comes back as
        // request 1.
        setJsonHeader();
        JSONObject obj = new JSONObject();
        try {
            obj.put("id", mid);
            obj.put("phone", phone);
            obj.put("sms", sms);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), obj.toString());
        net(true, false).postJson(1, "member/cp-member-extract-money/confirm", body);
    }

    //获取验证码
    public void getWithDrawalCode() {
        // Asks for an SMS code for the stored phone; the reply comes back as request 4.
        setTokenHeader();
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("type", "1");
        net(true, false).get(4, "member/sms/send", params);
    }


    //提现
    public void getWithMoney(int code) {
        // Creates a withdrawal order for price cents to account id, replying under the given
        // request code; this activity passes 5.
        setJsonHeader();
        JSONObject obj = new JSONObject();
        try {
            obj.put("price", price);
            obj.put("type", "2");
            obj.put("accountId", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), obj.toString());
        net(true, false).postJson(code, "member/cp-member-extract-money/add", body);
    }

}
