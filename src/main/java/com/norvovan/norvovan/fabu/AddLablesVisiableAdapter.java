/*
 * Shows a list of plain strings, each in the lables_visiable_text view of the given item layout;
 * the concatenation renders a null entry as "null".
 */
package com.norvovan.norvovan.fabu;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvovan.norvovan.R;

import java.util.List;

public class AddLablesVisiableAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public AddLablesVisiableAdapter(int layout_id, List<String> data) {
        super(layout_id, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.lables_visiable_text,""+item);
    }
}
