/*
 * Adapter that shows nearby members as list rows: round avatar, nickname, remark, distance, a sex
 * icon and a status badge. The activity hands it the full list through setData. Tapping a row
 * opens the member's profile with their memberId, then reports the entry's id to the listener.
 */
package com.norvovan.norvovan.area.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.norvovan.norvovan.R;
import com.norvovan.norvovan.area.bean.NearbyPetBean;
import com.norvovan.norvovan.mine.activity.OtherMineActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe：附近的宠物适配器
**/
public class NearbyPetAdapter extends RecyclerView.Adapter<NearbyPetAdapter.ViewHolder> {

    /**
     * Starts empty so getItemCount is 0 before the first setData.
     */
    private List<NearbyPetBean.InfoDTO> infoDTOS = new ArrayList<>();
    private Context context;
    private ItemClickListener listener;

    public NearbyPetAdapter(Context context) {
        this.context = context;
    }

    /**
     * The list reference itself is kept, not copied. Passing null would make getItemCount throw.
     */
    public void setData(List<NearbyPetBean.InfoDTO> infoDTOS){
        this.infoDTOS = infoDTOS;
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent, so layout params from the parent are not applied to the row
        // root.
        View view = View.inflate(context, R.layout.activity_nearby_pet_item, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NearbyPetAdapter.ViewHolder viewHolder, int i) {
        NearbyPetBean.InfoDTO infoDTO = infoDTOS.get(i);
        String photo = infoDTO.getMemberPhoto();
        // An empty URL clears any pending load and shows the placeholder.
        if (!TextUtils.isEmpty(photo)){
            Glide.with(context).load(photo).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(viewHolder.photo);
        } else {
            Glide.with(context).clear(viewHolder.photo);
            viewHolder.photo.setImageResource(R.drawable.avatar_placeholder);
        }
        viewHolder.nickname.setText(infoDTO.getMemberNickname());
        viewHolder.brief.setText(infoDTO.getRemark());

        Integer sex = infoDTO.getMemberSex();
        Integer status = infoDTO.getType();
        String infoId = infoDTO.getMemberId();

        // Only 1 selects the man icon; any other value gets the girl icon. A null sex fails on
        // unboxing.
        if (sex == 1){
            viewHolder.sexIcon.setBackgroundResource(R.drawable.nearby_pet_sex_man);
        }else {
            viewHolder.sexIcon.setBackgroundResource(R.drawable.nearby_pet_sex_girl);
        }

        // 0 means out walking the dog; any other non-null value is shown as home, matching the
        // codes the activity sends.
        if (status == 0){
            viewHolder.nearbyPetText.setText("遛狗中");
            viewHolder.nearbyPetStatus.setBackgroundResource(R.drawable.nearby_pet_status_out);
        }else {
            viewHolder.nearbyPetText.setText("宅在家");
            viewHolder.nearbyPetStatus.setBackgroundResource(R.drawable.nearby_pet_status_home);
        }

        viewHolder.distance.setText(infoDTO.getDistance());

        // The profile is opened with memberId under "userId", while the listener receives the
        // entry's own id. listener must have been set via setListener first.
        viewHolder.topParentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, OtherMineActivity.class).putExtra("userId", infoId));
                listener.click(infoDTO.getId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return infoDTOS.size();
    }

    public void setListener(ItemClickListener listener){
        this.listener = listener;
    }

    public interface ItemClickListener{
        void click(String id);
    }

    /**
     * Holds the row's views, looked up once per holder so binding does not repeat findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        private final ImageView photo;
        private final ImageView sexIcon;
        private final ImageView nearbyPetStatus;
        private final TextView nickname;
        private final TextView brief;
        private final TextView distance;
        private final TextView nearbyPetText;
        private final RelativeLayout topParentLayout;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            photo = itemView.findViewById(R.id.view_photo);
            sexIcon = itemView.findViewById(R.id.view_sex_icon);
            nearbyPetStatus = itemView.findViewById(R.id.view_nearby_pet_status);
            nickname = itemView.findViewById(R.id.view_nickname);
            brief = itemView.findViewById(R.id.view_brief);
            distance = itemView.findViewById(R.id.view_distance);
            nearbyPetText = itemView.findViewById(R.id.view_nearby_pet_text);
            topParentLayout = itemView.findViewById(R.id.view_top_parent_layout);


        }
    }
}
