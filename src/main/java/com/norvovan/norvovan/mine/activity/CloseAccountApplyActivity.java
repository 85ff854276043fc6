/*
 * Shows the second step of closing the account. The cash details link opens MAalletActivity over
 * this screen, and the back area finishes it. initData is empty, so nothing is loaded.
 */
package com.norvovan.norvovan.mine.activity;

import android.content.Intent;
import android.view.View;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.norvovan.norvovan.R;

public class CloseAccountApplyActivity extends BaseAppCompatActivity {
    @Override
    protected void initView() {
        setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()){
                    case R.id.text_view_cash_details://提现明细
                        // Started with no extras and no result request, so nothing comes back to
                        // this screen.
                        Intent intent=new Intent(CloseAccountApplyActivity.this,MAalletActivity.class);
                        startActivity(intent);
                        break;
                    case R.id.relativelayout_back://返回
                        finish();
                        break;
                }
            }
        },R.id.text_view_cash_details,R.id.relativelayout_back);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_close_account_apply;
    }

    @Override
    protected void initData() {

    }
}
