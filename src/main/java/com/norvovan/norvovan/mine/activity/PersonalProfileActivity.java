/*
 * Edits the user's profile introduction, limited to 60 characters, and saves it with a PUT
 * request. A TextWatcher keeps a count label in step with the text and trims input past the limit.
 * The save button rejects empty text, stores the text in remark and sends it. When the response
 * arrives under type 0, remark is handed back to the caller as a result extra and the screen
 * closes.
 */
package com.norvovan.norvovan.mine.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.ralravan.ming.base.utils.SharedPreUtils;
import com.norvovan.norvovan.R;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalProfileActivity extends BaseAppCompatActivity {

    private EditText mPublishEdDesc;
    private TextView mPublishTextNum;
    /**
     * Added to the text length in the counter; it stays 0 here, so the label shows just the
     * current length.
     */
    private int num = 0;
    /**
     * Limit checked in afterTextChanged; the counter label and the toast text hard-code 60 and
     * must be changed along with it.
     */
    public int mMaxNum = 60;
    private String token;  //令牌
    /**
     * Holds the text that was sent, so success returns that value even if the field is edited
     * while the request is running.
     */
    private String remark;

    @Override
    public int getLayoutId() {
        return R.layout.activity_personal_profile;
    }

    @Override
    protected void initData() {
        token = SharedPreUtils.getString(this, "token");
    }

    @Override
    protected void initView() {
        mPublishEdDesc = (EditText) get(R.id.publish_ed_desc);
        mPublishTextNum = (TextView) get(R.id.publish_text_num);
        mPublishEdDesc.addTextChangedListener(new TextWatcher() {

            private CharSequence wordNum;//记录输入的文字
            private int selectionStart;
            private int selectionEnd;

            //监听文字改变，
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the latest text so afterTextChanged can compare its length with mMaxNum.
                wordNum = s;//实时记录输入的文字
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            //编辑后
            @Override
            public void afterTextChanged(Editable s) {
                //获得当前的字数：num + s.length()
                int count = num + s.length();
                //更新当前的字数显示
                mPublishTextNum.setText(count + "/60");
                //获取光标位置
                selectionStart = mPublishEdDesc.getSelectionStart();
                // Cursor positions are read before trimming so the character just typed, to the
                // left of the cursor, can be removed.
                selectionEnd = mPublishEdDesc.getSelectionEnd();

                //获取的字数大于上限，就删除多余输入的
                if (wordNum.length() > mMaxNum) {
                    //删除多余输入的文字
                    int cursor = selectionStart - 1;
                    // Removes the one character before the cursor: typing a 61st character at the
                    // end gives cursor 61, deleting range 60 to 61 leaves 60 characters, and the
                    // cursor is put back at 60.
                    s.delete(selectionStart - 1, selectionEnd);
                    mPublishEdDesc.setText(s);
                    mPublishEdDesc.setSelection(cursor);
                    toast("最多输入60字");
                }

            }
        });

        setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.text_cancel://返回
                        finish();
                        break;
                    case R.id.button_save_nikeName: //保存
                        updateInfo();
                        break;
                }
            }
        }, R.id.text_cancel, R.id.button_save_nikeName);
    }

    @Override
    public void success(int type, String result) {
        super.success(type, result);
        if (type == 0) {
            Intent intent = getIntent();
            // Returns the saved text to the launching screen under the key remark, together with
            // RESULT_OK.
            intent.putExtra("remark", remark);
            intent.putExtras(intent);
            setResult(RESULT_OK, intent);
            finish();
            finish();
        }
    }

    //修改信息
    public void updateInfo() {
        remark = mPublishEdDesc.getText().toString();
        // Empty input shows a prompt and sends no request.
        if (TextUtils.isEmpty(remark)) {
            toast("请输入您的简介");
            return;
        }
        setJsonHeader();
        JSONObject object = new JSONObject();
        try {
            // Only remark is sent; this screen puts no other profile fields in the body.
            object.put("remark", remark);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString());
        // PUT under type 0, which success treats as a completed save.
        net(true, false).putJson(0, "member/cp-member/update/all", body);
    }
}
