/*
 * Lets the user compose a post from text of up to 150 characters, either images or one video, an
 * optional pet and up to two labels from a single label group, then uploads the media and
 * publishes. Media arrives from the launching intent in initData or from the picker in
 * onActivityResult, and all of it collects in the shared file list that the grid adapter shows.
 * Publishing uploads that list first; the returned server paths go to push, which posts the JSON
 * entry. Network replies come back through success, keyed by the integer passed to net: 0 publish,
 * 1 label groups, 2 second-level labels, 3 pets.
 */
package com.norvovan.norvovan.fabu;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.ralravan.ming.base.dialog.DialogLoading;
import com.ralravan.ming.base.net.HttpUtils;
import com.ralravan.ming.base.utils.SharedPreUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.base.BaseDialog;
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
import com.norvovan.norvovan.util.silicompressorr.SiliCompressor;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen lifecycle runs through the base activity's hooks (getLayoutId, initData, initView, get,
 * setOnClick, net, success); each request passes an integer code to net and its reply is
 * dispatched on that code in success.
 */
public class ReleaseActivity extends BaseAppCompatActivity {
    private static final String TAG = "ReleaseActivity";
    private EditText mPublishEdDesc;
    private RecyclerView imagerecycler;
    //输入的字数
    private int num=0;
    //最大字数
    public int mMaxNum = 150;
    //字数统计文本View
    private TextView mPublishTextNum;
    private TextView textViewNext;
    /**
     * Files to upload: several images or a single video. releaseMsgAdapter holds this same
     * instance, so edits only appear after a notifyDataSetChanged call on that adapter.
     */
    private ArrayList<File> list = new ArrayList<File>();
    private ReleaseMsgAdapter releaseMsgAdapter;
    private String token;
    /**
     * Suffix for generated JPEG names, so files written within the same second stay distinct, e.g.
     * two items saved in one second become ..._0.jpg and ..._1.jpg.
     */
    private int selectedMediaCount=0;
    /**
     * Chooses which picker getPhoto opens: the single-video picker when true, the image picker
     * otherwise.
     */
    private boolean isVideo = false;
    private ChoosePetHeadBean petInfo;
    private List<ChoosePetHeadBean> choosePetHeadBeans = new ArrayList<>();
    private RelativeLayout relativeLayout;
    private VideoView jzvdStdviewItem;
    private String videoPath;
    /**
     * Media kind sent to upLoad: 0 for images, 1 for video; after upload it becomes publish type 1
     * or 2.
     */
    int fileType = 0;
    int type;
    private DialogLoading.Builder mLoading;
    private ProgressDialog pd;
    private RelativeLayout relativeLayout_back;

    @Override
    public int getLayoutId() {
        return R.layout.activity_release;
    }
    //声明一个集合，里面装着需要显示的标签
    private List<String> lablesDatas;
    private AddLablesVisiableAdapter addLablesVisiableAdapter;
    private  ImageView choose_pet_head;
    private TextView release_pet_name;
    private List<String>labelList = new ArrayList<>();
    private RecyclerView lables_rv;
    /**
     * Id of the label group whose label ids are in labelList; it is sent only when labelList is
     * non-empty.
     */
    private String informationGroup;

    @Override
    protected void initData() {
        mLoading = new DialogLoading.Builder(this).alertBg();
        // A single path from the launching intent; otherwise the "data" list extra is read.
        if ("拍摄".equals( getIntent().getStringExtra("type"))){
            String path = getIntent().getStringExtra("path");
            // The last three characters are taken as the extension, e.g. ".../clip.mp4" gives
            // "mp4". The match is case-sensitive, so "MP4" is treated as an image. A path shorter
            // than three characters throws StringIndexOutOfBoundsException.
            String type = path.substring(path.length() - 3, path.length() + 0);
            jzvdStdviewItem = get(R.id.videoplayerr);
            if ("mp4".equals(type)) {
                fileType = 1;
                videoPath = path;
                isVideo = true;
                // A video arriving this way goes into the list directly, without the compression
                // the picked-video branch applies.
                list.add(new File(videoPath));
                jzvdStdviewItem.setVideoPath(path);
                jzvdStdviewItem.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // Playback starts as soon as the player is prepared and keeps looping.
                        mp.start();
                        mp.setLooping(true);

                        jzvdStdviewItem.start();

                    }
                });
            }else{
                fileType = 0;
                //隐藏videoview
                jzvdStdviewItem.setVisibility(View.GONE);
                isVideo=false;
                list.add(new File(path));

            }
        }else {
            // If the extra is absent, the list stays empty. The first item's extension decides the
            // mode for the whole selection.
            ArrayList<String> images = getIntent().getStringArrayListExtra("data");
            if (images!=null) {
                String type = images.get(0).substring(images.get(0).length() - 3, images.get(0).length() + 0);
                jzvdStdviewItem = get(R.id.videoplayerr);
                if ("mp4".equals(type)) {
                    fileType = 1;
                    videoPath = images.get(0);
                    // The list holds no video until compression finishes; onPostExecute then
                    // appends the compressed file. Until then the player shows the original path.
                    VideoCompressAsyncTask videoCompressAsyncTask = new ReleaseActivity.VideoCompressAsyncTask(getApplicationContext());
                    // Arguments are the flag read as paths[0], the source path and the public
                    // Pictures directory as the output folder.
                    videoCompressAsyncTask.execute("false", videoPath, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath());
                    jzvdStdviewItem.setVideoPath(images.get(0));
                    jzvdStdviewItem.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            mp.start();
                            mp.setLooping(true);

                            jzvdStdviewItem.start();

                        }
                    });
                    // Restarts playback on completion so the preview keeps repeating.
                    jzvdStdviewItem.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            mp.start();
                            mp.setLooping(true);
                        }
                    });
                    isVideo = true;
                } else {
                    fileType = 0;
                    //隐藏videoview
                    jzvdStdviewItem.setVisibility(View.GONE);
                    isVideo = false;
                    // Every picked path is added as an image file in its original order.
                    for (int i = 0; i < images.size(); i++) {
                        list.add(new File(images.get(i)));
                    }
                }
            }

        }
        // The token must be read here because it becomes the user-token header of the upload.
        token = SharedPreUtils.getString(ReleaseActivity.this,"token");
        //获取分区
        getUserlabel();
        //获取宠物头像
        requestPetHeadListReply();
    }

    @Override
    protected void initView() {
        //初始化标签集合，并且声明一个布局管理器
        lablesDatas=new ArrayList<>();
        imagerecycler = get(R.id.imagerecycler);
        lables_rv = get(R.id.lables_rv);
        lables_rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        //适配器
         addLablesVisiableAdapter= new AddLablesVisiableAdapter(R.layout.add_lables_visiable_list_item_layout,lablesDatas);
        lables_rv.setAdapter(addLablesVisiableAdapter);
        mPublishEdDesc = get(R.id.publish_ed_desc);
        mPublishTextNum = get(R.id.publish_text_num);
        textViewNext = get(R.id.text_view_next);
        relativeLayout_back = get(R.id.relativelayout_back);
        relativeLayout = get(R.id.relativelayout2);
        choose_pet_head = get(R.id.choose_pet_head);
        release_pet_name = get(R.id.release_pet_name);

        choose_pet_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup is built on each click, so it uses choosePetHeadBeans as last replaced
                // by the request 3 reply.
                CustomPetHeadListPopup customPetHeadListPopup = new CustomPetHeadListPopup(ReleaseActivity.this,choosePetHeadBeans);
                customPetHeadListPopup.setPopClick(new CustomPetHeadListPopup.XpopupOnClickListen() {
                    @Override
                    public void onClick(BaseQuickAdapter adapter, View view, int position) {
                        String   petId = choosePetHeadBeans.get(position).getId();
                        int cardStatus = choosePetHeadBeans.get(position).getCardStatus();
                        // Only a pet with cardStatus 1 can be chosen. Clearing every flag before
                        // setting one keeps a single selection, and petInfo then supplies petId
                        // and petKind to push.
                        if (choosePetHeadBeans.get(position).getCardStatus() ==1){
                            for (int i = 0; i < choosePetHeadBeans.size(); i++) {
                                choosePetHeadBeans.get(i).setChoosed(false);
                            }
                            choosePetHeadBeans.get(position).setChoosed(true);
                            petInfo = choosePetHeadBeans.get(position);
                            release_pet_name.setText(choosePetHeadBeans.get(position).getName());
                            Glide.with(ReleaseActivity.this).load(choosePetHeadBeans.get(position).getPhoto()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(choose_pet_head);
                            adapter.notifyItemChanged(position);
                            adapter.notifyDataSetChanged();
                        }else{
                            new MessageDialog.Builder(ReleaseActivity.this)
                                    // 标题可以不用填写
                                    .setTitle("温馨提示")
                                    // 内容必须要填写
                                    .setMessage("当前宠物还没有生成ID\n是否立即生成")
                                    // 确定按钮文本
                                    .setConfirm(getString(R.string.common_shengcheng))
                                    // 设置 null 表示不显示取消按钮
                                    .setCancel(getString(R.string.common_buyao))
                                    .setListener(new MessageDialog.OnListener() {

                                        @Override
                                        public void onConfirm(BaseDialog dialog) {
                                            // Any other status leaves the current choice unchanged
                                            // and offers to open the pet profile editor with
                                            // action "update", the card status and the pet id.
                                            Intent intent2 = new Intent(ReleaseActivity.this,EditPetProfileActivity.class);
                                            intent2.putExtra("action","update");
                                            intent2.putExtra("cardStatus",cardStatus);
                                            intent2.putExtra("petId",petId);
                                            startActivity(intent2);
                                        }

                                        @Override
                                        public void onCancel(BaseDialog dialog) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .show();

                        }

                    }
                });
                new XPopup.Builder(ReleaseActivity.this)
                        .moveUpToKeyboard(false) //如果不加这个，评论弹窗会移动到软键盘上面
                        .enableDrag(true)
                        .hasBlurBg(false)
                        .hasShadowBg(false)
                        .hasStatusBarShadow(false)
                        .atView(choose_pet_head)
                        .isDestroyOnDismiss(true)
                        .asCustom(customPetHeadListPopup)
                        .show();
            }

        });


        //限制文本输入数量
        mPublishEdDesc.addTextChangedListener(new TextWatcher() {
            // Holds the whole current text after each change, so the length checked below is the
            // full content length.
            private CharSequence wordNum;// 记录输入的字数
            private int selectionStart;
            private int selectionEnd;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                wordNum = s;//实时记录输入的字数
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows num plus the text length, e.g. 12 typed characters display
                // "12/150".
                int ints = num+s.length();
                mPublishTextNum.setText(ints+"/150");//TextView显示已输入字数
                selectionStart = mPublishEdDesc.getSelectionStart();
                selectionEnd = mPublishEdDesc.getSelectionEnd();
                // Over the limit, the span from one before the selection start to the selection
                // end is removed. Example: typing a 151st character at the end gives cursor 151,
                // so [150,151) is deleted and the cursor is set to 150. The setText call fires
                // this watcher again, but the length is then 150, so it stops there.
                if (wordNum.length() > mMaxNum) {
                    //删除多余输入的字（不会显示出来）
                    int cursor = selectionStart - 1;
                    s.delete(selectionStart - 1, selectionEnd);
                    mPublishEdDesc.setText(s);
                    mPublishEdDesc.setSelection(cursor);
                    toast("最多输入150字");
                }
            }
        });
        // Four-column grid over the same list instance that upLoad sends.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        imagerecycler.setLayoutManager(gridLayoutManager);
        releaseMsgAdapter = new ReleaseMsgAdapter(this, list);
        imagerecycler.setAdapter(releaseMsgAdapter);
        releaseMsgAdapter.setOnAddClickListener(new ReleaseMsgAdapter.OnAddClickListener() {
            @Override
            public void addClick() {
                getPhoto(); //选择图片或视频
            }
            @Override
            public void addDeletcClick(int position){
                list.remove(position);
                releaseMsgAdapter.notifyDataSetChanged();
            }
        });
        setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.relativelayout_issue:
                        break;
                    case R.id.image_view_label:
                        //标签的弹窗
                        CustomLabelsListPopup customLabelsListPopup = new CustomLabelsListPopup(ReleaseActivity.this,listBean);
                        //添加布局的点击事件
                        customLabelsListPopup.setPopClick(new CustomLabelsListPopup.XpopupOnClickListen() {
                            @Override
                            public void onClick(int oldPosition,int newPosition,BaseQuickAdapter adapter, View view, int position) {
                                // Labels stay within one group and are capped at two. Example:
                                // picking a and b in group g gives [a,b] with newPosition g. A
                                // third pick that reports the same old and new position is
                                // ignored, because the size is already 2. A pick from another
                                // group clears everything first, then adds.
                                if (oldPosition != newPosition&&lablesDatas.size()==2) {
                                    lablesDatas.clear();
                                    labelList.clear();
                                    informationGroup="";
                                }
                                if (ReleaseActivity.this.newPosition != newPosition){
                                    lablesDatas.clear();
                                    labelList.clear();
                                    informationGroup="";
                                }
                                if (lablesDatas.size() < 2) {
                                    // The shown name comes from the adapter item, while the id
                                    // comes from listBean at group newPosition and label position.
                                    // Both must refer to the same label.
                                    lablesDatas.add("" + ((LabelBean.LabelsBean) adapter.getItem(position)).getName());
                                    ReleaseActivity.this.newPosition = newPosition;
                                    labelList.add(listBean.get(newPosition).getLabels().get(position).getId());
                                    informationGroup = listBean.get(newPosition).getInfo().getId();
                                }
                                //通知适配器数据发生了改变
                                addLablesVisiableAdapter.notifyDataSetChanged();
                            }
                        });
                        new XPopup.Builder(ReleaseActivity.this)
                                .moveUpToKeyboard(false) //如果不加这个，评论弹窗会移动到软键盘上面
                                .enableDrag(true)
                                .hasBlurBg(false)
                                .hasShadowBg(false)
                                .hasStatusBarShadow(false)
                                .isDestroyOnDismiss(true)
                                .asCustom(customLabelsListPopup)
                                .show();
                        break;
                    case R.id.relativelayout_back:
                        // Confirming closes the screen and discards the draft; cancelling only
                        // dismisses the dialog.
                        new MessageDialog.Builder(ReleaseActivity.this)
                                // 标题可以不用填写
                                .setTitle("温馨提示")
                                // 内容必须要填写
                                .setMessage("退出将不保存此次编辑")
                                // 确定按钮文本
                                .setConfirm(getString(R.string.release_edit))
                                // 设置 null 表示不显示取消按钮
                                .setCancel(getString(R.string.release_quxiao))
                                .setListener(new MessageDialog.OnListener() {

                                    @Override
                                    public void onConfirm(BaseDialog dialog) {
                                        finish();
                                    }

                                    @Override
                                    public void onCancel(BaseDialog dialog) {
                                        dialog.dismiss();
                                    }
                                })
                                .show();
                        break;


                    case R.id.text_view_next:
                        //实现上传功能
                        //请求头
                        Map<String, String> headerParams = new HashMap<>();
                        headerParams.put("user-token", token);
                        Map<String, String> formFields = new HashMap<String, String>();
                        upLoad(list, headerParams, formFields, fileType);
                        break;
                }
            }
        }, R.id.relativelayout_issue,R.id.image_view_label,R.id.relativelayout_back,R.id.text_view_next);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Request 999 is the image picker opened by getPhoto.
        if (requestCode == 999 && resultCode == RESULT_OK) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            // 例如 LocalMedia 里面返回三种path
            // 1.media.getPath(); 为原图path
            // 2.media.getCutPath();为裁剪后path，需判断media.isCut();是否为true
            // 3.media.getCompressPath();为压缩后path，需判断media.isCompressed();是否为true
            // 如果裁剪并压缩了，已取压缩路径为准，因为是先裁剪后压缩的
            for (int i = 0; i < selectList.size(); i++) {
                LocalMedia file = selectList.get(i);
                // The condition reduces to "not compressed": such items are re-encoded here, and
                // already compressed ones use their compress path.
                if (!file.isCompressed() && (!file.isCut() || !file.isCompressed())) {
                    //压缩不成功的话，需要将图片转码操作。
                    //未压缩的图片path
                    String path = file.getRealPath();
                    //未压缩的的图片mimeType
                    String imagMimeType = selectList.get(i).getMimeType();
                    //判断当前的mimeType是否是
                    if (PictureMimeType.isContent(imagMimeType)) {
                        Uri uri = Uri.parse(path);
                        //解码成绝对路径
                        String real_path = new PictureUtils().getRealPathFromUri(this,uri);
                        //将绝对路径读取成为bitmap
                        Bitmap bitmap = new PictureUtils().getimage(real_path);
                        //开辟一个文件
                        File file2 = new File(Environment.getExternalStorageDirectory().toString() + "/Pictures/" +
                                new SimpleDateFormat("yyyyMMdd_HHmmss",new PictureUtils().getLocale(this)).format(new Date())+"_"+selectedMediaCount+".jpg");
                        try {
                            file2.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        FileOutputStream fileOutputStream = null;
                        try {
                            fileOutputStream = new FileOutputStream(file2);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            // If the output stream can't be opened, the item is skipped and
                            // selectedMediaCount does not advance.
                            continue;
                        }
                        bitmap.compress(Bitmap.CompressFormat.JPEG,80,fileOutputStream);
                        try {
                            fileOutputStream.flush();
                            fileOutputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        File file1 = new File(file2.getPath());
                        list.add(file1);

                    } else {
                        // Other paths are decoded directly and handed to qualityCompress; a false
                        // result skips the item without advancing the counter.
                        File file2 = new File(Environment.getExternalStorageDirectory().toString() + "/Pictures/" +
                                new SimpleDateFormat("yyyyMMdd_HHmmss",new PictureUtils().getLocale(this)).format(new Date())+"_"+selectedMediaCount+".jpg");
                        BitmapFactory bitmapFactory = new BitmapFactory();
                        Bitmap bitmap = bitmapFactory.decodeFile(path);
                        if (!new PictureUtils().qualityCompress(bitmap,file2)) {
                            continue;
                        }
                        File file1 = new File(file2.getPath());
                        list.add(file1);
                    }
                } else {
                    //已压缩的话 直接存储压缩后的路径
                    String photoPath = file.getCompressPath();
                    File file2 = new File(photoPath);
                    list.add(file2);
                }
                // Reached only by items that were added, so the suffix counts saved files.
                selectedMediaCount += 1;

            }
            // The grid refreshes once, after the whole selection has been processed.
            releaseMsgAdapter.notifyDataSetChanged();
        }
        else if (requestCode == 111 && resultCode == RESULT_OK){
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            // Only the first selected item is used; it replaces the video in list and becomes the
            // player source.
            String path = selectList.get(0).getPath();
            videoPath = path;
            list.clear();
            // The player uses getPath while the upload uses the file at getRealPath; this branch
            // does not compress.
            list.add(new File(selectList.get(0).getRealPath()));
            jzvdStdviewItem.setVideoPath(path);
            jzvdStdviewItem.start();
        }
    }

    /**
     * Requests storage and camera permissions. Once granted, it opens either the video picker
     * (request 111, one item) or the image picker (request 999, given the current list size) and
     * switches between the grid and the player.
     */
    public void getPhoto() {
        //使用AndPermission框架
        AndPermission.with(this)
                .runtime()  //运行时权限
                .permission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)//请求权限
                .onGranted( permissions -> {            // 同意权限
                    if (isVideo){
                        new PictureUtils().chooseVideo(this, 111, true, 1);
                        imagerecycler.setVisibility(View.GONE);
                        jzvdStdviewItem.setVisibility(View.VISIBLE);
                    }else{
                        new PictureUtils().chooseImages(this, 999, true, list.size());
                        imagerecycler.setVisibility(View.VISIBLE);
                        jzvdStdviewItem.setVisibility(View.GONE);

                    }

                })
                .onDenied(permissions -> { // 监听权限申请失败
                    // The settings dialog appears only on API 23 and up when a permission is
                    // permanently denied; other denials do nothing.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && AndPermission.hasAlwaysDeniedPermission(this, permissions)) {
                        // 这些权限被用户总是拒绝
                        new AlertDialog.Builder(this)
                                .setTitle("权限获取失败")
                                .setMessage("没有权限该功能不能使用，是否进入应用设置中进行权限中设置!")
                                .setPositiveButton("好的", (dialog, which) -> PermissionHelperUtil.simpleSetting(this))
                                .setNegativeButton("取消", null)
                                .create()
                                .show();
                    }
                })
                .start();

    }


    /**
     *
     * @param files        要上传的文件
     * @param headerParams 请求头
     * @param formFields   表单内容
     * @param fileType     0 图片，1 视频
     */
    private void upLoad(ArrayList<File> files, Map<String, String> headerParams, Map<String, String> formFields, int fileType) {
        //上传没有内容的数据时，不用走此接口，直接上传内容
        if (files.size() > 0){
            // Sends the files as a multipart upload with a loading indicator. The reply is parsed
            // as a JSON array of server paths and passed to push as type 1 (images) or 2 (video).
            // An empty reply publishes nothing. With no files, push is called with type 0 and no
            // paths.
            new HttpUtils()
                    .isShowLoading(true)
                    .setContext(this)
                    .uploadFiles("file/cp-file/uploads", files, headerParams, formFields,fileType)
                    .result(new HttpUtils.HttpListener() {
                        @Override
                        public void success(String response) {
                            if (!TextUtils.isEmpty(response)) {
                                //解析response
                                List<String> uploadPath = new Gson().fromJson(response, new TypeToken<List<String>>() {
                                }.getType());
                                //然后再把路径传入到这个发布接口中。
                                if (fileType == 0)
                                        push(1,uploadPath);
                                    else if (fileType == 1){
                                        push(2,uploadPath);
                                    }
                            }
                        }

                        @Override
                        public void fail(String msg) {
                            // On failure, only a toast is shown and no publish request is sent.
                            toast("上传失败");

                        }
                    });
        }else{
            //没有附件图片直接上传
            push(0,new ArrayList<String>());
        }

    }
    /**
     * Request code 0 means the post was accepted. Code 1 parses the label groups into listBean,
     * code 2 feeds the second-level labels to labelAdapterTwo, and code 3 replaces the pet list
     * the pet popup reads.
     */
    @Override
    public void success(int type, String msgJon) {
        super.success(type, msgJon);
        //发布成功
        if (type==0){
            toast("上传成功，审核通过即可展示");
            // The screen closes after a successful publish.
            finish();
            finish();
        }else if (type == 1){
            Type type2 = new TypeToken<List<LabelBean>>() {
            }.getType();
            listBean = new Gson().fromJson(msgJon, type2);

        }else if (type == 2){//二级标签
            List<LabelBean.LabelsBean> labels = new Gson().fromJson(msgJon, LabelBean.class).getLabels();
            labelAdapterTwo.setData(labels);

        }else if (type == 3){//宠物头像
            //列表存放宠物
            choosePetHeadBeans = new Gson().fromJson(msgJon, new TypeToken<ArrayList<ChoosePetHeadBean>>() {
            }.getType());
        }
    }

    /**
     *实现发布接口
     */
    private void push(int type,List<String> videoPath) {

        // The JSON body carries content, type (0 text only, 1 images, 2 video) and the uploaded
        // paths, which ConvertUtil joins with a "," separator. The pet fields are added when a pet
        // is chosen, and label and group ids when labels exist.
        setJsonHeader();
        String content = mPublishEdDesc.getText().toString();
        String video="";

        if (videoPath.size()>0){
            video = ConvertUtil.listToStringFormat(videoPath, ",");
        }
        // Blank text with no media is refused with a toast and no request.
        if (TextUtils.isEmpty(content)&&TextUtils.isEmpty(video)){
            toast("请分享些内容哦");
        }else{
            org.json.JSONObject jsonObject= new org.json.JSONObject();
            try {
                // 内容
                jsonObject.put("content", content.isEmpty()?"":content);

                jsonObject.put("type",type);
                // The joined paths go under "images" for type 1 and "video" for type 2; type 0
                // sends neither key.
                if (type == 1){
                    // 图片路径
                    jsonObject.put("images", video);
                }else if (type == 2){
                    jsonObject.put("video", video);
                }

                if (petInfo != null){
                    jsonObject.put("petId",petInfo.getId());
                    jsonObject.put("petKind",petInfo.getKindId());
                }
                if (labelList.size()>0){
                    jsonObject.put("label", ConvertUtil.listToStringFormat(labelList, ","));
                    jsonObject.put("informationGroup",informationGroup);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

            // Request code 0, so the reply lands in the type 0 branch of success.
            net(true, false).postJson(0, "information/cp-information/add", requestBody);
        }

    }


    /**
     * Label groups from request 1, indexed by the group position the label popup reports.
     */
    private List<LabelBean> listBean;
    /**
     * Group index of the labels currently chosen; it starts at 0 and is compared with each new
     * pick.
     */
    private int newPosition;
    private LabelAdapterOne labelAdapterOne;
    private LabelAdapterTwo labelAdapterTwo;
    /**
     * 获取标签
     */
    public void getUserlabel() {
        // Fetches all information groups with type "0"; request code 1 stores them in listBean.
        setTokenHeader();
        HashMap<String, String> map = new HashMap<>();
        map.put("type","0");

        net(false, false).get(1, "information/cp-information-group/all", map);
    }

    /**
     * 获取二级标签列表
     */
    public void getUserlabela() {
        // Same endpoint and parameters as getUserlabel, but code 2 routes the reply to the
        // second-level label branch.
        setTokenHeader();
        HashMap<String, String> map = new HashMap<>();
        map.put("type","0");

        net(false, false).get(2, "information/cp-information-group/all", map);
    }

    /**
     * 获取宠物头像列表
     */
    public void requestPetHeadListReply() {
        // Request code 3 replaces choosePetHeadBeans with the user's pets.
        setTokenHeader();
        HashMap<String, String> map = new HashMap<>();

        net(false, false).get(3, "pet/cp-pet/index", map);
    }

    /**
     * Compresses a picked video off the main thread while a loading dialog is shown, then adds the
     * result to the upload list on the main thread.
     */
    class VideoCompressAsyncTask extends AsyncTask<String, String, String> {
        Context mContext;

        public VideoCompressAsyncTask(Context context) {
            mContext = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            toast("视频正在压缩中，请稍等...");
            mLoading.show();
        }

        @Override
        protected String doInBackground(String... paths) {
            String filePath = null;
            try {

                if (Boolean.parseBoolean(paths[0])) {
                    // Calls SiliCompressor with the source path, output directory and the values
                    // 1280, 720 and 3400000.
                    filePath = SiliCompressor.with(mContext).compressVideo(paths[1], paths[2],1280,720,3400000);
                } else {
                    filePath = SiliCompressor.with(mContext).compressVideo(paths[1], paths[2],1280,720,3400000);
                }

            } catch (URISyntaxException e) {
                e.printStackTrace();
            } catch (Exception e){
                e.printStackTrace();
            }
            return filePath;

        }


        @Override
        protected void onPostExecute(String compressedFilePath) {
            super.onPostExecute(compressedFilePath);
            // The loading dialog is hidden in both outcomes; on failure the list is left
            // unchanged.
            mLoading.hint();
            if (compressedFilePath == null) {
                toast("视频压缩失败");
                return;
            }
            toast("压缩完成");
            File imageFile = new File(compressedFilePath);
            // The compressed file becomes the video in the list that upLoad later sends.
            list.add(imageFile);
            releaseMsgAdapter.notifyDataSetChanged();
    }
}
}
