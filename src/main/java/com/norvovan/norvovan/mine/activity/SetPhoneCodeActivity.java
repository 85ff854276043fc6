/*
 * Changes the account's phone number to a new one typed by the user. A send tap reads the number
 * and requests a code for it as task 0, and a successful send starts the same 60-second countdown
 * handler as on the previous screen. The next tap needs both a code and a number, then PUTs them
 * as task 1. On success the new number is saved in shared preferences under "phone",
 * AccountSecurityActivity is opened, and this page finishes.
 */
package com.norvovan.norvovan.mine.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.ralravan.ming.base.utils.SharedPreUtils;
import com.ralravan.ming.base.utils.ToastUtils;
import com.norvovan.norvovan.R;
import com.norvovan.norvovan.util.EditViewUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新手机号码页面
 */
public class SetPhoneCodeActivity extends BaseAppCompatActivity {


    //新手机号
    private EditText editPhone;
    //清除手机号
    private ImageView textClear;
    //手机号
    private String phone;
    //读秒
    private TextView countdownText;
    //获取验证码
    private Button getSms;
    //验证码
    private TextView editSms;
    /**
     * Seconds left on the resend countdown, counting down from 60 and set back to 60 when it
     * reaches 0.
     */
    private int time = 60;

    @Override
    public int getLayoutId() {
        return R.layout.activity_set_phone_code;
    }

    @Override
    protected void initData() {
        EditViewUtil editViewUtil = new EditViewUtil();
        editViewUtil.addChangeLintener(textClear, editPhone);
    }

    @Override
    protected void initView() {
        editSms = (TextView) get(R.id.view_edit_sms);
        editPhone = (EditText) get(R.id.view_edit_phone);
        countdownText = (TextView) get(R.id.view_countdown_text);
        getSms = (Button) get(R.id.view_get_sms);
        textClear = (ImageView) get(R.id.view_text_clear);

        setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    //获取验证码
                    case R.id.view_get_sms:
                        // The field is overwritten on every tap, so it holds the number read at
                        // the latest send or next tap.
                        phone = editPhone.getText().toString();
                        if (TextUtils.isEmpty(phone)) {
                            ToastUtils.show("请输入手机号");
                        } else {
                            getCode(phone);
                        }
                        break;
                    //下一步
                    case R.id.view_next:
                        String sms = editSms.getText().toString();
                        if (TextUtils.isEmpty(sms)) {
                            ToastUtils.show("请输入验证码");
                        } else {
                            // The number is read again here, so a number edited after the code was
                            // sent is the one submitted and later saved.
                            phone = editPhone.getText().toString();
                            if (TextUtils.isEmpty(phone)) {
                                ToastUtils.show("请输入手机号");
                            } else {
                                updatePhone(phone, sms);
                            }
                        }
                        break;
                    //清除
                    case R.id.view_text_clear:
                        editPhone.setText(null);
                        break;
                    //回退
                    case R.id.relativelayout_back:
                        SetPhoneCodeActivity.this.finish();
                        break;
                }
            }
        }, R.id.relativelayout_back, R.id.view_next, R.id.view_get_sms, R.id.view_text_clear);
    }

    @Override
    public void success(int taskType, String response) {
        super.success(taskType, response);
        if (taskType == 0) {
            // As on the previous screen, the first tick lands one second after the reply and shows
            // 59s.
            handler.sendEmptyMessageDelayed(10, 1000);
            toast("获取验证码成功");
        } else if (taskType == 1) {
            ToastUtils.show("修改成功");
            // This stores the phone field, which is the number read when next was tapped and the
            // one sent with the update.
            SharedPreUtils.put(this, "phone", phone);
            startActivity(new Intent(SetPhoneCodeActivity.this, AccountSecurityActivity.class));
            finish();
        }
    }

    @Override
    public void fail(int taskType, String error) {
        super.fail(taskType, error);
    }

    //倒计时
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each message 10 decrements time and posts the next tick one second later; at 0 it
            // brings back the button labelled "重新获取".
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

    //获取验证码
    public void getCode(String phone) {
        // The parameter shadows the phone field, so the number sent is exactly the one passed in
        // from the click.
        setTokenHeader();
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        net(true, false).get(0, "member/sms/send", params);
    }

    //修改手机号
    private void updatePhone(String phone, String sms) {
        setJsonHeader();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("phone", phone);
            jsonObject.put("sms", sms);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                , jsonObject.toString());
        // Sent as task 1, whose success saves the number and leaves the page.
        net(true, false).putJson(1, "member/cp-member/update/phone", body);
    }

    @Override
    protected void onDestroy() {
        // Removing pending ticks keeps the countdown from updating views after destruction.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
