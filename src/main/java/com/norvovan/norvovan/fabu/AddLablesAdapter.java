/*
 * Binds each label to a text view styled by its checked flag: white text on blue_btn when checked,
 * black text on white_btn otherwise. Both branches set the color and the background, so a recycled
 * view never keeps the previous item's style.
 */
package com.norvovan.norvovan.fabu;

import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvovan.norvovan.R;
import com.norvovan.norvovan.fabu.bean.LabelBean;

import java.util.List;

public class AddLablesAdapter extends BaseQuickAdapter<LabelBean.LabelsBean, BaseViewHolder> {

    public AddLablesAdapter(int layout_id, List<LabelBean.LabelsBean> data) {
        super(layout_id, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LabelBean.LabelsBean item) {
        TextView lables_text = helper.getView(R.id.lables_text);
        // The empty-string prefix turns a null name into the text "null" instead of passing null.
        helper.setText(R.id.lables_text,""+item.getName());
        if (item.isCheck()){
            lables_text.setTextColor(Color.parseColor("#ffffff"));
            lables_text.setBackgroundResource(R.drawable.blue_btn);
        }else {
            lables_text.setTextColor(Color.parseColor("#000000"));
            lables_text.setBackgroundResource(R.drawable.white_btn);
        }
    }
}
