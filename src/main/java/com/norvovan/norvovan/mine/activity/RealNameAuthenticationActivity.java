/*
 * Collects a real name and ID number, checks them on the device, and sends them with the card
 * image addresses in one PUT. A reply on request code 0 closes the screen with RESULT_OK and also
 * returns petId when the caller passed location editPet. PrivacySettingsActivity starts this
 * screen for a result and refreshes the auth status when it returns.
 */
package com.norvovan.norvovan.mine.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.norvovan.norvovan.R;
import com.norvovan.norvovan.util.ConvertUtil;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实名认证
 */
public class RealNameAuthenticationActivity extends BaseAppCompatActivity {

    private String cardFront;//身份证正面地址
    private String cardReverse;//身份证反面地址
    private TextView rightTextView;
    //来源标识
    private String location = "";
    //宠物id
    private String petId = "";

    @Override
    protected void initData() {
        setShowTitle(true);
        setTitle("实名认证");
        isShowBack(true);
        // Both extras are null when the caller sets none; location is only compared
        // constant-first, so null is allowed.
        location = getIntent().getStringExtra("location");
        petId = getIntent().getStringExtra("petId");
    }

    @Override
    protected void initView() {
        //保存
        rightTextView = getRightTextView();

        //姓名
        EditText nameText = (EditText) get(R.id.view_name);
        //身份证
        EditText idCardText = (EditText) get(R.id.view_id_card);
        //保存
        rightTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = nameText.getText().toString();
                String idCard = idCardText.getText().toString();

                // Checks run in order and stop at the first failure, so only one message shows:
                // empty name, then empty ID, then an ID that ConvertUtil.judgeIdCard rejects.
                if (TextUtils.isEmpty(name)) {
                    toast("请填写姓名");
                } else if (TextUtils.isEmpty(idCard)) {
                    toast("请填写身份证号");
                } else if (!ConvertUtil.judgeIdCard(idCard)) {
                    toast("身份证不符合规范");
                } else {

                    // cardFront and cardReverse are passed exactly as the fields currently hold
                    // them.
                    authIdCard(name, idCard, cardFront, cardReverse);
                }
            }
        });
        //身份证正反面点击
        setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        }, //身份证正面
                R.id.front_face_of_id_card,
                //身份证反面
                R.id.reverse_side_of_id_card
        );

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_real_name_authentication;
    }


    /**
     * Overridden so every caller, including initView, gets the right-hand button already labelled
     * as save.
     */
    @Override
    public TextView getRightTextView() {
        rightTextView = super.getRightTextView();
        rightTextView.setText("保存");
        return rightTextView;
    }

    @Override
    public void success(int error, String result) {
        super.success(error, result);
        // Request code 0 is the authentication PUT sent by authIdCard.
        if (error == 0) {
            toast("实名认证成功");
            //编辑宠物跳转
            if ("editPet".equals(location)) {
                // When opened from pet editing, the launching intent also carries petId back;
                // otherwise it is returned unchanged.
                Intent intent = getIntent();
                intent.putExtra("petId", petId);
                intent.putExtras(intent);
                setResult(RESULT_OK, intent);
            } else {
                setResult(RESULT_OK, getIntent());
            }


            finish();

        }
    }

    /**
     * 身份证账号实名认证
     */
    private void authIdCard(String name, String idCard, String cardFront, String
            cardReverse) {

        setJsonHeader();
        JSONObject jsonObject = new JSONObject();


        try {
            jsonObject.put("idCard", idCard);
            jsonObject.put("realName", name);
            jsonObject.put("idCardFront", cardFront);//身份证正面地址
            jsonObject.put("idCardReverse", cardReverse);//身份证反面地址

        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                jsonObject.toString());
        // Request code 0 routes the reply to success; the body holds idCard, realName, idCardFront
        // and idCardReverse.
        net(true, false).putJson(0, "/member/cp-member/authIdCard", body);
    }
}
