/*
 * Shows one post in detail with its comments. On start it reads the post id from the launch intent
 * and sends a detail request and a comment-list request. Replies arrive in success(), which
 * branches on the integer request code to fill the header, rebuild or extend the comment list,
 * update like and collect counters, open a reply list, or close after a deletion. Each request
 * helper sets a header, builds query params or a JSON body, and passes a request code to the base
 * class's net(); that code picks the branch in success() that handles the reply. Fields such as
 * memberId, informationId, dzPosition and replyPosition are written at one point and read later by
 * click handlers or by success(), so they hold meaningful values only after the detail reply or
 * the matching click.
 */
package com.norvovan.norvovan.home;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPreviewActivity;
import cn.bingoogolapple.photopicker.widget.BGANinePhotoLayout;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.ralravan.ming.base.utils.DateUtils;
import com.ralravan.ming.base.utils.SharedPreUtils;
import com.ralravan.ming.base.utils.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lxj.xpopup.XPopup;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.norvovan.norvovan.R;
import com.norvovan.norvovan.home.bean.DynamicCommentsBean;
import com.norvovan.norvovan.home.bean.DynamicDetailBean;
import com.norvovan.norvovan.home.bean.DynamicDzBean;
import com.norvovan.norvovan.home.bean.DynamicStarBean;
import com.norvovan.norvovan.home.bean.DynamicSttusBean;
import com.norvovan.norvovan.home.cuntom.CustomEditTextBottomPopup;
import com.norvovan.norvovan.mine.activity.OtherMineActivity;
import com.norvovan.norvovan.report.ReportActivity;
import com.norvovan.norvovan.util.AlertUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 动态详情
 */
public class DynamicDetailsActivity extends BaseAppCompatActivity implements BGANinePhotoLayout.Delegate {
    private int page;
    private SmartRefreshLayout mRefreshLayout;
    private ImageView mDynamicHead;
    private ImageView mDynamicPetHead;
    private RelativeLayout mDynamicPetHeadParent;
    private TextView mDynamicName, mDynamicFocus, mDynamicFollowContent, mDynamicLabel, mDynamicFollowTime, mDynamicTextViewStarNum;
    private TextView mDynamicTextViewDianzaniNum, mDynamicTextViewXioaxiNum, mDynamicCommentsCount;
    private RecyclerView mDynamicCommentsRv;
    private ImageView mDynamicShareBtn, mDynamicImageViewXiaoxi;
    private ArrayList<DynamicCommentsBean> dynamicCommentsBeanArrayList;
    private DynamicCommentsAdapter dynamicCommentsAdapter;
    private RelativeLayout mDynamicImageViewCommentEdit;
    /**
     * Last parsed detail reply; the collect and like checkbox states are read from its top-level
     * fields rather than from its info object.
     */
    private DynamicDetailBean dynamicDetailBean;
    /**
     * id is the post id from the launch intent and is sent with almost every request; memberId is
     * the author id taken from the detail reply; pCommentId is the comment being answered, set
     * when a comment row is tapped.
     */
    private String id, memberId, pCommentId;
    private RelativeLayout mRelativelayoutBack;
    private BGANinePhotoLayout mNinePhotoLayout;
    private CheckBox mDynamicImageViewStar, mDynamicImageViewDianzan;
    /**
     * Signed-in user's id, read from shared preferences in initData; compared with memberId to
     * hide the follow button and to show the extra share-sheet row only to the author.
     */
    private String meMemberId;
    /**
     * Created on the first tap of either comment entry point and then reused, so both entry points
     * share one popup and one callback.
     */
    private CustomEditTextBottomPopup customEditTextBottomPopup;
    /**
     * Rebuilt from each reply-list response (code 6).
     */
    private CustomListBottomPopup customListBottomPopup;
    /**
     * Row positions saved when a comment's reply or like button is tapped, and read back when the
     * code 6 or code 7 reply arrives, because those replies carry no position.
     */
    private int replyPosition, dzPosition;
    /**
     * Post id as returned by the detail reply; post deletion and reporting read it, so they carry
     * null until that reply has been handled.
     */
    private String informationId;

    {
        page = 0;
    }

    /**
     * Reads the id before the two startup requests because both send it; the detail request (code
     * 0) is sent first, then the comment list (code 1).
     */
    @Override
    protected void initData() {
        id = getIntent().getStringExtra("id");
        meMemberId = SharedPreUtils.getString(this, "meMemberId");
        requestData();
        requestCommentsData(1, page);
    }

    /**
     * Binds views and wires clicks. The like and collect checkboxes each send their own request
     * directly; the other views share one listener, registered through setOnClick for the ids
     * listed at its end, which switches on the clicked view's id.
     */
    @Override
    protected void initView() {
        mRelativelayoutBack = findViewById(R.id.relativelayout_back);
        mDynamicHead = findViewById(R.id.dynamic_head);
        mDynamicPetHead = findViewById(R.id.dynamic_pet_head);
        mDynamicPetHeadParent = findViewById(R.id.dynamic_pet_head_parent);
        mDynamicName = findViewById(R.id.dynamic_name);
        mDynamicFocus = findViewById(R.id.dynamic_focus);
        mDynamicShareBtn = findViewById(R.id.dynamic_share_btn);
        mDynamicLabel = findViewById(R.id.dynamic_label);
        mDynamicFollowContent = findViewById(R.id.dynamic_follow_content);
        mNinePhotoLayout = findViewById(R.id.dynamic_pictures);
        mDynamicFollowTime = findViewById(R.id.dynamic_follow_time);
        mDynamicImageViewStar = findViewById(R.id.dynamic_image_view_star);
        mDynamicTextViewStarNum = findViewById(R.id.dynamic_text_view_star_num);
        mDynamicImageViewDianzan = findViewById(R.id.dynamic_image_view_dianzan);
        mDynamicTextViewDianzaniNum = findViewById(R.id.dynamic_text_view_dianzani_num);
        mDynamicImageViewXiaoxi = findViewById(R.id.dynamic_image_view_xiaoxi);
        mDynamicImageViewCommentEdit = findViewById(R.id.dynamic_comment_edit);
        mDynamicTextViewXioaxiNum = findViewById(R.id.dynamic_text_view_xioaxi_num);
        mDynamicCommentsCount = findViewById(R.id.dynamic_comments_count);
        mDynamicCommentsRv = findViewById(R.id.dynamic_comments_rv);
        // Comments are shown as a vertical list; the adapter is attached only when the code 1
        // reply arrives.
        mDynamicCommentsRv.setLayoutManager(new LinearLayoutManager(this));
        mDynamicImageViewDianzan.setOnClickListener(v -> {
            // Type 0 targets the post itself and code 3 updates the post's like count. Comment
            // likes send type 1 with code 7. It sends the post id from launch, so it works before
            // the detail response has arrived.
            requestApprovalData(0, 3, id);
        });
        // Sends the collect request with only the post id and type 0; the new total is shown when
        // the code 4 reply arrives, while the checkbox flips its own checked state on tap.
        mDynamicImageViewStar.setOnClickListener(v -> {
            requestStarData();
        });
        setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.dynamic_share_btn:
                        // Opens the share sheet for the post. The extra row is hidden unless
                        // TextUtils.equals finds memberId and meMemberId equal; before the detail
                        // reply memberId is null, so the row stays hidden unless meMemberId is
                        // null too.
                        View share = AlertUtil.alertWindow(DynamicDetailsActivity.this, R.layout.layout_share);
                        if (!TextUtils.equals(memberId, meMemberId)) {
                            LinearLayout shareBlacklistDele = share.findViewById(R.id.share_blacklist_dele);
                            shareBlacklistDele.setVisibility(View.GONE);
                        }
                        ImageView mDelect = share.findViewById(R.id.delect);
                        //关闭
                        mDelect.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AlertUtil.dismissAlert();
                            }
                        });
                        //ta
                        LinearLayout mShareTa = share.findViewById(R.id.share_ta);
                        // This share target and the next four only show a toast naming the target;
                        // no request is sent.
                        mShareTa.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                DynamicDetailsActivity.this.toast("宠友");
                            }
                        });

                        //微信
                        LinearLayout mShareWchat = share.findViewById(R.id.share_wchat);
                        mShareWchat.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                DynamicDetailsActivity.this.toast("微信");
                            }
                        });
                        //朋友圈
                        LinearLayout mSharePyq = share.findViewById(R.id.share_pyq);
                        mSharePyq.setOnClickListener(v1 -> {
                            DynamicDetailsActivity.this.toast("朋友圈");
                        });
                        //qq
                        LinearLayout mShareQq = share.findViewById(R.id.share_qq);
                        mShareQq.setOnClickListener(v12 -> {
                            DynamicDetailsActivity.this.toast("QQ");
                        });
                        //微博
                        LinearLayout mShareWeiBo = share.findViewById(R.id.share_weibo);
                        mShareWeiBo.setOnClickListener(v12 -> {
                            DynamicDetailsActivity.this.toast("微博");
                        });
                        //删除
                        ImageView mShareDele = share.findViewById(R.id.share_dele);
                        // Deletion takes two steps: the share sheet is dismissed, a confirmation
                        // window opens, and only its confirm button sends the delete (code 10),
                        // whose reply closes the screen.
                        mShareDele.setOnClickListener(v12 -> {
                            AlertUtil.dismissAlert();
                            View alertWindow = AlertUtil.alertWindow(DynamicDetailsActivity.this, R.layout.alert_window_version);
                            TextView title = alertWindow.findViewById(R.id.text);
                            TextView text1 = alertWindow.findViewById(R.id.text1);
                            title.setText("提醒");
                            text1.setText("删除后你与别人\n将无法再看到该内容");
                            Button mButtonCancel = alertWindow.findViewById(R.id.button_cancel);
                            mButtonCancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    AlertUtil.dismissAlert();
                                }
                            });
                            Button mButtonDetermine = alertWindow.findViewById(R.id.button_determine);
                            mButtonDetermine.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    AlertUtil.dismissAlert();
                                    informationDelete(informationId);
                                }
                            });
                        });
                        // The report row is forced visible and opens the report screen with type 0
                        // and the post id from the detail reply.
                        LinearLayout mShareReport = share.findViewById(R.id.share_report_layout);
                        mShareReport.setVisibility(View.VISIBLE);
                        mShareReport.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AlertUtil.dismissAlert();
                                startActivity(new Intent(DynamicDetailsActivity.this, ReportActivity.class).putExtra("type", 0).putExtra("reportId", informationId));
                            }
                        });
                        break;
                    case R.id.dynamic_focus:
                        // The follow reply (code 8) sets the button's look from the status it
                        // returns, not from the button's current text.
                        requestStatusData(memberId);
                        break;
                    case R.id.relativelayout_back:
                        finish();
                        break;
                    case R.id.recycle_user_id:
                        // Opens the author's profile with memberId, which stays null until the
                        // detail reply has been handled.
                        startActivity(new Intent(DynamicDetailsActivity.this, OtherMineActivity.class).putExtra("userId", memberId));
                        break;
                    case R.id.dynamic_image_view_xiaoxi:
                        // The message icon and the comment bar open the same popup; its text goes
                        // to requestAddCommentsData as a top-level comment, answered as code 5.
                        if (customEditTextBottomPopup == null) {
                            customEditTextBottomPopup = new CustomEditTextBottomPopup(DynamicDetailsActivity.this);
                            customEditTextBottomPopup.setPopClick(s -> {
                                requestAddCommentsData(s);
                            });
                        }
                        new XPopup.Builder(DynamicDetailsActivity.this).autoOpenSoftInput(true).asCustom(customEditTextBottomPopup).show();
                        break;
                    case R.id.dynamic_comment_edit:
                        if (customEditTextBottomPopup == null) {
                            customEditTextBottomPopup = new CustomEditTextBottomPopup(DynamicDetailsActivity.this);
                            customEditTextBottomPopup.setPopClick(s -> {
                                requestAddCommentsData(s);
                            });
                        }
                        new XPopup.Builder(DynamicDetailsActivity.this).autoOpenSoftInput(true).asCustom(customEditTextBottomPopup).show();
                        break;
                    case R.id.dynamic_comments_rv:

                        break;
                }
            }
        }, R.id.recycle_user_id, R.id.dynamic_focus, R.id.dynamic_share_btn, R.id.relativelayout_back, R.id.dynamic_image_view_xiaoxi, R.id.dynamic_comment_edit, R.id.dynamic_comments_rv);
    }

    /**
     * 新的Activity启动入口
     */
    public static void launch(Context context, String newsId) {
        // Static entry point for other screens; the post id is stored under the id extra that
        // initData reads.
        Intent intent = new Intent(context, DynamicDetailsActivity.class);

        // 如果 context 参数并不是Activity，就需要让启动 Activity 的动作多一个转向Task的动作
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("id", newsId);
        context.startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to EasyPermissions so that, once storage access is granted for
        // request 1, it calls the method annotated with AfterPermissionGranted(1) again.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Opens the full-screen preview for the tapped image. It runs from the image-grid click and
     * again through EasyPermissions after a grant, so it reads the click state stored in the grid
     * rather than taking arguments.
     */
    @AfterPermissionGranted(1)
    private void photoPreviewWrapper() {

        // The builder below reads its data and click position from this reference, so nothing is
        // opened while it is null.
        if (mNinePhotoLayout == null) {
            return;
        }

        if (EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // Previewed images are saved under a "norvovan" folder at the root of external storage.
            // That is why write permission is checked.
            File downloadDir = new File(Environment.getExternalStorageDirectory(), "norvovan");
            BGAPhotoPreviewActivity.IntentBuilder photoPickerPreviewBuilder = new BGAPhotoPreviewActivity.IntentBuilder(this).saveImgDir(downloadDir); // 保存图片的目录，如果传 null，则没有保存图片功能

            // With one image only the clicked item is previewed; with several the whole list is
            // passed and the preview starts at the clicked item's position.
            if (mNinePhotoLayout.getItemCount() == 1) {
                // 预览单张图片
                photoPickerPreviewBuilder.previewPhoto(mNinePhotoLayout.getCurrentClickItem());
            } else if (mNinePhotoLayout.getItemCount() > 1) {
                // 预览多张图片
                photoPickerPreviewBuilder.previewPhotos(mNinePhotoLayout.getData()).currentPosition(mNinePhotoLayout.getCurrentClickItemPosition()); // 当前预览图片的索引
            }

            startActivity(photoPickerPreviewBuilder.build());
        } else {
            // Without storage permission it shows a toast and asks with request code 1, matching
            // the annotation, so a grant runs this method again.
            ToastUtils.show("图片预览暂无系统权限");
            EasyPermissions.requestPermissions(this, "图片预览需要以下权限:\n\n1.保存图片到设备", 1, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    @Override
    public void onClickNinePhotoItem(BGANinePhotoLayout ninePhotoLayout, View view, int position, String model, List<String> models) {
        // Stores the grid that was tapped, because photoPreviewWrapper reads the images and click
        // position from this field.
        mNinePhotoLayout = ninePhotoLayout;
        photoPreviewWrapper();
    }

    @Override
    public void onClickExpand(BGANinePhotoLayout ninePhotoLayout, View view, int position, String model, List<String> models) {
    }

    /**
     * Routes each reply by request code: 0 detail, 1 comment list, 2 more comments, 3 post like, 4
     * collect, 5 and 11 new comment or reply, 6 reply list, 7 comment like, 8 follow, 9 comment
     * deleted, 10 post deleted. After any code, once a comment adapter exists, its child-click,
     * click and long-click listeners are set again.
     */
    @Override
    public void success(int requestCode, String result) {
        super.success(requestCode, result);
        if (requestCode == 0) {
            // Detail reply: the author and post ids are stored for later clicks, then the header
            // views are filled.
            dynamicDetailBean = new Gson().fromJson(result, DynamicDetailBean.class);
            DynamicDetailBean.InfoBean info = dynamicDetailBean.getInfo();
            memberId = info.getMemberId();
            informationId = info.getId();
            Glide.with(this).load(info.getMemberPhoto()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(mDynamicHead);
            // Only type 1 posts get the image grid data and this activity as its click delegate;
            // other types leave the grid as it was.
            if (info.getType() == 1) {
                mNinePhotoLayout.setDelegate(this);
                mNinePhotoLayout.setData((ArrayList<String>) info.getImageList());
                mNinePhotoLayout.setData((ArrayList<String>) info.getImageList());
            }
            // The pet avatar row is shown only when the pet photo is neither null nor empty;
            // otherwise the whole row is hidden.
            if (info.getPetPhoto() != null && !"".equals(info.getPetPhoto())) {
                mDynamicPetHeadParent.setVisibility(View.VISIBLE);
                Glide.with(this).load(info.getPetPhoto()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(mDynamicPetHead);
            } else {
                mDynamicPetHeadParent.setVisibility(View.GONE);
            }
            mDynamicFollowTime.setText(DateUtils.dateProcessing(info.getCreateTime()));
            mDynamicName.setText(info.getMemberNickname());
            mDynamicFollowContent.setText(info.getContent());
            mDynamicLabel.setText(info.getLabelName());
            // Follow status 2 shows the follow prompt in the cyan style; any other value shows the
            // followed style in gray.
            if (info.getFollowStatus() == 2) {
                mDynamicFocus.setBackgroundResource(R.drawable.cyan_shape);
                mDynamicFocus.setText("+关注");
            } else {
                mDynamicFocus.setBackgroundResource(R.drawable.gray_shape);
                mDynamicFocus.setText("已关注");
            }
            // A null or empty label hides the label view.
            if (TextUtils.isEmpty(info.getLabelName())) {
                mDynamicLabel.setVisibility(View.GONE);
            }
            // A value of 1 in each top-level status field checks the matching box; the counts
            // beside them come from the info object.
            mDynamicImageViewStar.setChecked(dynamicDetailBean.getCollectionStatus() == 1);
            mDynamicImageViewDianzan.setChecked(dynamicDetailBean.getApprovalStatus() == 1);
            mDynamicTextViewStarNum.setText(String.valueOf(info.getCollection()));
            mDynamicTextViewDianzaniNum.setText(String.valueOf(info.getApproval()));
            // Counts above 999 are capped: 1200 shows as 999+, 45 shows as 45. Zero or less leaves
            // both counters at their current text.
            if (info.getComment() > 0) {
                if (info.getComment() > 999) {
                    mDynamicTextViewXioaxiNum.setText("999+");
                    mDynamicCommentsCount.setText("999+");
                } else {
                    mDynamicTextViewXioaxiNum.setText(String.valueOf(info.getComment()));
                    mDynamicCommentsCount.setText(String.valueOf(info.getComment()));
                }
            }
            // Hides the follow button on the user's own post; INVISIBLE keeps its space in the
            // layout.
            if (memberId.equals(meMemberId)) {
                mDynamicFocus.setVisibility(View.INVISIBLE);
            }

        } else if (requestCode == 1) {
            //评论列表
            dynamicCommentsBeanArrayList = new Gson().fromJson(result, new TypeToken<ArrayList<DynamicCommentsBean>>() {
            }.getType());
            // Code 1 replaces the whole list and builds a new adapter, so the listeners set at the
            // end of this method attach to the new adapter.
            dynamicCommentsAdapter = new DynamicCommentsAdapter(R.layout.dynamic_commnets_item_layout, dynamicCommentsBeanArrayList);
            mDynamicCommentsRv.setAdapter(dynamicCommentsAdapter);
        } else if (requestCode == 2) {
            //评论加载更多
            List<DynamicCommentsBean> dynamicCommentsBeans = new Gson().fromJson(result, new TypeToken<ArrayList<DynamicCommentsBean>>() {
            }.getType());
            // Code 2 appends to the list created by a code 1 reply and redraws through that same
            // adapter.
            dynamicCommentsBeanArrayList.addAll(dynamicCommentsBeans);
            dynamicCommentsAdapter.notifyDataSetChanged();
        } else if (requestCode == 3) {
            //点赞
            DynamicDzBean dynamicDzBean = new Gson().fromJson(result, DynamicDzBean.class);
            // The reply carries the new total, which replaces the shown count rather than being
            // added to it.
            mDynamicTextViewDianzaniNum.setText(String.valueOf(dynamicDzBean.getApproval()));
        } else if (requestCode == 4) {
            //收藏
            DynamicStarBean dynamicStarBean = new Gson().fromJson(result, DynamicStarBean.class);
            mDynamicTextViewStarNum.setText(String.valueOf(dynamicStarBean.getCollection()));
        } else if (requestCode == 7) {
            DynamicDzBean dynamicDzBean = new Gson().fromJson(result, DynamicDzBean.class);
            // Comment-like reply: the count view is looked up in the row saved in dzPosition; the
            // null check skips the update when no view is found for that row.
            TextView textView = (TextView) dynamicCommentsAdapter.getViewByPosition(mDynamicCommentsRv, dzPosition, R.id.dynamic_item_dianzani_num);
            if (textView != null) {
                textView.setText(String.valueOf(dynamicDzBean.getApproval()));
            }
        } else if (requestCode == 6) {
            List dynamicCommentsListReplyBeans = new Gson().fromJson(result, new TypeToken<ArrayList<DynamicCommentsBean>>() {
            }.getType());
            // Builds the reply popup from the parsed list, the id of the comment at replyPosition
            // and the post id; replyPosition must still point at the row whose reply button was
            // tapped.
            customListBottomPopup = new CustomListBottomPopup(DynamicDetailsActivity.this, dynamicCommentsListReplyBeans, dynamicCommentsBeanArrayList.get(replyPosition).getInfo().getId(), id);
            new XPopup.Builder(this)
                    .enableDrag(true)
                    .isDestroyOnDismiss(true) //对于只使用一次的弹窗，推荐设置这个
                    .asCustom(customListBottomPopup).show();
        } else if (requestCode == 10) {
            toast("删除成功");
            // The post is gone, so the screen closes.
            finish();
        } else if (requestCode == 8) {
            DynamicSttusBean dynamicSttusBean = new Gson().fromJson(result, DynamicSttusBean.class);
            if (null != dynamicSttusBean) {
                // Status 0 here shows the follow prompt and any other value shows the followed
                // style; this field is checked against 0, while the detail reply's follow field is
                // checked against 2.
                if (dynamicSttusBean.getStatus() == 0) {
                    mDynamicFocus.setBackgroundResource(R.drawable.cyan_shape);
                    mDynamicFocus.setText("+关注");
                } else {
                    mDynamicFocus.setBackgroundResource(R.drawable.gray_shape);
                    mDynamicFocus.setText("已关注");
                }
            }
        } else if (requestCode == 5) {
            toast("评论成功");
            // Codes 5, 9 and 11 each reload the whole comment list as code 1, which builds a fresh
            // adapter.
            requestCommentsData(1, page);
        } else if (requestCode == 9) {
            toast("删除成功");
            requestCommentsData(1, page);
        } else if (requestCode == 11) {
            toast("评论成功");
            requestCommentsData(1, page);
        }
        // the comment list may not have loaded yet
        if (dynamicCommentsAdapter == null) {
            return;
        }
        // The like button saves its row in dzPosition and sends a comment like (type 1, code 7);
        // the reply button saves replyPosition and requests that comment's replies (code 6).
        dynamicCommentsAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.dynamic_item_dianzan:
                        dzPosition = position;
                        requestApprovalData(1, 7, dynamicCommentsBeanArrayList.get(position).getInfo().getId());
                        break;
                    case R.id.dynamic_item_reply:
                        replyPosition = position;
                        requestCommentsListReply(6, dynamicCommentsBeanArrayList.get(position).getInfo().getId());
                        break;
                }
            }
        });
        // Tapping a row answers that comment: its id is stored in pCommentId and sent as both tid
        // and pid, and the reply arrives as code 11.
        dynamicCommentsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, final View view, int position) {
                //评论
                pCommentId = dynamicCommentsBeanArrayList.get(position).getInfo().getId();
                // A separate popup is used for replies. The post's comment buttons keep the one
                // stored in the shared field.
                CustomEditTextBottomPopup replyPopup = new CustomEditTextBottomPopup(DynamicDetailsActivity.this);
                replyPopup.setPopClick(s -> {
                    addComment(pCommentId, pCommentId, s);
                });
                new XPopup.Builder(DynamicDetailsActivity.this).autoOpenSoftInput(true).asCustom(replyPopup).show();
            }
        });
        // A long press opens the share sheet for the tapped comment; the extra row is hidden when
        // that comment's status is 0.
        dynamicCommentsAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, final int position) {
                View share = AlertUtil.alertWindow(DynamicDetailsActivity.this, R.layout.layout_share);
                DynamicCommentsBean dynamicCommentsBeenn = dynamicCommentsBeanArrayList.get(position);
                int commentStatus = dynamicCommentsBeenn.getInfo().getCommentStatus();
                if (commentStatus == 0) {
                    LinearLayout shareBlacklistDele = share.findViewById(R.id.share_blacklist_dele);
                    shareBlacklistDele.setVisibility(View.GONE);
                }
                ImageView mDelect = share.findViewById(R.id.delect);
                //关闭
                mDelect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertUtil.dismissAlert();
                    }
                });
                //删除
                ImageView mShareDele = share.findViewById(R.id.share_dele);
                // Same two-step confirmation as the post delete; the confirm button deletes the
                // comment at the long-pressed position (code 9), after which the list reloads.
                mShareDele.setOnClickListener(v -> {
                    AlertUtil.dismissAlert();
                    //确认弹窗
                    View alertWindow = AlertUtil.alertWindow(DynamicDetailsActivity.this, R.layout.alert_window_version);
                    TextView title = alertWindow.findViewById(R.id.text);
                    TextView text1 = alertWindow.findViewById(R.id.text1);
                    title.setText("提醒");
                    text1.setText("删除后你与别人\n将无法再看到该内容");
                    Button mButtonCancel = alertWindow.findViewById(R.id.button_cancel);
                    mButtonCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AlertUtil.dismissAlert();
                        }
                    });
                    Button mButtonDetermine = alertWindow.findViewById(R.id.button_determine);
                    mButtonDetermine.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AlertUtil.dismissAlert();
                            //删除评论
                            commentDelete(dynamicCommentsBeanArrayList.get(position).getInfo().getId());
                        }
                    });
                });
                LinearLayout mShareReport = share.findViewById(R.id.share_report_layout);
                // Opens the report screen with type 0 and informationId, the post id from the
                // detail reply.
                mShareReport.setVisibility(View.VISIBLE);
                mShareReport.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertUtil.dismissAlert();
                        startActivity(new Intent(DynamicDetailsActivity.this, ReportActivity.class).putExtra("type", 0).putExtra("reportId", informationId));
                    }
                });

                // Returning true consumes the long press.
                return true;
            }
        });
    }

    @Override
    public void fail(int requestCode, String msg) {
        // Only calls the base class; no request code gets extra handling here, so views keep their
        // last state when a request fails.
        super.fail(requestCode, msg);
    }

    //动态详情
    public void requestData() {
        // Detail request (code 0): token header, then a GET with the post id as its only
        // parameter.
        setTokenHeader();
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        net(false, false).get(0, "information/cp-information/info", params);
    }

    //点赞
    public void requestApprovalData(int type, int requestCode, String commentId) {
        // Serves both post and comment likes: informationId is always the post id, commentId is
        // the target (the post id again for type 0), and the caller's request code sends the reply
        // to branch 3 or 7. A JSONException from put is only printed, and the body is still sent.
        setJsonHeader();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("informationId", id);
            jsonObject.put("commentId", commentId);
            jsonObject.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The body is serialized JSON in UTF-8 and sent with PUT.
        RequestBody body = RequestBody.create
                (MediaType.parse("application/json; charset=utf-8")
                        , jsonObject.toString());

        net(false, false).putJson(requestCode, "member/cp-approval/update", body);
    }

    /**
     * 关注
     *
     * @param id
     */
    private void requestStatusData(String id) {
        // Follow request (code 8) sends type 0 and the memberId field from the detail reply as
        // followId.
        setJsonHeader();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", 0);
            jsonObject.put("followId", memberId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create
                (MediaType.parse("application/json; charset=utf-8")
                        , jsonObject.toString());
        net(false, false).putJson(8, "member/cp-member-follow/add", body);
    }

    //收藏
    public void requestStarData() {
        // Collect request; its reply (code 4) carries the new collection total.
        setJsonHeader();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("informationId", id);
            jsonObject.put("type", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create
                (MediaType.parse("application/json; charset=utf-8")
                        , jsonObject.toString());

        net(false, false).putJson(4, "member/cp-collection/add", body);
    }

    //添加评论
    public void requestAddCommentsData(String content) {
        // Top-level comment: sends only the post id and the content, with no tid or pid, as a POST
        // answered under code 5.
        setJsonHeader();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("informationId", id);
            jsonObject.put("content", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create
                (MediaType.parse("application/json; charset=utf-8")
                        , jsonObject.toString());
        net(true, false).postJson(5, "member/cp-comment/add", body);
    }

    /**
     * 添加评论
     *
     * @param tid     头条评论id 最顶级评论
     * @param pid     上级评论id 该内容是在哪个评论下回复的
     * @param content 评论内容
     */
    private void addComment(String tid, String pid, String content) {
        // Reply comment: adds tid and pid to the post id and content and uses the same endpoint as
        // a top-level comment, but code 11 tells its reply apart.
        setJsonHeader();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("tid", tid);
            jsonObject.put("pid", pid);
            jsonObject.put("informationId", id);
            jsonObject.put("content", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create
                (MediaType.parse("application/json; charset=utf-8")
                        , jsonObject.toString());
        net(true, false).postJson(11, "member/cp-comment/add", body);
    }

    //动态评论
    public void requestCommentsData(int request, int page) {
        // Comment-list GET keyed only by the post id; request is the code the reply arrives under,
        // which every caller in this class sets to 1.
        setTokenHeader();
        HashMap<String, String> params = new HashMap<>();
        params.put("informationId", id);
        net(false, false).get(request, "member/cp-comment/index", params);
    }

    //动态详情 回复列表
    public void requestCommentsListReply(int request, String tid) {
        // Reply list for one top-level comment, starting at 0, returned under the code passed in,
        // which is 6 here.
        setTokenHeader();
        HashMap<String, String> params = new HashMap<>();
        params.put("start", "0");
        params.put("informationId", id);
        params.put("tid", tid);
        net(true, false).get(request, "member/cp-comment/info", params);
    }

    /**
     * 动态删除
     *
     * @param id 动态id
     */
    public void informationDelete(String id) {
        // Post delete (code 10) by id; the caller passes informationId, which is null until the
        // detail reply has been handled.
        setTokenHeader();
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        net(true, false).delete(10, "information/cp-information/status", params);
    }

    /**
     * 动态评论删除
     *
     * @param id 评论id
     */
    public void commentDelete(String id) {
        // Comment delete (code 9); its reply reloads the comment list.
        setTokenHeader();
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        net(true, false).delete(9, "member/cp-comment/status", params);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_dynamic_details;
    }
}
