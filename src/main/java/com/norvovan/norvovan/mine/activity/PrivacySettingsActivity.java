/*
 * Shows privacy settings: a switch for channel comments and the user's real-name status. On start,
 * both are fetched with request code 0. The reply sets the switch and, when authStatus is 1,
 * replaces the check icon with the ID number. Toggling the switch sends request code 1, and if
 * that request fails the switch flips back. The ID row opens real-name authentication only while
 * the user is unverified, and a RESULT_OK return fetches the status again.
 */
package com.norvovan.norvovan.mine.activity;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.ralravan.ming.base.model.Api;
import com.google.gson.Gson;
import com.norvovan.norvovan.R;
import com.norvovan.norvovan.blacklist.BlacklistActivity;
import com.norvovan.norvovan.mine.bean.CommentStatusBean;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我-隐私设置界面
 */
public class PrivacySettingsActivity extends BaseAppCompatActivity {
    private CheckBox mineLight;//我的频道点亮开关
    /**
     * Mirrors the switch; it is set from the server reply and rolled back when an update fails.
     */
    private Boolean commentStatus = false;

    //是否完成实名认证(完成了的话就没有点击事件)
    private ImageView idCardCheck;
    //身份证号码
    private TextView idCardText;
    private String idCard;
    //认证状态
    private Integer authStatus = 0;

    @Override
    protected void initData() {
        //判断频道点亮状态是否打开
        judgeCommentStatus();

    }

    @Override
    protected void initView() {
        idCardCheck = (ImageView) get(R.id.view_id_card_check);
        idCardText = (TextView) get(R.id.view_id_card);
        setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();

                if (id == R.id.relativelayout_back) {
                    finish();
                } else if (id == R.id.blacklist_view_id) {
                    //隐私设置-黑名单
                    Intent intent = new Intent(PrivacySettingsActivity.this, BlacklistActivity.class);
                    startActivity(intent);

                } else if (id == R.id.view_id_card_layout) {
                    //实名认证
                    if (authStatus == 0) {
                        // Only an unverified user (authStatus 0, also the value before the status
                        // reply arrives) opens the form; request code 1001 is matched in
                        // onActivityResult.
                        startActivityForResult(new Intent(PrivacySettingsActivity.this, RealNameAuthenticationActivity.class), 1001);
                    }
                }
            }
        }, R.id.relativelayout_back,
                R.id.blacklist_view_id,
                R.id.view_id_card_layout);
        mineLight = (CheckBox) get(R.id.mine_light);
        // The switch shows as checked until the status request answers with the real value.
        mineLight.setChecked(true);
        mineLight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click listener sees the state after the toggle, so unchecked means the user
                // just turned it off, and 0 is sent.
                if (!mineLight.isChecked()) {
                    //关闭评论状态
                    updateCommentStatus(0);
                    commentStatus = false;
                } else {
                    //打开评论状态
                    updateCommentStatus(1);
                    commentStatus = true;
                }
            }
        });


    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_privacy_settings;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful authentication reloads the status so the ID row can switch to showing the
        // number.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            //判断认证状态
            judgeCommentStatus();
        }
    }

    @Override
    public void success(int error, String result) {
        super.success(error, result);
        if (error == 0) {

            CommentStatusBean commentStatusBean = new Gson().fromJson(result, CommentStatusBean.class);
            commentStatus = commentStatusBean.getStatus();
            mineLight.setChecked(commentStatus);

            //获取认证信息
            CommentStatusBean.AuthInfoDTO authInfoDTO = commentStatusBean.getAuthInfo();
            //获取身份证号码
            idCard = authInfoDTO.getIdCard();
            //获取认证状态（0-未认证,1-已认证）
            authStatus = authInfoDTO.getAuthStatus();

            // Only status 1 changes the row; with 0 the icon stays and tapping the row opens
            // authentication.
            if (authStatus == 1) { //判断如果已认证，按钮就隐藏，显示身份证号码
                idCardCheck.setVisibility(View.GONE);
                idCardText.setText(idCard);
            }
        } else if (error == 1) {
            // The update succeeded, so the switch is aligned with the value set when it was
            // clicked.
            mineLight.setChecked(commentStatus);
        }
    }

    @Override
    public void fail(int error, String errorMsg) {
        super.fail(error, errorMsg);
        // Undoes a failed update. If the user unchecked the switch, commentStatus went to false,
        // now returns to true, and the switch is checked again. Failures of request code 0 are
        // left to the base class.
        if (error == 1) {
            commentStatus = !commentStatus;
            mineLight.setChecked(commentStatus);
        }

    }

    /**
     * 判断频道评论点亮开关状态
     */
    private void judgeCommentStatus() {
        setTokenHeader();
        // Request code 0; the same call is repeated after authentication returns.
        net(false, false).get(0, Api.comment_status_rul, null);
    }

    /**
     * 更新频道评论点亮开关状态status（1:打开,0:关闭）
     */
    private void updateCommentStatus(int status) {

        setJsonHeader();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("commentStatus", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                jsonObject.toString());
        // Request code 1, so success and fail treat the reply as an update of the switch.
        net(false, false).putJson(1, "member/cp-member/update/all", body);
    }
}
