/*
 * Renders blacklist entries as rows with a nickname, a circle-cropped avatar and a cancel
 * CheckBox. The activity passes its list through setData, which swaps in that list and redraws
 * every row. Tapping a row's cancel control reports the entry's info id to the listener given to
 * setOnCircleListener. That listener must be set before any row is tapped.
 */
package com.norvovan.norvovan.blacklist.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.norvovan.norvovan.R;
import com.norvovan.norvovan.blacklist.bean.BlacklistBean;

import java.util.ArrayList;
import java.util.List;

/*
* 黑名单列表Adapter
* */
public class BlacklistAdapter extends RecyclerView.Adapter<BlacklistAdapter.ViewHolder> {

    private Context context;
    private List<BlacklistBean> blacklistBeans = new ArrayList<>();

    public BlacklistAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<BlacklistBean> blacklistBeans){
        // Keeps the caller's list instance, so anything the activity later adds to it shows after
        // the next notify.
        this.blacklistBeans = blacklistBeans;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the item root's layout_* attributes are not applied.
        View view = View.inflate(context, R.layout.mine_blacklist_layout_item,null);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.nickname.setText(blacklistBeans.get(position).getInfo().getMemberNickname());
        Glide.with(context).load(blacklistBeans.get(position).getInfo().getMemberPhoto())
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(holder.photo);
        // Captured on each bind so the click listener reports the entry currently bound to this
        // row, even after the view is recycled.
        String id = blacklistBeans.get(position).getInfo().getId();

        holder.cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnCircleListener.circle(id);//点击取消拉黑回调接口
            }
        });
    }

    @Override
    public int getItemCount() {
        return blacklistBeans.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        private final ImageView photo;
        private final TextView nickname;
        private final CheckBox cancel;

        public ViewHolder(View viewItem) {
            super(viewItem);
            photo = (ImageView) viewItem.findViewById(R.id.item_photo);
            nickname = (TextView) viewItem.findViewById(R.id.item_nickname);
            cancel = (CheckBox) viewItem.findViewById(R.id.item_cancel);
        }
    }

    /**
     * Receives the info id of the entry whose cancel control was tapped.
     */
    private OnCircleListener mOnCircleListener;//取消拉黑

    public interface OnCircleListener {
        void circle(String id);
    }

    public void setOnCircleListener(OnCircleListener onCircleListener) {
        mOnCircleListener = onCircleListener;
    }
}
