/*
 * Screen that inflates the add-vaccine-pet layout; its own initView and initData hooks are empty,
 * so it only shows that layout.
 */
package com.norvovan.norvovan.message;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.norvovan.norvovan.R;

//添加宠物档案

public class AddVaccinePetActivity extends BaseAppCompatActivity {


    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_vaccine_pet;
    }
}
