/*
 * Lists notices about comments on the user's posts, one row per PingLun2Bean. setData swaps in a
 * list and refreshes every row. onBindViewHolder fills each row from the bean's info: notice kind,
 * avatar, post cover, like state, nickname and date. The bean's roles go into a nested horizontal
 * list. Reply and like taps go to the listener_2 set through setListener, together with the
 * comment id. The click handlers call that listener directly, so setListener has to run before
 * rows can be tapped.
 */
package com.norvovan.norvovan.IMxiaoxi;

import static com.bumptech.glide.request.RequestOptions.bitmapTransform;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralravan.ming.base.utils.DateUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.norvovan.norvovan.IMxiaoxi.bean.PingLun2Bean;
import com.norvovan.norvovan.R;
import com.norvovan.norvovan.mine.adapter.BaseIconAdapter;

import java.util.ArrayList;
import java.util.List;

public class PingLunAdapter extends RecyclerView.Adapter <PingLunAdapter.ViewHolder>{


    private static final String TAG = "PingLunAdapter";
    private listener_2 manager;
    /**
     * Holds only the adapter made in the most recent bind; each row keeps its own adapter through
     * its nested RecyclerView.
     */
    private BaseIconAdapter iconAdapter;
    private Context context;
    /**
     * Starts empty so getItemCount works before setData. setData stores the caller's list itself,
     * not a copy, so the caller's later changes show after the next notify.
     */
    private List<PingLun2Bean> pingLun2Beans= new ArrayList<>();

    public PingLunAdapter(Context context){
        this.context=context;

    }

    public void setData(List<PingLun2Bean> pingLun2Beans){
        this.pingLun2Beans=pingLun2Beans;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Inflated with no parent, so the root's layout params from the XML are not applied and
        // RecyclerView supplies its layout manager's defaults.
        View convertView = View.inflate(context, R.layout.item_pinglun, null);
     PingLunAdapter.ViewHolder   viewHolder = new PingLunAdapter.ViewHolder(convertView);

        return viewHolder;
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        PingLun2Bean.InfoDTO infoDTO =pingLun2Beans.get(position).getInfo();

        //回复的评论
        String pid = infoDTO.getPid();
        //评论
        String tid = infoDTO.getTid();

        // With neither pid nor tid set, this is a direct comment on the post: its content goes in
        // the main line and the reply line is hidden. Otherwise it is a reply: the reply text goes
        // in the reply line and the comment it answers (bindContent) in the main line. Both
        // branches set visibility because holders are reused. Example: an empty pid with tid "42"
        // counts as a reply.
        if (TextUtils.isEmpty(pid)&&TextUtils.isEmpty(tid)){
            holder.defaultText.setText("评论了你的动态");
            holder.commentContent.setText(infoDTO.getContent());
            holder.replyCommentContent.setVisibility(View.GONE);

        }else {
            holder.defaultText.setText("回复了你的评论");
            holder.replyCommentContent.setVisibility(View.VISIBLE);
            holder.replyCommentContent.setText(infoDTO.getContent());
            holder.commentContent.setText(infoDTO.getBindContent());
        }



        /**
         * 头像
         */
        String memberPhoto = infoDTO.getMemberPhoto();
        // With no avatar, any pending Glide load into the view is cleared before the placeholder
        // is set, so an earlier request for a recycled row cannot replace it later.
        if (!TextUtils.isEmpty(memberPhoto)){
            Glide.with(context).load(memberPhoto).apply(bitmapTransform(new CircleCrop())).into(holder.photo);
        }else {
            Glide.with(context).clear(holder.photo);
            holder.photo.setImageResource(R.drawable.avatar_placeholder);
        }

        /**
         * 封面
         */
        Integer informationType = infoDTO.getInformationType();
        // Cleared first because a recycled row may still show, or be loading, the previous item's
        // cover. Types other than 1 and 2, and empty values, set no new image.
        Glide.with(context).clear(holder.coverImage);
        holder.coverImage.setImageDrawable(null);
        // Type 1 uses the first entry of a comma-separated image list; type 2 uses a single cover
        // address. Example: "a.jpg,b.jpg" shows a.jpg with corners rounded by 8 pixels.
        if (informationType == 1){
            String informationImages = infoDTO.getInformationImages();
            if (!TextUtils.isEmpty(informationImages)){
               String[]top=  informationImages.split(",");
               // Needed because a string of only commas, such as ",", splits into an empty array.
               if (top.length>0){
                   Glide.with(context).load(top[0]).apply(bitmapTransform(new RoundedCorners(8))).into(holder.coverImage);

               }
            }

        }else if (informationType==2){
            String informationCover = infoDTO.getInformationCover();
            if (!TextUtils.isEmpty(informationCover)){
               Glide.with(context).load(informationCover).apply(bitmapTransform(new RoundedCorners(8))).into(holder.coverImage);

            }
        }

        /**
         * 赞
         */
        Integer approvalStatus = infoDTO.getApprovalStatus();
        // Checked only when the status is 1; any other value unchecks the reused box.
        holder.approval.setChecked(approvalStatus ==1);


        holder.nickname.setText(infoDTO.getMemberNickname());//昵称

        String createTime = infoDTO.getCreateTime();

        holder.createTime.setText(DateUtils.dateProcessing(createTime));//日期

        /**
         * 角色
         */
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.roleIcon.setLayoutManager(manager);
        iconAdapter = new BaseIconAdapter(context);
        holder.roleIcon.setAdapter(iconAdapter);
        iconAdapter.setData(pingLun2Beans.get(position).getRoles());


        /**
         * 回复
         */
        holder.replyComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the comment's id, the tid read above and the post's information id.
                PingLunAdapter.this.manager.click(infoDTO.getId(),tid,infoDTO.getInformationId());

            }
        });

        /**
         * 赞点击
         */
        holder.approval.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The CheckBox has already toggled itself by the time this runs; it is passed so
                // the listener can keep or revert that state.
                PingLunAdapter.this.manager.approvalStatus(infoDTO.getId(),holder.approval);


            }
        });

    }

    @Override
    public int getItemCount() {
        return pingLun2Beans.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView photo;//头像
        private ImageView coverImage;//封面
        private TextView nickname;//昵称
        private TextView defaultText;//默认文字
        private TextView createTime;//时间
        private TextView commentContent ;//评论的内容

        private TextView replyCommentContent;//回复评论的内容
        private CheckBox approval;//赞
        private ImageView replyComment;//回复评论
        private final RecyclerView roleIcon;//角色

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            photo=itemView.findViewById(R.id.view_photo);
            nickname=itemView.findViewById(R.id.view_nickname);
            defaultText=itemView.findViewById(R.id.view_default_text);
            createTime=itemView.findViewById(R.id.view_create_time);
            commentContent=itemView.findViewById(R.id.view_comment_content);
            replyCommentContent=itemView.findViewById(R.id.view_reply_comment_content);
            approval=itemView.findViewById(R.id.view_approval);
            replyComment=itemView.findViewById(R.id.view_reply_comment);
            coverImage=itemView.findViewById(R.id.view_cover_image);
            roleIcon=itemView.findViewById(R.id.view_role_icon);

        }
    }



    public void setListener(listener_2 manager) {
        this.manager = manager;
    }
    /**
     * Row-tap callbacks: click for a reply tap, approvalStatus for a like tap.
     */
    public interface listener_2 {

        void click(String id,String tid,String infoId);
        void approvalStatus(String id,CheckBox checkBox);
    }
}
