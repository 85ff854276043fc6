/*
 * Lets the user pick a pet's sex from a radio group and hands the choice back to the caller. The
 * checked button's label is kept in sex. On save with the "update" action, a PUT with the pet id
 * goes out under request code 1, and the result is returned only when that reply succeeds; any
 * other action returns the result at once. The back key and the cancel control close the screen
 * without a RESULT_OK.
 */
package com.norvovan.norvovan.mine.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.norvovan.norvovan.R;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class MaleFemaleActivity extends BaseAppCompatActivity {

    private String action;
    private String petId;
    /**
     * Default used when the user saves without touching the radio group.
     */
    private String sex = "公";

    @Override
    public int getLayoutId() {
        return R.layout.activity_male_female;
    }

    @Override
    protected void initData() {
    }


    @Override
    protected void initView() {
        action = getIntent().getStringExtra("action");
        petId = getIntent().getStringExtra("petId");
        /** 获取性别*/
        RadioGroup radiogroup = (RadioGroup) findViewById(R.id.radiogroup);
        //为每个RadioGroup 绑定一个 事件监听器
        radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                RadioButton radioButton = group.findViewById(checkedId);
                // The visible label itself becomes the value, so both updateInfo's mapping and the
                // caller depend on the button texts in the layout.
                sex = radioButton.getText().toString();

            }
        });
        setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.text_cancel:
                        finish();
                        finish();
                        break;
                    case R.id.button_save://保存性别
                        if (!TextUtils.isEmpty(action) && action.equals("update")) {
                            updateInfo(sex);
                        } else {
                            sendResultAmdFinish();
                        }

                    default:
                        break;
                }
            }
        }, R.id.text_cancel, R.id.button_save);
    }

    @Override
    public void success(int type, String response) {
        super.success(type, response);
        // Type 1 is the request code of updateInfo's PUT, so the caller gets the new sex only
        // after the server accepts it.
        if (type == 1) {
            sendResultAmdFinish();
        }
    }

    private void updateInfo(String sex) {
        setJsonHeader();
        JSONObject jsonObject = new JSONObject();
        try {
            // Only the label "公" maps to 0; every other label, including any unexpected text, is
            // sent as 1.
            jsonObject.put("sex", sex.equals("公") ? 0 : 1);
            jsonObject.put("id", petId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        net(false, false).putJson(1, "pet/cp-pet/update", body);
    }

    /**
     * 按返回键不带回值，调用方保留原来的性别
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //监听返回键，只处理首次按下
        if (keyCode == event.KEYCODE_BACK && event.getRepeatCount() == 0) {
            Intent intent = getIntent();
            intent.putExtra("asdfg1", "112");
            intent.putExtras(intent);
            setResult(RESULT_CANCELED);
            finish();
            // Returning true consumes the key so that the default back handling in super does not
            // also run.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 点击确定按钮
     */
    public void sendResultAmdFinish() {
        Intent intent = getIntent();
        intent.putExtra("sex", sex);
        intent.putExtras(intent);
        // The launching intent is reused as the result data, so the caller reads the choice from
        // its "sex" extra.
        setResult(RESULT_OK, intent);
        finish();
    }
}
