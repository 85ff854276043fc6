/*
 * Draws each package option as a card with a brief, a price and two package labels. Each row's
 * look depends only on its own choosed flag, so moving the selection means updating the flags in
 * the data and rebinding; the adapter keeps no selection of its own. The cached view fields are
 * overwritten on every convert and refer only to the last row bound.
 */
package com.norvovan.norvovan.mine.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvovan.norvovan.R;
import com.norvovan.norvovan.mine.bean.NewsMembercenterBean;

import java.util.List;

public class NewsMemberPriceAdapter  extends BaseQuickAdapter<NewsMembercenterBean.PackageInfoBean.DataBean, BaseViewHolder> {

    private TextView mPackageItemMember;
    private TextView mPackageMemberPrice;
    private TextView mTextPackage;
    private TextView mTextZiPackage;
    private RelativeLayout mRelaTextRe;

    private int currentImageIndex = 0;

    public NewsMemberPriceAdapter(int layoutResId, @Nullable List<NewsMembercenterBean.PackageInfoBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewsMembercenterBean.PackageInfoBean.DataBean item) {
        // Text is set through helper below but colours through these fields; both refer to the
        // same views of the current row.
        mPackageItemMember = helper.getView(R.id.package_item_member);
        mPackageMemberPrice = helper.getView(R.id.package_member_price);
        mTextPackage = helper.getView(R.id.text_package);
        mTextZiPackage = helper.getView(R.id.text_zi_package);
        // This layout's background carries the chosen or unchosen image.
        mRelaTextRe = helper.getView(R.id.rela_text_re);
        // Concatenating with "" turns the value into text, and a null brief would appear as the
        // word null.
        helper.setText(R.id.package_item_member, "" + item.getBrief());
        // The price is divided by 100.0 before display, so 1990 shows as 19.9 and 2000 as 20.0.
        helper.setText(R.id.package_member_price, "" + item.getPrice() / 100.0);

        // An empty second price hides both package labels. A non-empty one shows them,
        // and a null one throws on equals.
        if (item.getShowPriceTwo().equals("")){
            mTextPackage.setVisibility(View.GONE);
            mTextZiPackage.setVisibility(View.GONE);
        }else {
            mTextPackage.setVisibility(View.VISIBLE);
            mTextZiPackage.setVisibility(View.VISIBLE);
        }

        // Each row's choosed flag decides its look: meal_01 with white text when chosen, meal_02
        // with black text otherwise.
        if (item.getChoosed()){
            mRelaTextRe.setBackgroundResource(R.drawable.member_notopen_meal_01);
            mPackageItemMember.setTextColor(Color.WHITE);
            mPackageMemberPrice.setTextColor(Color.WHITE);
            mTextPackage.setTextColor(Color.WHITE);
            mTextZiPackage.setTextColor(Color.WHITE);
        }else {
            mRelaTextRe.setBackgroundResource(R.drawable.member_notopen_meal_02);
            mPackageItemMember.setTextColor(Color.BLACK);
            mPackageMemberPrice.setTextColor(Color.BLACK);
            mTextPackage.setTextColor(Color.BLACK);
            mTextZiPackage.setTextColor(Color.BLACK);
        }
    }
}
