/*
 * Screen that inflates the pet-vaccines layout; its own initView and initData hooks are empty, so
 * it only shows that layout.
 */
package com.norvovan.norvovan.message;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.norvovan.norvovan.R;

public class PetVaccinesActivity extends BaseAppCompatActivity {

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pet_vaccines;
    }

}
