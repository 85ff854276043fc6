/*
 * Screen for composing and publishing a post made of text plus either one video or a set of
 * images, with up to two labels from one group and an optional pet. Media arrives in the launch
 * extras or from the picker; `setFileData` fills `fileList` and shows either the video preview or
 * the photo grid. Publishing has two network steps. With media, `upload` (request id 4, after
 * compressing a video) sends the files, and `success` then passes the returned URLs to `push`.
 * `push` posts the JSON (request id 3), and the screen closes once the server answers. Labels (id
 * 1) and pets (id 2) are fetched at start into lists that the popups read when opened.
 */
package com.norvovan.norvovan.fabu;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;
import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerPreviewActivity;
import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.ralravan.ming.base.dialog.DialogLoading;
import com.ralravan.ming.base.utils.DateUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.base.BaseDialog;
import com.iceteck.silicompressorr.SiliCompressor;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lxj.xpopup.XPopup;
import com.norvovan.norvovan.R;
import com.norvovan.norvovan.fabu.bean.ChoosePetHeadBean;
import com.norvovan.norvovan.fabu.bean.LabelBean;
import com.norvovan.norvovan.mine.activity.EditPetProfileActivity;
import com.norvovan.norvovan.util.ConvertUtil;
import com.norvovan.norvovan.util.MessageDialog;
import com.norvovan.norvovan.util.PermissionHelperUtil;
import com.norvovan.norvovan.util.PictureUtils;
import com.norvovan.norvovan.util.image.PictureSelectorUtils;
import com.norvovan.norvovan.util.videocompressor.VideoCompress;
import com.yanzhenjie.permission.AndPermission;
import com.zhaoss.weixinrecorded.activity.RecordedActivity;

import java.io.File;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Gets the photo grid's add, delete, preview and reorder callbacks through
 * `BGASortableNinePhotoLayout.Delegate`. Gets EasyPermissions results for the grid's own photo
 * picker through `PermissionCallbacks`.
 */
public class ReleaseContentActivity extends BaseAppCompatActivity implements EasyPermissions.PermissionCallbacks,
        BGASortableNinePhotoLayout.Delegate {
    private static final String TAG = "ReleaseContentActivity";

    private EditText contentEditText;
    private TextView contentTextNum;
    /**
     * Added to the typed length in the character counter. It starts at 0 and nothing here changes
     * it, so the counter shows the raw length.
     */
    private int num = 0;
    //最大输入字数150
    public int mMaxNum = 150;
    private RelativeLayout pushLayout;
    private ImageView petPhotoImage;//宠物头像
    private TextView petNameText;//宠物名称
    private BGASortableNinePhotoLayout mNinePhotoLayout;
    private RelativeLayout videoLayout;
    private VideoView videoView;
    private ImageView deleteImage, imageAdd;
    private AddLablesVisiableAdapter addLablesVisiableAdapter;
    /**
     * Label names shown as chips. This is the same list object handed to the adapter, so clearing
     * or adding here changes what the RecyclerView shows after a notify.
     */
    private List<String> labelData = new ArrayList<>();
    /**
     * Label ids, kept in step with `labelData`. `push` joins them into the "label" field.
     */
    private List<String> labelList = new ArrayList<>();
    /**
     * Index of the group the current labels came from. It starts at 0 and is compared with the
     * popup's `oldPosition` to decide whether to reset the selection.
     */
    private int newPosition;//判断频道标签的位置是否被切换过
    private String informationGroup;//频道id
    private List<LabelBean> groupLabelBeans = new ArrayList<>();//频道+标签
    private List<ChoosePetHeadBean> petBeans = new ArrayList<>();//宠物列表
    private ChoosePetHeadBean petInfo;//发布帖子选中的宠物
    private List<LocalMedia> mediaList = new ArrayList<>();
    /**
     * Local paths of the media to publish. For a video, only entry 0 is played and compressed.
     */
    private ArrayList<String> fileList = new ArrayList<>();
    /**
     * Holds the compressed video path so `success(4)` can delete that temporary file after upload.
     */
    private ArrayList<String> fileCompressionList = new ArrayList<>();
    /**
     * Media kind used by `setFileData`, `upload` and `push`: 0 is one video, 1 is one image, 2 is
     * several images, and -1 (from `onActivityResult`) is none.
     */
    private int fileType;
    private DialogLoading.Builder mLoading;

    /**
     * Request code for the grid's photo picker result. It is numerically equal to
     * `PRC_PHOTO_PICKER`, but that one is a permission request code, so they do not collide.
     */
    private static final int RC_CHOOSE_PHOTO = 1;
    private static final int RC_PHOTO_PREVIEW = 2;

    @Override
    public int getLayoutId() {
        return R.layout.activity_release_content;
    }

    /**
     * Reads the media handed over by the caller, shows it, then starts the label and pet requests.
     * The extras must contain a "mediaFile" list and a "mediaType" int, or the cast or the loop in
     * `setFileData` fails. `setFileData` uses views assigned in `initView`.
     */
    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        mediaList = (List<LocalMedia>) bundle.get("mediaFile");
        fileType = bundle.getInt("mediaType");
        setFileData(mediaList, fileType);
        getGroupLabel();
        getPets();
    }

    /**
     * Appends each item's real path to `fileList` instead of replacing it, so paths already in the
     * list stay in front. Then it picks the preview: type 0 shows the muted, looping video of
     * entry 0; types 1 and 2 show the grid; anything else hides the grid.
     */
    private void setFileData(List<LocalMedia> mediaList, int fileType) {

        for (int index = 0; index < mediaList.size(); index++) {
            fileList.add(mediaList.get(index).getRealPath());
        }
        if (fileType == 0) {//视频
            if (fileList.size() > 0) {
                mNinePhotoLayout.setVisibility(View.GONE);
                videoLayout.setVisibility(View.VISIBLE);
                videoView.setVideoPath(fileList.get(0));//设置路径
                videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        // Volume 0 on both channels and looping make the preview play silently and
                        // endlessly. Playback only starts once the player is prepared.
                        mediaPlayer.setVolume(0, 0);//设置静音
                        mediaPlayer.setLooping(true);//重复播放
                        mediaPlayer.start();//开始播放
                    }
                });

            }
        } else if (fileType == 1 || fileType == 2) {//图片
            mNinePhotoLayout.setVisibility(View.VISIBLE);
            //文件展示
            mNinePhotoLayout.setData(fileList);
            // Registers this activity so grid taps reach `onClickAddNinePhotoItem` and the other
            // delegate methods below.
            mNinePhotoLayout.setDelegate(this);
        } else {//其他
            mNinePhotoLayout.setVisibility(View.GONE);
            mNinePhotoLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initView() {
        //软键盘弹出时平移窗口
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // The loading dialog is built once and reused. It is shown while a video compresses and
        // hidden on success or failure.
        mLoading = new DialogLoading.Builder(this).alertBg();
        petNameText = get(R.id.view_pet_name);
        petPhotoImage = get(R.id.view_pet_image);
        contentEditText = get(R.id.view_content_text);
        contentTextNum = get(R.id.view_content_text_num);
        pushLayout = get(R.id.view_push_layout);
        mNinePhotoLayout = get(R.id.view_pictures);
        videoView = get(R.id.view_video);
        videoLayout = get(R.id.view_video_layout);
        deleteImage = get(R.id.view_delete_image);
        imageAdd = get(R.id.view_add_image);
        RecyclerView recyclerView = get(R.id.view_label_recycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.HORIZONTAL,
                false);//是否反向显示
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter is bound to `labelData` itself, which is why the label popup only needs
        // `notifyDataSetChanged` after editing that list.
        addLablesVisiableAdapter = new AddLablesVisiableAdapter(R.layout.add_lables_visiable_list_item_layout, labelData);
        recyclerView.setAdapter(addLablesVisiableAdapter);

        // One listener handles all six ids passed at the end of this call, and the switch on the
        // view id routes each one.
        toContentExitTextListener();
        //添加点击事件
        setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                switch (v.getId()) {
                    case R.id.view_back_layout://返回
                        // Leaving asks for confirmation, and confirming finishes the activity
                        // without keeping the draft.
                        final MessageDialog.Builder builder = new MessageDialog.Builder(ReleaseContentActivity.this)
                                .setTitle("温馨提示")
                                .setMessage("退出将不保存此次编辑")
                                .setConfirm(getString(R.string.release_edit))
                                .setCancel(getString(R.string.release_quxiao));
                        builder.setListener(new MessageDialog.OnListener() {

                            @Override
                            public void onConfirm(BaseDialog dialog) {
                                ReleaseContentActivity.this.finish();
                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {
                                dialog.dismiss();
                            }
                        }).show();
                        break;
                    case R.id.view_push_layout://发布
                        //没有媒体文件直接发布
                        if (fileList.size() < 1) {
                            push(-1, fileList);
                        } else {
                            if (fileType == 0) {//压缩视频 上传
                                // The compressed copy goes under the external storage's Pictures
                                // folder, named after the current time in yyyyMMdd_HHmmss form
                                // with an .mp4 extension.
                                File file = new File(Environment.getExternalStorageDirectory().toString() +
                                        "/Pictures/" + new SimpleDateFormat("yyyyMMdd_HHmmss", new PictureUtils().getLocale(ReleaseContentActivity.this)).format(new Date()) + ".mp4");
                                String path = file.getPath();
                                VideoCompress.compressVideoLow(fileList.get(0), path, new VideoCompress.CompressListener() {
                                    @Override
                                    public void onStart() {
                                        toast("视频正在处理中，请勿离开此页面~");
                                        mLoading.show();
                                    }

                                    @Override
                                    public void onSuccess() {
                                        // The list holds only this compressed path. success(4)
                                        // deletes entry 0 of this list once the upload returns.
                                        fileCompressionList.clear();
                                        fileCompressionList.add(path);
                                        // Upload only starts after compression reports success. On
                                        // failure the dialog closes and nothing is sent, so the
                                        // user can tap publish again.
                                        mLoading.hint();
                                        upload(fileType, fileCompressionList);
                                    }

                                    @Override
                                    public void onFail() {
                                        mLoading.hint();
                                        toast("视频处理失败");
                                    }

                                    @Override
                                    public void onProgress(float percent) {
                                        // The fraction is dropped before display, so 42.7 shows as
                                        // "42%".
                                        mLoading.setPercent((int) percent + "%");
                                    }
                                });
                            } else {
                                // Images are uploaded as they are, straight from `fileList`.
                                upload(fileType, fileList);
                            }
                        }
                        break;
                    case R.id.view_delete_image://删除
                        // Deleting the video clears every path, so a later publish posts text only
                        // unless new media is picked with the add button.
                        fileList.clear();
                        videoLayout.setVisibility(View.GONE);
                        imageAdd.setVisibility(View.VISIBLE);
                        break;
                    case R.id.view_label_image://显示标签
                        // The popup gets whatever `groupLabelBeans` holds when tapped. Before the
                        // request-1 response arrives, that is the empty initial list.
                        CustomLabelsListPopup popup = new CustomLabelsListPopup(ReleaseContentActivity.this, groupLabelBeans);
                        popup.setPopClick(new CustomLabelsListPopup.XpopupOnClickListen() {
                            @Override
                            public void onClick(int position, int oldPosition, BaseQuickAdapter
                                    adapter, View view, int pos) {
                                // Two cases reset the selection to empty. In the first, the user
                                // is already holding two labels and `position` differs from
                                // `oldPosition`. In the second, the tapped group (`oldPosition`)
                                // is not the group the current labels came from (`newPosition`).
                                // Example: two labels are picked from group 0 and a label in group
                                // 1 is tapped. `oldPosition` 1 ≠ `newPosition` 0, so both lists
                                // clear, the new label becomes the only one, and `newPosition`
                                // becomes 1.
                                if (position != oldPosition && labelData.size() == 2) {
                                    //连续点不同的频道
                                    labelData.clear();
                                    labelList.clear();
                                    informationGroup = "";
                                }

                                if (!(newPosition == oldPosition)) {
                                    labelData.clear();
                                    labelList.clear();
                                    informationGroup = "";
                                }
                                // At most two labels are kept; further taps in the same group are
                                // ignored. The group id is taken from the group of the latest
                                // label, so all kept labels share one `informationGroup`.
                                if (labelData.size() < 2) {
                                    //最多选择2个标签
                                    labelData.add("" + ((LabelBean.LabelsBean) adapter.getItem(pos)).getName());
                                    newPosition = oldPosition;
                                    labelList.add(groupLabelBeans.get(oldPosition).getLabels().get(pos).getId());
                                    informationGroup = groupLabelBeans.get(oldPosition).getInfo().getId();
                                }
                                addLablesVisiableAdapter.notifyDataSetChanged();
                            }
                        });
                        new XPopup.Builder(ReleaseContentActivity.this)
                                // 如果不加这个，评论弹窗会移动到软键盘上面
                                .moveUpToKeyboard(false)
                                .enableDrag(true)
                                .hasBlurBg(false)
                                .hasShadowBg(false)
                                .hasStatusBarShadow(false)
                                .isDestroyOnDismiss(true)
                                .asCustom(popup)
                                .show();
                        break;
                    case R.id.view_pet_image://宠物列表
                        // Like the label popup, this reads `petBeans` at tap time, so it lists
                        // whatever the request-2 response has stored.
                        CustomPetHeadListPopup petHeadListPopup = new CustomPetHeadListPopup(ReleaseContentActivity.this, petBeans);
                        petHeadListPopup.setPopClick(new CustomPetHeadListPopup.XpopupOnClickListen() {
                            @Override
                            public void onClick(BaseQuickAdapter adapter, View view, int position) {
                                String petId = petBeans.get(position).getId();
                                int cardStatus = petBeans.get(position).getCardStatus();
                                // Only a pet whose card status is 1 can be chosen. Clearing every
                                // `choosed` flag first keeps exactly one pet marked. The chosen
                                // pet is stored in `petInfo`, which `push` reads for `petId` and
                                // `petKind`.
                                if (petBeans.get(position).getCardStatus() == 1) {
                                    for (int index = 0; index < petBeans.size(); index++) {
                                        petBeans.get(index).setChoosed(false);
                                    }
                                    petBeans.get(position).setChoosed(true);
                                    petInfo = petBeans.get(position);
                                    //设置宠物名称
                                    petNameText.setText(petBeans.get(position).getName());
                                    //设置头像
                                    Glide.with(ReleaseContentActivity.this).load(petBeans.get(position).getPhoto())
                                            .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                                            .into(petPhotoImage);
                                    adapter.notifyItemChanged(position);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    //提示用户为宠物生成ID
                                    final MessageDialog.Builder builder = new MessageDialog.Builder(ReleaseContentActivity.this)
                                            .setTitle("温馨提示")
                                            .setMessage("当前宠物还没有生成ID\n是否立即生成")
                                            .setConfirm(getString(R.string.common_shengcheng))
                                            .setCancel(getString(R.string.common_buyao));
                                    builder.setListener(new MessageDialog.OnListener() {

                                        @Override
                                        public void onConfirm(BaseDialog dialog) {
                                            // Opens the pet profile editor in "update" mode with
                                            // this pet's id and current card status, so the user
                                            // can generate the missing ID there.
                                            Intent intent = new Intent(ReleaseContentActivity.this, EditPetProfileActivity.class);
                                            intent.putExtra("action", "update");
                                            intent.putExtra("cardStatus", cardStatus);
                                            intent.putExtra("petId", petId);
                                            ReleaseContentActivity.this.startActivity(intent);
                                        }

                                        @Override
                                        public void onCancel(BaseDialog dialog) {
                                            dialog.dismiss();
                                        }
                                    }).show();
                                }

                            }
                        });
                        new XPopup.Builder(ReleaseContentActivity.this)
                                // 如果不加这个，评论弹窗会移动到软键盘上面
                                .moveUpToKeyboard(false)
                                .enableDrag(true)
                                .hasBlurBg(false)
                                .hasShadowBg(false)
                                .hasStatusBarShadow(false)
                                .atView(petPhotoImage)
                                .isDestroyOnDismiss(true)
                                .asCustom(petHeadListPopup)
                                .show();
                        break;
                    case R.id.view_add_image:
                        // Request code 1001 and type 2 open the media selector, and the result
                        // comes back in the 1001 branch of `onActivityResult`.
                        getPhoto(ReleaseContentActivity.this, 1001, 2);
                        break;
                    default:
                        break;
                }
            }
        }, R.id.view_back_layout, R.id.view_label_image, R.id.view_pet_image
                , R.id.view_push_layout, R.id.view_delete_image, R.id.view_add_image);
    }

    /**
     * 相机/相册 权限检测
     * 调取系统相机
     */
    public void getPhoto(Activity activity, int permissionFrom, int type) {
        // Asks at runtime for storage, camera and audio access before any capture or picking. Only
        // the granted branch opens a screen. Type 1 starts the recorder and type 2 the all-media
        // selector, both returning under `permissionFrom`.
        AndPermission.with(this)
                .runtime()
                .permission(Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO)
                .onGranted(permissions -> {
                    if (type == 1) {
                        startActivityForResult(new Intent(activity, RecordedActivity.class), permissionFrom);
                    } else if (type == 2) {
                        PictureSelectorUtils.openPicture(activity, permissionFrom, PictureMimeType.ofAll(),
                                2, true, PictureSelectorUtils.MAX_SELECT_NUM,
                                PictureSelectorUtils.MIN_SELECT_MIN, false);
                    }


                })
                .onDenied(permission -> {
                    // Runtime permissions only exist from API 23. There, a permission the user has
                    // permanently refused cannot be requested again, so a dialog offers to open
                    // the app's settings instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        /* 检查该权限是否被永久拒绝  */
                        boolean hasPermission = AndPermission.hasAlwaysDeniedPermission(activity, permission);
                        // 如果权限被拒绝过，则提示用户到设置中手动打开
                        if (hasPermission) {
                            new AlertDialog.Builder(activity).setTitle(
                                    "权限获取失败").setMessage("没有权限该功能不能使用，是否进入应用设置中进行权限中设置!").setPositiveButton("好的",
                                    (dialogInterface, i) -> PermissionHelperUtil.simpleSetting(activity)).setNegativeButton("取消", null).create().show();
                        }
                    }
                }).start();
    }

    /**
     * 最大字数判断
     */
    private void toContentExitTextListener() {
        // Keeps the counter in sync and limits the text to `mMaxNum` characters.
        contentEditText.addTextChangedListener(new TextWatcher() {
            private CharSequence wordNum;

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // The latest full text is saved here so `afterTextChanged` can check its length.
                wordNum = charSequence;//实时记录输入的内容
            }

            @Override

            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override

            public void afterTextChanged(Editable editable) {
                // Example: pasting text that brings the length to 160 first shows "160/150". The
                // text is then cut to 150 characters, the watcher runs again and shows "150/150".
                // The counter's denominator is the literal 150, not `mMaxNum`.
                int btnNum = num + editable.length();
                //TextView显示已输入字数
                contentTextNum.setText(btnNum + "/" + 150);
                if (wordNum.length() > mMaxNum) {
                    //截取取前数
                    String s = editable.toString();
                    // Keeps mMaxNum characters. setText fires this watcher again, but 150 is not
                    // over the cap, so it does not recurse further.
                    contentEditText.setText(s.substring(0, mMaxNum));
                    toast("最多输入150字");
                }
            }
        });
    }


    /**
     * 点击加号的回调
     */
    @Override
    public void onClickAddNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, ArrayList<String> models) {
        // The grid's add tile goes through the permission check before opening its picker.
        choicePhotoWrapper();
    }

    @Override
    public void onClickDeleteNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models) {
        // Removes the photo from the grid only. `fileList` is left as it was.
        mNinePhotoLayout.removeItem(position);
    }

    /**
     * 点击图片的回调
     */
    @Override
    public void onClickNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models) {
        // Previews the grid's current photos, starting at the tapped one. The edited selection
        // returns as `RC_PHOTO_PREVIEW` and replaces `fileList` in `onActivityResult`.
        startActivityForResult(new BGAPhotoPickerPreviewActivity.IntentBuilder(this)
                .previewPhotos(models) // 当前预览的图片路径集合
                .selectedPhotos(models) // 当前已选中的图片路径集合
                .maxChooseCount(mNinePhotoLayout.getMaxItemCount()) // 图片选择张数的最大值
                .currentPosition(position) // 当前预览图片的索引
                .isFromTakePhoto(false) // 是否是拍完照后跳转过来
                .build(), RC_PHOTO_PREVIEW);

    }

    /**
     * 位置交换的回调
     */
    @Override
    public void onNinePhotoItemExchanged(BGASortableNinePhotoLayout sortableNinePhotoLayout, int fromPosition, int toPosition, ArrayList<String> models) {
    }

    private static final int PRC_PHOTO_PICKER = 1;

    /**
     * 选择图片权限检测
     */
    @AfterPermissionGranted(PRC_PHOTO_PICKER)
    private void choicePhotoWrapper() {
        // Manifest.permission.WRITE_EXTERNAL_STORAGE 写入缓存图片
        // Manifest.permission_group.CAMERA 拍照事件
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        // When access is already held, the picker opens at once. Otherwise permissions are
        // requested with an explanation, and the annotation re-enters this method on grant.
        if (EasyPermissions.hasPermissions(this, perms)) {
            new File(Environment.getExternalStorageDirectory(), "BGAPhotoPickerTakePhoto");
            // The limit is the room left in the grid. For example, if the grid allows 9 photos and
            // holds 4, the picker allows 5.
            startActivityForResult(new BGAPhotoPickerActivity.IntentBuilder(this)
                    .maxChooseCount(mNinePhotoLayout.getMaxItemCount() - mNinePhotoLayout.getItemCount())
                    .selectedPhotos(null) // 当前已选中的图片路径集合，可以传 null
                    .pauseOnScroll(false) // 滚动列表时是否暂停加载图片
                    .build(), RC_CHOOSE_PHOTO);
        } else {
            EasyPermissions.requestPermissions(this, "图片选择需要以下权限:\n\n1.访问设备上的照片\n\n2.拍照", PRC_PHOTO_PICKER, perms);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only the photo-picker request shows a denial message.
        if (requestCode == PRC_PHOTO_PICKER) {
            Toast.makeText(this, "您拒绝了「图片选择」所需要的相关权限!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored for every request code.
        if (resultCode == RESULT_OK) {
            if (requestCode == RC_CHOOSE_PHOTO) {
                // New photos are appended to the grid's own data. `fileList` is not touched here.
                mNinePhotoLayout.addMoreData(BGAPhotoPickerActivity.getSelectedPhotos(data));
            } else if (requestCode == RC_PHOTO_PREVIEW) {
                ArrayList<String> selectedPhotos = BGAPhotoPickerPreviewActivity.getSelectedPhotos(data);
                // The preview's selection becomes the whole media list, and the grid is reset to
                // show it.
                fileList.clear();
                fileList.addAll(selectedPhotos);
                mNinePhotoLayout.setData(fileList);
            } else if (requestCode == 1001) {
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                int size = selectList.size();
                //图片/视频
                int fileType = -1;
                // With nothing selected, fileType stays -1, so setFileData hides the grid and the
                // add button stays visible.
                if (size < 1) {
                    toast("未选择");
                } else if (size == 1) {//视频/图片
                    // A single item is a video when its MIME type contains "video", and an image
                    // otherwise. Two or more items are always treated as images (type 2).
                    fileType = selectList.get(0).getMimeType().contains("video") ? 0 : 1;
                } else {//图片
                    fileType = 2;
                }
                if (size > 0) {
                    // Hiding the add button once something is chosen prevents a second pick while
                    // media is shown.
                    imageAdd.setVisibility(View.GONE);
                }
                mediaList = selectList;
                this.fileType = fileType;
                setFileData(mediaList, fileType);
            }
        }

    }


    @Override
    public void success(int type, String data) {
        super.success(type, data);
        if (type == 1) {
            groupLabelBeans = new Gson().fromJson(data, new TypeToken<List<LabelBean>>() {
            }.getType());
        } else if (type == 2) {
            petBeans = new Gson().fromJson(data, new TypeToken<ArrayList<ChoosePetHeadBean>>() {
            }.getType());
        } else if (type == 3) {
            toast("上传成功，审核通过即可展示");
            finish();
        } else if (type == 4) {
            //删除缓存视频
            if (fileType == 0) {
                // Deletes the compressed temporary video in the background before posting. This
                // relies on the compress `onSuccess` having filled `fileCompressionList`.
                new VideoDeleteTask().execute("1", fileCompressionList.get(0));
            }
            // The server's file URLs replace the local paths, and `push` sends them with the same
            // `fileType`.
            List<String> fileUrlList = new Gson().fromJson(data, new TypeToken<List<String>>() {
            }.getType());
            push(fileType, fileUrlList);
        }

    }

    @Override
    public void fail(int iCode, String errorMessage) {
        super.fail(iCode, errorMessage);
    }

    /**
     * 获取标签
     */
    public void getGroupLabel() {
        // The token header is set before each request, since `push` switches to the JSON header on
        // the same client setup.
        setTokenHeader();
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "0");
        net(false, false).get(1, "information/cp-information-group/all", params);
    }

    /**
     * 获取宠物列表
     */
    public void getPets() {
        setTokenHeader();
        net(false, false).get(2, "pet/cp-pet/index", null);
    }

    /**
     * Builds and posts the JSON body. Text and media may each be empty, but not both, in which
     * case it toasts and returns without a request. Example: two image URLs "a" and "b" with
     * `fileType` 2 give "images" = the comma-joined list and "type" = 1. A video gives "video" and
     * "type" 2. No media gives "type" 0. Pet and label fields are added only when a pet is chosen
     * or labels exist.
     */
    private void push(int fileType, List<String> mediaFile) {
        setJsonHeader();
        String contentString = contentEditText.getText().toString();
        // Joins the URLs with `ConvertUtil.listToStringFormat` and a comma separator. An empty
        // list gives "", which is what the checks below test.
        String fileUrl = mediaFile.size() > 0 ? ConvertUtil.listToStringFormat(mediaFile, ",") : "";

        JSONObject jsonObject = new JSONObject();
        if (TextUtils.isEmpty(contentString) && TextUtils.isEmpty(fileUrl)) {
            toast("请分享些内容哦");
            return;
        }
        try {
            jsonObject.put("content", contentString.isEmpty() ? "" : contentString);
            if (fileUrl.length() < 1) {//没有媒体文件
                jsonObject.put("type", 0);
            } else {
                if (fileType == 0) {//视频
                    jsonObject.put("video", fileUrl);
                    jsonObject.put("type", 2);
                } else if (fileType == 1 || fileType == 2) {//图片
                    jsonObject.put("images", fileUrl);
                    jsonObject.put("type", 1);
                }
            }
            if (!(petInfo == null)) {
                jsonObject.put("petId", petInfo.getId());
                jsonObject.put("petKind", petInfo.getKindId());
            }
            if (labelList.size() > 0) {
                jsonObject.put("label", ConvertUtil.listToStringFormat(labelList, ","));
                jsonObject.put("informationGroup", informationGroup);
            }

        } catch (JSONException e) {
            // If a put fails, the object built so far is still sent.
            e.printStackTrace();
        }
        //Json
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        // Request id 3 routes the server's answer to the type-3 branch of `success`.
        net(true, false).postJson(3, "information/cp-information/add", requestBody);
    }

    /**
     * Uploads the given local files with request id 4, and `success(4)` picks up the returned
     * URLs.
     */
    private void upload(int type, ArrayList<String> mediaFile) {
        toast("正在上传中，请稍等...");
        setTokenHeader();
        // The upload takes 0 for images and 1 for a video, while type 0 here is a video.
        net(true, false).fileUpload(4, "file/cp-file/uploads",
                new HashMap<>(), mediaFile, type == 0 ? 1 : 0);

    }

    //删除手机APP缓存中的文件
    public static class VideoDeleteTask extends AsyncTask<String, String, Boolean> {
        @Override
        protected Boolean doInBackground(String... strings) {
            Boolean deleted = false;
            if ("1".equals(strings[0])) {
                File file = new File(strings[1]);//获取文件
                // Deletes only a path that exists as a regular file; directories and missing paths
                // leave the result false.
                if (file.isFile() && file.exists()) {//判断文件是否存在
                    deleted = file.delete();
                }
            }
            return deleted;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            // The outcome is only logged; a failed delete does not affect publishing.
            Log.i(TAG, "资源删除状态-" + aBoolean);
        }
    }

    //视频压缩
    private class CompressVideo extends AsyncTask<String, String, String> {

        Context mContext;

        public CompressVideo(Context context) {
            mContext = context;
        }

        @Override
        protected String doInBackground(String... paths) {
            String filePath = null;
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            // The source's own width and height are read and passed on, so the output keeps the
            // source dimensions. The last compress argument, 2500000, is the bitrate.
            retriever.setDataSource(paths[1]);
            String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);

            int widthValue = Integer.valueOf(width);
            int heightValue = Integer.valueOf(height);
            int rotationValue = Integer.valueOf(rotation);

            try {
                filePath = SiliCompressor.with(mContext).compressVideo(paths[1], paths[2], widthValue, heightValue, 2500000);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
            return filePath;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            toast("开始压缩！-" + DateUtils.getCurrentTime().toString());
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            toast("压缩成功-" + DateUtils.getCurrentTime().toString());
            // The compressed file's path replaces the whole media list before the upload starts.
            fileList.clear();
            fileList.add(s);
            upload(fileType, fileList);
        }
    }

}
