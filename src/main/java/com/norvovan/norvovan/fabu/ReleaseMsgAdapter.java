/*
 * Shows the chosen image files followed by one trailing add button, so the item count is always
 * one more than the number of files. Image rows load their file with Glide and report delete taps
 * by position; the add row hides its button once nine files are present. Both taps go to the
 * OnAddClickListener given through setOnAddClickListener, which has to be set before any tap.
 * addMoreItem swaps in a new list and rebinds everything.
 */
package com.norvovan.norvovan.fabu;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.norvovan.norvovan.R;

import java.io.File;
import java.util.ArrayList;

public class ReleaseMsgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final LayoutInflater inflater;
    private Activity context;
    private ArrayList<File> mList;
    /**
     * ITEM_TYPE_ONE marks image rows and ITEM_TYPE_TWO the trailing add row, as chosen by
     * getItemViewType.
     */
    private static final int ITEM_TYPE_ONE = 1;
    private static final int ITEM_TYPE_TWO = 2;//图标
    private ReleaseMsgAdapter.OnAddClickListener mListener;

    public ReleaseMsgAdapter(Activity context, ArrayList<File> mList) {
        this.context = context;
        this.mList = mList;
        inflater = LayoutInflater.from(context);

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //view 是创建条目的View，存放Item界面上的所有控件
        parent.setPadding(20, 0, 20, 0);
        switch (viewType) {
            case ITEM_TYPE_ONE:
                return new MyHolder(inflater.inflate(R.layout.release_message_item, parent, false));
            case ITEM_TYPE_TWO:
                return new MyTWOHolder(inflater.inflate(R.layout.release_message_two_item, parent, false));
        }
        // Reached only for a view type that getItemViewType never returns.
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyHolder) {
            bindItemMyHolder((MyHolder) holder, position);
        } else if (holder instanceof MyTWOHolder) {
            bindItemTWOMyHolder((MyTWOHolder) holder, position);
        }

    }

    private void bindItemTWOMyHolder(MyTWOHolder holder, int position) {
        // With 8 files the add button stays visible; a 9th file hides it with GONE, although the
        // row itself still exists.
        if (listSize() >= 9) {
            holder.imageview2.setVisibility(View.GONE);
        } else {
            holder.imageview2.setVisibility(View.VISIBLE);
        }

        //添加事件
        holder.imageview2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.addClick();
            }
        });


    }

    private void bindItemMyHolder(MyHolder holder, int position) {
        Glide.with(context)
                .load(mList.get(position))
                .into(holder.imageview);

        //删除操作
        holder.dele_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position captured at bind time, which indexes mList directly because
                // image rows come before the add row.
                mListener.addDeletcClick(position);
            }
        });

    }

    @Override
    public int getItemViewType(int position) {
        //判断当前的position是不是已经到了集合的最后一个item，最后一项为添加按钮
        if (position + 1 == getItemCount()) {
            return ITEM_TYPE_TWO;
        }
        return ITEM_TYPE_ONE;
    }

    @Override
    public int getItemCount() {
        return mList.size() + 1;
    }


    class MyHolder extends RecyclerView.ViewHolder {
        private final ImageView imageview;
        private final ImageView dele_img;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            imageview = itemView.findViewById(R.id.imageview);
            dele_img = itemView.findViewById(R.id.dele_img);

        }
    }

    class MyTWOHolder extends RecyclerView.ViewHolder {
        private final ImageView imageview2;

        public MyTWOHolder(@NonNull View itemView) {
            super(itemView);
            imageview2 = itemView.findViewById(R.id.imageview2);
        }
    }

    public void addMoreItem(ArrayList<File> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }

    /*
     * 获取当前图片的数量
     * */
    public int listSize() {


        // Both branches return mList.size().
        if (mList.size() == 0) {
            return 0;
        } else {
            return mList.size();
        }
    }

    public interface OnAddClickListener {
        /**
         * 添加
         */
        void addClick();

        /**
         * 删除
         */
        void addDeletcClick(int Postion);
    }


    /**
     * Must be called before the first tap, since both click handlers call the listener without a
     * check.
     */
    public void setOnAddClickListener(OnAddClickListener listener) {
        this.mListener = listener;
    }

}
