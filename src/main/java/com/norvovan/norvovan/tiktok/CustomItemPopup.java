/*
 * Shows a list of comments in a bottom sheet popup from a JSON string. The string is stored by
 * setData, and each time the popup is shown, onShow parses it into DynamicCommentsBean items.
 * Those items go into a vertical RecyclerView through CustomItemPopupAdapter. setData must
 * therefore be called before the popup is shown.
 */
package com.norvovan.norvovan.tiktok;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lxj.xpopup.core.BottomPopupView;
import com.norvovan.norvovan.R;
import com.norvovan.norvovan.home.bean.DynamicCommentsBean;

import java.util.ArrayList;

public class CustomItemPopup extends BottomPopupView {
    private XpopupOnClickListen mXpopupOnClickListen;
    private RecyclerView xpopupBtn;
    private ActivityTikTok token;
    private String data;
    private ArrayList<DynamicCommentsBean> dynamicCommentsBeanArrayList;
    private CustomItemPopupAdapter customItemPopupAdapter;

    public CustomItemPopup(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
    }

    /**
     * The JSON is only read in onShow, so a new value set while the popup is visible takes effect
     * at the next show.
     */
    public void setData(String data) {
        this.data = data;
    }

    public void setPopClick(XpopupOnClickListen xpopupOnClickListen) {
        this.mXpopupOnClickListen = xpopupOnClickListen;
    }

    @Override
    protected int getImplLayoutId() {
        // This layout must contain the RecyclerView with id video_recylerview that onShow looks
        // up.
        return R.layout.custom_recylerview_popup;
    }

    @Override
    protected void onShow() {
        super.onShow();
        // This runs on every show, so the lookup, layout manager, parsed list and adapter are all
        // rebuilt each time the popup appears.
        xpopupBtn = (RecyclerView) findViewById(R.id.video_recylerview);
        xpopupBtn.setLayoutManager(new LinearLayoutManager(getContext()));
        Gson gson = new Gson();
                // The anonymous TypeToken keeps the generic element type, so Gson builds
                // DynamicCommentsBean objects rather than generic maps.
                dynamicCommentsBeanArrayList = gson.fromJson(data, new TypeToken<ArrayList<DynamicCommentsBean>>() {
                }.getType());
                //recylerview
                customItemPopupAdapter = new CustomItemPopupAdapter(R.layout.dynamic_commnets_item_layout, dynamicCommentsBeanArrayList);
                xpopupBtn.setAdapter(customItemPopupAdapter);

        xpopupBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
    }

    /**
     * Callback type for handing a text string back to the popup's owner.
     */
    public interface XpopupOnClickListen {
        void onClick(String text);
    }
}
