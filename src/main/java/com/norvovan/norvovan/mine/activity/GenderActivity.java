/*
 * Lets the user choose male or female and saves the choice to the member profile. On success it
 * returns the value to the caller under "sex" with RESULT_OK. Cancel closes without a result, so
 * EditProfileActivity receives a null intent and leaves its sex text unchanged.
 */
package com.norvovan.norvovan.mine.activity;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.norvovan.norvovan.R;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改性别
 */

public class GenderActivity extends BaseAppCompatActivity {

    private static final String TAG = "GenderActivity";
    private RadioButton man,girl;
    /**
     * Value saved and returned: 1 for male, 2 for anything else.
     */
    private int sex;

    @Override
    public int getLayoutId() {
        return R.layout.activity_gender;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        man = (RadioButton) get(R.id.view_man);
        girl = (RadioButton) get(R.id.view_girl);

        RadioButton radioButton = new RadioButton(this);
        //设置背景
        radioButton.setBackgroundResource(R.drawable.button_bg);
        //设置字体颜色
        radioButton.setTextColor(getResources().getColorStateList(R.color.button_txt_color));


        setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()){
                    case R.id.text_cancel:
                        finish();
                        break;
                    case R.id.button_save:
                        // Any state other than the male button being checked is sent as 2,
                        // including when neither button is checked.
                        if (man.isChecked()) {
                            sex = 1;
                        } else {
                            sex = 2;
                        }
                        updateInfo(sex);
                        break;
                }
            }
        },R.id.text_cancel,R.id.button_save);

    }

    @Override
    public void success(int requestCode, String result) {
        super.success(requestCode, result);
        // Code 0 is the one passed to putJson in updateInfo. The caller reads "sex" with a default
        // of 1, so 1 shows "男" and 2 shows "女".
        if(requestCode == 0) {
            Intent intent = getIntent();
            intent.putExtra("sex",sex);
            intent.putExtras(intent);
            setResult(RESULT_OK, intent);
            finish();
            finish();
        }
    }

    /**
     * 修改性别
     * @param sex
     */
    private void updateInfo(int sex) {
        // Sends {"sex": n} to the same update endpoint EditProfileActivity uses. The reply is
        // handled in success under code 0.
        setJsonHeader();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sex", sex);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        @SuppressWarnings("deprecation") RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        net(true, false).putJson(0, "member/cp-member/update/all", requestBody);
    }
}
