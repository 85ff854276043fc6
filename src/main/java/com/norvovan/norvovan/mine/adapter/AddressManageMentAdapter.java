/*
 * Shows each address entry as a row with name, phone and detail text, plus a marker image that
 * appears only when the entry's top value is nonzero. BaseQuickAdapter calls convert once for each
 * bound row, and all the binding happens there.
 */
package com.norvovan.norvovan.mine.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvovan.norvovan.R;
import com.norvovan.norvovan.mine.bean.AddressManageBean;

import java.util.List;

public class AddressManageMentAdapter extends BaseQuickAdapter<AddressManageBean, BaseViewHolder> {
    private static final String TAG = "AddressManagementAdapter";

    /**
     * These view fields are reassigned on every convert call, so between binds they point at the
     * views of whichever row was bound last.
     */
    private ImageView dImageAddressEdit;
    private TextView dTextAddressManagement;
    private TextView dTextAddressPhone;
    private ImageView dImageAddressManagement;
    private TextView dTextAddressView;

    public AddressManageMentAdapter(int layoutResId, @Nullable List<AddressManageBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, AddressManageBean item) {
        dTextAddressManagement = helper.getView(R.id.text_address_management);
        dTextAddressPhone = helper.getView(R.id.text_address_phone);
        dImageAddressManagement = helper.getView(R.id.image_address_management_top);
        dTextAddressView = helper.getView(R.id.text_address_view);
        dImageAddressEdit = helper.getView(R.id.image_address_edit);
        helper.setText(R.id.text_address_management,item.getName())
                .setText(R.id.text_address_phone,item.getPhone())
               .setText(R.id.text_address_view,item.getDetails());
        // A top value of 0 hides the marker with GONE so it takes no space; any other value, for
        // example 1, shows it.
        if (item.getTop()==0){
            dImageAddressManagement.setVisibility(View.GONE);
        }else{
            dImageAddressManagement.setVisibility(View.VISIBLE);
        }
    }
}
