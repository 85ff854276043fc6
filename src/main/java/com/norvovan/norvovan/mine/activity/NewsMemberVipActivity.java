/*
 * Shows the member VIP screen from two GET requests. Code 0 returns member info for the header.
 * Code 1 returns pet insurance split into bought and not-bought lists, each shown in its own
 * vertical list. Tapping a bought row opens insurance information for that pet through
 * InsuranceinformationActivity.launchtwo. Tapping a not-bought row opens
 * NewsMemberVipInsuranceActivity through launch. The two detail links open URLs taken from the
 * code-0 reply. Two static helpers start other screens, each with an "id" extra.
 */
package com.norvovan.norvovan.mine.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.norvovan.norvovan.R;
import com.norvovan.norvovan.mine.adapter.NewsMemberVipAdapter;
import com.norvovan.norvovan.mine.adapter.NewsMemberVipNotBuyAdapter;
import com.norvovan.norvovan.mine.bean.NewsMemberPetVipBean;
import com.norvovan.norvovan.mine.bean.NewsMemberVipBean;
import com.youth.banner.Banner;

public class NewsMemberVipActivity extends BaseAppCompatActivity {

    private static final String TAG = "NewsMemberVipActivity";
    private ImageView vNewsIconMember;
    private TextView vNewsNameMember;
    private ImageView vImageNewsVip;
    private TextView vTxetVipTime;
    private TextView vTextNewsNamber;
    private TextView vTextJIn;
    private Banner vBannerNewsVipMember;
    private ImageView vVipNewsMemberImage;
    private RecyclerView vRecycleMemberVipNewsBought;
    private TextView vTextNewsDetails;
    private TextView vTextNewsPetDetails;
    private RecyclerView vRecyclerMemberVipNotToBuy;
    private NewsMemberVipAdapter newsMemberVipAdapter;
    private String petId;
    private int position;
    private NewsMemberVipNotBuyAdapter newsMemberVipNotBuyAdapter;
    /**
     * Null until the code-0 reply; both link clicks check for this before reading it.
     */
    private NewsMemberVipBean newsMemberVipBean;
    /**
     * Set by the code-1 reply. The row listeners read it without a check, because both adapters
     * only get rows from it.
     */
    private NewsMemberPetVipBean newsMemberPetVipBean;


    @Override
    public int getLayoutId() {
        return R.layout.activity_member_vip;
    }

    @Override
    protected void initData() {
        // Each reply has its own request code and branch in success, so neither part of the screen
        // depends on the other reply.
        getNewsMemberRole();
        getNewsPetInsurance();
    }

    @Override
    protected void initView() {

        vNewsIconMember = get(R.id.icon_news_vip_member);
        vNewsNameMember = get(R.id.name_news_vip_member);
        vImageNewsVip = get(R.id.image_vip_news_icon);
        vTxetVipTime = get(R.id.text_news_vip_time);
        vTextNewsNamber = get(R.id.text_news_namber);
        vTextJIn = get(R.id.text_news_jin);
        vBannerNewsVipMember = get(R.id.banner_news_vip_member);
        vVipNewsMemberImage = get(R.id.vip_news_member_image);
        vRecycleMemberVipNewsBought = get(R.id.recycle_member_vip_news_bought);
        vTextNewsDetails = get(R.id.text_news_details);
        // setFlags replaces all of the paint's flags with the underline flag alone.
        vTextNewsDetails.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        vTextNewsPetDetails = get(R.id.text_news_pet_details);
        vTextNewsPetDetails.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        vRecyclerMemberVipNotToBuy = get(R.id.recycler_member_vip_news_not_to_buy_pet);

        LinearLayoutManager verinewsticaonwTAG = new LinearLayoutManager(this);
        verinewsticaonwTAG.setOrientation(LinearLayoutManager.VERTICAL);
        vRecycleMemberVipNewsBought.setLayoutManager(verinewsticaonwTAG);
        // Both adapters start empty; the code-1 reply fills them.
        newsMemberVipAdapter = new NewsMemberVipAdapter(R.layout.buy_item_pet, null);
        vRecycleMemberVipNewsBought.setAdapter(newsMemberVipAdapter);

        LinearLayoutManager verinewsticaonwTAGPetNotBuy = new LinearLayoutManager(this);
        verinewsticaonwTAGPetNotBuy.setOrientation(LinearLayoutManager.VERTICAL);
        vRecyclerMemberVipNotToBuy.setLayoutManager(verinewsticaonwTAGPetNotBuy);
        newsMemberVipNotBuyAdapter = new NewsMemberVipNotBuyAdapter(R.layout.not_buy_item_pet, null);
        vRecyclerMemberVipNotToBuy.setAdapter(newsMemberVipNotBuyAdapter);

        setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.relativelayout_vip_back) {
                    finish();

                } else if (id == R.id.text_news_details && newsMemberVipBean != null) {

                    // The plain details link opens the getRightsImage value, and the pet details
                    // link below opens getRightsUrl.
                    Uri uri = Uri.parse(newsMemberVipBean.getRightsImage());
                    Intent intent=new Intent(Intent.ACTION_VIEW,uri);
                    startActivity(intent);
                } else if (id == R.id.text_news_pet_details && newsMemberVipBean != null) {

                    Uri uri = Uri.parse(newsMemberVipBean.getRightsUrl());
                    Intent intent=new Intent(Intent.ACTION_VIEW,uri);
                    startActivity(intent);
                }

            }
        }, R.id.relativelayout_vip_back, R.id.text_news_details, R.id.text_news_pet_details);

        newsMemberVipAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                toast("续费宠物保险");
                ImageView image_insurance_renewal = view.findViewById(R.id.image_insurance_renewal);

                // position indexes getBuyInsurance(), the same list this adapter was given.
                InsuranceinformationActivity.launchtwo(NewsMemberVipActivity.this,newsMemberPetVipBean.getBuyInsurance().get(position).getPetId());
            }
        });
        newsMemberVipNotBuyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                toast("开通宠物保险");
                // position indexes getNoBuyInsurance(), the same list this adapter was given.
                NewsMemberVipInsuranceActivity.launch(NewsMemberVipActivity.this,newsMemberPetVipBean.getNoBuyInsurance().get(position).getPetId());
            }
        });
    }


    /**
     * 会员宠物保险开通状态
     */
    public static void launch(Context context, String origin) {
        Intent intent = new Intent(context, NewsMemberVipInsuranceActivity.class);
        // 非Activity上下文启动时需要新建任务栈
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // The target screen reads the pet id from the "id" extra.
        intent.putExtra("id", origin);
        context.startActivity(intent);
    }

    /**
     * 宠物保险信息
     */
    public static void launchinfor(Context context, String origin) {
        // Same pattern as launch, but it opens the insurance information screen.
        Intent intent = new Intent(context, InsuranceinformationActivity.class);
        // 非Activity上下文启动时设置启动标记
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("id", origin);
        context.startActivity(intent);
    }

    @Override
    public void success(int code, String bean) {
        super.success(code, bean);
        if (code == 0) {    //会员信息
            // Fills only the member header; the lists come from the code-1 reply.
            newsMemberVipBean = new Gson().fromJson(bean, NewsMemberVipBean.class);

            vNewsNameMember.setText(newsMemberVipBean.getMemberInfo().getNickname());
            Glide.with(this).load(newsMemberVipBean.getMemberInfo().getPhoto())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(vNewsIconMember);
            Glide.with(this).load(newsMemberVipBean.getMemberInfo().getIcon())
                    .into(vImageNewsVip);
            vTxetVipTime.setText(newsMemberVipBean.getMemberInfo().getBrief());
            vTextNewsNamber.setText(newsMemberVipBean.getMemberInfo().getAccount());
            vTextJIn.setText(newsMemberVipBean.getMemberInfo().getSaveMoney());

        } else if (code == 1) {
            newsMemberPetVipBean = new Gson().fromJson(bean, NewsMemberPetVipBean.class);

            // Both lists are replaced from the same reply, so row positions match the lookups in
            // the listeners.
            newsMemberVipAdapter.setNewData(newsMemberPetVipBean.getBuyInsurance());
            newsMemberVipNotBuyAdapter.setNewData(newsMemberPetVipBean.getNoBuyInsurance());


        }
    }


    //获取会员信息
    public void getNewsMemberRole() {
        setTokenHeader();
        // Request code 0 routes the reply to the member-info branch.
        net(false, false).get(0, "member/cp-member-role/info", null);
    }

    //获取宠物保险开通状态
    public void getNewsPetInsurance() {
        setTokenHeader();
        // Request code 1 routes the reply to the insurance-lists branch.
        net(false, false).get(1, "member/cp-member-insurance/index", null);
    }


}
