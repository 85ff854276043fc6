/*
 * Form for adding a policy holder. Tapping the submit text copies the five edit fields into string
 * fields and posts them as JSON to the insurance-apply add endpoint. The reply arrives in success
 * under request code 0 and is parsed into AddPolicyHolderBean.
 */
package com.norvovan.norvovan.mine.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.google.gson.Gson;
import com.norvovan.norvovan.R;
import com.norvovan.norvovan.mine.bean.AddPolicyHolderBean;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class AddPolicyHolderActivity extends BaseAppCompatActivity {
    private static final String TAG = "AddPolicyHolderActivity";
    private RelativeLayout pRelativePoliceHolderBack;
    private TextView pTextPolicyHolder;
    private ImageView pImagePolicyHolderPositive;
    private ImageView pImagePolicyHolderReverse;
    private EditText pPolicyHolderViewName;
    private EditText pPolicyHolderViewIdCard;
    private EditText pPolicyHolderEditPhone;
    private EditText pPolicyHolderEditEmail;
    private EditText pPolicyHolderEditHome;
    /**
     * These strings hold the form values captured at tap time; getAddPolicyUt reads them, so they
     * must be set before it runs.
     */
    private String name;
    private String idCard;
    private String phone;
    private String email;
    private String home;

    @Override
    protected void initView() {
        pRelativePoliceHolderBack = get(R.id.relativelayout_policy_holder_back);
        pTextPolicyHolder = get(R.id.text_policy_holder);
        pImagePolicyHolderPositive = get(R.id.image_policy_holder_positive);
        pImagePolicyHolderReverse = get(R.id.image_policy_holder_reverse);
        pPolicyHolderViewName = get(R.id.policy_holder_view_name);
        pPolicyHolderViewIdCard = get(R.id.policy_holder_view_id_card);
        pPolicyHolderEditPhone = get(R.id.policy_holder_edit_phone);
        pPolicyHolderEditEmail = get(R.id.policy_holder_edit_email);
        pPolicyHolderEditHome = get(R.id.policy_holder_edit_home);

        // Only text_policy_holder is registered with this listener.
        setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.text_policy_holder:
                        // Empty fields come through as empty strings, and nothing here checks them
                        // before sending.
                        name = pPolicyHolderViewName.getText().toString();
                        idCard = pPolicyHolderViewIdCard.getText().toString();
                        phone = pPolicyHolderEditPhone.getText().toString();
                        email = pPolicyHolderEditEmail.getText().toString();
                        home = pPolicyHolderEditHome.getText().toString();
                        // Request code 0 routes the reply to case 0 of success.
                        getAddPolicyUt(0);

                        break;
                }
            }
        }, R.id.text_policy_holder);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void success(int status, String response) {
        super.success(status, response);
        // The switch handles only code 0, the single request code this activity uses.
        switch (status) {
            case 0:
                AddPolicyHolderBean addPolicyHolderBean = new Gson().fromJson(response,AddPolicyHolderBean.class);
                break;

        }
    }

    /**
     * The type argument is the request code passed on to success, not a form value.
     */
    public void getAddPolicyUt(int type) {
        setJsonHeader();
        JSONObject jsonParams = new JSONObject();
        try {
            // The JSON keys differ from the field names: home goes out as homeAddress and name
            // goes out as realName.
            jsonParams.put("phone", phone);
            jsonParams.put("email", email);
            jsonParams.put("homeAddress", home);
            jsonParams.put("realName", name);
            jsonParams.put("idCard", idCard);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Builds a UTF-8 JSON body and posts it after setJsonHeader has set the matching header.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonParams.toString());
        net(true, false).postJson(type, "member/cp-member-insurance-apply/add", requestBody);
    }



    @Override
    public int getLayoutId() {
        return R.layout.activity_add_policyholder;
    }
}
