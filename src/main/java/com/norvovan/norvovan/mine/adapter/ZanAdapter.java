/*
 * Fills rows of a RecyclerView from a list of WonPraiseBean records. setData swaps in the list and
 * redraws everything, and onCreateViewHolder inflates one row layout whose child views ViewHolder
 * caches. onBindViewHolder reads the record's info to set the avatar, cover image, nickname and
 * formatted time, a label picked by the record's type, and a nested horizontal list of role icons.
 * Images load through Glide with the adapter's context.
 */
package com.norvovan.norvovan.mine.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralravan.ming.base.utils.DateUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.norvovan.norvovan.R;
import com.norvovan.norvovan.mine.bean.WonPraiseBean;

import java.util.ArrayList;
import java.util.List;

public class ZanAdapter extends RecyclerView.Adapter<ZanAdapter.ViewHolder> {

    private static final String TAG = "ZanAdapter";
    private Context context;
    private List<WonPraiseBean> wonPraiseBeans = new ArrayList<>();
    private listener_2 manager;
    private BaseIconAdapter iconAdapter;

    public ZanAdapter(Context context) {
        this.context = context;
    }


    public void setData(List<WonPraiseBean> wonPraiseBeans) {
        // Keeps the caller's list object itself rather than a copy; a null list would make
        // getItemCount throw.
        this.wonPraiseBeans = wonPraiseBeans;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.layout_zan_view, null);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        WonPraiseBean.InfoDTO info = wonPraiseBeans.get(position).getInfo();
        String memberPhoto = info.getMemberPhoto();
        // Cancels a load still pending from the holder's previous item, so an older avatar request
        // cannot finish into this reused view.
        Glide.with(context).clear(holder.photo);
        if (!TextUtils.isEmpty(memberPhoto)) {
            Glide.with(context).load(memberPhoto).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(holder.photo);
        } else {
            holder.photo.setImageResource(R.drawable.avatar_placeholder);
        }

        Integer informationType = info.getInformationType();
        Glide.with(context).clear(holder.coverImage);
        // informationType is unboxed here, so it must be non-null; any value other than 1 or 2
        // leaves the cover blank after the clear above.
        if (informationType == 1) {
            String informationImages = info.getInformationImages();
            if (!TextUtils.isEmpty(informationImages)) {
                // Only the first comma-separated entry is shown, e.g. "a.jpg,b.jpg" loads "a.jpg",
                // with corners rounded at an 8-pixel radius.
                String[] split = informationImages.split(",");
                if (split.length > 0) {
                    Glide.with(context).load(split[0]).apply(RequestOptions.bitmapTransform(new RoundedCorners(8))).into(holder.coverImage);
                }
            }

        } else if (informationType == 2) {
            String informationCover = info.getInformationCover();
            if (!TextUtils.isEmpty(informationCover)) {
                Glide.with(context).load(informationCover).apply(RequestOptions.bitmapTransform(new RoundedCorners(8))).into(holder.coverImage);
            }
        }
        holder.nickname.setText(info.getMemberNickname());

        String createTime = info.getCreateTime();
        holder.createTime.setText(DateUtils.dateProcessing(createTime));

        Integer type = info.getType();
        // Both branches set the comment row's visibility because holders are reused: without that,
        // a row last bound to a comment record would keep the comment row visible for a type 0
        // record. type is unboxed, so it must be non-null.
        if (type == 0) {
            holder.defaultText.setText("赞了我的动态");
            holder.textShowStatus.setVisibility(View.GONE);
        } else {
            holder.defaultText.setText("赞了我的评论");
            holder.textShowStatus.setVisibility(View.VISIBLE);
            holder.commentContent.setText(info.getCommentContent());
        }

        // A fresh horizontal layout manager and icon adapter are made on every bind, so the nested
        // list never shows icons of the item this holder showed before; the iconAdapter field ends
        // up holding only the latest one.
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.roleIcon.setLayoutManager(manager);
        iconAdapter = new BaseIconAdapter(context);
        holder.roleIcon.setAdapter(iconAdapter);

        iconAdapter.setData(wonPraiseBeans.get(position).getRoles());


    }

    @Override
    public int getItemCount() {
        return wonPraiseBeans.size();
    }

    /**
     * Looks up each child view once per inflated row, so binding only sets contents.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView photo;
        private TextView nickname;
        private TextView defaultText;
        private TextView createTime;
        private LinearLayout textShowStatus;
        private TextView commentContent;
        private ImageView coverImage;
        private final RecyclerView roleIcon;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            photo = itemView.findViewById(R.id.view_photo);
            nickname = itemView.findViewById(R.id.view_nickname);
            defaultText = itemView.findViewById(R.id.view_default_text);
            createTime = itemView.findViewById(R.id.view_create_time);
            textShowStatus = itemView.findViewById(R.id.view_text_show_status);
            commentContent = itemView.findViewById(R.id.view_comment_content);
            coverImage = itemView.findViewById(R.id.view_cover_image);
            roleIcon = itemView.findViewById(R.id.view_role_icon);
        }
    }

    public interface listener_2 {
        public void click(String id, CheckBox box);
    }

    public void setListener(listener_2 manager) {
        this.manager = manager;
    }
}
