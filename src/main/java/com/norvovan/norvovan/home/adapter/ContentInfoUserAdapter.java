/*
 * Binds a user's posts into RecyclerView rows built from content_info_user, showing only text,
 * time and a media area chosen by post type: none, a nine-photo grid or a video player. Row taps
 * are passed to infoClick on the OnCircleListener set through setOnCircleListener, which must be
 * set before the first tap. Grid photo taps go through onClickNinePhotoItem into
 * photoPreviewWrapper, which checks storage permission and opens the photo preview, or asks for
 * the permission.
 */
package com.norvovan.norvovan.home.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Outline;
import android.graphics.Rect;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPreviewActivity;
import cn.bingoogolapple.photopicker.widget.BGANinePhotoLayout;

import com.ralravan.ming.base.utils.DateUtils;
import com.ralravan.ming.base.utils.ToastUtils;
import com.bumptech.glide.Glide;
import com.norvovan.norvovan.R;
import com.norvovan.norvovan.home.homeBean.ListBean;
import com.norvovan.norvovan.util.itemview.JzvdStdviewItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class ContentInfoUserAdapter extends RecyclerView.Adapter<ContentInfoUserAdapter.ViewHolder> implements BGANinePhotoLayout.Delegate {
    /**
     * Empty at start, so the list shows no rows until setData is called.
     */
    private List<ListBean> listBeans = new ArrayList<>();
    private Context context;

    public ContentInfoUserAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list reference and redraws all rows; later edits to that list show up
     * only after another notify.
     */
    public void setData(List<ListBean> listBeans) {
        this.listBeans = listBeans;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.content_info_user, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        ListBean.InfoBean info = listBeans.get(position).getInfo();
        final String informationId = info.getId();
        final String memberId = info.getMemberId();
        holder.contentText.setText(info.getContent());
        holder.createTimeText.setText(DateUtils.dateProcessing(info.getCreateTime()));

        final int type = info.getType();

        // Type 0 hides both media views, 1 shows the grid and 2 the video; other values leave both
        // views as the holder's last binding set them.
        if (type == 0) {
            holder.viewVideo.setVisibility(View.GONE);
            holder.viewPictures.setVisibility(View.GONE);
        } else if (type == 1) {
            holder.viewPictures.setVisibility(View.VISIBLE);
            holder.viewVideo.setVisibility(View.GONE);
            holder.viewPictures.setDelegate(this);
            // Requires getImageList to return an ArrayList at runtime, or the cast throws.
            holder.viewPictures.setData((ArrayList<String>) info.getImageList());
        } else if (type == 2) {
            holder.viewVideo.setVisibility(View.VISIBLE);
            holder.viewPictures.setVisibility(View.GONE);
            holder.viewVideo.setUp(info.getVideo()
                    , "", 0);
            holder.viewVideo.setData(informationId);
            // Static setter, so it affects every video item.
            JzvdStdviewItem.setVideoImageDisplayType(2);
            holder.viewVideo.posterImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.viewVideo.setItem(context, position);
            holder.viewVideo.setOutlineProvider(new JzViewOutlineProvider(30));
            // Only the first row autoplays, and only when it has a non-empty video URL.
            if (position == 0) {
                if (!TextUtils.isEmpty(info.getVideo())) {
                    holder.viewVideo.startVideo();
                }
            }

            Glide.with(context).load(info.getCover()).into(holder.viewVideo.posterImageView);
        }
        // Reassigned on each bind, so it refers to the grid bound last until a photo tap stores
        // the tapped one.
        mNinePhotoLayout = holder.viewPictures;

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Throws if setOnCircleListener has not been called before a row is tapped.
                mOnCircleListener.infoClick(memberId, informationId, info.getType());
            }
        });
    }

    @Override
    public int getItemCount() {
        return listBeans.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView contentText;

        private final JzvdStdviewItem viewVideo;
        private final BGANinePhotoLayout viewPictures;

        private final TextView createTimeText;

        public ViewHolder(View view) {
            super(view);

            contentText = (TextView) view.findViewById(R.id.view_content_text);
            viewVideo = (JzvdStdviewItem) view.findViewById(R.id.view_video);
            viewPictures = (BGANinePhotoLayout) view.findViewById(R.id.view_pictures);

            createTimeText = (TextView) view.findViewById(R.id.view_create_time_text);

        }
    }

    public class JzViewOutlineProvider extends ViewOutlineProvider {
        private float mRadius;

        public JzViewOutlineProvider(float radius) {
            mRadius = radius;
        }

        @Override
        public void getOutline(View view, Outline outline) {
            // The outline is a rounded rectangle covering the view's own size with the given
            // radius; the visible rect it fetches is not used.
            Rect rect = new Rect();
            view.getGlobalVisibleRect(rect);
            outline.setRoundRect(new Rect(0, 0, view.getWidth(), view.getHeight()), mRadius);
        }
    }

    /**
     * Ignores position and model, because the preview reads the clicked item and list back from
     * the grid.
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
     * grant opens the preview, since the grid to preview is read from the field.
     */
    @AfterPermissionGranted(1)
    private void photoPreviewWrapper() {
        if (mNinePhotoLayout == null) {
            return;
        }

        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(context, perms)) {
            // Saved preview images go to a "norvovan" folder at the root of external storage.
            File downloadDir = new File(Environment.getExternalStorageDirectory(), "norvovan");
            BGAPhotoPreviewActivity.IntentBuilder photoPreviewIntentBuilder = new BGAPhotoPreviewActivity.IntentBuilder(context);
            photoPreviewIntentBuilder.saveImgDir(downloadDir);

            // One image opens a single preview; several open a pager at the tapped position; zero
            // items set neither.
            if (mNinePhotoLayout.getItemCount() == 1) {
                photoPreviewIntentBuilder.previewPhoto(mNinePhotoLayout.getCurrentClickItem());
            } else if (mNinePhotoLayout.getItemCount() > 1) {
                photoPreviewIntentBuilder.previewPhotos(mNinePhotoLayout.getData())
                        .currentPosition(mNinePhotoLayout.getCurrentClickItemPosition());
            }
            context.startActivity(photoPreviewIntentBuilder.build());
        } else {
            ToastUtils.show("图片预览暂无系统权限");
            // Requires the context to be an Activity for the cast; the toast appears before the
            // permission dialog.
            EasyPermissions.requestPermissions((Activity) context, "图片预览需要以下权限:\n\n1.保存图片到设备", 1, perms);
        }
    }

    private BGANinePhotoLayout mNinePhotoLayout;
    /**
     * Stays null until setOnCircleListener is called.
     */
    private OnCircleListener mOnCircleListener;


    public interface OnCircleListener {

        void infoClick(String memberId, String informationId, int type);

    }

    public void setOnCircleListener(OnCircleListener listener) {
        mOnCircleListener = listener;
    }
}
