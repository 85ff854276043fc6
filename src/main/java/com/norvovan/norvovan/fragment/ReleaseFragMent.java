/*
 * Supplies BaseFragment with the release_fragment layout and leaves its view and data hooks empty,
 * so nothing is bound in code.
 */
package com.norvovan.norvovan.fragment;

import android.view.View;

import com.ralravan.ming.base.BaseFragment;
import com.norvovan.norvovan.R;

public class ReleaseFragMent extends BaseFragment {

    @Override
    public int getLayoutId() {
        return R.layout.release_fragment;
    }

    @Override
    protected void initView(View v) {

    }

    @Override
    protected void initData() {

    }
}
