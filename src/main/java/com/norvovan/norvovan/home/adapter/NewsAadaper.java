/*
 * Shows NewsBean entries as icon-and-name rows in a RecyclerView. The list starts empty and is
 * replaced whole by setData. Tapping a row starts NewsActivity with the entry's id and a
 * "location" extra chosen by its type.
 */
package com.norvovan.norvovan.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.norvovan.norvovan.R;
import com.norvovan.norvovan.home.NewsActivity;
import com.norvovan.norvovan.home.bean.NewsBean;

import java.util.ArrayList;
import java.util.List;

public class NewsAadaper extends RecyclerView.Adapter<NewsAadaper.Viewolder> {

    private Context context;
    /**
     * Starts empty, so getItemCount returns 0 until setData is called.
     */
    private List<NewsBean> newsBeans = new ArrayList<>();
    public NewsAadaper(Context context) {
        this.context = context;
    }

    @Override
    public Viewolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.news_layout,null);
        return new Viewolder(view);
    }

    @Override
    public void onBindViewHolder(Viewolder viewolder, int position) {
        Glide.with(context).load(newsBeans.get(position).getIcon()).into(viewolder.imageView);
        viewolder.textView.setText(newsBeans.get(position).getName());
        String id = newsBeans.get(position).getId();
        viewolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // Type 1 sends location "information", and any other type, such as 0 or 2, sends
               // "dynamic". position is the value captured when the row was bound.
               if (newsBeans.get(position).getType() == 1){
                   context.startActivity(new Intent(context, NewsActivity.class).putExtra("location","information").putExtra("id",id));
               }else {
                   context.startActivity(new Intent(context, NewsActivity.class).putExtra("location","dynamic").putExtra("id",id));
               }
            }
        });
    }

    @Override
    public int getItemCount() {
        return newsBeans.size();
    }

    public class Viewolder extends RecyclerView.ViewHolder {
        private final ImageView imageView;
        private final TextView textView;

        public Viewolder(View view) {
            super(view);
      imageView=view. findViewById(R.id.image_view_news);
         textView=view.findViewById(R.id.text_view_news);
        }
    }

    public void setData(List<NewsBean> newsBeans){
        // The caller's list is kept by reference and every row is rebound. Later changes to that
        // list appear only after another notify call.
        this.newsBeans = newsBeans;
        notifyDataSetChanged();
    }
}
