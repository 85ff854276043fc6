/*
 * Shows pet photos as circle-cropped avatars and lets a tap open either a pet's home page or the
 * add-pet editor. setData supplies the list and a location string. The location decides whether
 * the add button's visibility is managed, and it is also passed on to the home page screen. Each
 * bind recomputes add-button visibility and reattaches both click listeners with that row's pet
 * id.
 */
package com.norvovan.norvovan.mine.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.norvovan.norvovan.R;
import com.norvovan.norvovan.mine.activity.EditPetProfileActivity;
import com.norvovan.norvovan.mine.fragment.PetHomePageActivity;
import com.norvovan.norvovan.mine.mineBean.PetListBean;

import java.util.ArrayList;
import java.util.List;

public class PetAvatarAdapter extends RecyclerView.Adapter<PetAvatarAdapter.ViewHolder> {
    private List<PetListBean> petBeans = new ArrayList<>();
    private Context context;
    /**
     * Holds "me" until setData runs. Only the value "other" turns off the add-button handling in
     * onBindViewHolder.
     */
    private String location = "me";

    public PetAvatarAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.pet_avatar_layout_item, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Glide.with(context).load(petBeans.get(position).getPhoto())
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(holder.mImageViewPetAvatar);
        String id = petBeans.get(position).getId();

        // Outside the "other" location the add button appears only on the last avatar: with three
        // pets, positions 0 and 1 hide it and position 2 shows it. With "other", the bind leaves
        // the button's visibility unchanged.
        if (!"other".equals(location)) {
            if (petBeans.size() < 1) {
                holder.mImageViewPetAvatarAdd.setVisibility(View.VISIBLE);
            } else {
                if (position == (petBeans.size() - 1)) {
                    holder.mImageViewPetAvatarAdd.setVisibility(View.VISIBLE);
                } else {
                    holder.mImageViewPetAvatarAdd.setVisibility(View.GONE);
                }
            }
        }


        // Listeners are set on every bind and replace the ones a recycled row held, so each tap
        // uses the id captured for the current position.
        holder.mImageViewPetAvatarAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the editor with the extra action set to add; no pet id is passed.
                context.startActivity(new Intent(context, EditPetProfileActivity.class).putExtra("action", "add"));
            }
        });
        holder.mImageViewPetAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, PetHomePageActivity.class);
                intent.putExtra("petId", id);
                // The location travels with the pet id, so the home page receives the same mode
                // this list was given.
                intent.putExtra("location", location);
                context.startActivity(intent);
            }
        });


    }

    @Override
    public int getItemCount() {
        return petBeans.size();
    }

    /**
     * Keeps the caller's list reference and the location, then rebinds all rows.
     */
    public void setData(List<PetListBean> petBeans, String location) {
        this.petBeans = petBeans;
        this.location = location;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView mImageViewPetAvatar;
        private final ImageView mImageViewPetAvatarAdd;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mImageViewPetAvatar = itemView.findViewById(R.id.image_view_petavatar);
            mImageViewPetAvatarAdd = itemView.findViewById(R.id.image_view_petavatar_add);
        }
    }
}
