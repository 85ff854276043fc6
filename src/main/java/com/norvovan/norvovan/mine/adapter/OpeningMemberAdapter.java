/*
 * Binds a list of order records to rows that show a membership image and label, a creation date,
 * the order id, a price and a payment-status label. The caller passes both the list and a source
 * mode through setData, which rebinds every row. For each position, onBindViewHolder reads that
 * record, lets the source mode decide how the image and label are chosen, and maps the numeric pay
 * status to text. The list and the mode are shared state that every bind reads.
 */
package com.norvovan.norvovan.mine.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralravan.ming.base.utils.DateUtils;
import com.bumptech.glide.Glide;
import com.norvovan.norvovan.R;
import com.norvovan.norvovan.mine.bean.OrderBean;

import java.util.ArrayList;
import java.util.List;

public class OpeningMemberAdapter extends RecyclerView.Adapter<OpeningMemberAdapter.BaseViewHolder> {

    /**
     * Used both to inflate rows and as the Glide request owner for the member image.
     */
    private Context context;
    private List<OrderBean> orderBeans = new ArrayList<>();
    /**
     * Mode set by setData: 0 picks the image and label from each record's type, and 1 puts the
     * pet-card image and label on every row.
     */
    private int source;


    public OpeningMemberAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.opening_member_layout, null);
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        Integer type = orderBeans.get(position).getType();
        // Type 2, 3 and 4 each pick their own drawable and label. Any other type sets only the
        // label and clears the image.
        if (source == 0) {
            if (type == 2) {
                Glide.with(context).load(R.drawable.member_role).into(holder.mImageViewMember);
                holder.mTextViewMember.setText("宠它会员");
            } else if (type == 3) {
                Glide.with(context).load(R.drawable.beautician_role).into(holder.mImageViewMember);
                holder.mTextViewMember.setText("它美会员");
            } else if (type == 4) {
                Glide.with(context).load(R.drawable.shop_role).into(holder.mImageViewMember);
                holder.mTextViewMember.setText("宠店会员");
            } else {
                Glide.with(context).clear(holder.mImageViewMember);
                holder.mTextViewMember.setText("其他");
            }
        }

        // In this mode the record's type is read but not used for display, so every row gets the
        // same drawable and label.
        if (source == 1) {
            Glide.with(context).load(R.drawable.pet_card).into(holder.mImageViewMember);
            holder.mTextViewMember.setText("宠物身份ID");
        }

        String createTime = orderBeans.get(position).getCreateTime();
        // An empty or null createTime clears the time view.
        if (!TextUtils.isEmpty(createTime)) {
            // The stored value is parsed with the pattern yyyy-MM-dd and formatted again with
            // yyyy.MM.dd, so the dashes between year, month and day are shown as dots after the
            // label.
            holder.mTextViewTime.setText("创建时间   " + DateUtils.format(DateUtils.parser(createTime, "yyyy-MM-dd"), "yyyy.MM.dd"));
        } else {
            holder.mTextViewTime.setText("");
        }

        // The order id is appended after the fixed label and spaces by string concatenation.
        holder.mTextViewNumber.setText("订单编号   " + orderBeans.get(position).getId());

        Long price = orderBeans.get(position).getPrice();
        // Price is held in hundredths. Dividing the Long by the double 100.00 gives a double, so
        // 1999 shows as 19.99 and 1500 as 15.0, with no currency sign or fixed number of decimals.
        holder.mTextViewPrice.setText(String.valueOf(price / 100.00));

        Integer payStatus = orderBeans.get(position).getPayStatus();
        // Pay statuses 0 to 3 each map to their own label. Any other value shows the same fallback
        // label that unknown member types use.
        if (payStatus == 0) {
            holder.mTextViewPayStatus.setText("已关闭");
        } else if (payStatus == 1) {
            holder.mTextViewPayStatus.setText("已付款");
        } else if (payStatus == 2) {
            holder.mTextViewPayStatus.setText("待付款");
        } else if (payStatus == 3) {
            holder.mTextViewPayStatus.setText("已退款");
        } else {
            holder.mTextViewPayStatus.setText("其他");
        }
    }

    @Override
    public int getItemCount() {
        return orderBeans.size();
    }

    /**
     * Stores the mode before notifying, so the full rebind that follows already uses the new mode.
     * The caller's list reference is kept as passed, so later edits to it appear only after
     * another notify.
     */
    public void setData(List<OrderBean> orderBeans, int source) {
        this.source = source;
        this.orderBeans = orderBeans;
        notifyDataSetChanged();
    }


    /**
     * Looks up the six row views once per inflated row so that later binds reuse them.
     */
    public class BaseViewHolder extends RecyclerView.ViewHolder {

        private final ImageView mImageViewMember;
        private final TextView mTextViewMember;
        private final TextView mTextViewTime;
        private final TextView mTextViewNumber;
        private final TextView mTextViewPrice;
        private final TextView mTextViewPayStatus;

        public BaseViewHolder(@NonNull View itemView) {
            super(itemView);
            mImageViewMember = itemView.findViewById(R.id.image_view_member);
            mTextViewMember = itemView.findViewById(R.id.text_view_member);
            mTextViewTime = itemView.findViewById(R.id.text_view_tiem);
            mTextViewNumber = itemView.findViewById(R.id.text_view_number);
            mTextViewPrice = itemView.findViewById(R.id.text_view_price);
            mTextViewPayStatus = itemView.findViewById(R.id.text_view_pay_status);
        }
    }
}
