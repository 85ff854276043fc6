/*
 * Edits the member's nickname. A TextWatcher keeps a count label in the form n/24, and when the
 * text grows past mMaxNum it removes the character before the cursor and shows a warning. The save
 * control checks that the text is not empty and sends it as a JSON PUT under request code 0. On
 * success the same nickname goes back to the caller as RESULT_OK data in its "nickname" extra.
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
import com.norvovan.norvovan.R;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的 的  修改昵称Activity
 */
public class ModifyNicknameActivity extends BaseAppCompatActivity {

    private EditText mPublishEdDesc;
    private TextView mPublishTextNum;
    /**
     * Stays 0 here, so the count label equals the text length.
     */
    private int num = 0;
    /**
     * The count label and the warning spell out 24 themselves, so changing this limit alone leaves
     * them showing 24.
     */
    public  int mMaxNum = 24;
    String nickname="";

    @Override
    public int getLayoutId() {
        return R.layout.activity_modify_nickname;
    }

    @Override
    protected void initData() {


    }

    @Override
    protected void initView() {

        mPublishEdDesc = get(R.id.publish_ed_desc);
        mPublishTextNum = get(R.id.publish_text_num);

        /**动态监听矫正输入文字 **/

        mPublishEdDesc.addTextChangedListener(new TextWatcher() {
            private CharSequence wordNum;
            private int selectionStart;
            private int selectionEnd;

            //输入的字符串
            @Override
            public void onTextChanged(CharSequence str, int start, int before, int count) {
                // onTextChanged runs before afterTextChanged, so the limit check below sees the
                // text of this same edit.
                wordNum = str;
            }

            //获取编辑框中的值
            @Override
            public void afterTextChanged(Editable editable) {
                //已经输入的字符个数
                int foundNum = num + editable.length();
                mPublishTextNum.setText(foundNum + "/" + 24);
                //获取和设置输入框的输入指针位置，并且根据用户自己的输入 做处理
                selectionStart = mPublishEdDesc.getSelectionStart();
                //获取结束位置
                selectionEnd = mPublishEdDesc.getSelectionEnd();
                // Example: typing a 25th character with the cursor at the end gives start and end
                // 25. The range 24 to 25 is deleted and the text is set back to 24 characters.
                // That setText calls this watcher again, which cuts nothing more and shows 24/24,
                // and the cursor goes to 24.
                if (wordNum.length() > mMaxNum) {
                    int cursor = selectionStart - 1;
                    editable.delete(selectionStart - 1, selectionEnd);
                    mPublishEdDesc.setText(editable);
                    mPublishEdDesc.setSelection(cursor);
                    toast("最多输入24字");

                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

        });

        setOnClick(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.text_cancel:
                        finish();
                        break;
                    default:
                        break;
                    case R.id.button_save_nikeName:
                        // 保存昵称
                        updateInfo();
                        break;
                }
            }
        }, R.id.text_cancel,R.id.button_save_nikeName);
    }

    @Override
    public void success(int type, String response) {
        super.success(type, response);
        if (type == 0) {
            Intent intent = getIntent();//这个是intent传递的过来的可以直接用getIntent()获取
            intent.putExtra("nickname",nickname);
            intent.putExtras(intent);
            setResult(RESULT_OK,intent);
            finish();
            finish();
        }
    }



    public void updateInfo(){
         // Kept in the field so that success returns exactly the text that was sent.
         nickname = mPublishEdDesc.getText().toString();
        // TextUtils.isEmpty rejects only null or zero-length text, so a name made of spaces is
        // still sent.
        if(TextUtils.isEmpty(nickname)){
            toast("请输入您的昵称");
            return;
        }

        setJsonHeader();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("nickname", nickname);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        net(true,false).putJson(0, "member/cp-member/update/all", body);
    }

}
