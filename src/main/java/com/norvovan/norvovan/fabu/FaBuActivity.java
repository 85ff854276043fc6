/*
 * Offers a back button, a camera entry and an album entry, and gates the camera and album entries
 * behind a runtime request for storage and camera permissions. Once permission is granted, the
 * camera opens RecordedActivity with request code 1 and the album opens a picker through
 * PictureUtils.chooseAll with request code 99. onActivityResult turns the returned media into file
 * paths and starts ReleaseActivity, with a "type" extra naming the source. For an album result
 * with several items, each item becomes a file, either the picker's compressed path or a JPEG
 * written under the external Pictures folder, and the files are gathered in the shared list field.
 * A camera result passes a single video or photo path instead.
 */
package com.norvovan.norvovan.fabu;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import androidx.annotation.NonNull;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.norvovan.norvovan.R;
import com.norvovan.norvovan.util.PermissionHelperUtil;
import com.norvovan.norvovan.util.PictureUtils;
import com.yanzhenjie.permission.AndPermission;
import com.jalmetro.beautifylib.model.BLResultParam;
import com.zhaoss.weixinrecorded.activity.RecordedActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 发布界面
 */
public class FaBuActivity extends BaseAppCompatActivity {

    /**
     * Files from the latest album result. The list is cleared before the picker opens and again
     * when its result arrives, so each ReleaseActivity launch sees only that result's files.
     */
    private ArrayList<File> list = new ArrayList<>();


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
                        // The granted callback starts the recorder, whose result comes back with
                        // request code 1. On denial, the settings dialog appears only on API 23 or
                        // higher and only when the user has refused permanently; a plain denial
                        // does nothing.
                        AndPermission.with(getApplication())
                                .runtime()
                                .permission("android.permission.READ_EXTERNAL_STORAGE",
                                        "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA")
                                .onGranted(permissions -> {
                                    Intent intent = new Intent(FaBuActivity.this, RecordedActivity.class);
                                    startActivityForResult(intent, 1);
                                })
                                .onDenied((@NonNull List<String> permissions) ->
                                {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        if (AndPermission.hasAlwaysDeniedPermission(FaBuActivity.this, permissions)) {
                                            new AlertDialog.Builder(FaBuActivity.this)
                                                    .setTitle("权限获取失败")
                                                    .setMessage("没有权限该功能不能使用，是否进入应用设置中进行权限中设置!")
                                                    .setPositiveButton("好的", (dialog, which) -> PermissionHelperUtil.simpleSetting(FaBuActivity.this))
                                                    .setNegativeButton("取消", null)
                                                    .create()
                                                    .show();
                                        }
                                    }
                                })
                                .start();
                        break;
                    case R.id.linearlayout_Photo:
                        getPhoto();
                        break;
                }
            }
        }, R.id.image_view_back, R.id.linearlayout_camera, R.id.linearlayout_Photo);
    }


    /**
     * Resolves a content URI through the MediaStore DATA column and returns the first row's value;
     * any exception during the query is swallowed and the method returns null. A file URI returns
     * its path part directly, and any other scheme returns null. The finally block closes the
     * cursor whichever way the query ends.
     */
    public static String getPath(final Context context, final Uri uri) {

        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String[] projection = {MediaStore.Images.Media.DATA};
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri, projection, null, null,
                        null);
                int column_index = cursor.getColumnIndexOrThrow(projection[0]);
                if (cursor.moveToFirst()) {
                    return cursor.getString(column_index);
                }
            } catch (Exception e) {

            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } // 其他情况
        else if ("file".equalsIgnoreCase(uri.getScheme())) {// 判断uri的scheme
            return uri.getPath();
        }
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 99 matches the one getPhoto passes to chooseAll.
        if (requestCode == 99 && resultCode == RESULT_OK) {
            list.clear();
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            // Only results with more than one item are copied into new files; a single item is
            // passed on by its real path as it is.
            if (selectList.size() > 1) {

                for (int i = 0; i < selectList.size(); i++) {
                    LocalMedia media = selectList.get(i);
                    //是否压缩、裁剪、无损压缩是否打开
                    boolean isCompressis = (media.isCompressed() || (media.isCut() && media.isCompressed()));
                    if (isCompressis) {
                        String aa = media.getCompressPath();
                        File a = new File(aa);
                        list.add(a);
                    } else {
                        final String s = selectList.get(i).getRealPath();
                        // Content-scheme items are resolved to a file path, reduced through
                        // getimage, then written as JPEG at quality 80.
                        if (PictureMimeType.isContent(selectList.get(i).getMimeType())) {
                            Uri dataUri = Uri.parse(s);
                            String pathFromUri = new PictureUtils().getRealPathFromUri(FaBuActivity.this, dataUri);
                            PictureUtils picUtils = new PictureUtils();
                            //考虑到 保存的效果，这里做一下压缩貌似更好
                            Bitmap Bmap = picUtils.getimage(pathFromUri);
                            // The name holds the time to the second and the item's index, so items
                            // handled within the same second map to different files.
                            File filePath = new File(Environment.getExternalStorageDirectory().toString(), "/Pictures/" + new SimpleDateFormat("yyyyMMdd_HHmmss", new PictureUtils().getLocale(FaBuActivity.this)).format(new Date()) + "_" + i + ".jpg");
                            try {
                                // A failure here is only logged; whether the item is kept then
                                // depends on the stream opening below.
                                filePath.createNewFile();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            FileOutputStream fos = null;
                            try {
                                fos = new FileOutputStream(filePath);
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                            // If the output stream could not be opened, the item is skipped, so
                            // list can end up with fewer entries than selectList.
                            if (fos == null) {
                                continue;
                            }
                            // The bitmap is encoded straight into fos, and the stream is then
                            // flushed and closed before the file is added.
                            Bmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
                            try {
                                fos.flush();
                                fos.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            File b = new File(filePath.getPath());
                            list.add(b);
                        } else {
                            // A non-content item is decoded straight from its real path and
                            // written through qualityCompress to a file named by time and index.
                            File filePath = new File(Environment.getExternalStorageDirectory().toString(), "/Pictures/" + new SimpleDateFormat("yyyyMMdd_HHmmss", new PictureUtils().getLocale(FaBuActivity.this)).format(new Date()) + "_" + i + ".jpg");
                            BitmapFactory bitmapFactory = new BitmapFactory();
                            Bitmap bitmap = bitmapFactory.decodeFile(s);
                            PictureUtils picUtils = new PictureUtils();
                            //考虑到 保存的效果，这里做一下压缩貌似更好
                            if (!picUtils.qualityCompress(bitmap, filePath)) {
                                continue;
                            }
                            File c = new File(filePath.getPath());
                            list.add(c);
                        }
                    }
                }
            } else {
                // With exactly one item, its real path is used unchanged, with no copy or
                // compression.
                String s = selectList.get(0).getRealPath();
                File d = new File(s);
                list.add(d);
            }

            // ReleaseActivity receives plain path strings under "data". For example, three
            // selected images yield three paths in selection order, minus any skipped items.
            ArrayList<String> list1 = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                list1.add(list.get(i).getPath());
            }


            Intent intent = new Intent(FaBuActivity.this, ReleaseActivity.class);
            // The "type" extra tells ReleaseActivity the source: "相册" for the album here and "拍摄"
            // for camera results below.
            intent.putExtra("type", "相册");
            intent.putStringArrayListExtra("data", list1);
            startActivity(intent);
        } else if (requestCode == 1 && resultCode == RESULT_OK) {

            // The recorder reports a result type that defaults to 1 when absent. Type 1 carries a
            // video path string and type 2 carries a BLResultParam; any other value starts
            // nothing.
            int type = data.getIntExtra("result_data_type", 1);

            if (type == 1) { // 录制视频
                String videoPath = data.getStringExtra("intent_path");

                Intent intent = new Intent(FaBuActivity.this, ReleaseActivity.class);
                intent.putExtra("type", "拍摄");
                intent.putExtra("path", videoPath);
                startActivity(intent);
            } else if (type == 2) { // 拍照

                // For a photo, the same intent_path key holds a BLResultParam rather than a
                // string, and only the first image in its list is forwarded as the path.
                BLResultParam blResultParam = (BLResultParam) data.getExtras().get("intent_path");

                Intent intent = new Intent(FaBuActivity.this, ReleaseActivity.class);
                intent.putExtra("type", "拍摄");
                intent.putExtra("path", (String) blResultParam.getImageList().get(0));
                startActivity(intent);
            }

        }
    }

    /**
     * Asks for the same three permissions as the camera entry. On grant it clears list and then
     * opens the picker with request code 99, so the size passed to chooseAll is always 0. Denial
     * is handled the same way as for the camera entry.
     */
    public void getPhoto() {
        AndPermission.with(this)
                .runtime()
                .permission("android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA")
                .onGranted(permissions -> {
                    list.clear();
                    new PictureUtils().chooseAll(FaBuActivity.this, 99,
                            true, list.size());
                })
                .onDenied((@NonNull List<String> permissions) ->
                {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (AndPermission.hasAlwaysDeniedPermission(this, permissions)) {
                            new AlertDialog.Builder(this)
                                    .setTitle("权限获取失败")
                                    .setMessage("没有权限该功能不能使用，是否进入应用设置中进行权限中设置!")
                                    .setPositiveButton("好的", (dialog, which) -> PermissionHelperUtil.simpleSetting(this))
                                    .setNegativeButton("取消", null)
                                    .create()
                                    .show();
                        }
                    }
                })
                .start();
    }
}
