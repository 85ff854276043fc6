/*
 * Runs a pet profile screen that either adds a new pet or edits an existing one, depending on the
 * "action" extra ("add" or "update"). When "cardStatus" is 1, the identity fields are locked once
 * an ID card exists. initData stores the token, asks the server for the verification and payment
 * status, loads the weight ranges, then reads the extras and shapes the view. Most server calls
 * pass a request code from 0 to 7 to the base class's net helper, and success switches on that
 * code. Child screens report back through onActivityResult; in update mode, neutering, studbook,
 * birth, weight and photo changes are sent at once, while add mode gathers everything for a single
 * addPet post.
 */
package com.norvovan.norvovan.mine.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.ralravan.ming.base.model.Api;
import com.ralravan.ming.base.net.HttpUtils;
import com.ralravan.ming.base.utils.DateUtils;
import com.ralravan.ming.base.utils.SharedPreUtils;
import com.ralravan.ming.base.utils.ToastUtils;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.norvovan.norvovan.MainActivity;
import com.norvovan.norvovan.R;
import com.norvovan.norvovan.WebViewActivityHelp;
import com.norvovan.norvovan.mine.adapter.PetWeightAdapter;
import com.norvovan.norvovan.mine.bean.OrderSimpleBean;
import com.norvovan.norvovan.mine.bean.PetWeightBean;
import com.norvovan.norvovan.mine.mineBean.PetListBean;
import com.norvovan.norvovan.util.AlertUtil;
import com.norvovan.norvovan.util.DialogBirthDayButtom;
import com.norvovan.norvovan.util.PermissionHelperUtil;
import com.norvovan.norvovan.util.image.PictureSelectorUtils;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class EditPetProfileActivity extends BaseAppCompatActivity {

    private CheckBox studbookCheck, neuteringCheck, generateIdCardCheck;
    private TextView titleText, nicknameText, petKindTypeText, petKindNameText, sexText, birthText, idCardText, weightText;
    private ImageView photoImage, nicknameCheck, petKindTypeCheck, petKindNameCheck, sexCheck, birthCheck, iconImage;
    private RelativeLayout idCardLayout, idCardButtonLayout, weightLayout;
    /**
     * action is "add" or "update" from the launching intent. updateBirth holds the server form
     * "yyyy-MM-dd HH:mm:ss" while birthText shows only the date. newPhoto is the URL returned by
     * the upload, and petKindId comes back from the breed picker under request code 1002.
     */
    private String action, petId, updateBirth, newPhoto, petKindId;
    private TimePickerView pvCustomTime;
    private Bitmap head;
    private String token;
    /**
     * Replaced with a fresh adapter each time the weight dialog is opened, so this instance is the
     * only one until then.
     */
    private PetWeightAdapter petWeightAdapter = new PetWeightAdapter(this);
    /**
     * Filled by the code-6 response and null until it arrives; the weight dialog hands whatever it
     * holds to its adapter.
     */
    private List<PetWeightBean> petWeightBeans;
    private String weightId, intervalWeight; //宠物重量id
    /**
     * Also set to 1 locally after a free generation (code 5) or a paid order (result 2002),
     * without a new status request.
     */
    private int cardStatus; //0 未生成身份ID, 1 已生成身份ID
    /**
     * Set from the code-4 response: authStatus means verified and payStatus means paid. Together
     * they pick the branch taken by the ID card button.
     */
    private Boolean authStatus = false, payStatus = false;

    /**
     * Files queued for upload; cleared each time the picker opens and given one file per pick
     * result.
     */
    private ArrayList<File> list = new ArrayList<>();

    @Override
    protected void initData() {
        token = SharedPreUtils.getString(this, "token");
        judgeGenerate(); //生成宠物判断
        initCustomTimePicker();
        petWeightList();
        // The extras must be read before judgeViewShow, which depends on action, cardStatus and
        // petId; the two requests above take no pet parameters.
        Intent intent = getIntent();
        cardStatus = intent.getIntExtra("cardStatus", 0);
        petId = intent.getStringExtra("petId");
        action = intent.getStringExtra("action");
        judgeViewShow();
    }

    /**
     * Sets the title, icon and ID card button for the action, then greys out locked fields and
     * hides their arrows when cardStatus is 1. It finally loads the details if petId is known. The
     * same method is called again after an ID is generated: that hides the button in update mode
     * and reveals the ID and weight rows.
     */
    private void judgeViewShow() {
        if (!TextUtils.isEmpty(action)) {
            if (action.equals("add")) {
                titleText.setText("添加宠物");
                iconImage.setBackgroundResource(R.drawable.mine_add_pets_add);
                idCardButtonLayout.setVisibility(View.GONE);
            } else if (action.equals("update")) {
                titleText.setText("编辑宠物");
                iconImage.setBackgroundResource(R.drawable.mine_add_pets_delete);
                if (cardStatus == 1) {
                    idCardButtonLayout.setVisibility(View.GONE);
                } else {
                    idCardButtonLayout.setVisibility(View.VISIBLE);
                }
            }
        }
        // There is no else branch, so colours and arrows set here are never restored within the
        // same screen.
        if (cardStatus == 1) { //已生成身份ID
            idCardLayout.setVisibility(View.VISIBLE);
            weightLayout.setVisibility(View.VISIBLE);
            //灰色字体
            int grayColor = Color.parseColor("#cccccc");
            nicknameText.setTextColor(grayColor);
            petKindTypeText.setTextColor(grayColor);
            petKindNameText.setTextColor(grayColor);
            sexText.setTextColor(grayColor);
            birthText.setTextColor(grayColor);
            //箭头隐藏
            nicknameCheck.setVisibility(View.GONE);
            petKindNameCheck.setVisibility(View.GONE);
            petKindTypeCheck.setVisibility(View.GONE);
            sexCheck.setVisibility(View.GONE);
            birthCheck.setVisibility(View.GONE);
        }
        // Only a non-empty id sends the code-1 details request, whose response fillData applies to
        // the form.
        if (!TextUtils.isEmpty(petId))
            getInfo(petId);
    }

    @Override
    protected void initView() {
        nicknameCheck = get(R.id.view_nickname_check);
        petKindNameCheck = get(R.id.view_pet_kind_name_check);
        petKindTypeCheck = get(R.id.view_pet_kind_type_check);
        sexCheck = get(R.id.view_sex_check);
        birthCheck = get(R.id.view_birth_check);
        iconImage = get(R.id.view_icon);
        photoImage = get(R.id.view_photo);
        titleText = get(R.id.view_title);
        nicknameText = get(R.id.view_nickname);
        idCardText = get(R.id.view_id_card);
        weightText = get(R.id.view_weight);
        studbookCheck = get(R.id.view_studbook);
        neuteringCheck = get(R.id.view_neutering);
        petKindTypeText = get(R.id.view_pet_kind_type);
        petKindNameText = get(R.id.view_pet_kind_name);
        idCardButtonLayout = get(R.id.view_id_card_button_layout);
        idCardLayout = get(R.id.view_id_card_layout);
        weightLayout = get(R.id.view_weight_layout);
        sexText = get(R.id.view_sex);
        birthText = get(R.id.view_birth);
        // Today's date is the default birth display, matching the default updateBirth set in
        // initCustomTimePicker.
        birthText.setText(DateUtils.getYMDTime(new Date().getTime()));
        generateIdCardCheck = get(R.id.view_generate_id_card_check);
        new DialogBirthDayButtom(this, "选择日期") {
            @Override
            public void btnPickByTake(String s) {
                // This picker's callback writes the date text only while no ID card exists.
                if (cardStatus == 0) {
                    birthText.setText(s);

                    toast("TODO update");
                }
            }
        };



        // One listener handles every id listed after the lambda and branches on the clicked view's
        // id.
        setOnClick(p1 ->
        {
            switch (p1.getId()) {
                case R.id.relativelayout_back:  //返回
                    // Returns the current petId to the caller as an OK result, even on plain back
                    // navigation.
                    Intent intent = getIntent();
                    intent.putExtra("petId", petId);
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
                case R.id.view_neutering:

                    // In add mode the checkbox state is read only later by addPet; in update mode
                    // each toggle sends the new value right away.
                    if (action.equals("update"))
                        updateInfo("neutering");
                    break;
                case R.id.view_id_card_button:  //身份ID 按钮中心

                    // ID card flow: with the notice box checked, a verified and paid user gets
                    // free generation (code 5). Verified but unpaid creates an order (code 7) that
                    // leads to payment. An unverified user is prompted to verify, with the return
                    // handled under 2001.
                    if (generateIdCardCheck.isChecked()) {
                        if (authStatus) //已实名认证
                        {
                            if (payStatus) //已支付
                                idCard(petId);
                            else
                                orderAdd(petId); //去支付
                        } else //未实名认证
                        {
                            //弹窗
                            View alertDialogView = AlertUtil.alertWindow(EditPetProfileActivity.this, R.layout.alert_window_version);
                            TextView alertTitle = alertDialogView.findViewById(R.id.text);
                            TextView alertText = alertDialogView.findViewById(R.id.text1);
                            alertTitle.setText("温馨提示");
                            alertText.setText("未实名认证，请先实名");
                            ((Button) alertDialogView.findViewById(R.id.button_cancel)).setOnClickListener(v -> {
                                AlertUtil.dismissAlert();
                            });
                            ((Button) alertDialogView.findViewById(R.id.button_determine)).setOnClickListener(v -> {
                                // The verification screen receives petId; when it finishes, result
                                // 2001 reads petId back and re-checks the status.
                                startActivityForResult(new Intent(EditPetProfileActivity.this, RealNameAuthenticationActivity.class).putExtra("location", "editPet").putExtra("petId", petId), 2001);
                                AlertUtil.dismissAlert();
                            });
                        }
                    } else {
                        toast("请勾选身份ID须知");
                    }

                    break;
                case R.id.relativelayout_issue: //删除按钮 及 添加宠物按钮
                    // The same button adds a pet in add mode and asks to confirm deletion in
                    // update mode, matching the icon chosen in judgeViewShow.
                    if (action.equals("add")) {
                        addPet();
                    } else if (action.equals("update")) {
                        //弹窗
                        View alertDialogView = AlertUtil.alertWindow(EditPetProfileActivity.this, R.layout.alert_window_version);
                        TextView alertTitle = alertDialogView.findViewById(R.id.text);
                        TextView alertText = alertDialogView.findViewById(R.id.text1);
                        alertTitle.setText("温馨提示");
                        alertText.setText("删除宠物后\n将清除宠物所有关联信息(身份ID、动态等)");
                        ((Button) alertDialogView.findViewById(R.id.button_cancel)).setOnClickListener(v -> {
                            AlertUtil.dismissAlert();
                        });
                        ((Button) alertDialogView.findViewById(R.id.button_determine)).setOnClickListener(v -> {
                            // The code-2 response to deletePet moves on to the main screen.
                            deletePet();
                            AlertUtil.dismissAlert();
                        });
                    }
                    break;
                case R.id.view_pet_card_jump:
                    startActivity(new Intent(EditPetProfileActivity.this, WebViewActivityHelp.class).putExtra("url", "https://www.petcard.example/pet_card.html").putExtra("title", "《小它宠物身份识别ID须知》"));

                    break;
                case R.id.view_pet_kind_type_layout:
                    // Kind type, breed, nickname, sex and birth can be edited only before an ID
                    // card exists; with cardStatus 1 these clicks do nothing.
                    if (cardStatus == 0)
                        startActivityForResult(new Intent(EditPetProfileActivity.this, CatAndDogActivity.class), 1001);
                    break;
                case R.id.view_pet_kind_layout:
                    if (cardStatus == 0)
                        startActivityForResult(new Intent(EditPetProfileActivity.this, VarietiesActivity.class)
                                .putExtra("action", action).putExtra("petId", petId).putExtra("petKindType", petKindTypeText.getText()), 1002);
                    break;
                case R.id.view_studbook:
                    if (action.equals("update"))
                        updateInfo("studbook");
                    break;
                case R.id.view_photo_layout:  //照片
                    // 998 is matched in onActivityResult, which then uploads the chosen image as
                    // the avatar.
                    openPhoto(998);
                    break;
                case R.id.view_nickname_layout: //昵称
                    if (cardStatus == 0)
                        startActivityForResult(new Intent(EditPetProfileActivity.this, ModifyNicknameActivitys.class).putExtra("action", action).putExtra("petId", petId), 1000);
                    break;
                case R.id.view_sex_layout: //性别
                    if (cardStatus == 0)
                        startActivityForResult(new Intent(EditPetProfileActivity.this, MaleFemaleActivity.class).putExtra("petId", petId).putExtra("action", action), 1003);
                    break;
                case R.id.view_birth_layout: //出生日期
                    if (cardStatus == 0)
                        pvCustomTime.show();

                    break;
                case R.id.view_weight_layout: //体重
                    //弹窗
                    View alertDialogView2 = AlertUtil.alertWindow(EditPetProfileActivity.this, R.layout.pet_weight_window);
                    ImageView alertDialogClose = alertDialogView2.findViewById(R.id.image_view_close);
                    RecyclerView bodyRecycler = alertDialogView2.findViewById(R.id.view_recycler_list);
                    bodyRecycler.setLayoutManager(new LinearLayoutManager(EditPetProfileActivity.this));
                    petWeightAdapter = new PetWeightAdapter(EditPetProfileActivity.this);
                    bodyRecycler.setAdapter(petWeightAdapter);
                    petWeightAdapter.setData(petWeightBeans);
                    petWeightAdapter.setListener((id, intervalWeight) ->
                    {
                        weightId = id;
                        this.intervalWeight = intervalWeight;
                        weightText.setText(this.intervalWeight);
                        //回传
                        updateInfo("weight");
                        AlertUtil.dismissAlert();
                    });
                    alertDialogClose.setOnClickListener(v -> {
                        AlertUtil.dismissAlert();
                    });
                    break;
                default:
                    break;
            }

        }, R.id.view_id_card_button, R.id.relativelayout_issue, R.id.relativelayout_back, R.id.view_photo_layout,
                R.id.view_nickname_layout, R.id.view_studbook, R.id.view_weight_layout, R.id.view_pet_kind_type_layout
                , R.id.view_pet_kind_layout, R.id.view_sex_layout, R.id.view_birth_layout, R.id.view_neutering, R.id.view_pet_card_jump, R.id.view_weight_layout);

    }

    /**
     * Requests storage and camera permissions. On grant, it clears queued files and opens the
     * image picker. On denial from Marshmallow onward, it offers a dialog leading to app settings
     * only when the denial is permanent; other denials just return.
     */
    private void openPhoto(final int requestCode) {
        AndPermission.with(this).runtime()
                .permission("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA").onGranted(permissions -> {
            list.clear();
            PictureSelectorUtils.openPicture(EditPetProfileActivity.this, requestCode, PictureMimeType.ofImage(), 2, true, 1, PictureSelectorUtils.MIN_SELECT_MIN, false);
        }).onDenied(permissions -> {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (AndPermission.hasAlwaysDeniedPermission(EditPetProfileActivity.this, permissions)) {
                    new AlertDialog.Builder(EditPetProfileActivity.this).setTitle("权限获取失败").setMessage("没有权限该功能不能使用，是否进入应用设置中进行权限中设置!").setPositiveButton("好的", (dialog, which) -> PermissionHelperUtil.simpleSetting(EditPetProfileActivity.this)).setNegativeButton("取消", null).create().show();
                }

            }
        }).start();
    }


    /**
     * Builds the birth-date wheel picker once; the finish and cancel buttons in its custom layout
     * control when a selection takes effect.
     */
    private void initCustomTimePicker() {

        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        // Calendar months are zero-based, so the range runs from 23 February 1901 to 28 March
        // 2099; the day and time of day not set here stay at the current values.
        startDate.set(1901, 1, 23);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2099, 2, 28);
        // updateBirth defaults to now, so addPet's empty-birth check passes even if the user never
        // picks a date.
        updateBirth = DateUtils.format(selectedDate.getTime(), "yyyy-MM-dd HH:mm:ss");
        pvCustomTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // The server value keeps the time fields while the label drops them; in add mode
                // only these two values change.
                updateBirth = DateUtils.format(date, "yyyy-MM-dd HH:mm:ss");
                birthText.setText(DateUtils.format(date, "yyyy-MM-dd"));

                if (action.equals("update")) //回传
                    updateInfo("birth");
            }
        })
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView tvFinish = (TextView) v.findViewById(R.id.tv_finish);
                        final TextView ivCancel = (TextView) v.findViewById(R.id.iv_cancel);
                        TextView title = v.findViewById(R.id.text);
                        TextView title2 = v.findViewById(R.id.text2);
                        title.setText("出生日期");
                        tvFinish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData fires onTimeSelect with the wheel's current date, so
                                // Finish commits the choice and Cancel only closes.
                                pvCustomTime.returnData();
                                pvCustomTime.dismiss();
                            }
                        });
                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvCustomTime.dismiss();
                            }
                        });
                    }
                })
                .setContentTextSize(14)
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setLineSpacingMultiplier(1.2f)
                .setTextXOffset(0, 0, 0, 40, 0, -40)
                .isCenterLabel(false)
                .setDividerColor(0xFFFFFFFF)
                .setContentTextSize(18)
                .setTextColorCenter(0xFF00FFFF)
                .setCancelColor(0xFF888888)
                .setTextColorOut(getResources().getColor(R.color.colorAccent))
                .build();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results 1000 to 1003 are applied whenever data is present, without checking resultCode.
        if (requestCode == 1000) {
            if (data != null)
                nicknameText.setText(data.getStringExtra("nickname"));
        } else if (requestCode == 1001) {
            if (data != null)
                petKindTypeText.setText(data.getStringExtra("petKindType"));
        } else if (requestCode == 1002) {
            if (data != null) {
                petKindNameText.setText(data.getStringExtra("petKindName"));
                petKindId = data.getStringExtra("petKindId");
            }
        } else if (requestCode == 1003) {
            if (data != null)
                sexText.setText(data.getStringExtra("sex"));
        } else if (requestCode == 998 && resultCode == RESULT_OK) { //头像上传
            // Takes the real path of the first selected item, appends it to list and uploads it
            // with type 0 (avatar).
            List<LocalMedia> localMedia = PictureSelector.obtainMultipleResult(data);
            String cutPath = localMedia.get(0).getRealPath();
            File tempFile = new File(cutPath);
            list.add(tempFile);
            upload(list, 0);
        } else if (requestCode == 2001 && resultCode == RESULT_OK) { //实名认证 返回
            if (data != null) {
                petId = data.getStringExtra("petId");
                // The status is re-checked so authStatus reflects the new verification before the
                // ID card button is pressed again.
                judgeGenerate();
            }
        } else if (requestCode == 2002 && resultCode == RESULT_OK) { //支付订单 返回
            String orderId = data.getStringExtra("petId");
            toast("生成宠物ID成功");
            // Payment success marks the card as generated locally. judgeViewShow then fetches the
            // details again, and fillData fills the ID and weight rows because cardStatus is now
            // 1.
            cardStatus = 1;
            judgeViewShow();
            showPetCardWindows();
        }
    }

    /*
     * 调用系统的裁剪
     * @param uri
     */
    public void cropPhoto(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);// 裁剪框比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 150);// 输出图片大小
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 3);

    }


    /**
     * Uploads through its own HttpUtils instance with the token header rather than the net helper,
     * and expects a JSON array of URLs. For type 0 the first URL becomes newPhoto and is shown
     * cropped to a circle. In update mode it is sent through updateInfo; in add mode it waits for
     * addPet.
     */
    private void upload(ArrayList<File> list, final int type) //图片上传
    {
        Map<String, String> headers = new HashMap<>();
        headers.put("User-Token", token);

        //参数，一起上传的形参，不参与上传
        HashMap<String, String> params = new HashMap<>();

        //上传的图片集合
        HttpUtils net = new HttpUtils();
        net.isShowLoading(true).setContext(this).uploadFiles("file/cp-file/uploads", list, headers, params, 0).result(new HttpUtils.HttpListener() {
            @Override
            public void success(String result) {
                if (!TextUtils.isEmpty(result)) {
                    List<String> urls = new Gson().fromJson(result, new TypeToken<List<String>>() {
                    }.getType());

                    // An empty URL array leaves newPhoto and the image unchanged.
                    if (urls.size() > 0) {
                        if (type == 0) //头像上传
                        {
                            newPhoto = urls.get(0);
                            Glide.with(EditPetProfileActivity.this).load(newPhoto).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(photoImage);

                            if (action.equals("update")) //回传
                                updateInfo("photo");
                        }
                    }
                }
            }

            @Override
            public void fail(String message) {
                ToastUtils.show("上传失败");
            }
        });
    }

    @Override
    public void success(int statusCode, String responseBody) {
        super.success(statusCode, responseBody);

        // Code 0 (add): closes this screen and opens the main screen's "mine" location.
        if (statusCode == 0) {
            toast("添加成功");
            finish();
            startActivity(new Intent(this, MainActivity.class).putExtra("location", "mine"));
        } else if (statusCode == 1) {
            // Code 1 (details): parses the pet and fills the form.
            PetListBean petListBean = new Gson().fromJson(responseBody, PetListBean.class);
            fillData(petListBean);

        } else if (statusCode == 2) {
            toast("宠物已删除");
            startActivity(new Intent(this, MainActivity.class).putExtra("location", "mine"));
            finish();
            finish();
        } else if (statusCode == 4) { //实名认证
            // Code 4: the map's "status" key gives payStatus and "authStatus" gives authStatus.
            Map<String, Boolean> orderStatus = new Gson().fromJson(responseBody, new TypeToken<Map<String, Boolean>>() {
            }.getType());
            payStatus = orderStatus.get("status");
            authStatus = orderStatus.get("authStatus");
        } else if (statusCode == 5) { //免费生成宠物ID成功
            toast("免费生成宠物ID成功");
            cardStatus = 1;
            judgeViewShow();
            showPetCardWindows();
        } else if (statusCode == 6) { //体重列表
            // Code 6: stores the weight ranges that the weight dialog lists.
            petWeightBeans = new Gson().fromJson(responseBody, new TypeToken<List<PetWeightBean>>() {
            }.getType());
        } else if (statusCode == 7) { //订单id
            // Code 7: the created order is passed as JSON to the payment screen, whose result
            // comes back as 2002.
            OrderSimpleBean orderSimpleBean = new Gson().fromJson(responseBody, OrderSimpleBean.class);
            startActivityForResult(new Intent(EditPetProfileActivity.this, PetMembersOrderActivity.class)
                    .putExtra("orderInfo", new Gson().toJson(orderSimpleBean)).putExtra("action", "pet").putExtra("petId", petId), 2002);
        }
    }


    /**
     * Shows the card-generated dialog. Confirm returns petId to the caller as an OK result and
     * closes the screen; the close icon only dismisses the dialog.
     */
    private void showPetCardWindows()
    {
        View alertDialogView = AlertUtil.alertWindow(EditPetProfileActivity.this, R.layout.pet_layout);
        ImageView alertDialogClose = alertDialogView.findViewById(R.id.image_view_close);
        Button button = alertDialogView.findViewById(R.id.view_commit);
        alertDialogClose.setOnClickListener(v -> {
            AlertUtil.dismissAlert();
        });
        button.setOnClickListener(v -> {
            Intent intent = getIntent();
            intent.putExtra("petId", petId);
            setResult(RESULT_OK, intent);
            finish();
            AlertUtil.dismissAlert();
        });
    }

    public void addPet() //添加宠物
    {
        // Checks nickname, breed id, birth and photo in that order, stopping with a toast at the
        // first missing one; sex and kind type are not checked.
        boolean isStudbook = studbookCheck.isChecked();
        boolean neutering = neuteringCheck.isChecked();
        String name = nicknameText.getText().toString();
        String sex = sexText.getText().toString();

        if (TextUtils.isEmpty(name)) {
            toast("请填写宠物昵称");

            return;
        }
        if (TextUtils.isEmpty(petKindId)) {
            toast("请选择宠物品种");

            return;
        }

        if (TextUtils.isEmpty(updateBirth)) {
            toast("请选择出生日期");

            return;
        }

        if (TextUtils.isEmpty(newPhoto)) {
            toast("请上传宠物头像");

            return;
        }

        setJsonHeader();
        JSONObject json = new JSONObject();
        try {
            json.put("name", name);
            json.put("photo", newPhoto);
            // Sex maps "公" to 0 and any other text, including empty, to 1. For example, "母" gives
            // 1. The two checkboxes become 1 or 0.
            json.put("sex", sex.equals("公") ? 0 : 1);
            json.put("birth", updateBirth);
            json.put("studbook", isStudbook ? 1 : 0);
            json.put("neutering", neutering ? 1 : 0);
            json.put("kindId", petKindId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
        // Sent with code 0, whose success handler returns to the main screen.
        net(false, false).postJson(0, Api.addPet_url, requestBody);

    }

    /**
     * Code 1 request for one pet's details, keyed by id.
     */
    private void getInfo(String petId) {
        setTokenHeader();
        Map<String, String> params = new HashMap<>();
        params.put("id", petId);
        net(false, false).get(1, Api.petDetails_url, params);

    }

    /**
     * Code 2 request; it uses the petId field, which result 2001 may have replaced.
     */
    private void deletePet() {
        setTokenHeader();
        Map<String, String> params = new HashMap<>();
        params.put("id", petId);
        net(false, false).delete(2, "pet/cp-pet/status", params);
    }

    /**
     * Sends only the named field plus the pet id as a PUT with code 3; the parameter hides the
     * activity's action field. An unmatched name sends just the id. success has no branch for code
     * 3, so the screen already shows the new value before the request goes out.
     */
    private void updateInfo(String action) //修改信息
    {
        setJsonHeader();
        JSONObject json = new JSONObject();
        try {
            if (action.equals("neutering")) {

                json.put("neutering", neuteringCheck.isChecked() ? 1 : 0);
            } else if (action.equals("studbook")) {
                json.put("studbook", studbookCheck.isChecked() ? 1 : 0);
            } else if (action.equals("birth")) {
                json.put("birth", updateBirth);
            } else if (action.equals("weight")) {
                json.put("weightId", weightId);
            } else if (action.equals("photo")) {
                json.put("photo", newPhoto);
            }

            json.put("id", petId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
        net(false, false).putJson(3, "pet/cp-pet/update", requestBody);
    }

    /**
     * Code 4 status check using only the token header; its answer sets payStatus and authStatus.
     */
    private void judgeGenerate() {
        setTokenHeader();
        net(false, false).get(4, "pet/cp-pet/judge/generate", null);
    }

    /**
     * Code 5 request that generates the ID card without an order; its success shows the card
     * dialog.
     */
    private void idCard(String petId) {  //免费生成卡信息
        setTokenHeader();
        Map<String, String> params = new HashMap<>();
        params.put("id", petId);
        net(false, false).get(5, "pet/cp-pet/idCard", params);
    }

    /**
     * Code 6 request for the weight ranges, sent once from initData.
     */
    private void petWeightList() {
        setTokenHeader();
        net(false, false).get(6, "pet/cp-pet-weight/index", null);
    }

    /**
     * Code 7 request that creates a card order for the pet; unlike the other calls, it passes true
     * as net's first flag.
     */
    private void orderAdd(String petId) {
        setJsonHeader();
        JSONObject json = new JSONObject();
        try {
            json.put("petId", petId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
        net(true, false).postJson(7, "order/cp-pet-card-order/add", requestBody);

    }

    private void fillData(PetListBean petListBean) //填充
    {
        // Applies a details response; updateBirth, petKindId and newPhoto keep their earlier
        // values and are not set from it.
        Glide.with(this).load(petListBean.getPhoto()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(photoImage);
        nicknameText.setText(petListBean.getName());
        studbookCheck.setChecked(petListBean.getStudbook() == 1 ? true : false);
        // Kind type "D" shows canine; any other value shows feline.
        petKindTypeText.setText("D".equals(petListBean.getKindType()) ? "犬科" : "猫科");
        petKindNameText.setText(petListBean.getKindBreed());
        // Sex 0 shows "公" and anything else "母", the reverse of addPet's encoding.
        sexText.setText(petListBean.getSex() == 0 ? "公" : "母");
        // Birth is parsed and reformatted as yyyy-MM-dd, and a null birth shows empty text.
        birthText.setText(petListBean.getBirth() == null? "" : DateUtils.format(DateUtils.parser(petListBean.getBirth(),"yyyy-MM-dd"),"yyyy-MM-dd"));
        neuteringCheck.setChecked(petListBean.getNeutering() == 1 ? true : false);
        if (cardStatus == 1) { //已生成身份ID
            int weight = petListBean.getWeight();
            int weightType = petListBean.getWeightType();
            int endWeight = petListBean.getEndWeight();
            int startWeight = petListBean.getStartWeight();
            String intervalWeight = "";
            // Example: type 0 with weight 5 gives "5kg以内". Type 1 with start 5 and end 10 gives
            // "5kg~10kg". Any other type with weight 20 gives "20kg以上".
            if (weightType == 0) {
                intervalWeight = "" + weight + "kg以内";
            } else if (weightType == 1) { //区间
                intervalWeight = "" + startWeight + "kg" + "~" + endWeight + "kg";
            } else
                intervalWeight = "" + weight + "kg" + "以上";
            weightText.setText(intervalWeight);
            // The ID and weight rows are filled only when cardStatus is 1, the same case in which
            // judgeViewShow makes them visible.
            idCardText.setText(petListBean.getIdCard());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_pet_profile;
    }
}
