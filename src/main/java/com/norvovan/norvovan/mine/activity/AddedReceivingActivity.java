/*
 * Form for adding a receiving address. The save button reads the name, phone and details from the
 * edit fields and posts them as JSON to the member address add endpoint with request code 0. When
 * success gets code 0, it parses the reply, keeps its id, shows a toast and closes the screen. The
 * back area just closes the screen.
 */
package com.norvovan.norvovan.mine.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.google.gson.Gson;
import com.norvovan.norvovan.R;
import com.norvovan.norvovan.mine.bean.AddedReceivingBean;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class AddedReceivingActivity extends BaseAppCompatActivity {
    private static final String TAG = "AddedReceivingActivity";

    private RelativeLayout dAddressManagementBack;
    private EditText dAddedReceiveEditTextName;
    private EditText dAddedReceivEditTextPhone;
    private EditText dAddedReceivEditTextAddedMana;
    private CheckBox dMineAddedReceiving;
    private Button dAddedButtonReceiving;
    private String name;
    private String phone;
    private String details;
    private String id;
    private int top;

    @Override
    protected void initView() {
        dAddressManagementBack = get(R.id.relativelayout_added_back);
        dAddedReceiveEditTextName = get(R.id.added_receiv_edittext_name);
        dAddedReceivEditTextPhone = get(R.id.added_receiv_edittext_phone);
        dAddedReceivEditTextAddedMana = get(R.id.added_receiv_edittext_added_mana);
        dMineAddedReceiving = get(R.id.mine_added_receiving);
        dAddedButtonReceiving = get(R.id.added_button_receiving);
        // One listener serves both ids listed after it and branches on the tapped id.
        setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                switch (v.getId()) {
                    case R.id.relativelayout_added_back:
                        finish();
                        break;
                    case R.id.added_button_receiving:
                        // Values are captured into fields at tap time because getAddedReceiving
                        // reads the fields, not the views.
                        name = dAddedReceiveEditTextName.getText().toString();
                        phone = dAddedReceivEditTextPhone.getText().toString();
                        details = dAddedReceivEditTextAddedMana.getText().toString();
                        getAddedReceiving(0);
                        break;
                }
            }
        }, R.id.added_button_receiving, R.id.relativelayout_added_back);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void success(int status, String response) {
        super.success(status, response);
        switch (status) {
            case 0:
                AddedReceivingBean addedReceivingBean = new Gson().fromJson(response, AddedReceivingBean.class);
                id = addedReceivingBean.getId();
                toast("添加成功");
                // finish runs only after a success reply with code 0.
                finish();
                break;
        }
    }

    /**
     * index is the request code handed to success; the body carries the three captured strings
     * under name, phone and details.
     */
    public void getAddedReceiving(int index) {
        setJsonHeader();
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("name", name);
            jsonParams.put("phone", phone);
            jsonParams.put("details", details);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The body is sent as UTF-8 JSON, matching the header set by setJsonHeader above.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonParams.toString());
        net(true, false).postJson(index, "member/cp-member-address/add", requestBody);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_added_receiving;
    }
}
