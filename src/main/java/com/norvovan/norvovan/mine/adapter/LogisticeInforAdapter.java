/*
 * Binds shipment records into list rows: a pack label chosen by type, the creation time, the ship
 * name and a delivery status. The status decides the tracking text and the colours. The layout's
 * original tracking-number colour is saved on the view itself so it can be restored when a
 * recycled row moves from an undelivered to a delivered record.
 */
package com.norvovan.norvovan.mine.adapter;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvovan.norvovan.R;
import com.norvovan.norvovan.mine.bean.LogisticeInforBean;

import java.util.List;

public class LogisticeInforAdapter extends BaseQuickAdapter<LogisticeInforBean, BaseViewHolder> {
    private TextView wTextLogisInforName;
    private TextView wTextLogisInforTime;
    private TextView wTextLogisInforNumber;
    private TextView wTextLogisInforStatus;
    private TextView wTextLogisShipName;

    public LogisticeInforAdapter(int layoutResId, @Nullable List<LogisticeInforBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LogisticeInforBean item) {
        wTextLogisInforName = helper.getView(R.id.text_logis_infor_name);
        wTextLogisInforTime = helper.getView(R.id.text_logis_infor_time);
        wTextLogisInforNumber = helper.getView(R.id.text_logis_infor_number);
        wTextLogisInforStatus = helper.getView(R.id.text_logis_infor_status);
        wTextLogisShipName = helper.getView(R.id.text_logis_ship_name);

        // BaseViewHolder.setText returns the holder, which lets the time and ship-name calls
        // chain. The time is prefixed with a fixed label and spaces.
        helper.setText(R.id.text_logis_infor_time,"创建时间   "+item.getCreateTime())
        .setText(R.id.text_logis_ship_name,item.getShipName());

        // Type 0 gets the blind-box pack label; any other type gets the unknown-pack label.
        if (item.getType() == 0) {
            wTextLogisInforName.setText("盲盒礼包");
        }else {
            wTextLogisInforName.setText("未知礼包");
        }
        // On the first bind of a view, its inflated text colours are saved as a tag keyed by the
        // view's own id. Later binds skip this step, so the saved value stays the layout's colour
        // and not the gray set below.
        if (wTextLogisInforNumber.getTag(R.id.text_logis_infor_number) == null) {
            wTextLogisInforNumber.setTag(R.id.text_logis_infor_number, wTextLogisInforNumber.getTextColors());
        }
        // Status 0 means not shipped: the tracking text gets a no-information message in gray and
        // the status is blue. Any other value shows the ship code and a gray status.
        if (item.getDeliveryStatus() == 0) {
            wTextLogisInforStatus.setText("未发货");
            wTextLogisInforNumber.setText("物流编号   暂无物流信息");
            wTextLogisInforNumber.setTextColor(Color.GRAY);
            wTextLogisInforStatus.setTextColor(Color.BLUE);
        }else {
            wTextLogisInforStatus.setText("已发货");
            wTextLogisInforNumber.setText("物流编号   "+item.getShipCode());
            // Restores the saved layout colour, undoing any gray left by an earlier undelivered
            // record bound to this recycled view.
            wTextLogisInforNumber.setTextColor((ColorStateList) wTextLogisInforNumber.getTag(R.id.text_logis_infor_number));
            wTextLogisInforStatus.setTextColor(Color.GRAY);
        }
    }
}
