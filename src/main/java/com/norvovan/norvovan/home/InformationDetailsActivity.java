/*
 * Activity that only supplies the activity_information_details layout; its setup hooks do nothing.
 */
package com.norvovan.norvovan.home;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.norvovan.norvovan.R;

/**
 * 信息详情页
 */
public class InformationDetailsActivity  extends BaseAppCompatActivity {


    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_information_details;
    }
}
