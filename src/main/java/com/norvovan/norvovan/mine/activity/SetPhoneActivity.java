/*
 * Confirms the current phone number before it can be changed. The number comes from the "phone"
 * extra and is shown masked by ConvertUtil.phoneFormat. initData asks for a code straight away as
 * task 0, and a successful send starts a 60-second countdown that hides the resend button. The
 * entered code is posted with the number as task 1, and a successful check opens
 * SetPhoneCodeActivity.
 */
package com.norvovan.norvovan.mine.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.ralravan.ming.base.utils.ToastUtils;
import com.norvovan.norvovan.R;
import com.norvovan.norvovan.util.ConvertUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 验证当前手机号页面
 */
public class SetPhoneActivity extends BaseAppCompatActivity {

    //输入验证码
    private TextView editSms;
    //默认手机号
    private TextView defaultPhone;

    //手机号
    private String phone;
    //读秒
    private TextView countdownText;
    //获取验证码
    private Button getSms;

    /**
     * Seconds left on the countdown; it starts at 60 and is set back to 60 once it reaches 0,
     * ready for the next send.
     */
    private int time = 60;
    //倒计时
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each message 10 takes a second off and schedules the next one. Example: the first
            // tick shows 59s, and the tick after 1s shows the "重新获取" button again.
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

    @Override
    public int getLayoutId() {
        return R.layout.activity_set_phone;
    }

    @Override
    protected void initData() {
        getCode();
    }

    @Override
    protected void initView() {

        editSms = (TextView) get(R.id.view_edit_sms);
        defaultPhone = (TextView) get(R.id.view_default_phone);
        countdownText = (TextView) get(R.id.view_countdown_text);
        getSms = (Button) get(R.id.view_get_sms);

        phone = getIntent().getStringExtra("phone");
        String content = "当前手机号为+86 " + ConvertUtil.phoneFormat(phone) + "，请输入验证码";
        defaultPhone.setText(content);
        setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    //下一步
                    case R.id.view_next:
                        // Despite its name, this local holds the entered code, not a phone number.
                        String phone = editSms.getText().toString();
                        if (TextUtils.isEmpty(phone)) {
                            ToastUtils.show("请输入验证码");
                        } else {
                            judgeSms(phone);
                        }
                        break;
                    //重新获取
                    case R.id.view_get_sms:
                        getCode();
                        break;
                    //回退
                    case R.id.relativelayout_back:
                        SetPhoneActivity.this.finish();
                        break;
                }
            }
        }, R.id.view_next, R.id.relativelayout_back, R.id.view_get_sms);
    }

    @Override
    public void success(int taskType, String response) {
        super.success(taskType, response);
        if (taskType == 0) {
            // The first tick comes one second after the reply, so the countdown text first appears
            // showing 59s.
            handler.sendEmptyMessageDelayed(10, 1000);
            toast("获取验证码成功");
        } else if (taskType == 1) {
            // This page is not finished here, so pressing back on the next page returns to it.
            startActivity(new Intent(SetPhoneActivity.this, SetPhoneCodeActivity.class));
        }
    }

    @Override
    public void fail(int taskType, String error) {
        super.fail(taskType, error);
    }

    @Override
    protected void onDestroy() {
        // Dropping queued ticks stops the handler from touching this page's views after it is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    //获取验证码
    public void getCode() {
        setTokenHeader();
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        // The number sent is the one from the intent extra; a resend tap reuses it.
        net(true, false).get(0, "member/sms/send", params);
    }

    //判断验证码
    private void judgeSms(String sms) {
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
        net(true, false).postJson(1, "member/cp-member/judge/phone", body);
    }
}
