/*
 * Shows and edits the signed-in member's profile: nickname, sex, birth date, intro text, avatar,
 * background image and labels. On start it reads the saved token, builds the date picker and loads
 * the profile with request code 0, which success hands to fillInfo. Nickname, intro, sex and
 * labels are edited in other screens opened for a result, and onActivityResult copies their
 * returned values into the text views or reloads the profile. Birth dates and images are saved
 * through updateInfo instead. Its request code (1 birth, 2 photo, 3 background) tells success
 * which view to refresh, and images are first sent by upload to get back their URL.
 */
package com.norvovan.norvovan.mine.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.ralravan.ming.base.net.HttpUtils;
import com.ralravan.ming.base.utils.DateUtils;
import com.ralravan.ming.base.utils.SharedPreUtils;
import com.ralravan.ming.base.utils.ToastUtils;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.norvovan.norvovan.R;
import com.norvovan.norvovan.UserLabelActivity;
import com.norvovan.norvovan.mine.mineBean.PersonalInfoBean;
import com.norvovan.norvovan.util.ConvertUtil;
import com.norvovan.norvovan.util.PermissionHelperUtil;
import com.norvovan.norvovan.util.image.PictureSelectorUtils;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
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

/**
 * 编辑个人信息
 */


public class EditProfileActivity extends BaseAppCompatActivity {

    private static final String TAG = "EditProFileActivity";
    private ImageView mPhoto;
    private TextView mNickName,mSex,mBirth,mRemark;

    /**
     * Birth-date picker built once in initCustomTimePicker and shown when the birth row is tapped;
     * its confirm button triggers a birth update.
     */
    private TimePickerView pvCustomTime;
    private OptionsPickerView pvNoLinkOptions;

    /**
     * Source lists for the unlinked options picker, handed to it in initNoLinkOptionsPicker.
     */
    private ArrayList<String> food = new ArrayList<>();
    private ArrayList<String> clothes = new ArrayList<>();
    private ArrayList<String> computer = new ArrayList<>();//条件选择器

    /**
     * Last birth value sent to the server, in "yyyy-MM-dd HH:mm:ss" form; success reads it back
     * for request code 1 to show the date.
     */
    private String updateBirth;//生日

    private GenHuanIconActivity genHuanIconActivity;
    private TextView time;
    private static String path="/sdcard/DemoHead/";//sd路径
    private Bitmap head;//头像Bitmap
    /**
     * Sent as the User-Token header on uploads; read from shared preferences in initData before
     * any request is made.
     */
    private String token;
    /**
     * Files staged for the next upload; emptied each time storage and camera permissions are
     * granted, then given the picked image in onActivityResult.
     */
    private ArrayList<File> list = new ArrayList<>();
    /**
     * URL returned by the upload for the avatar, kept so success can load it into mPhoto once the
     * update with code 2 succeeds.
     */
    private String newPhoto;
    /**
     * URL of the uploaded background, loaded into mBackgrounfd when the update with code 3
     * succeeds.
     */
    private String newBackground;//背景
    private TextView mUpdateIconCame, MupdateIconXc;
    private TextView labelContent;
    private RelativeLayout relativrlayout;//修改头像
    private ImageView mBackgrounfd;//背景
    /**
     * Comma-joined ids filled by fillInfo and passed to UserLabelActivity so it can open with the
     * current selection.
     */
    private String identityIds;//个人标签id
    private String socialIdIds;//社交标签id

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_profile;
    }

    @Override
    protected void initData() {
        setShowTitle(true);
        isShowBack(true);
        setTitle("编辑资料");

        // Read first, because upload puts this value in its header.
        token= SharedPreUtils.getString(this, "token");

        //时间选择器
        initCustomTimePicker();
        // The pickers must exist before a tap can call show on them.
        initNoLinkOptionsPicker();

        // Request code 0 routes the reply to fillInfo in success.
        getInfo();
    }

    @Override
    protected void initView() {
        time = (TextView) get(R.id.text_view_time);
        mPhoto = (ImageView) get(R.id.image_view_photo);
        mNickName = (TextView) get(R.id.text_view_nickname);
        mSex = (TextView) get(R.id.text_view_sex);
        mBirth = (TextView) get(R.id.text_view_birth);
        mRemark = (TextView) get(R.id.text_view_remark);
        mBackgrounfd = (ImageView) get(R.id.view_background);
        labelContent = (TextView) get(R.id.view_label_content);
        relativrlayout = (RelativeLayout) get(R.id.relativelayout);


        // One listener serves the seven row ids passed after it. Rows with their own screen use
        // request codes 1001 to 1004, which onActivityResult matches. The two image rows pass 999
        // and 998 through openPhoto.
        setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                switch (view.getId()){
                    case R.id.view_label_layout:
                        startActivityForResult(new Intent(EditProfileActivity.this, UserLabelActivity.class).putExtra("title", "保存").putExtra("socialIdIds", socialIdIds).putExtra("identityIds", identityIds), 1004);
                        break;
                    case R.id.view_background_layout:
                        openPhoto(999);
                        break;
                    case R.id.relativelayout:
                        openPhoto(998);
                        break;

                    case R.id.relativelayout_nikename:
                        Intent intent = new Intent(EditProfileActivity.this,ModifyNicknameActivity.class);
                        startActivityForResult(intent,1001);
                        break;

                    case R.id.relativelayout_personal_profile:
                        Intent intent1 = new Intent(EditProfileActivity.this,PersonalProfileActivity.class);
                        startActivityForResult(intent1,1002);
                        break;

                    case R.id.relativelayout_gender:
                        Intent intent2 = new Intent(EditProfileActivity.this,GenderActivity.class);
                        startActivityForResult(intent2,1003);
                        break;
                    case R.id.relativelayout_time:
                        // Picking a date here sends the update directly, with no result screen.
                        pvCustomTime.show();
                        break;
                }

            }
        },R.id.relativelayout_nikename,R.id.relativelayout_personal_profile,R.id.relativelayout_gender,R.id.relativelayout_time,R.id.relativelayout,R.id.view_label_layout,R.id.view_background_layout);
    }

    /**
     * Asks for storage and camera permissions, then opens the single-pick, crop-enabled image
     * selector with position as its request code, so the pick comes back to onActivityResult under
     * 999 (background) or 998 (avatar).
     */
    private void openPhoto(int position) {
        AndPermission.with(this).runtime().permission(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA)
                .onGranted(permissions -> {
                    // Clears files left from an earlier pick so only the new image is uploaded.
                    list.clear();
                    //跳转图片选择 单选 裁剪
                    PictureSelectorUtils.openPicture(EditProfileActivity.this, position, PictureMimeType.ofImage(), 2, true, 1, PictureSelectorUtils.MIN_SELECT_MIN, false);
                })
                .onDenied(permissions -> {
                    // 用户拒绝且不再询问时，弹窗提示用户去应用设置中开通权限
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // The settings dialog appears only on Android 6.0 or newer and only when a
                        // permission was denied with "don't ask again"; a plain refusal does
                        // nothing.
                        if (AndPermission.hasAlwaysDeniedPermission(this, permissions)) {
                            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                            builder.setTitle("权限获取失败")
                                    .setMessage("没有权限该功能不能使用，是否进入应用设置中进行权限中设置!")
                                    .setPositiveButton("好的", (dialog, which) -> PermissionHelperUtil.simpleSetting(this))
                                    .setNegativeButton("取消", null)
                                    .create().show();
                        }
                    }
                }).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The three text screens are checked only for a non-null intent, not the result code. For
        // example, GenderActivity sets "sex" 2 with RESULT_OK, so 2 falls to the else branch and
        // "女" is shown.
        if (requestCode == 1001) {
            if (data != null) {
                String nickname = data.getStringExtra("nickname");
                mNickName.setText(nickname);
            }
        }else if (requestCode == 1002) {
            if (data != null) {
                String remark = data.getStringExtra("remark");
                mRemark.setText(remark);
            }
        } else if (requestCode == 1003) {
            if (data != null) {
                int sex = data.getIntExtra("sex", 1);
                mSex.setText(sex == 1? "男" : "女");
            }
        } else if (requestCode == 1004) {
            // Labels are saved by UserLabelActivity itself, so the profile is reloaded whatever
            // the result, which refreshes labelContent and the id strings.
            getInfo();
        } else if (requestCode == 999 && resultCode == Activity.RESULT_OK) {
            // Only the first picked item is used. Code 999 uploads it as the background (flag 1)
            // and 998 as the avatar (flag 0).
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            String realPath = selectList.get(0).getRealPath();
            File file = new File(realPath);
            list.add(file);
            //1背景
            upload(list, 1);
        } else if (requestCode == 998 && resultCode == Activity.RESULT_OK) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            String realPath = selectList.get(0).getRealPath();
            File file = new File(realPath);
            list.add(file);
            //0头像
            upload(list, 0);
        }


        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 上传文件
     *
     * @param list
     */
    private void upload(ArrayList<File> list, int i) {
        // Sends the staged files with the token header and no extra params. The reply is read as a
        // JSON array of URL strings and its first entry becomes the new avatar (i 0) or background
        // (i 1). Example: a reply of ["a.jpg"] with i 0 sets newPhoto to "a.jpg" and calls
        // updateInfo(null, "a.jpg", null), which saves under code 2. An empty reply or empty array
        // changes nothing.
        Map<String, String> header = new HashMap<>();
        header.put("User-Token", token);
        HashMap<String, String> params = new HashMap<>();
        new HttpUtils().isShowLoading(true).setContext(this).uploadFiles("file/cp-file/uploads", list, header, params, 0).result(new HttpUtils.HttpListener() {
            @Override
            public void success(String result) {
                if (!TextUtils.isEmpty(result)) {
                    Gson gson = new Gson();
                    List<String> images = gson.fromJson(result, new TypeToken<List<String>>() {
                    }.getType());
                    if (images.size() > 0) {
                        if (i == 0) {
                            newPhoto = images.get(0);
                            updateInfo(null, newPhoto, null);
                        } else if (i == 1) {
                            newBackground = images.get(0);
                            updateInfo(null, null, newBackground);
                        }
                    }
                }
            }

            @Override
            public void fail(String result) {
                // On failure only a toast is shown and the current image stays.
                ToastUtils.show("上传失败");
            }
        });
    }

    /**
     * Builds the birth-date picker. With 0-based months, the range runs from 23 February 1901 to
     * 28 March 2099, and the picker opens on the current date.
     */
    private void initCustomTimePicker() {
        //因为系统Calendar的月份是从0-11的,所以如果是调用Calendar的set方法来设置时间,月份的范围也要是从0-11
        Calendar now = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        startDate.set(1901,1,23);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2099,2,28);
        //时间选择器
        pvCustomTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
               // Fires only when the finish button in the custom layout calls returnData. It sends
               // the birth date straight to the server with request code 1.
               updateInfo(date,null,null);
            }
        })
                .setDate(now)
                .setRangDate(startDate,endDate)
                .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {

                    @Override
                    public void customLayout(View v) {
                        final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                        TextView ivCancel = (TextView)v.findViewById(R.id.iv_cancel);
                        TextView text = (TextView)v.findViewById(R.id.text);
                        text.setText("出生日期");
                        TextView text2 = (TextView)v.findViewById(R.id.text2);
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvCustomTime.returnData();
                                pvCustomTime.dismiss();
                            }
                        });
                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Cancel closes the picker without returning data, so no update is
                                // sent.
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
                .setDividerColor(Color.WHITE)
                .setContentTextSize(18)
                .setTextColorCenter(Color.CYAN)
                .setCancelColor(Color.GRAY)
                .setTextColorOut(getResources().getColor(R.color.colorAccent))
                .build();
    }


    /**
     * Builds a three-column picker whose columns do not depend on each other. Confirming shows the
     * chosen item from each list in a toast, and each wheel change shows the three indices.
     */
    private void initNoLinkOptionsPicker() {//条件选择器初始化，不联动情况下

        pvNoLinkOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = "food:" + food.get(options1)
                        + "\nclothes:" + clothes.get(option2)
                        + "\ncomputer:" + computer.get(options3);
                Toast.makeText(EditProfileActivity.this, tx, Toast.LENGTH_SHORT).show();

            }
        })
                .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int options1, int options2, int options3) {
                        String str = "options1: " + options1 + "\noptions2: " + options2 + "\noptions3: " + options3;
                        Toast.makeText(EditProfileActivity.this, str, Toast.LENGTH_SHORT).show();
                    }
                })
                .setItemVisibleCount(5)
                .build();

        pvNoLinkOptions.setNPicker(food, clothes, computer);//添加数据源
        // Starts with the first item in column one and the second item in columns two and three.
        pvNoLinkOptions.setSelectOptions(0,1, 1);  //设置默认选中项

    }


    @Override
    public void success(int requestCode, String result) {
        super.success(requestCode, result);
        // Codes match those passed to the requests: 0 from getInfo, 1 to 3 from updateInfo. For 2
        // and 3 the view is reloaded from the URL kept when the upload finished, not from this
        // reply.
        if (requestCode == 0) {
            Gson gson = new Gson();
            PersonalInfoBean personalInfoBean = gson.fromJson(result, PersonalInfoBean.class);
            PersonalInfoBean.InfoBean info = personalInfoBean.getInfo();
            fillInfo(info);
        } else if (requestCode == 1) {
            // Shows the saved birth value as date only, dropping the time part that updateInfo
            // added.
            mBirth.setText(DateUtils.format(DateUtils.parser(updateBirth, "yyyy-MM-dd"), "yyyy-MM-dd"));
        } else if (requestCode == 2) {
            //刷新头像
            Glide.with(this).load(newPhoto).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(mPhoto);
        } else if (requestCode == 3) {
            //刷新背景
            Glide.with(this).load(newBackground).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(mBackgrounfd);
        }
    }

    /**
     * Fills every profile view from the server data. A null birth shows an empty string. Identity
     * labels come before social labels in the shown text, while their ids go into two separate
     * strings. Example: identity {id 3, "A"} and social {id 7, "B"} give identityIds "3",
     * socialIdIds "7", and label text built from ["A", "B"] with "," as separator.
     */
    public void fillInfo(PersonalInfoBean.InfoBean info) {
        mRemark.setText(info.getRemark());
        mNickName.setText(info.getNickname());
        Glide.with(this).load(info.getPhoto())
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(mPhoto);
        mSex.setText(info.getSex() == 1? "男" : "女");
        Glide.with(this).load(info.getBackground()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(mBackgrounfd);
        mBirth.setText((info.getBirth() == null ? "" : DateUtils.format(DateUtils.parser(info.getBirth(), "yyyy-MM-dd"), "yyyy-MM-dd")));
        //个人标签
        List<PersonalInfoBean.InfoBean.IdentityLabelsBean> identityLabels = info.getIdentityLabels();
        List<PersonalInfoBean.InfoBean.SocialLabelsBean> socialLabels = info.getSocialLabels();
        List<String> strings = new ArrayList<>();
        List<Integer> identity = new ArrayList<>();
        List<Integer> socail = new ArrayList<>();
        for (PersonalInfoBean.InfoBean.IdentityLabelsBean identityLabel : identityLabels) {
            strings.add(identityLabel.getIdentityLabel());
            identity.add(identityLabel.getId());
        }
        for (PersonalInfoBean.InfoBean.SocialLabelsBean socialLabel : socialLabels) {
            strings.add(socialLabel.getSocialLabel());
            socail.add(socialLabel.getId());
        }
        identityIds = ConvertUtil.listToStringFormat(identity, ",");
        socialIdIds = ConvertUtil.listToStringFormat(socail, ",");
        String s1 = ConvertUtil.listToStringFormat(strings, ",");
        // With no labels at all the text view is blanked rather than showing the joined result.
        labelContent.setText(strings.isEmpty() ? "" : s1);
        Glide.with(this).load(info.getPhoto()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(mPhoto);
    }

    /**
     * 裁剪
     *
     * @param uri
     */
    public void cropPhoto(Uri uri) {
        // Asks the system crop activity for a square 150 by 150 crop of uri, with the bitmap
        // returned in the result data, under request code 3.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        //aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        //outputX,outputY 是剪裁图片的宽高
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 3);
    }

    /**
     * 保存方法
     */
    private void setPicToView(Bitmap mBitmap) {
        // Writes mBitmap as a JPEG at quality 100 to head.jpg under path. It returns without
        // writing when external storage is not mounted.
        String sdStatus = Environment.getExternalStorageState();
        if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {  //检测sd是否可用
            return;
        }
        FileOutputStream b = null;
        File file = new File(path);
        file.mkdirs();// 创建文件夹
        String fileName = path + "head.jpg";//图片名字
        try {
            b = new FileOutputStream(fileName);
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, b);// 把数据写入文件
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            try {
                // 关闭流
                if (b != null) {
                    b.flush();
                    b.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 查询个人信息
     */
    public void getInfo() {
        // The token header must be set before the GET; the reply arrives in success with code 0.
        setTokenHeader();
        net(true, false).get(0, "member/cp-member/index", null);
    }


    /**
     * 更新个人信息
     *
     * @param birthDay
     */
    public void updateInfo(Date birthDay, String photo, String background) {
        setJsonHeader();
        JSONObject jsonObject = new JSONObject();
        int position = 1;
        try {
            if (birthDay != null) {
                // The stored form includes a time of day; success later shows only the date part.
                updateBirth = DateUtils.format(birthDay, "yyyy-MM-dd HH:mm:ss");
                jsonObject.put("birth", updateBirth);
            }
            if (photo != null) {
                jsonObject.put("photo", photo);
                position = 2;
            }
            if (background != null) {
                jsonObject.put("background", background);
                position = 3;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        net(true, false).putJson(position, "member/cp-member/update/all", requestBody);
    }
}
