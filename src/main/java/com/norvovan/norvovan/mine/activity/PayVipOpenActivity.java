/*
 * Shows a membership insurance order for one pet and lets the user buy it. On start, the pet id
 * and insurance package id from the launching Intent are posted as a JSON body to the order-add
 * endpoint, and the response fills the order views in success. The buy button posts the same two
 * ids to the buy endpoint. Both requests are sent under request type 0, so success parses
 * whichever response arrives as a PayVipOpenBean and writes it to the same views.
 */
package com.norvovan.norvovan.mine.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.norvovan.norvovan.R;
import com.norvovan.norvovan.mine.bean.PayVipOpenBean;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class PayVipOpenActivity extends BaseAppCompatActivity{

    private RelativeLayout pRelativeVipPayManagemnet;

    private static final String TAG = "PayVipOpenActivity";
    private TextView vPayOpenVipPet;
    private ImageView vImagePetIcon;
    private TextView vPayOpenVipNumber;
    private TextView vPayOpenVipTime;
    private TextView vPayOpenVipNewYear;
    private TextView vPayOpenVipBlindBox;
    private TextView vPayOpenVipWelfare;
    private TextView vTextOpenVipMoney;

    private RadioButton vAlipayOpenVipPay;
    private RadioButton vWChatOpenVipPay;
    private ImageView vVipMemberButtonPay;
    /**
     * Both ids come from Intent extras in initData and are reused unchanged by the order request
     * and the buy request; an absent extra leaves the field null.
     */
    private String petId;
    private String insurancePackageId;




    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_openvip;
    }

    @Override
    protected void initData() {
        // Read before the order request below, because getPayVipOpenUt builds its body from these
        // two fields.
        petId = getIntent().getStringExtra("petId");
        insurancePackageId = getIntent().getStringExtra("insurancePackageId");
        getPayVipOpenUt();
    }

    @Override
    protected void initView() {
        vPayOpenVipPet = (TextView) get(R.id.pay_openvip_pet);
        vImagePetIcon = (ImageView) get(R.id.image_pet_icon);
        vPayOpenVipNumber = (TextView) get(R.id.pay_openvip_number);
        vPayOpenVipTime = (TextView) get(R.id.pay_openvip_time);
        vPayOpenVipNewYear = (TextView) get(R.id.pay_openvip_newyear);
        vPayOpenVipBlindBox = (TextView) get(R.id.pay_openvip_blindbox);
        vPayOpenVipWelfare = (TextView) get(R.id.pay_openvip_welfare);
        vAlipayOpenVipPay = (RadioButton) get(R.id.alipay_openvip_pay);
        vWChatOpenVipPay = (RadioButton) get(R.id.wchat_openvip_pay);
        vTextOpenVipMoney = (TextView) get(R.id.text_openvip_money);

        vVipMemberButtonPay = (ImageView) get(R.id.vip_member_button_pay);


        // Only the ids passed after the listener are handled here, and the four switch cases match
        // those four ids one to one.
        setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()){
                    case R.id.relativelayout_vip_management://返回
                        finish();
                        break;
                    case R.id.rela_vip_ressment://添加受理人
                        Intent intent1 = new Intent(PayVipOpenActivity.this,AddedReceivingActivity.class);
                        startActivity(intent1);
                        break;
                    case R.id.rela_vip_ressment_pet://添加保单人
                        Intent intent2 = new Intent(PayVipOpenActivity.this,AddPolicyHolderActivity.class);
                        startActivity(intent2);
                        break;
                        // Sends the purchase request; its result comes back through success under
                        // type 0, the same type as the order request.
                        case R.id.vip_member_button_pay: //购买
                            getPayVipBuyUt();
                            break;
                }
            }
        },R.id.relativelayout_vip_management,R.id.rela_vip_ressment,R.id.rela_vip_ressment_pet,R.id.vip_member_button_pay);
    }
    @Override
    public void success(int type, String result) {
        super.success(type, result);
        // Type 0 is the only request type either method here sends, so this branch handles both
        // the order response and the buy response.
        if (type==0){
            PayVipOpenBean vipOpenBean = new Gson().fromJson(result, PayVipOpenBean.class);
            // Every field is read through getOrderInfo(); if the parsed response has no order
            // info, each of these calls throws NullPointerException.
            vPayOpenVipPet.setText(vipOpenBean.getOrderInfo().getPetName());
            // Glide loads the photo URL asynchronously and CircleCrop clips it to a circle before
            // it is set on the icon.
            Glide.with(this).load(vipOpenBean.getOrderInfo().getPetPhoto()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(vImagePetIcon);
            vPayOpenVipNumber.setText(vipOpenBean.getOrderInfo().getId());
            vPayOpenVipTime.setText(vipOpenBean.getOrderInfo().getCreateTime());
            vPayOpenVipNewYear.setText(vipOpenBean.getOrderInfo().getValidityPeriod());
            vPayOpenVipBlindBox.setText(vipOpenBean.getOrderInfo().getGiftBagBrief());
            vPayOpenVipWelfare.setText(vipOpenBean.getOrderInfo().getPublicWelfareBrief());
            // The price is divided by 100 before display, so the server value is in units of one
            // hundredth of the amount shown.
            vTextOpenVipMoney.setText(String.valueOf(vipOpenBean.getOrderInfo().getPrice()/100));

        }
    }

    //订单信息
    public void getPayVipOpenUt(){

        // Set before net(...) is called, as both request methods here do.
        setJsonHeader();

        JSONObject object = new JSONObject();
        // Android's JSONObject.put removes the key when the value is null, so an absent extra
        // leaves that field out of the body.
        try {
            object.put("petId",petId);
            object.put("insurancePackageId",insurancePackageId);

        } catch (JSONException e) {
            // A failure here is only logged; the request is still sent with whatever keys were
            // put.
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString());
        // Type 0 routes the response to the parsing branch in success.
        net(true, false).postJson(0, "order/cp-member-insurance-order/add", body);

    }

    //信息确认提交
    public void getPayVipBuyUt(){

       // Builds the same body as getPayVipOpenUt; only the endpoint differs.
       setJsonHeader();

        JSONObject object = new JSONObject();
        try {
            object.put("petId",petId);
            object.put("insurancePackageId",insurancePackageId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString());
        // Also sent as type 0, so its response is parsed in success as a PayVipOpenBean and
        // refills the order views.
        net(true, false).postJson(0, "order/cp-member-insurance-order/buy", body);

    }

}
