/*
 * Shows the member-rights status and lets the user buy or renew it. initData calls getData, a GET
 * under request code 0 whose reply is a list. The first entry sets rightsType, and when that type
 * is 2 it also fills the avatar, nickname and status text. The pay button posts an order for
 * rightsType under code 1, and that reply opens PetMembersOrderActivity for result 1001. When that
 * screen returns RESULT_OK, a toast confirms it and getData runs again to refresh the status.
 */
package com.norvovan.norvovan.mine.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.ralravan.ming.base.utils.DateUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norvovan.norvovan.R;
import com.norvovan.norvovan.mine.bean.MemberCenterBean;
import com.norvovan.norvovan.mine.bean.OrderSimpleBean;

import java.lang.reflect.Type;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class MemberCenterActivity extends BaseAppCompatActivity {
    private Button confirmPayButton;
    /**
     * Stays null until a type 0 reply with at least one entry arrives; the pay click does nothing
     * while it is null.
     */
    private Integer rightsType;
    private ImageView photoImage;
    private TextView nicknameText;
    private TextView briefText;
    private TextView memberContent;
    private String brief;
    @Override
    public int getLayoutId() {
        return R.layout.activity_member_center;
    }

    @Override
    protected void initData() {
        getData();
    }

    @Override
    protected void initView() {
        setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.relativelayout_back:
                        finish();
                        break;
                    case R.id.view_confirm_pay:
                        if (rightsType != null) {
                            orderAdd(rightsType);
                        }
                        break;
                    default:
                        break;
                }
            }
        }, R.id.relativelayout_back, R.id.view_confirm_pay);
        photoImage = get(R.id.view_photo);
        nicknameText = get(R.id.view_nickname);
        briefText = get(R.id.view_brief);
        memberContent = get(R.id.view_member_content);
        confirmPayButton = get(R.id.view_confirm_pay);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 matches the request code used when PetMembersOrderActivity is started in success
        // case 1.
        if(requestCode == 1001 && resultCode == RESULT_OK){
            toast("开通身份成功");
            getData();
        }
    }

    @Override
    public void success(int type, String response) {
        super.success(type, response);
        switch (type) {
            case 0:
                Gson gson = new Gson();
                Type fatType = new TypeToken<List<MemberCenterBean>>() {
                }.getType();
                List<MemberCenterBean> list = gson.fromJson(response, fatType);
                // An empty list leaves rightsType and every view as they were.
                if(list.size() > 0){
                    MemberCenterBean memberCenterBean = list.get(0);
                    rightsType = memberCenterBean.getType();
                    // Only type 2 updates the views; any other type still sets rightsType, so the
                    // pay button orders that type while the header stays unfilled.
                    if(rightsType == 2){
                        String startTime = memberCenterBean.getStartTime();
                        String endTime = memberCenterBean.getEndTime();
                        nicknameText.setText(memberCenterBean.getNickname());
                        // CircleCrop makes Glide draw the photo as a circle.
                        Glide.with(this).load(memberCenterBean.getPhoto()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(photoImage);
                        briefText.setText("宠它会员");
                        // Both times must be non-empty to show the renew label and expiry text; if
                        // either is missing, the screen offers a first purchase instead.
                        if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
                            confirmPayButton.setText("立即续费");
                            memberContent.setText("有效期至"+ DateUtils.convertToYMD(endTime));
                        }else {
                            confirmPayButton.setText("立即开通");
                            memberContent.setText("您还不是宠它会员哦！");
                        }
                    }
                }
                break;
            case 1:
                // The reply is parsed and then serialized again, so the extra holds only the
                // fields that OrderSimpleBean maps.
                OrderSimpleBean orderSimpleBean = new Gson().fromJson(response,OrderSimpleBean.class);
                startActivityForResult(new Intent(this,PetMembersOrderActivity.class)
                        .putExtra("orderInfo",new Gson().toJson(orderSimpleBean))
                        .putExtra("rightsType",rightsType)
                        .putExtra("action","member")
                ,1001);
                break;
            default:
                break;
        }
    }

    private void getData() {
        setTokenHeader();
        net(false, false).get(0, "order/cp-role-rights-price/index", null);
    }

    /**
     * The click handler checks rightsType for null before it is unboxed into this int parameter.
     */
    private void orderAdd(int rightsType) {
        setJsonHeader();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", rightsType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        net(true,false).postJson(1, "order/cp-role-rights-order/add", body);
    }
}
