/*
 * Lists wallet entries, each showing a member's photo, nickname, payment month, reward amount and
 * a horizontal strip of role icons. Every bind reads the DataDTO at that position and fills the
 * text and image views. It then builds a fresh BaseIconAdapter over that entry's roles and
 * attaches it to the nested RecyclerView. Data comes only through setData, which replaces the list
 * and redraws.
 */
package com.norvovan.norvovan.mine.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralravan.ming.base.utils.DateUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.norvovan.norvovan.R;
import com.norvovan.norvovan.mine.bean.MyWalletBean;
import com.norvovan.norvovan.mine.bean.RoleBean;

import java.util.ArrayList;
import java.util.List;

public class MyWalletAdapter extends RecyclerView.Adapter<MyWalletAdapter.ViewHolder> {
    private List<  MyWalletBean.DataDTO> dataDTOS = new ArrayList<>();
    private Context context;

    /**
     * Holds only the icon adapter of the most recently bound row, since each bind replaces it.
     */
    private BaseIconAdapter iconAdapter;
    public MyWalletAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<MyWalletBean.DataDTO> dataDTOS) {
        this.dataDTOS = dataDTOS;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View inflate = View.inflate(context, R.layout.my_wallet_adapter_layout_item, null);
        ViewHolder viewHolder = new ViewHolder(inflate);


        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // getInfo must not return null, because every following line reads from it.
        MyWalletBean.InfoDTO info = dataDTOS.get(position).getInfo();
        List<RoleBean> roles = dataDTOS.get(position).getRoles();
        String memberPhoto = info.getMemberPhoto();
        // The photo loads only when the URL is non-empty. Otherwise the image is cleared.
        if (!TextUtils.isEmpty(memberPhoto)){
            Glide.with(context).load(memberPhoto).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(holder.photo);
        } else {
            // Clearing the request keeps a recycled row's pending photo from landing here after
            // the drawable is emptied.
            Glide.with(context).clear(holder.photo);
            holder.photo.setImageDrawable(null);
        }
        holder.nickname.setText(info.getMemberNickname());

        String payTime = info.getPayTime();
        if (!TextUtils.isEmpty(payTime)){
            // The stored time is parsed with the day pattern and formatted with the year-month
            // pattern, so only the year and month are shown.
            holder.payTime.setText("消费时间： "+ DateUtils.format(DateUtils.parser(payTime, "yyyy-MM-dd"), "yyyy-MM"));
        } else {
            holder.payTime.setText("");
        }


        // The value is divided by 100.0 for display: a stored 1250 shows as ￥12.5, and 1200 shows
        // as 12.0 because Double.toString keeps one decimal. A null value throws when unboxed.
        Long parentCommissionPrice = info.getParentCommissionPrice();

        holder.commissionPrice.setText("消费奖励   ￥"+String.valueOf((double)parentCommissionPrice/100.0));

        // A new horizontal layout manager and icon adapter are made on each bind because one
        // layout manager cannot be shared between RecyclerViews.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        holder.roleIcon.setLayoutManager(linearLayoutManager);
        iconAdapter = new BaseIconAdapter(context);
        holder.roleIcon.setAdapter(iconAdapter);

        iconAdapter.setData(roles);
    }

    @Override
    public int getItemCount() {
        return dataDTOS.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView photo;
        private final TextView nickname;
        private final TextView payTime;
        private final TextView commissionPrice;
        private final RecyclerView roleIcon;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            photo = itemView.findViewById(R.id.view_photo);
            nickname = itemView.findViewById(R.id.view_nickname);
            payTime = itemView.findViewById(R.id.view_pay_time);
            commissionPrice = itemView.findViewById(R.id.view_commission_price);
            roleIcon = itemView.findViewById(R.id.view_role_icon);

        }
    }
}
