/*
 * Runs the login screen. When the views are set up it shows a privacy notice that closes the
 * screen if declined, binds the agreement checkbox, and makes the two agreement links open web
 * pages. It then masks the phone number shown on screen and wires the login buttons. One-tap phone
 * login opens LoginPhoneActivity, and WeChat login sends an authorization request through the
 * shared API object in Constants. Each login route starts only while the agreement checkbox is
 * ticked.
 */
package com.norvovan.norvovan;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.ralravan.ming.base.Constants;
import com.hjq.base.BaseDialog;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.norvovan.norvovan.util.ActivityFinishUtil;
import com.norvovan.norvovan.util.CreateUserDialog;
import com.norvovan.norvovan.util.MessageDialogUrl;

public class LoginActivity extends BaseAppCompatActivity {

    private static final String TAG = "LoginActivity";

    private TextView mPhone;

    private CheckBox mLoginCheck;

    private String phone;

    WebView webView;

    private TextView yhxy,ysxy;

    private CreateUserDialog createUserDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
            // The notice is built and shown each time initView runs. Confirm has an empty handler,
            // so the user simply stays on the login screen, while Cancel finishes the activity.
            new MessageDialogUrl.Builder(this)
                    .setTitle("温馨提示")
                    .setMessage("亲，感谢您对小它一直以来的信任！\n我们依据最新的监管要求更新了《隐私权政策》（点击了解更新后的详细内容），特向您说明如下：\n" +
                            "1.为向您提供交易相关基本功能，我们会收集、使用必要的信息；\n" +
                            "2.基于您的明示授权，我们可能会获取您的位置（为您提供附近的宠友等）、设备号信息（以保障您账号与交易安全）等信息，您有权拒绝或取消授权；\n" +
                            "3.我们会采取业界先进的安全措施保护您的信息安全；\n" +
                            "4.未经您同意，我们不会从第三方处获取、共享或向其提供您的信息；\n" +
                            "5.您可以查询、更正、删除您的个人信息，我们也提供账户注销的渠道。")
                    // 确定按钮文本
                    .setConfirm(getString(R.string.common_confirm))
                    .setCancel(getString(R.string.common_cancel))
                    .setListener(new MessageDialogUrl.OnListener() {

                        @Override
                        public void onConfirm(BaseDialog dialog) {
                        }

                        @Override
                        public void onCancel(BaseDialog dialog) {
                            // 拒绝隐私政策则关闭登录页
                            finish();
                        }
                    })
                    .show();

        mPhone = (TextView) get(R.id.text_view_phone);//用户手机号
        mLoginCheck = (CheckBox) get(R.id.login_check);//用户协议选框
        yhxy = (TextView) get(R.id.yhxy);//用户协议超链接
        ysxy = (TextView) get(R.id.ysxy);//隐私协议超链接

        //用户协议跳转
        yhxy.setClickable(true);
        //隐私协议跳转
        ysxy.setClickable(true);
        // The user agreement and the privacy policy each open their own web view screen, and
        // neither intent carries any extras.
        yhxy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this,WebViewActivity.class);
                startActivity(intent);
            }
        });

        ysxy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this,WebViewActivityTwo.class);
                startActivity(intent);
            }
        });

    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.linearlayout_return) {
                createUserDialog.dismiss();
            }
        }
    };

    @Override
    protected void initData() {
        // The number is read from whatever text the layout put in the view before it is
        // overwritten. Any run of 3+4+4 digits keeps its outer groups, so 13812345678 becomes
        // 138****5678. Text without eleven consecutive digits is left unchanged.
        phone = mPhone.getText().toString();
        // 手机号中间四位打码
        String user = phone.replaceAll("(\\d{3})\\d{4}(\\d{4})","$1****$2");
        mPhone.setText(user);

        /**
         * 登录方式点击处理
         */
        setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The switch is keyed on the id of the clicked view, which is one of the ids
                // passed to setOnClick after this listener.
                switch (v.getId()) {
                    case R.id.imageView_login_phone: //一键登录
                        // While the box is unchecked, no screen or request is started and only the
                        // toast appears.
                        if(mLoginCheck.isChecked()){
                            ActivityFinishUtil.addActivity(LoginActivity.this);
                            Intent intent = new Intent(LoginActivity.this, LoginPhoneActivity.class);
                            startActivity(intent);
                        }else{
                            toast("请勾选隐私政策");
                        }
                        break;
                    case R.id.weix://微信登录
                        if(mLoginCheck.isChecked()){
                            // The snsapi_userinfo scope asks WeChat for the user's profile. The
                            // WeChat SDK returns the state string with its authorization response,
                            // so the reply can be matched to this member-login request.
                            final SendAuth.Req req = new SendAuth.Req();
                            req.scope = "snsapi_userinfo";
                            req.state = "xt_wechat_sdk_member_login";
                            Constants.wx_api.sendReq(req);
                        }else{
                            toast("请勾选隐私政策");
                        }
                        break;


                }
            }
        }, R.id.imageView_login_phone, R.id.login_phone, R.id.weix);

        // This runs after the click handlers are registered, and it passes this activity to
        // ActivityFinishUtil.
        ActivityFinishUtil.addActivity(this);

    }
}
