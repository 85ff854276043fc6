/*
 * Shows a pet's profile and, depending on the cardStatus extra, lets the user edit it or view the
 * pet's issued identity-card data. With cardStatus 0, the nickname, kind, breed and sex rows open
 * picker screens, and their results come back through onActivityResult under request codes 1000 to
 * 1003. With cardStatus 1, those rows are locked and the ID card and weight rows appear instead.
 * When a petId extra is given, the pet's details are fetched with a token header, parsed in
 * success and written to the views by fillData, while the birth row opens a date dialog in either
 * mode.
 */
package com.norvovan.norvovan.mine.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.ralravan.ming.base.model.Api;
import com.ralravan.ming.base.utils.DateUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.norvovan.norvovan.R;
import com.norvovan.norvovan.mine.mineBean.PetListBean;
import com.norvovan.norvovan.util.AlertUtil;
import com.norvovan.norvovan.util.DialogBirthDayButtom;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 编辑我的宠物详细信息、添加宠物信息、宠物身份证信息
 */

public class PetIDActivity extends BaseAppCompatActivity {

    /**
     * Set to the edit title in initData when the action extra is update.
     */
    private TextView titleText;
    private ImageView iconImage;
    /**
     * Filled from the pet's photo URL in fillData.
     */
    private ImageView photoImage;

    //宠物昵称
    private TextView nicknameText;

    //血统认证
    private CheckBox studbookCheck;

    //宠物种类
    private TextView petKindTypeText;

    //宠物品种
    private TextView petKindNameText;

    //性别
    private TextView sexText;

    //出生日期
    private TextView birthText;

    //是否绝育
    private CheckBox neuteringCheck;

    //我承诺情况属实
    private CheckBox mLoginCheck;

    //1：已发生 0:新增数据
    private int cardStatus;

    //宠物ID
    private String petId;

    //宠物品种ID
    private String petKindId;

    //身份证按钮布局
    private RelativeLayout idCardButtonLayout;

    //身份证布局
    private RelativeLayout idCardLayout;
    /**
     * Visible only when cardStatus is 1, together with the ID card layout.
     */
    private TextView idCardText;

    //体重布局
    private RelativeLayout weightLayout;
    /**
     * Filled in fillData from weightType, and only when cardStatus is 1.
     */
    private TextView weightText;


    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_pet_profile;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // Defaults to 0 when the extra is absent, so a launch without it opens the editable layout
        // with the generate-card button.
        cardStatus = intent.getIntExtra("cardStatus", 0);//判断传过来的参数是 1 还是 0
        petId = intent.getStringExtra("petId");

        String action = intent.getStringExtra("action");

        // isEmpty also covers null, so equals is only called on a real string; titleText and
        // iconImage are assigned only in initView, so initView must have run before this or these
        // calls throw NullPointerException.
        if (!TextUtils.isEmpty(action) && action.equals("update")) { //修改
            titleText.setText("编辑宠物");
            iconImage.setBackgroundResource(R.drawable.mine_add_pets_delete);
        }

        //1:已发生 0:新增数据
        if (cardStatus == 1) { ///已经发生
            // In the issued state the ID card and weight rows are shown and the locked rows get a
            // dark text colour; any other value shows the generate-card button instead.
            idCardLayout.setVisibility(View.VISIBLE);
            weightLayout.setVisibility(View.VISIBLE);
            int color = Color.parseColor("#333333");
            nicknameText.setTextColor(color);
            petKindTypeText.setTextColor(color);
            petKindNameText.setTextColor(color);
            sexText.setTextColor(color);
            birthText.setTextColor(color);
        } else {
            idCardButtonLayout.setVisibility(View.VISIBLE);
        }

        // Without a petId nothing is loaded, and the form keeps its defaults, such as today's date
        // in the birth row.
        if (!TextUtils.isEmpty(petId)) {
            getInfo(petId);
        }
    }

    @Override
    protected void initView() {
        iconImage = (ImageView) get(R.id.view_icon);
        mLoginCheck = get(R.id.view_generate_id_card_check);
        photoImage = (ImageView) get(R.id.view_photo);
        titleText = (TextView) get(R.id.view_title);
        nicknameText = (TextView) get(R.id.view_nickname);
        idCardText = (TextView) get(R.id.view_id_card);
        weightText = (TextView) get(R.id.view_weight);
        studbookCheck = (CheckBox) get(R.id.view_studbook);
        neuteringCheck = (CheckBox) get(R.id.view_neutering);
        petKindTypeText = (TextView) get(R.id.view_pet_kind_type);
        petKindNameText = (TextView) get(R.id.view_pet_kind_name);
        idCardButtonLayout = (RelativeLayout) get(R.id.view_id_card_button_layout);
        idCardLayout = (RelativeLayout) get(R.id.view_id_card_layout);
        weightLayout = (RelativeLayout) get(R.id.view_weight_layout);
        sexText = (TextView) get(R.id.view_sex);
        birthText = (TextView) get(R.id.view_birth);

        // Defaults the birth row to today; fillData replaces this once details load, with an empty
        // string if the pet has no birth date.
        birthText.setText(DateUtils.getYMDTime(new Date().getTime()));
        // Created once and reused each time the birth row is clicked; the chosen date string is
        // written straight to birthText.
        DialogBirthDayButtom dialogBirthDayButtom = new DialogBirthDayButtom(PetIDActivity.this,"选择日期") {
            @Override
            public void btnPickByTake(String data) {
                birthText.setText(data);
            }
        };

        // The nickname, kind, breed and sex rows open pickers only when cardStatus is 0, while the
        // birth row works in both modes.
        setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.relativelayout_back://返回
                        finish();
                        break;
                    case R.id.view_id_card_button:
                    case R.id.relativelayout_issue:
                        // The card window opens only when the promise box is ticked; otherwise a
                        // toast asks the user to tick it.
                        if (mLoginCheck.isChecked()) {
                            // alertWindow returns the inflated view, and its close image dismisses
                            // that same alert.
                            ImageView image = (ImageView) AlertUtil.alertWindow(PetIDActivity.this, R.layout.pet_layout)
                                    .findViewById(R.id.image_view_close);
                            image.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    AlertUtil.dismissAlert();
                                }
                            });
                        } else {
                            toast("请勾选隐私政策");
                        }
                        break;
                    case R.id.view_photo_layout: //上传头像
                        // Opens the photo menu; its cancel entry closes the alert again.
                        TextView cancelText = (TextView) AlertUtil.alertWindow(PetIDActivity.this, R.layout.update_icon)
                                .findViewById(R.id.menu_cancel);
                        cancelText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                toast("上传头像");
                                AlertUtil.dismissAlert();
                            }
                        });
                        break;
                    case R.id.view_nickname_layout:
                        if (cardStatus == 0) {
                            startActivityForResult(new Intent(PetIDActivity.this, ModifyNicknameActivitys.class), 1000);
                        }
                        break;
                    case R.id.view_pet_kind_type_layout: //猫科 犬科
                        if (cardStatus == 0) {
                            startActivityForResult(new Intent(PetIDActivity.this, CatAndDogActivity.class), 1001);
                        }
                        break;
                    case R.id.view_pet_kind_layout: //猫科 犬科细分品种
                        if (cardStatus == 0) {
                            // Passes the kind label currently on screen, which request 1001 or
                            // fillData sets, under the key petKindType.
                            startActivityForResult(new Intent(PetIDActivity.this, VarietiesActivity.class)
                                    .putExtra("petKindType", petKindTypeText.getText()), 1002);
                        }
                        break;
                    case R.id.view_sex_layout: //性别
                        if (cardStatus == 0) {
                            startActivityForResult(new Intent(PetIDActivity.this, MaleFemaleActivity.class), 1003);
                        }
                        break;
                    case R.id.view_birth_layout://出生日期
                        dialogBirthDayButtom.show();
                        break;

                }
            }
        }, R.id.view_id_card_button, R.id.relativelayout_issue, R.id.relativelayout_back,
                R.id.view_photo_layout, R.id.view_nickname_layout, R.id.view_studbook,
                R.id.view_pet_kind_type_layout, R.id.view_pet_kind_layout,
                R.id.view_sex_layout, R.id.view_birth_layout, R.id.view_neutering);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so any return that carries data overwrites the row, while a
        // null data, as when the picker is left with back, leaves the row unchanged.
        if (requestCode == 1000) { //宠物昵称
            if (data != null) {
                nicknameText.setText(data.getStringExtra("nickname"));
            }
        } else if (requestCode == 1001) { //狗科 猫科
            if (data != null) {
                petKindTypeText.setText(data.getStringExtra("petKindType"));
            }
        } else if (requestCode == 1002) { //宠物品种
            if (data != null) {
                petKindNameText.setText(data.getStringExtra("petKindName"));
                // The breed id is stored together with its name so the two stay in step.
                petKindId = data.getStringExtra("petKindId");
            }
        } else if (requestCode == 1003) { //宠物性别
            if (data != null) {
                sexText.setText(data.getStringExtra("sex"));
            }
        }
    }

    @Override
    public void success(int type, String result) {
        super.success(type, result);
        // Type 0 is only sent by getInfo, so this response is the pet detail record.
        if (type == 0) {
            PetListBean petListBean = new Gson().fromJson(result, PetListBean.class);
            fillData(petListBean);
        }
    }

    private void fillData(PetListBean petListBean) {
        Glide.with(this).load(petListBean.getPhoto()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(photoImage);
        nicknameText.setText(petListBean.getName());
        studbookCheck.setChecked(petListBean.getStudbook() == 1);
        // Any kind type other than D, null included, is shown with the cat label.
        petKindTypeText.setText("D".equals(petListBean.getKindType()) ? "犬科" : "猫科");
        petKindNameText.setText(petListBean.getKindBreed());
        // Sex 0 shows the male label, and every other value shows the female one.
        sexText.setText(petListBean.getSex() == 0 ? "公" : "母");
        // A null birth gives an empty row; otherwise the value is parsed and reformatted as
        // yyyy-MM-dd through DateUtils.
        birthText.setText(petListBean.getBirth() == null ? "" : DateUtils.format(DateUtils.parser(petListBean.getBirth(), "yyyy-MM-dd"), "yyyy-MM-dd"));
        neuteringCheck.setChecked(petListBean.getNeutering() == 1);
        // Weight and ID card are filled only in the issued state, where their rows are visible.
        if (cardStatus == 1) {
            int weight = petListBean.getWeight();
            int weightType = petListBean.getWeightType();
            int endWeight = petListBean.getEndWeight();
            int startWeight = petListBean.getStartWeight();

            String text;

            // weightType picks the wording: 0 turns weight 5 into 5kg以内, 1 turns start 5 and end
            // 10 into 5kg~10kg, and any other value turns weight 5 into 5kg以上.
            if (weightType == 0) {
                text = weight + "kg以内";
            } else if (weightType == 1) {
                text = startWeight + "kg~" + endWeight + "kg";
            } else {
                text = weight + "kg以上";
            }
            weightText.setText(text);
            idCardText.setText(petListBean.getIdCard());
        }
    }

    private void getInfo(String petId) {
        // Sets the token header, then requests the detail record by id under type 0, which success
        // parses into fillData.
        setTokenHeader();
        Map<String, String> params = new HashMap<>();
        params.put("id", petId);
        net(false, false).get(0, Api.petDetails_url, params);
    }

}
