/*
 * Shows a pet insurance membership offer. The pet id from the launching intent is sent to the
 * member insurance package endpoint, and the JSON reply fills in the pet avatar, the pet name, a
 * package price, two info images and a horizontal list of packages. The parsed reply is kept in
 * membercenterBean and read later by the click handler. That handler either opens the package page
 * through ACTION_VIEW or starts PayVipOpenActivity with the pet and package ids. Both of these
 * taps do nothing until the reply has arrived.
 */
package com.norvovan.norvovan.mine.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.norvovan.norvovan.R;
import com.norvovan.norvovan.mine.adapter.NewsMemberPriceAdapter;
import com.norvovan.norvovan.mine.bean.NewsMembercenterBean;
import com.youth.banner.Banner;

import java.util.HashMap;

public class NewsMemberVipInsuranceActivity extends BaseAppCompatActivity {

    private static final String TAG = "NewsMemberVipInsuranceActivity";
    private RelativeLayout vRelativelayoutInsuraBack;
    private Banner vBannerNewsInsuraMember;
    /**
     * 宠物头像
     */
    private ImageView vRecyclerInsuraVipMember;
    /**
     * Pet id sent with the request. It is first read from the "id" extra, then replaced in success
     * by the id of the pet at position in the reply, so payment uses the id the server returned.
     */
    private String petId;
    /**
     * Parsed reply. It stays null until success handles request 0, and the click handler checks
     * for that null before reading it.
     */
    private NewsMembercenterBean membercenterBean;
    /**
     * 详情
     */
    private TextView vTextNewsInsuraDetails;
    /**
     * 套餐类型item
     */
    private RecyclerView vVipNewsInsuraMember;
    /**
     * vip会员内容
     */
    private ImageView vImageVipInsuraPriceMember;
    /**
     * 会员须知
     */
    private ImageView vImageVipInsuraMemberDeta;
    /**
     * 继续支付
     */
    private RelativeLayout vButtonInsuraMemberPay;
    private NewsMemberPriceAdapter newsMemberPackageAdapter;
    /**
     * 宠物名称
     */
    private TextView vTextNewsMemberInsurance;
    /**
     * 保险价格
     */
    private TextView vBewsInsuraMemberPrice;
    /**
     * Index into both the pet list and the package list of the reply. Nothing shown here assigns
     * it, so it keeps the default 0 and the first pet and first package are used.
     */
    private int position;


    @Override
    public int getLayoutId() {
        return R.layout.activity_news_member_insurance;
    }

    @Override
    protected void initView() {
        vRelativelayoutInsuraBack = get(R.id.relativelayout_insura_back);
        vBannerNewsInsuraMember = get(R.id.banner_news_insura_member);

        vRecyclerInsuraVipMember = get(R.id.recycler_insura_vip_member);
        vTextNewsInsuraDetails = get(R.id.text_news_insura_details);
        vVipNewsInsuraMember = get(R.id.vip_news_insura_member);
        vImageVipInsuraPriceMember = get(R.id.image_vip_insura_price_member);
        vImageVipInsuraMemberDeta = get(R.id.image_vip_insura_member_deta);
        vButtonInsuraMemberPay = get(R.id.button_bews_insura_member_pay);
        vTextNewsMemberInsurance = get(R.id.text_news_member_insurance);
        vBewsInsuraMemberPrice = get(R.id.bews_insura_member_price);
        // The package list scrolls sideways.
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        vVipNewsInsuraMember.setLayoutManager(linearLayoutManager);
        // The adapter starts with no data, and success later hands it the package list.
        newsMemberPackageAdapter = new NewsMemberPriceAdapter(R.layout.item_package_member, null);
        vVipNewsInsuraMember.setAdapter(newsMemberPackageAdapter);
        setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.relativelayout_insura_back:
                        finish();
                        break;
                    case R.id.button_bews_insura_member_pay:
                        // Pay and details both read the reply, so a tap before it arrives is
                        // ignored instead of dereferencing null.
                        if (membercenterBean == null) {
                            break;
                        }
                        Intent intent = new Intent(NewsMemberVipInsuranceActivity.this, PayVipOpenActivity.class);
                        intent.putExtra("petId", petId);
                        // The package id is taken at the same position as the displayed price, so
                        // the package paid for matches the amount shown.
                        intent.putExtra("insurancePackageId", membercenterBean.getPackageInfo().getData().get(position).getId());
                        startActivity(intent);
                        break;
                    case R.id.text_news_insura_details:
                        if (membercenterBean == null) {
                            break;
                        }
                        // ACTION_VIEW on the package URL lets whichever app handles that link show
                        // the package details.
                        Uri uri = Uri.parse(membercenterBean.getPackageInfo().getInfo().getPackageUrl());
                        Intent intents = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intents);
                        break;
                }
            }
        }, R.id.relativelayout_insura_back, R.id.text_news_insura_details, R.id.button_bews_insura_member_pay);
    }

    @Override
    protected void initData() {
        // This must run before the request, because getNewsPetIdut sends whatever petId holds at
        // that moment.
        petId = getIntent().getStringExtra("id");
        getNewsPetIdut();
    }

    public static void launch(Context context, String id) {
        Intent intent = new Intent(context, NewsMemberVipInsuranceActivity.class);
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("id", id);
        context.startActivity(intent);
    }


    @Override
    public void success(int api, String result) {
        super.success(api, result);
        // Request id 0 matches the id passed to get in getNewsPetIdut. This step relies on the
        // views and adapter from initView already being set up.
        if (api == 0) {
            membercenterBean = new Gson().fromJson(result, NewsMembercenterBean.class);
            petId = membercenterBean.getPetInfo().get(position).getId();
            Glide.with(this).load(membercenterBean.getPetInfo().get(position).getPhoto())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(vRecyclerInsuraVipMember);
            vTextNewsMemberInsurance.setText(membercenterBean.getPetInfo().get(position).getName());
            // The price arrives in hundredths and is divided by 100.000 as a double, so 9900 is
            // shown as "￥ 99.0" and 12345 as "￥ 123.45".
            vBewsInsuraMemberPrice.setText("￥ " + membercenterBean.getPackageInfo().getData().get(position).getPrice() / 100.000);
            Glide.with(this).load(membercenterBean.getPackageInfo().getInfo().getPiccImage()).into(vImageVipInsuraPriceMember);
            Glide.with(this).load(membercenterBean.getPackageInfo().getInfo().getRightsImage()).into(vImageVipInsuraMemberDeta);
            newsMemberPackageAdapter.setNewData(membercenterBean.getPackageInfo().getData());
        }
    }

    public void getNewsPetIdut() {
        setTokenHeader();
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("petId", petId);
        // setTokenHeader is called before this GET is issued with request id 0, and the reply
        // comes back through success with that same id.
        net(false, false).get(0, "member/cp-member-insurance-package/index", hashMap);
    }
}
