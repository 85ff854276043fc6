/*
 * Account and security screen that shows the stored phone number, lets the user change it or close
 * the account, and binds or unbinds a WeChat account. On start, initData first exchanges a WeChat
 * auth code from the intent, if there is one, then asks for the bind status. Replies come back
 * through success keyed by request code: 0 for status, 1 for unbind, 2 for code login and 3 for
 * bind. Codes 1 and 3 query the status again, and code 2 leads into the bind call. The bindStatus
 * flag from the status reply decides whether the WeChat row unbinds or starts authorization.
 */
package com.norvovan.norvovan.mine.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.ralravan.ming.base.Constants;
import com.ralravan.ming.base.utils.SharedPreUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.norvovan.norvovan.R;
import com.norvovan.norvovan.login.LoginBean;
import com.norvovan.norvovan.util.AlertUtil;
import com.norvovan.norvovan.util.ConvertUtil;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountSecurityActivity extends BaseAppCompatActivity {

    private String phone;
    /**
     * accessToken and openid are filled from the code-login reply and read by wxBind.
     */
    private String accessToken;
    private String openid;

    /**
     * Set only by the status reply; until that arrives it is false, so an early tap on the WeChat
     * row starts authorization.
     */
    private boolean bindStatus;

    private TextView wxNickname;

    @Override
    protected void initView() {
        // The phone number comes from shared preferences under the key phone and is also passed on
        // to SetPhoneActivity.
        phone = SharedPreUtils.getString(this, "phone");
        ((TextView)findViewById(R.id.view_phone_text)).setText("+86 " + ConvertUtil.phoneFormat(phone));
        wxNickname = get(R.id.view_wx_nickname);

        setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.relativelayout_news_top:
                        finish();
                        break;
                    case R.id.linearlayout_phone:
                        Intent intent = new Intent(AccountSecurityActivity.this, SetPhoneActivity.class);
                        intent.putExtra("phone", phone);
                        startActivity(intent);
                        break;
                    case R.id.view_bind_wx:
                        if (bindStatus) {
                            // When an account is already bound, a confirm dialog is shown; only
                            // the determine button unbinds, and both buttons close the dialog.
                            View alertCustomView = AlertUtil.alertWindow(AccountSecurityActivity.this, R.layout.alert_window_version);
                            ((Button)alertCustomView.findViewById(R.id.button_cancel)).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    AlertUtil.dismissAlert();
                                }
                            });
                            ((Button)alertCustomView.findViewById(R.id.button_determine)).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    clearWxBind();
                                    AlertUtil.dismissAlert();
                                }
                            });
                        } else {
                            //发送微信授权请求
                            SendAuth.Req req = new SendAuth.Req();
                            req.scope = "snsapi_userinfo";
                            req.state = "xt_wechat_sdk_member_bind";
                            // The screen closes right after sending, so the bind flow continues
                            // only when this activity is started again with a code extra, which
                            // initData handles.
                            Constants.wx_api.sendReq(req);
                            finish();
                        }
                        break;
                    case R.id.linearlayout_close_account:
                        Intent closeIntent = new Intent(AccountSecurityActivity.this, CloseAccountActivity.class);
                        startActivity(closeIntent);
                        break;
                }
            }
        }, R.id.relativelayout_news_top, R.id.linearlayout_phone, R.id.view_bind_wx, R.id.linearlayout_close_account);

    }

    @Override
    protected void initData() {
        String code = getIntent().getStringExtra("code");
        // No code extra means a plain visit, so only the status query runs.
        if (!TextUtils.isEmpty(code)){
            WXLogin(code);
        }

        wxBindStatus();
    }

    @Override
    public void success(int status, String response) {
        super.success(status, response);
        switch (status) {
            case 0:
                Map<String, String> map = new Gson().fromJson(response, new TypeToken<Map<String, String>>(){}.getType());
                // A null or empty map means no WeChat account is bound; otherwise its nickname
                // entry is shown.
                if (map == null || map.isEmpty()) {
                    wxNickname.setText("未绑定");
                    bindStatus = false;
                } else {
                    wxNickname.setText(map.get("nickname"));
                    bindStatus = true;
                }
                break;
            case 1:
                wxBindStatus();
                break;
            case 2:
                LoginBean loginBean = new Gson().fromJson(response, LoginBean.class);
                // A true status in the login reply is taken to mean this WeChat account is already
                // bound, so no bind request is sent.
                if (loginBean.getStatus()) {
                    toast("该微信已绑定过了");
                } else {
                    accessToken = loginBean.getAccessToken();
                    openid = loginBean.getOpenid();
                    wxBind();
                }
                break;
            case 3:
                wxBindStatus();
                break;
        }
    }

    @Override
    public void fail(int status, String text) {
        super.fail(status, text);

    }

    private void wxBindStatus() {
        setTokenHeader();
        net(false, false).get(0, "wx/cp-member-wx/bind/status" , null);
    }

    private void clearWxBind() {
        setTokenHeader();
        net(false, false).delete(1, "wx/cp-member-wx/clear/bind" , null);
    }

    private void WXLogin(String code) {
        JSONObject jsonParams = new JSONObject();
        try {
            // JSONObject.put throws only for a null key or a non-finite number, so this catch is
            // not reached with a String value.
            jsonParams.put("code", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The code is posted as a UTF-8 JSON body with request code 2.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonParams.toString());
        net(true, false).postJson(2, "member/login/wechat", requestBody);
    }

    private void wxBind() {
        // Sets the JSON header before building the body; openid and accessToken must already have
        // been set by case 2.
        setJsonHeader();
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("openid", openid);
            jsonParams.put("accessToken", accessToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonParams.toString());
        // Request code 3 makes success query the bind status again after binding.
        net(true, false).postJson(3, "wx/cp-member-wx/member/bind", requestBody);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_security;
    }
}
