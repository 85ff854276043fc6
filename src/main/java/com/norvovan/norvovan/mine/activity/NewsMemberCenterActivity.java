/*
 * Shows the membership package screen: one GET (code 0) returns member info, pets and packages,
 * which fill the header, images, price line and two horizontal lists. Tapping a pet stores its id,
 * and tapping a package stores its id, marks it chosen and updates the price. The pay button opens
 * PayVipOpenActivity with those two ids. The last reply is kept in membercenterBean, and the click
 * handlers read it. getPayNewsMember posts an order under code 1, and success parses its reply.
 */
package com.norvovan.norvovan.mine.activity;

import android.content.Intent;
import android.graphics.Paint;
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
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.norvovan.norvovan.R;
import com.norvovan.norvovan.mine.adapter.NewsMemberPetIconAdapter;
import com.norvovan.norvovan.mine.adapter.NewsMemberPriceAdapter;
import com.norvovan.norvovan.mine.bean.NewsMembercenterBean;
import com.norvovan.norvovan.mine.bean.PayVipOpenBean;
import com.youth.banner.Banner;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsMemberCenterActivity extends BaseAppCompatActivity {

    private static final String TAG = "NewsMemberCenterActivity";
    private TextView dTextNewsDetails;
    private int currentImageIndex = 0;
    private ImageView dIconNewsMember;
    private TextView dNameNewsMenber;
    private ImageView dImageNewsMember;
    private TextView dTextNewsVip;
    private Banner dBannerNewsMember;
    private RecyclerView dRecyclerVipMember;
    private ImageView dAddImagePet;
    private RecyclerView dVipNewsMember;
    private ImageView dImageVipPriceMember;
    private ImageView dImageVipMemberData;
    private RelativeLayout dButtonBewsMemberPay;
    private TextView dBewsMemberPrice;
    private RelativeLayout dRelaTextRe;
    /**
     * Null until a pet avatar is tapped; passed to the pay screen as it stands.
     */
    private String petId;
    /**
     * Null until a package row is tapped; passed to the pay screen as it stands.
     */
    private String packageId;
    private NewsMemberPetIconAdapter newsMemberPetIconAdapter;
    private NewsMemberPriceAdapter newsMemberPackageAdapter;
    /**
     * Null until the first code-0 reply. The detail link checks for null. The two row listeners do
     * not need to, because their adapters only get rows from this object after it is assigned.
     */
    private NewsMembercenterBean membercenterBean;
    /**
     * The package whose price the price line shows: the first one until another row is tapped.
     */
    private int position;


    @Override
    public int getLayoutId() {
        return R.layout.activity_news_member_center;
    }

    @Override
    protected void initData() {
        getNewMember();
    }

    @Override
    protected void initView() {
        dTextNewsDetails = get(R.id.text_news_details);
        // setFlags replaces all of the paint's flags with the underline flag alone.
        dTextNewsDetails.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        dIconNewsMember = get(R.id.icon_news_member);
        dNameNewsMenber = get(R.id.name_news_member);
        dImageNewsMember = get(R.id.image_news_member);
        dTextNewsVip = get(R.id.text_news_vip);
        dBannerNewsMember = get(R.id.banner_news_member);
        dRecyclerVipMember = get(R.id.recycler_vip_member);
        dAddImagePet = get(R.id.add_image_pet);
        dVipNewsMember = get(R.id.vip_news_member);
        dImageVipPriceMember = get(R.id.image_vip_price_member);
        dImageVipMemberData = get(R.id.image_vip_member_deta);
        dButtonBewsMemberPay = get(R.id.button_bews_member_pay);
        dBewsMemberPrice = get(R.id.bews_member_price);

        LinearLayoutManager veritantanager = new LinearLayoutManager(this);
        veritantanager.setOrientation(LinearLayoutManager.HORIZONTAL);
        dRecyclerVipMember.setLayoutManager(veritantanager);
        // Both adapters start with no data; success fills them with setNewData.
        newsMemberPetIconAdapter = new NewsMemberPetIconAdapter(R.layout.icon_item_pet, null);
        dRecyclerVipMember.setAdapter(newsMemberPetIconAdapter);

        LinearLayoutManager veritantanagertwo = new LinearLayoutManager(this);
        veritantanagertwo.setOrientation(LinearLayoutManager.HORIZONTAL);
        dVipNewsMember.setLayoutManager(veritantanagertwo);
        newsMemberPackageAdapter = new NewsMemberPriceAdapter(R.layout.item_package_member, null);
        dVipNewsMember.setAdapter(newsMemberPackageAdapter);

        setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                // The ids may still be null here if no pet or package was tapped.
                if (id == R.id.button_bews_member_pay) {
                    Intent intent = new Intent(NewsMemberCenterActivity.this, PayVipOpenActivity.class);
                    intent.putExtra("petId", petId);
                    intent.putExtra("insurancePackageId",packageId);
                    startActivity(intent);
                } else if (id == R.id.text_news_details && membercenterBean != null) {

                    // Opens the package URL in whatever app handles ACTION_VIEW for it.
                    Uri uri = Uri.parse(membercenterBean.getPackageInfo().getInfo().getPackageUrl());
                    Intent intent=new Intent(Intent.ACTION_VIEW,uri);
                    startActivity(intent);

                }
                //修改宠物头像
                else if (id == R.id.add_image_pet) {

                    Intent intent = new Intent(NewsMemberCenterActivity.this, EditPetProfileActivity.class);
                    startActivity(intent.putExtra("action", "add"));
                }
            }
        }, R.id.button_bews_member_pay, R.id.text_news_details, R.id.add_image_pet);

        newsMemberPetIconAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                toast("点击了宠物头像");
                ImageView image_news_petavatar = view.findViewById(R.id.image_news_petavatar);

                // position indexes getPetInfo(), the same list given to this adapter, so it picks
                // the tapped pet.
                petId = membercenterBean.getPetInfo().get(position).getId();


                // Clears the chosen flag on every package in the data only. The package list is
                // not notified, and packageId and the price line keep their values.
                for (int i = 0; i < membercenterBean.getPackageInfo().getData().size(); i++) {
                    membercenterBean.getPackageInfo().getData().get(i).setChoosed(false);
                }
            }
        });
        newsMemberPackageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {



                // position indexes the same package list the adapter was given in success.
                packageId=membercenterBean.getPackageInfo().getData().get(position).getId();

                // Single choice: all flags are cleared before the tapped row is set, so at most
                // one package is chosen.
                for (NewsMembercenterBean.PackageInfoBean.DataBean data : membercenterBean.getPackageInfo().getData()) {
                    data.setChoosed(false);
                }
                membercenterBean.getPackageInfo().getData().get(position).setChoosed(true);
                // Stored so that a later code-0 reply shows the price of this same package index.
                NewsMemberCenterActivity.this.position = position;
                // The price is in hundredths; for example, 2990 shows as "￥29.9".
                dBewsMemberPrice.setText("￥" + (membercenterBean.getPackageInfo().getData().get(position).getPrice()/100.0));
                adapter.notifyItemChanged(position);
                // A full redraw is needed so the row that was chosen before also loses its
                // highlight.
                adapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    public void success(int code, String bean) {
        super.success(code, bean);
        if (code == 0) {    //获取会员中心
            // The whole screen state is replaced with each code-0 reply.
            membercenterBean = new Gson().fromJson(bean, NewsMembercenterBean.class);


            // The avatar is cropped to a circle; the icon below is loaded uncropped.
            Glide.with(this).load(membercenterBean.getMemberInfo().getPhoto())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(dIconNewsMember);
            Glide.with(this).load(membercenterBean.getMemberInfo().getIcon())
                    .into(dImageNewsMember);

            dNameNewsMenber.setText(membercenterBean.getMemberInfo().getNickname());
            dTextNewsVip.setText(membercenterBean.getMemberInfo().getBrief());


            // The price is divided by 100.0 into a double before display. For example, 9900 shows
            // as "￥99.0" and 1999 as "￥19.99". An empty package list leaves the line as it is.
            if (position < membercenterBean.getPackageInfo().getData().size()) {
                dBewsMemberPrice.setText("￥" + (membercenterBean.getPackageInfo().getData().get(position).getPrice()/100.0));
            }

            Glide.with(this).load(membercenterBean.getPackageInfo().getInfo().getPiccImage())
                    .into(dImageVipPriceMember);
            Glide.with(this).load(membercenterBean.getPackageInfo().getInfo().getRightsImage())
                    .into(dImageVipMemberData);

            // Both lists come from the same reply that membercenterBean now holds, so list
            // positions match the get(position) lookups in the listeners.
            newsMemberPetIconAdapter.setNewData(membercenterBean.getPetInfo());
            newsMemberPackageAdapter.setNewData(membercenterBean.getPackageInfo().getData());

        } else if (code == 1) {
            // The order reply is parsed into a local bean.
            PayVipOpenBean payVipOpenBean = new Gson().fromJson(bean, PayVipOpenBean.class);
        }
    }

    //获取会员中心
    public void getNewMember() {
        setTokenHeader();
        // Request code 0 with no query parameters; the reply goes to the first branch of success.
        net(false, false).get(0, "member/cp-member-insurance-package/index", null);
    }

    //开通会员
    public void getPayNewsMember() {
        setJsonHeader();
        JSONObject jsonObject = new JSONObject();
        try {
            // With org.json, putting a null value removes the key, so an id that was never tapped
            // is left out of the body.
            jsonObject.put("petId", petId);
            jsonObject.put("insurancePackageId", packageId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        // Request code 1 routes the reply to the order branch of success.
        net(true, false).postJson(1, "order/cp-member-insurance-order/add", requestBody);
    }
}
