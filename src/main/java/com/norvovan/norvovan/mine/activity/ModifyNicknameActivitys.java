/*
 * Lets the user edit a nickname in a text field capped at 24 characters, with a live "n/24"
 * counter under it. Saving an empty field only shows a toast. If the launching intent's "action"
 * extra is "update", it sends a JSON PUT with the name and the intent's petId as request 1 and
 * waits for the success callback. Otherwise it returns at once. On both paths the nickname goes
 * back to the caller as the "nickname" extra with RESULT_OK.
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
 * 功能描述：修改昵称
 */
public class ModifyNicknameActivitys extends BaseAppCompatActivity {
    private EditText mPublishEdDesc;
    private TextView mPublishTextNum;
    /**
     * Added to the typed length for the counter; nothing shown changes it from 0, so the counter
     * equals the text length.
     */
    private int num = 0;
    /**
     * Only the length check reads this field; the "/24" label and the toast text hold their own
     * copy of the number.
     */
    public int mMaxNum = 24;

    //昵称
    private String nickname;
    private String action;
    private String petId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_modify_nickname_activitys;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        // Both extras may be absent and come back null; the save branch guards action with isEmpty
        // before comparing it.
        action = getIntent().getStringExtra("action");
        petId = getIntent().getStringExtra("petId");
        mPublishEdDesc = get(R.id.publish_ed_desc);
        mPublishTextNum = get(R.id.publish_text_num);
        mPublishEdDesc.addTextChangedListener(new TextWatcher() {
            private int selectionStart;
            private int selectionEnd;
            private CharSequence text1;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the latest text so afterTextChanged can test its length; for a single
                // edit, onTextChanged runs before afterTextChanged.
                text1 = s;

            }

            @Override
            public void afterTextChanged(Editable s) {
                int len = s.length() + num;
                // The counter is written before any trimming, so typing a 25th character briefly
                // shows "25/24" until the setText below re-runs this watcher and shows "24/24".
                mPublishTextNum.setText(String.valueOf(len) + "/24");
                selectionStart = mPublishEdDesc.getSelectionStart();
                selectionEnd = mPublishEdDesc.getSelectionEnd();
                // Removes the character just before the cursor. With the cursor after a 25th
                // character at the end, delete(24, 25) leaves 24 characters and the cursor is put
                // back at 24. At that length the re-entered watcher does not trim again, so it
                // does not loop.
                if (text1.length() > mMaxNum) {
                    int cursor = selectionStart - 1;
                    s.delete(selectionStart - 1, selectionEnd);
                    mPublishEdDesc.setText(s);
                    mPublishEdDesc.setSelection(cursor);
                    toast("最多输入24字");
                }
            }
        });
        setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    // Cancel closes without calling setResult, so the caller gets no nickname.
                    case R.id.text_cancel:
                        finish();
                        finish();
                        break;
                    case R.id.button_save_nikeName:
                        nickname = mPublishEdDesc.getText().toString();

                        if (TextUtils.isEmpty(nickname)) {
                            toast("请输入您的昵称");
                        } else {
                            // Only the exact string "update" goes through the server first; a null
                            // or any other action returns the nickname straight away.
                            if (!TextUtils.isEmpty(action) && action.equals("update")) {
                                updateInfo(nickname);
                            } else {
                                sendResultAmdFinish();
                            }

                        }
                        break;
                }
            }
        }, R.id.text_cancel, R.id.button_save_nikeName);
    }

    @Override
    public void success(int requestId, String result) {
        super.success(requestId, result);
        // The base class handles the reply first; only request 1, the nickname update, closes the
        // page with a result.
        if (requestId == 1) {
            sendResultAmdFinish();
        }
    }

    private void updateInfo(String nickname) {
        setJsonHeader();
        JSONObject object = new JSONObject();
        try {
            object.put("name", nickname);
            object.put("id", petId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString());
        // Request id 1 sends the reply to the matching branch in success.
        net(false, false).putJson(1, "pet/cp-pet/update", body);
    }

    /**
     * 传递数据并关闭当前页面
     */
    public void sendResultAmdFinish() {

        // Reuses the launching intent, so the extras it came with go back to the caller alongside
        // the nickname.
        Intent intent = getIntent();
        intent.putExtra("nickname", nickname);
        intent.putExtras(intent);
        setResult(RESULT_OK, intent);
        finish();
    }
}
