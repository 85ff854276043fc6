/*
 * Verifies a phone number with an SMS code and completes login or registration. The first time the
 * screen becomes visible it requests an SMS under tag 0, and a successful send starts a 60-second
 * countdown driven by the handler, during which the resend button is hidden. Entering six digits
 * hides the keyboard and posts the phone, the code, any invite code and, when present, WeChat
 * credentials to the login endpoint under tag 1. The static judgeLogin, also called from
 * LoginPhoneActivity, saves the session, connects the IM client and opens the next screen.
 */
package com.norvovan.norvovan;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import cn.lp.input_library.BorderPWEditText;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.ralravan.ming.base.utils.SharedPreUtils;
import com.google.gson.Gson;
import com.norvovan.norvovan.login.LoginBean;
import com.norvovan.norvovan.util.ActivityFinishUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginPhoneCodeActivity extends BaseAppCompatActivity {

    private static final String TAG = LoginPhoneCodeActivity.class.getSimpleName();

    /**
     * 标记  验证码输入 是否完成
     */
    private boolean isInputFinish = false;

    private BorderPWEditText   borderPWEditText;//用来存放验证码的view
    private TextView mphone;
    private Button getSms;//倒计时后显示 会发送验证码
    private TextView countdownText;//开始倒计时时 显示
    private String phone;//拿到的手机号
    private String mCode;//拿到的邀请码

    /**
     * Guards onStart so the SMS is requested once per activity instance.
     */
    private boolean isReturn = false;

    /*设置倒计时60s*/
    private int time = 60;//倒计时的时间

    @Override
    protected void initData() {
        Intent intent = getIntent();
        phone = intent.getStringExtra("mPhone");
        // mCode is null when the user skipped the invite code or did not need one.
        mCode = intent.getStringExtra("mCode");
        // accessToken and openid are absent unless the previous screen got them from a WeChat
        // login; login checks both before using them.
        accessToken = intent.getStringExtra("accessToken");
        openid = intent.getStringExtra("openid");
        mphone.setText(phone);
        setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.relativelayout_back:
                        finish();
                        break;
                    case R.id.view_get_sms:
                        //点击重新获取验证码
                        getCode();
                        break;
                }
            }
        }, R.id.relativelayout_back, R.id.view_get_sms);

    }

    @Override
    protected void initView() {
        mphone = (TextView) get(R.id.text_view_phone);
        borderPWEditText = (BorderPWEditText) get(R.id.BorderPWEditText);
        countdownText = (TextView) get(R.id.view_countdown_text);
        getSms = (Button) get(R.id.view_get_sms);
        borderPWEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Hides the soft keyboard as soon as the sixth character is entered.
                if (borderPWEditText.getText().length() == 6) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every change that lands on exactly six characters calls login again, so deleting
                // and retyping a digit sends a second request; other lengths send nothing.
                isInputFinish = borderPWEditText.getText().length() == 6;
                if (isInputFinish) {
                    login();
                }
            }
        });
        ActivityFinishUtil.addActivity(this);
    }

    /**
     * 当接受到服务器数据时 该方法被调用
     *
     * @param code
     * @param result
     */
    @Override
    public void success(int code, String result) {
        super.success(code, result);
        // Tag 0, SMS sent: pending ticks are removed before the reset so a resend never runs two
        // countdowns at once; the first tick follows one second later.
        if (code == 0) {
            handler.removeMessages(10);
            time = 60;
            handler.sendEmptyMessageDelayed(10, 1000);
            toast("获取验证码成功");
        } else if (code == 1) {
            Gson gson = new Gson();
            // Tag 1, the SMS login reply, is parsed and handed to judgeLogin.
            LoginBean loginBean = gson.fromJson(result, LoginBean.class);
            judgeLogin(LoginPhoneCodeActivity.this, loginBean);
        }
    }

    //绑定手机号
    private String accessToken;
    private String openid;

    /**
     * 判断登录状态
     *
     * @param loginBean
     */
    public static void judgeLogin(Context context, LoginBean loginBean) {
        // Shared by both login screens. It saves the token, phone and member id, stores the IM
        // token and connects with it, then opens UserLabelActivity when both the identity and
        // social labels are empty, or MainActivity otherwise. finishAllActivity runs last so the
        // screens registered through ActivityFinishUtil.addActivity close behind the new one.
        SharedPreUtils.put(context, "token", loginBean.getInfo().getToken());
        SharedPreUtils.put(context, "phone", loginBean.getInfo().getPhone());
        SharedPreUtils.put(context, "meMemberId", loginBean.getInfo().getId());
        String imToken = loginBean.getInfo().getImToken();
        SharedPreUtils.put(context, "imToken", imToken);
        initIm(imToken);
        context.startActivity(loginBean.getInfo().getIdentityLabel().isEmpty()&&loginBean.getInfo().getSocialLabel().isEmpty()?
                new Intent(context, UserLabelActivity.class).putExtra("title", "由此进入"):new Intent(context,MainActivity.class));
        ActivityFinishUtil.finishAllActivity();

    }

    public static void initIm(String imToken) {
        // Logs out of any existing IM session before connecting with the new token; the callbacks
        // only log the outcome.
        if (RongIM.getInstance() != null) {
            RongIM.getInstance().logout();
        }
        RongIM.connect(imToken, new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(String s) {
                Log.i(TAG, "融云连接成功");
            }

            @Override
            public void onError(RongIMClient.ConnectionErrorCode connectionErrorCode) {
                Log.e(TAG, "融云连接失败：" + connectionErrorCode);
            }

            @Override
            public void onDatabaseOpened(RongIMClient.DatabaseOpenStatus databaseOpenStatus) {
                Log.i(TAG, "" + databaseOpenStatus.getValue());
            }
        });
    }


    /**
     * 请求失败时 该方法被调用
     *
     * @param code
     * @param result
     */
    @Override
    public void fail(int code, String result) {
        super.fail(code, result);
    }

    /**
     * 获取验证码
     */
    public void getCode(){
        // Requests an SMS for the phone passed in, both on first start and from the resend button;
        // tag 0 starts the countdown in success.
        Map<String ,String > parameter = new HashMap<>();
        parameter.put("phone",phone);
        net(true, false).get(0,"member/sms/send", parameter);
    }

    /*验证码登录*/
    public void login(){
        String smsCode  = borderPWEditText.getText().toString();
        setJsonHeader();
        JSONObject json = new JSONObject();
        try {
            json.put("phone", phone);
            json.put("sms", smsCode);
            // org.json drops a key whose value is null, so inviteCode is left out when no mCode
            // was passed.
            json.put("inviteCode", mCode);
            // The WeChat credentials are added only when both are non-empty, which turns the
            // request into a bind-phone login.
            if (!TextUtils.isEmpty(openid)&&!TextUtils.isEmpty(accessToken)){
                json.put("openid", openid);
                json.put("accessToken", accessToken);
                Log.i(TAG, "微信绑定手机号登录");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
        // The reply comes back to success under tag 1.
        net(true, false).postJson(1,"member/login/sms", body);
    }


    /**
     * 页面显示时调用
     */
    @Override
    protected void onStart() {
        super.onStart();
        // An SMS is requested the first time the screen becomes visible, not on return from the
        // background.
        if (!isReturn) {
            isReturn = true;
            getCode();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears pending countdown ticks so none of them touch the views after destruction.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login_phone_code;
    }

    //验证码倒计时
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each tick of message 10 decrements time and schedules the next one a second later.
            // Starting from 60, the display runs from 59s down to 0s; the tick after that finds
            // time at 0, shows the resend button and resets time to 60, about 61 seconds in all.
            if (msg.what == 10) {
                if (time > 0) {
                    time--;
                    countdownText.setVisibility(View.VISIBLE);
                    getSms.setVisibility(View.GONE);
                    countdownText.setText("剩余" + time + "s");

                    handler.sendEmptyMessageDelayed(10, 1000);
                } else {
                    countdownText.setVisibility(View.GONE);
                    getSms.setVisibility(View.VISIBLE);
                    getSms.setText("重新获取");
                    time = 60;
                }
            }

        }
    };

}
