/*
 * Popup attached to an anchor view that lists the given pets through ChoosePetHeadAdapter and
 * forwards each row tap to the listener from setPopClick. It changes no selection itself: the
 * caller receives the adapter, the view and the position and decides what follows. The listener
 * must be set before the list is tapped. The height is capped at 70% of the screen.
 */
package com.norvovan.norvovan.fabu;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lxj.xpopup.core.AttachPopupView;
import com.lxj.xpopup.util.XPopupUtils;
import com.norvovan.norvovan.R;
import com.norvovan.norvovan.fabu.bean.ChoosePetHeadBean;

import java.util.List;

public class CustomPetHeadListPopup extends AttachPopupView {

    RecyclerView recyclerView;
    private List<ChoosePetHeadBean> choosePetHeadBeans;
    private ChoosePetHeadAdapter adapter;

    public CustomPetHeadListPopup(Context context,
                                  List<ChoosePetHeadBean> choosePetHeadBeans) {
        super(context);
        this.choosePetHeadBeans = choosePetHeadBeans;
    }

    private XpopupOnClickListen mXpopupOnClickListen;
    public void setPopClick(XpopupOnClickListen xpopupOnClickListen){
        mXpopupOnClickListen = xpopupOnClickListen;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter uses the caller's list instance, so changes the caller makes to its items
        // show once the adapter is notified.
        adapter = new ChoosePetHeadAdapter(R.layout.choose_pet_head_list_item_layout, choosePetHeadBeans);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes choosePetHeadBeans, because the adapter was built on that
                // list.
                mXpopupOnClickListen.onClick(adapter,view,position);
            }
        });
    }

    @Override
    protected void onShow() {
        super.onShow();
    }

    // 最大高度为Window的70%
    @Override
    protected int getMaxHeight() {
        // A 1920-pixel-high screen gives a cap of 1344 pixels.
        return (int) (XPopupUtils.getScreenHeight(getContext()) * .7f);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.custom_pet_head_list_popup;
    }

    @Override
    protected void onDismiss() {
    }

    public interface XpopupOnClickListen{
        /**
         * Receives the tapped row's position within the pet list.
         */
        void onClick(BaseQuickAdapter adapter, View view, int position);
    }
}
