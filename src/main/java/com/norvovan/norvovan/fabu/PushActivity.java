/*
 * Uses the same layout as FaBuActivity but routes both entries through getPhoto. getPhoto requests
 * storage, camera and audio permissions, then opens either the recorder (request 1002) or a
 * picture selector (request 1001). onActivityResult wraps the outcome as a list of LocalMedia and
 * starts ReleaseContentActivity with the extras "mediaFile" and "mediaType". Results other than
 * RESULT_OK are ignored.
 */
package com.norvovan.norvovan.fabu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.view.View;

import androidx.annotation.NonNull;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.norvovan.norvovan.R;
import com.norvovan.norvovan.util.PermissionHelperUtil;
import com.norvovan.norvovan.util.image.PictureSelectorUtils;
import com.yanzhenjie.permission.AndPermission;
import com.jalmetro.beautifylib.model.BLResultParam;
import com.zhaoss.weixinrecorded.activity.RecordedActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 点击加号后 弹出 拍摄/相册发布界面
 */
public class PushActivity extends BaseAppCompatActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_fa_bu;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.image_view_back:
                        finish();
                        break;
                    case R.id.linearlayout_camera:
                        // The third argument picks the action in getPhoto: 1 opens the recorder
                        // and 2 the picture selector. The request code comes back to
                        // onActivityResult.
                        getPhoto(PushActivity.this, 1002, 1);
                        break;
                    case R.id.linearlayout_Photo:
                        getPhoto(PushActivity.this, 1001, 2);
                        break;
                }
            }
        }, R.id.image_view_back, R.id.linearlayout_camera, R.id.linearlayout_Photo);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1001://打开相册
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // mediaType is 0 for one video, 1 for one image, 2 for several items. It stays
                    // -1 when nothing was picked, and then only the toast is shown.
                    int mediaType = -1;
                    if (selectList.size() < 1) {
                        toast("未选择");
                        break;
                    } else if (selectList.size() == 1) {
                        // A single item is classed by whether its MIME type contains "video". For
                        // example, "video/mp4" gives 0 and "image/jpeg" gives 1.
                        if (selectList.get(0).getMimeType().contains("video")) {
                            mediaType = 0;
                        } else {
                            mediaType = 1;
                        }
                    } else {
                        mediaType = 2;
                    }
                    Intent intent1 = new Intent(PushActivity.this, ReleaseContentActivity.class);
                    // The cast to Serializable lets putExtra take the list; it fails at runtime if
                    // the list object is not Serializable.
                    intent1.putExtra("mediaFile", (Serializable) selectList);
                    intent1.putExtra("mediaType", mediaType);
                    startActivity(intent1);
                    break;
                case 1002://拍照

                    // Same result contract as in FaBuActivity: type 1 carries a video path string
                    // and type 2 a BLResultParam. Any other value leaves path empty.
                    int type = data.getIntExtra("result_data_type", 1);
                    String path = "";
                    if (type == 1) { // 录制视频
                        path = data.getStringExtra("intent_path");
                    } else if (type == 2) { // 拍照
                        BLResultParam blResultParam = (BLResultParam) data.getExtras().get("intent_path");
                        path = (String) blResultParam.getImageList().get(0);
                    }
                    // The captured file is wrapped as a LocalMedia with both path and real path
                    // set, so ReleaseContentActivity gets the same shape as a one-item album pick.
                    LocalMedia localMedia = new LocalMedia();
                    localMedia.setPath(path);
                    localMedia.setRealPath(path);
                    Intent intent = new Intent(PushActivity.this, ReleaseContentActivity.class);
                    List<LocalMedia> list = new ArrayList<>();
                    list.add(localMedia);
                    intent.putExtra("mediaFile", (Serializable) list);
                    // mediaType is 0 for a recorded video and 1 for anything else, including an
                    // unknown type with an empty path.
                    intent.putExtra("mediaType", type == 1 ? 0 : 1);
                    startActivity(intent);
                    break;
            }
        }

    }


    /**
     * The context parameter is used for the intents, the dialog and the settings jump, while
     * permissions are requested against this activity. On denial, the settings dialog appears only
     * on API 23 or higher and only when the user has refused permanently.
     */
    public void getPhoto(Activity context, int requestCode, int type) {
        AndPermission.with(this)
                .runtime()
                .permission("android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA",
                        "android.permission.RECORD_AUDIO")
                .onGranted(permissions -> {
                    if (type == 1) {
                        Intent intent = new Intent(context, RecordedActivity.class);
                        startActivityForResult(intent, requestCode);
                    } else if (type == 2) {
                        // The selection count is bounded by the PictureSelectorUtils constants,
                        // and the picked items come back to onActivityResult under requestCode.
                        PictureSelectorUtils.openPicture(context, requestCode,
                                PictureMimeType.ofAll(), 2,
                                true, PictureSelectorUtils.MAX_SELECT_NUM,
                                PictureSelectorUtils.MIN_SELECT_MIN, false);
                    }
                })
                .onDenied((@NonNull List<String> permissions) ->
                {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (AndPermission.hasAlwaysDeniedPermission(context, permissions)) {
                            new AlertDialog.Builder(context)
                                    .setTitle("权限获取失败")
                                    .setMessage("没有权限该功能不能使用，是否进入应用设置中进行权限中设置!")
                                    .setPositiveButton("好的", (dialog, which) -> PermissionHelperUtil.simpleSetting(context))
                                    .setNegativeButton("取消", null)
                                    .create()
                                    .show();
                        }
                    }
                })
                .start();
    }
}
