/*
 * Collects a phone number, asks the server whether that number needs an invitation code, and sends
 * the user on to the SMS code screen, in some cases after a popup that checks an invitation code.
 * Requests go out through the base class with tags 0, 1 and 2, and success branches on the same
 * tag. Tag 0 is the invite-code requirement check, tag 1 checks that an invite code exists, and
 * tag 2 is WeChat login. When the activity is opened with a "code" extra, it first tries WeChat
 * login. A positive result logs in directly; otherwise the returned openid and accessToken are
 * kept and forwarded so the next screen can bind the phone to that account.
 */
package com.norvovan.norvovan;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.ralravan.ming.base.utils.Utils;
import com.google.gson.Gson;
import com.wang.avi.AVLoadingIndicatorView;
import com.norvovan.norvovan.login.LoginBean;
import com.norvovan.norvovan.login.LoginInviteCode;
import com.norvovan.norvovan.util.ActivityFinishUtil;
import com.norvovan.norvovan.util.CreateUserDialog;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginPhoneActivity extends BaseAppCompatActivity {

    private static final String TAG = LoginPhoneActivity.class.getSimpleName();

    private EditText mEditLoginPhone;
    private TextView topTitleText;
    private Button login_phone_code;
    private String mEditLoginPhones;
    private CreateUserDialog createUserDialog;
    /**
     * Invitation code typed in the popup; success reads it again for tag 1 and forwards it as
     * mCode.
     */
    private String edit_text_invitaion_code;
    /**
     * openid and accessToken stay null unless a WeChat login reply with a false status fills them;
     * every LoginPhoneCodeActivity launch from this screen passes them on.
     */
    private String openid;
    private String accessToken;

    private String code;

    @Override
    protected void initData() {
        // Assigns code from the extra and proceeds only when it is non-empty, so a plain phone
        // login skips WeChat entirely; relies on initView having already assigned topTitleText.
        if (!TextUtils.isEmpty(code = getIntent().getStringExtra("code"))) {
            topTitleText.setText("绑定手机号");
            WXLogin(code);//微信授权登录
        }
    }

    @Override
    protected void initView() {
        topTitleText = (TextView) get(R.id.view_top_title);
        mEditLoginPhone = (EditText) get(R.id.edit_login_phone);
        login_phone_code = (Button) get(R.id.login_phone_code);
        TextView text = (TextView) get(R.id.text);

        // The spinner starts hidden and is shown only while the invite-code requirement check is
        // in flight; success for tag 0 and every failure hide it again.
        AVLoadingIndicatorView loading = (AVLoadingIndicatorView) this.findViewById(R.id.loading);
        loading.hide();

        mEditLoginPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.relativelayout_back:
                        finish();
                        break;
                    case R.id.login_phone_code:
                        // The phone is stored in a field because success uses it later, after the
                        // asynchronous reply, to build the next intent.
                        mEditLoginPhones = mEditLoginPhone.getText().toString();
                        //正则表达式验证
                        boolean b = Utils.isMobilePhone(mEditLoginPhones);

                        // Any one of the three conditions rejects the input; for example, a
                        // 10-digit string is refused by the length test whatever the pattern check
                        // returned.
                        if (mEditLoginPhones.length() < 11 || !b || TextUtils.isEmpty(mEditLoginPhones)) {
                            toast("请输入正确手机号");
                        } else {

                            AVLoadingIndicatorView loading = (AVLoadingIndicatorView) LoginPhoneActivity.this.findViewById(R.id.loading);
                            loading.show();
                            // The reply comes back to success under tag 0.
                            getInviteCode();
                        }
                        break;
                }
            }
        }, R.id.login_phone_code, R.id.relativelayout_back);
        ActivityFinishUtil.addActivity(this);
    }

    //填写邀请码
    public void inviteCode() {
        // Builds a new centred popup on each call; success opens it when the server says the phone
        // needs a code. The confirm button validates locally before asking the server, and the
        // skip button goes straight to the SMS screen without an invite code.
        final View view = View.inflate(this, R.layout.invitation_code, null);
        final PopupWindow mPopupWindow = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        // Gives the popup window a transparent background.
        ColorDrawable color = new ColorDrawable(0);
        mPopupWindow.setBackgroundDrawable(color);

        mPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 17, 17);
        final EditText mEditTextViewInvitaionCode = view.findViewById(R.id.edit_text_invitaion_code);

        view.findViewById(R.id.linearlayout_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });

        view.findViewById(R.id.button_test).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edit_text_invitaion_code = mEditTextViewInvitaionCode.getText().toString();

                // Local checks run before the network call: an empty field asks for a code, and
                // fewer than 7 characters is rejected. For example, "ABC1234" (7 characters) is
                // sent to the server under tag 1.
                if (TextUtils.isEmpty(edit_text_invitaion_code)) {
                    toast("请输入邀请码");
                } else if (edit_text_invitaion_code.length() < 7) {
                    toast("请输入正确的邀请码");
                } else {
                    inviteCodeIsExist(edit_text_invitaion_code);
                }
            }
        });

        view.findViewById(R.id.button_test2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skip path: no mCode extra is set, so the next screen logs in without an
                // invitation code.
                Intent intent = new Intent(LoginPhoneActivity.this, LoginPhoneCodeActivity.class);
                intent.putExtra("mPhone", mEditLoginPhones);
                intent.putExtra("openid", openid);
                intent.putExtra("accessToken", accessToken);
                startActivity(intent);
            }
        });
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_login_phone;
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

        // Tag 0, the invite-code requirement: a true status means a code is needed and the popup
        // opens; false sends the user straight to SMS verification.
        if (code == 0) {
            ((AVLoadingIndicatorView) findViewById(R.id.loading)).hide();
            //通过  获取邀请码接口 来判断已注册用户   和   新用户
            LoginInviteCode loginInviteCode = new Gson().fromJson(result, LoginInviteCode.class);
            if (loginInviteCode.isStatus() == true) {
                inviteCode();
            } else {
                Intent intent = new Intent(LoginPhoneActivity.this, LoginPhoneCodeActivity.class);
                intent.putExtra("mPhone", mEditLoginPhones);
                intent.putExtra("openid", openid);
                intent.putExtra("accessToken", accessToken);
                startActivity(intent);
            }
        } else if (code == 1) {

            Gson gson = new Gson();
            // Tag 1, invitation code existence: only a confirmed code is forwarded as mCode;
            // otherwise a toast reports that it does not exist and the popup stays open for
            // another try.
            LoginInviteCode logincode = gson.fromJson(result, LoginInviteCode.class);

            if (logincode.isStatus()) {
                Intent intent = new Intent(LoginPhoneActivity.this, LoginPhoneCodeActivity.class);
                intent.putExtra("mPhone", mEditLoginPhones);
                intent.putExtra("mCode", edit_text_invitaion_code);
                intent.putExtra("openid", openid);
                intent.putExtra("accessToken", accessToken);
                startActivity(intent);
            } else {
                toast("邀请码不存在");
            }
        } else if (code == 2) {

            Gson gson = new Gson();
            // Tag 2, WeChat login: a true status hands the result to judgeLogin, which stores the
            // session and leaves the login flow. False means the phone must be bound first, so the
            // WeChat credentials are kept for the next screen.
            LoginBean loginBean = gson.fromJson(result, LoginBean.class);
            if (loginBean.getStatus()) {
                LoginPhoneCodeActivity.judgeLogin(LoginPhoneActivity.this, loginBean);
            } else {
                accessToken = loginBean.getAccessToken();
                openid = loginBean.getOpenid();
            }
        }
    }

    /**
     * 是否需要邀请码
     */
    public void getInviteCode() {
        //设置头部信息
        setTokenHeader();
        Map<String, String> parameter = new HashMap<>();
        // Sends the captured phone as a query parameter; tag 0 routes the reply to the first
        // branch of success.
        parameter.put("phone", mEditLoginPhones);
        net(true, false).get(0, "member/cp-member/need/inviteCode", parameter);
    }

    /**
     * 判断邀请码是否存在
     *
     * @param invitationCode
     */
    private void inviteCodeIsExist(String invitationCode) {
        //设置头部信息
        setTokenHeader();
        Map<String, String> parameter = new HashMap<>();
        parameter.put("inviteCode", invitationCode);
        // Tag 1 routes the reply to the invitation-code branch of success.
        net(true, false).get(1, "member/cp-member/exist/inviteCode", parameter);
    }

    /**
     * 微信授权登录
     *
     * @param wxCode
     */
    private void WXLogin(String wxCode) {
        //设置头部信息
        setJsonHeader();
        JSONObject json = new JSONObject();
        try {
            // A JSONException is only printed, so the request is still posted with whatever the
            // object holds.
            json.put("code", wxCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
        // Posted as a JSON body; success handles the result under tag 2.
        net(true, false).postJson(2, "member/login/wechat", body);
    }

    @Override
    public void fail(int code, String result) {
        // Hides the spinner for any failed request, whatever its tag.
        super.fail(code, result);
        ((AVLoadingIndicatorView) findViewById(R.id.loading)).hide();
    }
}
