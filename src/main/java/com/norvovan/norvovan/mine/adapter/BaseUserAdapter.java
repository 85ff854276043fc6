/*
 * Renders a list of users, each row showing a round avatar, nickname, remark, a follow-state
 * button and a horizontal strip of role icons fed by a nested BaseIconAdapter. setData swaps the
 * list and redraws it. onBindViewHolder reads the row's info bean and wires two taps: the row
 * opens OtherMineActivity for that member, and the follow button is forwarded to the listener_2
 * registered through setListener. That listener must be set before a follow button is tapped,
 * because the click calls it directly.
 */
package com.norvovan.norvovan.mine.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.norvovan.norvovan.R;
import com.norvovan.norvovan.mine.activity.OtherMineActivity;
import com.norvovan.norvovan.mine.bean.BaseUserBean;

import java.util.ArrayList;
import java.util.List;

public class BaseUserAdapter extends RecyclerView.Adapter<BaseUserAdapter.ViewHolder> {

    private Context context;
    private listener_2 manager;

    private List<BaseUserBean> baseUserBeans = new ArrayList<>();
    /**
     * Replaced on every bind with the adapter made for that row, so it only ever refers to the
     * icon strip of the most recently bound row.
     */
    private BaseIconAdapter iconAdapter;

    public BaseUserAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<BaseUserBean> baseUserBeans) {
        this.baseUserBeans = baseUserBeans;
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public BaseUserAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.base_user_item, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseUserAdapter.ViewHolder holder, int position) {
        String memberPhoto = baseUserBeans.get(position).getInfo().getMemberPhoto();
        // A null or empty photo URL clears any pending load and shows the placeholder.
        if (!TextUtils.isEmpty(memberPhoto)) {
            Glide.with(context).load(memberPhoto).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(holder.photo);
        } else {
            Glide.with(context).clear(holder.photo);
            holder.photo.setImageResource(R.drawable.avatar_placeholder);
        }
        holder.nickname.setText(baseUserBeans.get(position).getInfo().getMemberNickname());
        holder.brief.setText(baseUserBeans.get(position).getInfo().getRemark());
        String memberId = baseUserBeans.get(position).getInfo().getMemberId();
        // The follow state picks the button background: 0 gives followyes, 1 gives followtwo, and
        // any other value, such as 2, gives follow_no_status.
        Integer followStatus = baseUserBeans.get(position).getInfo().getFollowStatus();
        if (followStatus ==0){
            holder.followStatus.setBackgroundResource(R.drawable.followyes);
        }else if (followStatus == 1){
            holder.followStatus.setBackgroundResource(R.drawable.followtwo);
        }else {
            holder.followStatus.setBackgroundResource(R.drawable.follow_no_status);
        }
        // memberId is captured per bind, so each row's tap opens the profile of the member shown
        // in that row, passed under the extra key userId.
        holder.topParentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context,
                        OtherMineActivity.class).putExtra("userId",memberId));
            }
        });
        holder.followStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here manager resolves to the listener_2 field, because the local
                // LinearLayoutManager of the same name is declared only further down; the tapped
                // checkbox is handed over along with the member id.
                manager.click( memberId,holder.followStatus);
            }
        });

        // A new horizontal layout manager and icon adapter are built on each bind, so a recycled
        // row's strip never keeps the previous user's roles.
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.roleIcon.setLayoutManager(manager);
        iconAdapter = new BaseIconAdapter(context);
        holder.roleIcon.setAdapter(iconAdapter);
        iconAdapter.setData(baseUserBeans.get(position).getRoles());

    }

    @Override
    public int getItemCount() {
        return baseUserBeans.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView photo;
        private final TextView nickname;
        private final TextView brief;
        private final RecyclerView roleIcon;
        private final CheckBox followStatus;
        private final RelativeLayout topParentLayout;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            photo = itemView.findViewById(R.id.view_photo);
            nickname = itemView.findViewById(R.id.view_nickname);
            brief = itemView.findViewById(R.id.view_brief);
            roleIcon = itemView.findViewById(R.id.view_role_icon);
            followStatus = itemView.findViewById(R.id.view_follow_status);
            topParentLayout = itemView.findViewById(R.id.view_top_parent_layout);

        }
    }



    public void setListener(listener_2 manager) {
        this.manager = manager;
    }

    public interface listener_2 {
        void click(String memberId, CheckBox checkBox);
    }
}
