/*
 * Edits or deletes one saved address identified by the "id" extra. The save control copies the
 * name, phone and detail fields and the default-address checkbox into fields. getModifyInforMation
 * then sends them as a JSON PUT under request code 0, and the delete control sends a DELETE with
 * the id under code 1. Either successful reply shows its toast and closes the screen. The static
 * launch helper opens this screen with the id in place.
 */
package com.norvovan.norvovan.mine.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.norvovan.norvovan.R;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改地址信息
 */
public class ModifyInformationActivity extends BaseAppCompatActivity {

    private RelativeLayout mRelativeModifayBack;
    private TextView mMdeifyDelete;
    private EditText mModifyEditTextName;
    private EditText mModifayEditTextPhone;
    private EditText mModifayEditTextAddMane;
    private CheckBox mModifayReceiving;
    private Button mModifyButtonReceiving;
    /**
     * Read from the "id" extra of the launching intent, as put by launch; null if the extra is
     * absent.
     */
    private String id;
    private String name;
    private String phone;
    private String details;

    /**
     * top is read from the default-address checkbox at click time: 1 when checked, otherwise 0.
     */
    private int top;

    @Override
    public int getLayoutId() {
        return R.layout.activity_modify_infor;
    }

    @Override
    protected void initData() {
     id = getIntent().getStringExtra("id");
    }

    @Override
    protected void initView() {
        mRelativeModifayBack = get(R.id.relativelayout_modifay_back);
        mMdeifyDelete = get(R.id.modifay_delete);
        mModifyEditTextName = get(R.id.modifay_edittext_name);
        mModifayEditTextPhone = get(R.id.modifay_edittext_phone);
        mModifayEditTextAddMane = get(R.id.modifay_edittext_added_mana);
        mModifayReceiving = get(R.id.mine_modifay_receiving);
        mModifyButtonReceiving = get(R.id.modifay_button_receiving);

        setOnClick(new View.OnClickListener() {
                       @Override
                       public void onClick(View view) {
                           switch (view.getId()) {
                               case R.id.relativelayout_modifay_back:
                                  finish();
                                   break;
                               case R.id.modifay_button_receiving:
                                   // The values are taken at click time, so each save sends what
                                   // the fields show at that moment, and empty fields go out as
                                   // empty strings.
                                   name = mModifyEditTextName.getText().toString();
                                   phone = mModifayEditTextPhone.getText().toString();
                                   details = mModifayEditTextAddMane.getText().toString();
                                   top = mModifayReceiving.isChecked() ? 1 : 0;
                                   getModifyInforMation();
                                   break;
                               case R.id.modifay_delete:
                                   deleteModify(id);
                                   break;
                               default:
                                   break;
                           }
                       }
                   }
                , R.id.relativelayout_modifay_back,R.id.modifay_button_receiving, R.id.modifay_delete
        );

    }
    public static void launch(Context context, String id) {
        Intent intent = new Intent(context, ModifyInformationActivity.class);
        // A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("id", id);
        context.startActivity(intent);
    }


    @Override
    public void success(int type, String response) {
        super.success(type, response);
        // Type 0 is the update reply and type 1 the delete reply; both end the screen without
        // setting result data for the caller.
        if (type == 0) {
            toast("修改成功");
            finish();
        }else if(type == 1){
            toast("删除成功");
            finish();
        }

    }

    /**
     *修改地址信息
     */
    public  void  getModifyInforMation(){
        setJsonHeader();
        JSONObject jsonObject = new JSONObject();
        try {
            // org.json drops a key put with a null value, so a missing id is left out of the body
            // rather than sent as null.
            jsonObject.put("id", id);
            jsonObject.put("name", name);
            jsonObject.put("phone", phone);
            jsonObject.put("details", details);
            jsonObject.put("top", top);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        // Request code 0 routes the reply to the update branch of success.
        net(false, false).putJson(0, "member/cp-member-address/update", body);
    }

    /**
     * 删除信息
     * @param id
     */
    public void deleteModify(String id){
        // The delete sends the id in a parameter map with the token header, while the update uses
        // the JSON header and a body.
        setTokenHeader();
        HashMap<String,String> params=new HashMap<>();
        params.put("id",id);
        net(false, false).delete(1, "member/cp-member-address/status",params);
    }
}
