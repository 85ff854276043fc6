/*
 * Renders a feed of ListBean posts in a RecyclerView, using one layout per row and switching which
 * parts of it are shown by the post's info type. onCreateViewHolder always builds the same holder.
 * onBindView reads getItem(position).getInfo() to fill the author and pet avatars, time, nickname
 * and content, then shows a nine-grid of images for type 1 or a video player for type 2. Tapping a
 * picture shows a toast with its index, and tapping the video opens ActivityTikTok for that post's
 * id. Only the row at position 0 can auto-start its video.
 */
package com.norvovan.norvovan.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.hjq.base.BaseAdapter;
import com.norvovan.norvovan.R;
import com.norvovan.norvovan.home.homeBean.ListBean;
import com.norvovan.norvovan.tiktok.ActivityTikTok;
import com.norvovan.norvovan.util.itemview.JzvdStdviewItem;
import com.norvovan.norvovan.util.jiugongge.NineGridView;

import java.util.List;

/**
 * Items are ListBean objects, and each row's variant comes from getInfo().getType(), not from the
 * RecyclerView view type.
 */
public final class SelectdyNewAdapter extends AppAdapter<ListBean> {
    private static final String TAG = "SelectdyNewAdapter";

    public SelectdyNewAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public SelectdyNewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored: every row inflates R.layout.item, and the text, picture and video
        // variants differ only in the visibility set in onBindView.
        return new SelectdyNewAdapter.ViewHolder();
    }

        private final class ViewHolder extends BaseAdapter<?>.ViewHolder {

        private ViewHolder() {
            // Java runs the field initializers below only after this super call returns, so
            // itemView is already inflated when each findViewById runs.
            super(R.layout.item);
        }
        //用户头像
        private final ImageView mImageFollowUser = itemView.findViewById(R.id.image_follow__user);
        //宠物头像
        private final ImageView mImageFollowPets = itemView.findViewById(R.id.image_follow_pets);
        //关注内容
        private final TextView mTextViewFollowContent = itemView.findViewById(R.id.text_view_follow_content);
        //关注时间
        private final TextView mTextViewFollowTime = itemView.findViewById(R.id.text_view_follow_time);
        //关注名字
        private final TextView mTextViewFollowName = itemView.findViewById(R.id.text_view_follow_name);

        /*九宫格图片控件*/
        private final NineGridView gv_pictures = itemView.findViewById(R.id.gv_pictures);
        /*视频播放器*/
        private JzvdStdviewItem videoplayer = itemView.findViewById(R.id.videoplayer);
        ImageView imageView;
        ImageView listItemBtn;
        FrameLayout listItemContainer;


        @Override
        public void onBindView(int position) {
            // The type picks the branch: 0 is text only, 1 adds the picture grid and 2 adds the
            // video player; any other value leaves every view as it was.
            int type = getItem(position).getInfo().getType();
            if (type == 0) {
                // Both media views are hidden explicitly because a recycled holder may still show
                // the grid or player from an earlier type 1 or 2 row.
                gv_pictures.setVisibility(View.GONE);
                // 显示文本,设置具体的值
                videoplayer.setVisibility(View.GONE);
                mTextViewFollowContent.setVisibility(View.VISIBLE);
                // CircleCrop trims the photo to a circle before Glide puts it in the avatar view;
                // the same chain repeats for the pet photo and in the other branches.
                Glide.with(getContext())
                        .load(getItem(position).getInfo().getMemberPhoto())//图片链接
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .into(mImageFollowUser);
                Glide.with(getContext())
                        .load(getItem(position).getInfo().getPetPhoto())//图片链接
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .into(mImageFollowPets);
                mTextViewFollowTime.setText(getItem(position).getInfo().getCreateTime());//时间
                mTextViewFollowName.setText(getItem(position).getInfo().getMemberNickname());//名字
                mTextViewFollowContent.setText(getItem(position).getInfo().getContent());//内容
            } else if (type == 1) {
                //图片
                gv_pictures.setVisibility(View.VISIBLE);
                // 显示文本,设置具体的值
                videoplayer.setVisibility(View.GONE);
                mTextViewFollowContent.setVisibility(View.VISIBLE);
                Glide.with(getContext())
                        .load(getItem(position).getInfo().getMemberPhoto())//图片链接
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .into(mImageFollowUser);
                Glide.with(getContext())
                        .load(getItem(position).getInfo().getPetPhoto())//图片链接
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .into(mImageFollowPets);
                mTextViewFollowTime.setText(getItem(position).getInfo().getCreateTime());//时间
                mTextViewFollowName.setText(getItem(position).getInfo().getMemberNickname());//名字
                mTextViewFollowContent.setText(getItem(position).getInfo().getContent());//内容
                LinearLayoutManager layoutManagers = new LinearLayoutManager(getContext());
                layoutManagers.setOrientation(LinearLayoutManager.VERTICAL);
                // The grid is filled straight from the post's image URL list returned by
                // getImageList().
                gv_pictures.setUrls(getItem(position).getInfo().getImageList());
                /*点击图片获取下标*/
                gv_pictures.setCallback(new NineGridView.Callback() {
                    @Override
                    public void onClickPictureListener(int index, @NonNull List<String> covers) {
                        Log.e(TAG, "selectbyactivity");
                        Toast.makeText(getContext(), "点击图片下标为" + index, Toast.LENGTH_SHORT).show();
                    }
                });
            } else if (type == 2) {
                //视频
                gv_pictures.setVisibility(View.GONE);
                // 显示文本,设置具体的值
                videoplayer.setVisibility(View.VISIBLE);
                mTextViewFollowContent.setVisibility(View.VISIBLE);
                Glide.with(getContext())
                        .load(getItem(position).getInfo().getMemberPhoto())//图片链接
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .into(mImageFollowUser);
                Glide.with(getContext())
                        .load(getItem(position).getInfo().getPetPhoto())//图片链接
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .into(mImageFollowPets);
                mTextViewFollowTime.setText(getItem(position).getInfo().getCreateTime());//时间
                mTextViewFollowName.setText(getItem(position).getInfo().getMemberNickname());//名字
                mTextViewFollowContent.setText(getItem(position).getInfo().getContent());//内容
                // The player gets the post's video URL, an empty title and the normal,
                // non-fullscreen screen mode.
                videoplayer.setUp(getItem(position).getInfo().getVideo(), "", JzvdStdviewItem.SCREEN_NORMAL);
                JzvdStdviewItem.setVideoImageDisplayType(JzvdStdviewItem.VIDEO_IMAGE_DISPLAY_TYPE_ADAPTER);
                // FIT_XY stretches the cover to fill the poster view without keeping its aspect
                // ratio.
                videoplayer.posterImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                videoplayer.setItem(getContext(), position);
                // Only row 0 starts playing on bind, and only when its video URL is neither null
                // nor empty; for example, a type 2 post at position 3 waits for a tap.
                if (position == 0) {
                    if (getItem(position).getInfo().getVideo() != null && !"".equals(getItem(position).getInfo().getVideo())) {
                        videoplayer.startVideo();
                    }
                }
                // The cover is loaded through the player's own context into posterImageView,
                // replacing any poster left there from a recycled row.
                Glide.with(videoplayer.getContext()).load(getItem(position).getInfo().getCover()).into(videoplayer.posterImageView);
                videoplayer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // ActivityTikTok opens at the tapped video.
                        Intent intent2 = new Intent(getContext(), ActivityTikTok.class)
                                .putExtra("informationId", getItem(position).getInfo().getId());

                        // The informationId extra is read through getItem(position) when the tap
                        // happens, so ActivityTikTok gets the id of the post at this bound
                        // position.
                        getContext().startActivity(intent2);
                    }
                });
            }
        }
    }
}
