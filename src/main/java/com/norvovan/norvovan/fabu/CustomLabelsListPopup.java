/*
 * Bottom popup for picking topic labels from groups shown as scrollable tabs, one tab per
 * LabelBean. The list under the tabs shows the selected group's labels through AddLablesAdapter,
 * which colors each label by its check flag. A tap marks a label checked only while fewer than two
 * labels in the current group are checked. It then reports the old tab, the current tab, the
 * adapter, the view and the position to the listener from setPopClick, which must be set before
 * any tap. Switching tabs clears the checks of the group that was left and builds a new adapter
 * for the new group.
 */
package com.norvovan.norvovan.fabu;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralravan.ming.base.utils.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.util.XPopupUtils;
import com.norvovan.norvovan.R;
import com.norvovan.norvovan.fabu.bean.LabelBean;

import java.util.ArrayList;
import java.util.List;

public class CustomLabelsListPopup extends BottomPopupView {

    RecyclerView recyclerView;
    private List<LabelBean> labelBeans;
    private List<LabelBean.LabelsBean> labelsBeanList;
    private TabLayout tabs_layout;
    /**
     * Index of the tab shown before the latest switch; onTabSelected copies it from tabPosition,
     * and it is passed to the listener.
     */
    private int oldPosition;
    /**
     * Index into labelBeans of the group currently listed; starts at the first tab.
     */
    private int tabPosition = 0;
    private AddLablesAdapter adapter;

    public CustomLabelsListPopup(Context context, List<LabelBean> labelBeans) {
        super(context);
        this.labelBeans = labelBeans;
    }

    private XpopupOnClickListen mXpopupOnClickListen;

    public void setPopClick(XpopupOnClickListen xpopupOnClickListen) {
        mXpopupOnClickListen = xpopupOnClickListen;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        tabs_layout = findViewById(R.id.tabs_layout);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        tabs_layout.setTabMode(TabLayout.MODE_SCROLLABLE);
        if (labelBeans!=null&&labelBeans.size()>0){
            for (int i=0;i<labelBeans.size();i++){
                //①创建标题
                tabs_layout.addTab(tabs_layout.newTab().setText(labelBeans.get(i).getInfo().getName()));
            }
        }
        // Opens on the first group. When there are no groups, the list starts empty.
        adapter = new AddLablesAdapter(R.layout.add_lables_list_item_layout,
                (labelBeans!=null&&labelBeans.size()>0) ? labelBeans.get(tabPosition).getLabels() : new ArrayList<LabelBean.LabelsBean>());
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Counts the checked labels in the current group to enforce the two-label limit;
                // with two already checked the count is 2 and the toast is shown instead.
                int count=0;
                for (int i=0;i<labelBeans.get(tabPosition).getLabels().size();i++){
                    if (labelBeans.get(tabPosition).getLabels().get(i).isCheck()){
                        count++;
                    }
                }
                if (count<2){
                    // A tap only ever sets the check; nothing here unchecks a label, and tapping
                    // an already-checked label sets it again.
                    labelBeans.get(tabPosition).getLabels().get(position).setCheck(true);
                    adapter.notifyItemChanged(position);
                    adapter.notifyDataSetChanged();
                    // The listener is reached only when the label was marked.
                    mXpopupOnClickListen.onClick(oldPosition,tabPosition,adapter,view,position);
                }else {
                    ToastUtils.show("最多只可以选择两个话题哦!");
                }
            }
        });

        tabs_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The previous index is saved before reading the new one, so the clearing below
                // and later callbacks know which group was left; switching from tab 0 to tab 2
                // gives oldPosition 0 and tabPosition 2.
                oldPosition = tabPosition;
                tabPosition = tab.getPosition();
                // Clearing the left group's checks keeps picks within one group at a time.
                if (oldPosition!=tabPosition){
                    for (int i=0;i<labelBeans.get(oldPosition).getLabels().size();i++){
                        labelBeans.get(oldPosition).getLabels().get(i).setCheck(false);
                    }
                }
               // A new adapter is set instead of replacing data, so the click listener has to be
               // attached again below.
               adapter = new AddLablesAdapter(R.layout.add_lables_list_item_layout, labelBeans.get(tabPosition).getLabels());
               recyclerView.setAdapter(adapter);
                adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // The left group's checks are cleared again on each tap, before the
                        // current group is counted.
                        for (int i=0;i<labelBeans.get(oldPosition).getLabels().size();i++){
                            labelBeans.get(oldPosition).getLabels().get(i).setCheck(false);
                        }
                        int count=0;
                        for (int i=0;i<labelBeans.get(tabPosition).getLabels().size();i++){
                            if (labelBeans.get(tabPosition).getLabels().get(i).isCheck()){
                                count++;
                            }
                        }
                        if (count<2){
                            labelBeans.get(tabPosition).getLabels().get(position).setCheck(true);
                            adapter.notifyItemChanged(position);
                            adapter.notifyDataSetChanged();
                            mXpopupOnClickListen.onClick(oldPosition,tabPosition,adapter,view,position);
                        }else {
                            ToastUtils.show("最多只可以选择两个话题哦!");
                        }
                    }
                });

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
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
        // Caps the height at 70% of screen height; a 2000-pixel screen gives 1400.
        return (int) (XPopupUtils.getScreenHeight(getContext()) * .7f);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.custom_labels_list_popup;
    }

    @Override
    protected void onDismiss() {
    }

    public interface XpopupOnClickListen {
        /**
         * oldPosition and position are tab indices; i is the tapped label's position within the
         * current group.
         */
        void onClick(int oldPosition, int position, BaseQuickAdapter adapter, View view, int i);
    }
}
