/*
 * Binds a list of feed posts into RecyclerView rows built from content_info. Each row shows the
 * author's avatar, an optional pet photo, the text, label, counts and time, a like checkbox, a
 * horizontal strip of role icons, and a media area picked by the post type: none, a nine-photo
 * grid or a video player. Avatar taps open OtherMineActivity, while like and row taps are passed
 * to the OnCircleListener given through setOnCircleListener, which must be set before the first
 * tap. A tap on a grid photo goes through onClickNinePhotoItem into photoPreviewWrapper, which
 * checks storage permission before opening the photo preview screen.
 */
package com.norvovan.norvovan.home.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Outline;
import android.graphics.Rect;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPreviewActivity;
import cn.bingoogolapple.photopicker.widget.BGANinePhotoLayout;

import com.ralravan.ming.base.utils.DateUtils;
import com.ralravan.ming.base.utils.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.norvovan.norvovan.R;
import com.norvovan.norvovan.home.homeBean.ListBean;
import com.norvovan.norvovan.mine.activity.OtherMineActivity;
import com.norvovan.norvovan.mine.adapter.BaseIconAdapter;
import com.norvovan.norvovan.mine.bean.RoleBean;
import com.norvovan.norvovan.util.itemview.JzvdStdviewItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class ContentInfoAdapter extends RecyclerView.Adapter<ContentInfoAdapter.ViewHolder> implements BGANinePhotoLayout.Delegate {
    /**
     * Starts as an empty list so getItemCount returns 0 before setData is called.
     */
    private List<ListBean> listBeans = new ArrayList<>();
    private Context context;

    public ContentInfoAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list reference as it is and redraws every row, so the caller's later
     * edits to that list appear only after another notify.
     */
    public void setData(List<ListBean> listBeans) {
        this.listBeans = listBeans;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so RecyclerView gives the row its default layout params
        // rather than any from the layout root.
        View view = View.inflate(context, R.layout.content_info, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        // The row's post and its role list come from the same list entry; getInfo is expected to
        // be non-null.
        ListBean.InfoBean info = listBeans.get(position).getInfo();
        List<RoleBean> roles = listBeans.get(position).getRoles();
        final String informationId = info.getId();
        final String memberId = info.getMemberId();
        holder.nicknameText.setText(info.getMemberNickname());
        String memberPhoto = info.getMemberPhoto();

        String petPhoto = info.getPetPhoto();

        // When there is no avatar URL, clearing the view first cancels any Glide load still
        // pending from the row this holder showed before, so that load cannot replace the
        // placeholder later.
        if (!TextUtils.isEmpty(memberPhoto)) {
            RequestOptions requestOptions = RequestOptions.bitmapTransform(new CircleCrop());
            Glide.with(context).load(memberPhoto).apply(requestOptions).into(holder.userPhotoImage);

        } else {
            Glide.with(context).clear(holder.userPhotoImage);
            holder.userPhotoImage.setImageResource(R.drawable.avatar_placeholder);
        }
        if (!TextUtils.isEmpty(petPhoto)) {
            holder.petPhotoImage.setVisibility(View.VISIBLE);

            RequestOptions requestOptions = RequestOptions.bitmapTransform(new CircleCrop());
            Glide.with(context).load(petPhoto).apply(requestOptions).into(holder.petPhotoImage);
        } else {
            // INVISIBLE rather than GONE keeps the pet photo's space, so the layout does not shift
            // between posts with and without one.
            holder.petPhotoImage.setVisibility(View.INVISIBLE);
        }
        holder.contentText.setText(info.getContent());
        holder.labelText.setText(info.getLabelName());
        holder.approvalNum.setText(String.valueOf(info.getApproval()));
        holder.commentNum.setText(String.valueOf(info.getComment()));
        holder.createTimeText.setText(DateUtils.dateProcessing(info.getCreateTime()));
        int approvalStatus = info.getApprovalStatus();
        // Both branches set the state because holders are reused; a status of 1 checks the box,
        // and any other value, such as 0, unchecks it.
        if (approvalStatus == 1) {
            holder.approvalCheck.setChecked(true);
        } else {
            holder.approvalCheck.setChecked(false);
        }


        // A new layout manager and icon adapter are built on every bind, and the iconAdapter field
        // ends up holding the one for the row bound last.
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(RecyclerView.HORIZONTAL);//设置为横向排列
        holder.roleIcon.setLayoutManager(manager);

        iconAdapter = new BaseIconAdapter(context);
        holder.roleIcon.setAdapter(iconAdapter);
        iconAdapter.setData(roles);
        final int type = info.getType();
        if (TextUtils.isEmpty(info.getLabelName())) {
            holder.labelText.setVisibility(View.GONE);
        } else {
            holder.labelText.setVisibility(View.VISIBLE);
        }



        // Type 0 hides both media views, 1 shows the grid and 2 shows the video; any other value
        // leaves both views as the previous binding of this holder left them.
        if (type == 0) {
            holder.viewVideo.setVisibility(View.GONE);
            holder.viewPictures.setVisibility(View.GONE);
        } else if (type == 1) {
            holder.viewPictures.setVisibility(View.VISIBLE);
            holder.viewVideo.setVisibility(View.GONE);
            holder.viewPictures.setDelegate(this);
            // The cast needs getImageList to return an ArrayList at runtime; any other List type
            // throws ClassCastException here.
            holder.viewPictures.setData((ArrayList<String>) info.getImageList());
        } else if (type == 2) {
            holder.viewVideo.setVisibility(View.VISIBLE);
            holder.viewPictures.setVisibility(View.GONE);
            holder.viewVideo.setUp(info.getVideo()
                    , "", 0);
            holder.viewVideo.setData(informationId);
            // Static setter, so it applies to every video item, not only this row.
            JzvdStdviewItem.setVideoImageDisplayType(2);
            holder.viewVideo.posterImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.viewVideo.setItem(context, position);
            // The outline provider gives the player a rounded-rectangle outline with a 30-pixel
            // corner radius.
            holder.viewVideo.setOutlineProvider(new JzViewOutlineProvider(30));
            // Only the first row starts playing by itself, and only when its video URL is
            // non-empty; a video post at position 3, for example, waits for the user.
            if (position == 0) {
                if (!TextUtils.isEmpty(info.getVideo())) {
                    holder.viewVideo.startVideo();
                }
            }

            Glide.with(context).load(info.getCover()).into(holder.viewVideo.posterImageView);
        }
        // Overwritten on every bind, so until a photo tap replaces it with the tapped grid, this
        // field refers to the grid of the row bound last.
        mNinePhotoLayout = holder.viewPictures;

        holder.userPhotoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starting an activity this way expects the context to be an Activity, which
                // photoPreviewWrapper also assumes when it casts it.
                context.startActivity(new Intent(context, OtherMineActivity.class).putExtra("userId", memberId));
            }
        });
        holder.approvalCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // CheckBox toggles itself before this runs, so the listener gets the box already
                // in its new state, together with the count view it can update.
                mOnCircleListener.approvalClick(memberId, informationId, holder.approvalCheck, holder.approvalNum);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row tap reports the post's type so the listener can tell text, photo and
                // video posts apart.
                mOnCircleListener.infoClick(memberId, informationId, info.getType());
            }
        });
    }

    @Override
    public int getItemCount() {
        return listBeans.size();
    }

    /**
     * Looks up each child view once, so binds reuse these references.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView userPhotoImage;
        private final ImageView petPhotoImage;
        private final TextView nicknameText;
        private final RecyclerView roleIcon;
        private final TextView contentText;
        private final JzvdStdviewItem viewVideo;
        private final BGANinePhotoLayout viewPictures;
        private final TextView labelText;
        private final TextView createTimeText;
        private final TextView commentNum;
        private final CheckBox approvalCheck;
        private final TextView approvalNum;

        public ViewHolder(View view) {
            super(view);
            userPhotoImage = (ImageView) view.findViewById(R.id.view_user_photo_image);
            petPhotoImage = (ImageView) view.findViewById(R.id.view_pet_photo_image);
            nicknameText = (TextView) view.findViewById(R.id.view_nickname_text);
            roleIcon = (RecyclerView) view.findViewById(R.id.view_role_icon);
            contentText = (TextView) view.findViewById(R.id.view_content_text);
            viewVideo = (JzvdStdviewItem) view.findViewById(R.id.view_video);
            viewPictures = (BGANinePhotoLayout) view.findViewById(R.id.view_pictures);
            labelText = (TextView) view.findViewById(R.id.view_label_text);
            createTimeText = (TextView) view.findViewById(R.id.view_create_time_text);
            commentNum = (TextView) view.findViewById(R.id.view_comment_num);
            approvalCheck = (CheckBox) view.findViewById(R.id.view_approval_check);
            approvalNum = (TextView) view.findViewById(R.id.view_approval_num);
        }
    }

    public class JzViewOutlineProvider extends ViewOutlineProvider {
        private float mRadius;

        public JzViewOutlineProvider(float radius) {
            mRadius = radius;
        }

        @Override
        public void getOutline(View view, Outline outline) {
            Rect rect = new Rect();
            view.getGlobalVisibleRect(rect);
            outline.setRoundRect(new Rect(0, 0, view.getWidth(), view.getHeight()), mRadius);
        }
    }

    /**
     * The clicked position and URL arguments are not used, because the preview reads the clicked
     * item back from the grid itself.
     */
    @Override
    public void onClickNinePhotoItem(BGANinePhotoLayout ninePhotoLayout, View view, int position, String model, List<String> models) {
        mNinePhotoLayout = ninePhotoLayout;
        photoPreviewWrapper();
    }

    @Override
    public void onClickExpand(BGANinePhotoLayout ninePhotoLayout, View view, int position, String model, List<String> models) {

    }

    /**
     * Asks for the permission under request code 1 when it is missing; the next tap after the
     * grant opens the preview. It takes no arguments and reads the grid from the field.
     */
    @AfterPermissionGranted(1)
    private void photoPreviewWrapper() {
        if (mNinePhotoLayout == null) {
            return;
        }

        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(context, perms)) {
            // Images saved from the preview go to a "norvovan" folder at the root of external
            // storage.
            File downloadDir = new File(Environment.getExternalStorageDirectory(), "norvovan");
            BGAPhotoPreviewActivity.IntentBuilder photoPreviewIntentBuilder = new BGAPhotoPreviewActivity.IntentBuilder(context);
            photoPreviewIntentBuilder.saveImgDir(downloadDir);

            // One image opens a single preview, while several open a pager starting at the tapped
            // image; with zero items, neither branch runs and the intent carries only the save
            // folder.
            if (mNinePhotoLayout.getItemCount() == 1) {
                photoPreviewIntentBuilder.previewPhoto(mNinePhotoLayout.getCurrentClickItem());
            } else if (mNinePhotoLayout.getItemCount() > 1) {
                photoPreviewIntentBuilder.previewPhotos(mNinePhotoLayout.getData())
                        .currentPosition(mNinePhotoLayout.getCurrentClickItemPosition());
            }
            context.startActivity(photoPreviewIntentBuilder.build());
        } else {
            ToastUtils.show("图片预览暂无系统权限");
            // Shows a toast, then asks for the permission with a rationale; this cast throws if
            // the context is not an Activity.
            EasyPermissions.requestPermissions((Activity) context, "图片预览需要以下权限:\n\n1.保存图片到设备", 1, perms);
        }
    }

    private BGANinePhotoLayout mNinePhotoLayout;
    private BaseIconAdapter iconAdapter;
    /**
     * Null until setOnCircleListener is called; both tap handlers call it without a check.
     */
    private OnCircleListener mOnCircleListener;

    public interface OnCircleListener {

        void approvalClick(String memberId, String id, CheckBox approvalCheck, TextView approvalNum);

        void infoClick(String memberId, String informationId, int type);

    }

    public void setOnCircleListener(OnCircleListener listener) {
        mOnCircleListener = listener;
    }
}
