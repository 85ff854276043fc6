package com.norvovan.norvovan.wxapi;

import com.norvovan.norvovan.mine.activity.AccountSecurityActivity;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.norvovan.norvovan.LoginPhoneActivity;
import com.ralravan.ming.base.Constants;
import com.ralravan.ming.base.utils.ToastUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * Where WeChat answers the app's requests. A granted sign-in hands its code to the screen that
 * asked (LoginPhoneActivity or the account settings), which exchanges it at the server; any other
 * answer is shown.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Constants.wx_api == null || !Constants.wx_api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            SendAuth.Resp auth = (SendAuth.Resp) resp;
            // The state names the request: binding from the account settings, else the login.
            Intent intent = "xt_wechat_sdk_member_bind".equals(auth.state)
                    ? new Intent(this, AccountSecurityActivity.class)
                    : new Intent(this, LoginPhoneActivity.class);
            startActivity(intent.putExtra("code", auth.code));
        } else {
            ToastUtils.show("微信授权未完成（" + resp.errCode + (resp.errStr == null ? "" : "：" + resp.errStr) + "）");
        }
        finish();
    }
}
