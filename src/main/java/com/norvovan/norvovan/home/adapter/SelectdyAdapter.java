/*
 * Binds feed posts (ListBean) into a RecyclerView using holders that look up their views once, at
 * creation. onBindViewHolder branches on the post's info type: 0 shows text only, 1 adds a
 * nine-grid of pictures, and 2 shows an inline video player that opens ActivityTikTok with the
 * post id when tapped. Data arrives through setData, which swaps the whole list and rebinds every
 * row. Each branch reads the post from the list by position instead of keeping the item.
 */
package com.norvovan.norvovan.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.norvovan.norvovan.R;
import com.norvovan.norvovan.home.homeBean.ListBean;
import com.norvovan.norvovan.tiktok.ActivityTikTok;
import com.norvovan.norvovan.util.dianzan.LikeButton;
import com.norvovan.norvovan.util.dianzan.OnLikeListener;
import com.norvovan.norvovan.util.itemview.JzvdStdviewItem;
import com.norvovan.norvovan.util.jiugongge.NineGridView;

import java.util.ArrayList;
import java.util.List;

public class SelectdyAdapter extends RecyclerView.Adapter<SelectdyAdapter.ViewHolder> implements OnLikeListener {

    private View view;

    public SelectdyAdapter(Context context) {
        this.context = context;
    }

    private Context context;
    /**
     * Empty until setData is called, so getItemCount is 0 and no rows are bound before then.
     */
    private List<ListBean> selectdBeans = new ArrayList<>();
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view= View.inflate(context, R.layout.item, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The type decides which of the three branches below fills this holder.
        int type = selectdBeans.get(position).getInfo().getType();
        // 动态类型
        if (type == 0) {
            holder.gv_pictures.setVisibility(View.GONE);
            holder.videoplayer.setVisibility(View.GONE);
            holder.mTextViewFollowContent.setVisibility(View.VISIBLE);
            Glide.with(context).load(selectdBeans.get(position).getInfo().getMemberPhoto())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop())).into(holder.mImageFollowUser);
            // Unlike in FollowAdapter, the pet photo is loaded with no null or empty check and no
            // visibility change.
            Glide.with(context).load(selectdBeans.get(position).getInfo().getPetPhoto())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop())).into(holder.mImageFollowPets);
            // The create time is shown as the bean's raw string, with no date formatting.
            holder.mTextViewFollowTime.setText(selectdBeans.get(position).getInfo().getCreateTime());
            holder.mTextViewFollowName.setText(selectdBeans.get(position).getInfo().getMemberNickname());
            holder.mTextViewFollowContent.setText(selectdBeans.get(position).getInfo().getContent());
        } else if (type == 1) {
            // Picture posts show the grid and hide the player.
            holder.gv_pictures.setVisibility(View.VISIBLE);
            holder.videoplayer.setVisibility(View.GONE);
            holder.mTextViewFollowContent.setVisibility(View.VISIBLE);
            Glide.with(context).load(selectdBeans.get(position).getInfo().getMemberPhoto())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop())).into(holder.mImageFollowUser);
            Glide.with(context).load(selectdBeans.get(position).getInfo().getPetPhoto())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop())).into(holder.mImageFollowPets);
            holder.mTextViewFollowTime.setText(selectdBeans.get(position).getInfo().getCreateTime());
            holder.mTextViewFollowName.setText(selectdBeans.get(position).getInfo().getMemberNickname());

            holder.mTextViewFollowContent.setText(selectdBeans.get(position).getInfo().getContent());
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

            // The grid is filled from the post's image list. Its callback only toasts the tapped
            // index, so tapping the first picture reports 0.
            holder.gv_pictures.setUrls(selectdBeans.get(position).getInfo().getImageList());
            holder.gv_pictures.setCallback(new NineGridView.Callback() {
                @Override
                public void onClickPictureListener(int index,List<String> pictures) {
                    Toast.makeText(context, "点击图片下标为" + index, Toast.LENGTH_SHORT).show();
                }
            });
        } else if (type == 2) {
            // Video posts hide the grid, show the player, and set it up with the post's video URL.
            holder.gv_pictures.setVisibility(View.GONE);
            holder.videoplayer.setVisibility(View.VISIBLE);
            holder.mTextViewFollowContent.setVisibility(View.VISIBLE);
            Glide.with(context).load(selectdBeans.get(position).getInfo().getMemberPhoto())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop())).into(holder.mImageFollowUser);
            Glide.with(context).load(selectdBeans.get(position).getInfo().getPetPhoto())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop())).into(holder.mImageFollowPets);
            holder.mTextViewFollowTime.setText(selectdBeans.get(position).getInfo().getCreateTime());
            holder.mTextViewFollowName.setText(selectdBeans.get(position).getInfo().getMemberNickname());

            holder.mTextViewFollowContent.setText(selectdBeans.get(position).getInfo().getContent());
            holder.videoplayer.setUp(selectdBeans.get(position).getInfo().getVideo(),
                    "", 0);
            JzvdStdviewItem.setVideoImageDisplayType(0);
            // FIT_XY stretches the cover to the poster's bounds without keeping its aspect ratio.
            holder.videoplayer.posterImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // The player receives the adapter's context and this row's position.
            holder.videoplayer.setItem(context, position
            );
            // Autoplay runs only for position 0 when its video URL is non-null and non-empty. A
            // video at position 1 just shows its cover.
            if (position == 0 && selectdBeans.get(position).getInfo().getVideo()!= null && !"".equals(selectdBeans.get(position).getInfo().getVideo()) ) {
                holder.videoplayer.startVideo();
            }
            // Glide is bound to the player view's own context here rather than the adapter's.
            Glide.with(holder.videoplayer.getContext()).load(selectdBeans.get(position).getInfo().getCover())
                    .into(holder.videoplayer.posterImageView);
            // Tapping the player opens ActivityTikTok at the tapped video.
            holder.videoplayer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is the value captured at bind time, so the id comes from whatever
                    // post sits at that index when the tap happens.
                    Intent activityTikTok = new Intent(context, ActivityTikTok.class)
                            .putExtra("informationId", selectdBeans.get(position).getInfo().getId());
                    context.startActivity(activityTikTok);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return selectdBeans.size();
    }

    @Override
    public void liked(LikeButton likeButton) {
    }

    @Override
    public void unLiked(LikeButton likeButton) {
    }
    /**
     * Finds each row view once when the holder is created, so onBindViewHolder only fills them and
     * makes no further findViewById calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView mImageFollowUser;
        private final ImageView mImageFollowPets;
        private final TextView mTextViewFollowName;
        private final TextView mTextViewFollowTime;
        private final TextView mTextViewFollowContent;
        private final NineGridView gv_pictures;
        private  JzvdStdviewItem videoplayer;

        public ViewHolder(View view) {
            super(view);
            mImageFollowUser = view.findViewById(R.id.image_follow__user);
            mImageFollowPets = view.findViewById(R.id.image_follow_pets);
            mTextViewFollowContent = view.findViewById(R.id.text_view_follow_content);
            mTextViewFollowTime = view.findViewById(R.id.text_view_follow_time);
            mTextViewFollowName = view.findViewById(R.id.text_view_follow_name);
            gv_pictures = view.findViewById(R.id.gv_pictures);
            videoplayer = view.findViewById(R.id.videoplayer);
        }
    }

    /**
     * Replaces the list by reference and calls notifyDataSetChanged, so every visible row is
     * rebound. A null list would make getItemCount fail with a NullPointerException.
     */
    public void setData(List<ListBean> selectdBeans){
        this.selectdBeans = selectdBeans;
        notifyDataSetChanged();
    }
}
