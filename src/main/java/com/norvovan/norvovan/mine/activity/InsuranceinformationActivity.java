/*
 * Shows the basic details of one insurance policy. When data setup runs, getInsuranceUT sends a
 * GET under request code 0 with the order id taken from the launching intent's "id" extra. success
 * receives the reply under that same code, parses it into an InsuranceInformationBean, copies its
 * fields into the text views and keeps the member id in memId. The back control only finishes the
 * screen. The static launchtwo helper opens NewsMemberVipInsuranceActivity, not this screen.
 */
package com.norvovan.norvovan.mine.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.google.gson.Gson;
import com.norvovan.norvovan.R;
import com.norvovan.norvovan.mine.bean.InsuranceInformationBean;

import java.util.HashMap;

/**
 * 保险单基本信息数据
 */
public class InsuranceinformationActivity extends BaseAppCompatActivity {

    private static final String TAG = "InsuranceinformationActivity";

    private TextView iTextInforOrder;
    private TextView iTextInforName;
    private TextView iTextInforIdCard;
    private TextView iIdCardTextView;
    private TextView iPhoneTextView;
    private TextView iEmailTextView;
    private TextView iAddressTextView;
    private RelativeLayout iInforPhoneRela;

    private String memId;

    /**
     * Holds the most recently parsed reply and is replaced on each type 0 response.
     */
    private InsuranceInformationBean insuranceInformationBean;

    @Override
    public int getLayoutId() {
        return R.layout.activity_insurance_information;
    }

    @Override
    protected void initData() {
        getInsuranceUT();
    }

    @Override
    protected void initView() {
        iTextInforOrder = get(R.id.text_infor_order);
        iTextInforName = get(R.id.text_infor_name);
        iTextInforIdCard = get(R.id.text_infor_idcard);
        iIdCardTextView = get(R.id.idcard_textview);
        iPhoneTextView = get(R.id.phone_textview);
        iEmailTextView = get(R.id.email_textview);
        iAddressTextView = get(R.id.address_textview);
        iInforPhoneRela = get(R.id.infor_phone_rela);

        setOnClick(new View.OnClickListener() {
                       @Override
                       public void onClick(View view) {
                           switch (view.getId()) {
                               case R.id.relativelayout_information_back:
                                   finish();
                                   break;
                               default:
                                   break;
                           }
                       }
                   }, R.id.relativelayout_information_back
        );

    }

    @Override
    public void success(int type, String response) {
        super.success(type, response);
        // Type 0 is the request code passed in getInsuranceUT, so only that reply is parsed here;
        // any other code falls to default and changes nothing.
        switch (type) {
            case 0:
                Gson gson = new Gson();
                // Gson maps the reply's JSON object onto the bean by field names, so the reply is
                // expected to be a single object, not a list.
                insuranceInformationBean = gson.fromJson(response, InsuranceInformationBean.class);
                iTextInforName.setText(insuranceInformationBean.getRealName());
                iTextInforOrder.setText(insuranceInformationBean.getPolicyNo());
                iTextInforIdCard.setText(insuranceInformationBean.getIdCard());
                iIdCardTextView.setText(insuranceInformationBean.getIdCardExpireTime());
                iPhoneTextView.setText(insuranceInformationBean.getPhone());
                iEmailTextView.setText(insuranceInformationBean.getEmail());
                iAddressTextView.setText(insuranceInformationBean.getHomeAddress());
                memId = insuranceInformationBean.getMemberId();
                break;
            default:
                break;
        }
    }

    /**
     * 跳转到投保人信息
     * @param context
     * @param id
     */
    public static void launchtwo(Context context, String id) {
        Intent intent = new Intent(context, NewsMemberVipInsuranceActivity.class);
        // Starting an activity from a context that is not an Activity, such as an application or
        // service context, needs FLAG_ACTIVITY_NEW_TASK, and Android rejects the start without it.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    /**
     * 以订单 id 请求保险单信息
     */
    public void getInsuranceUT() {
        // The token header is set before net is called, the same order the other activities here
        // follow.
        setTokenHeader();
        HashMap<String, String> params = new HashMap<>();
        // The order id comes in the "id" extra that launchinfor puts.
        params.put("orderId", getIntent().getStringExtra("id"));
        // If the "id" extra is absent, getStringExtra returns null and the map carries a null
        // orderId into the GET.
        net(false, false).get(0, "member/cp-member-insurance/order/info", params);
    }
}
