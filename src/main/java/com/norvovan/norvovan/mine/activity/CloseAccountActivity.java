/*
 * Shows the first step of closing the account. The help link opens a popup built from
 * alert_window_code, and its confirm button dismisses that popup. The back area finishes this
 * screen, and next step starts CloseAccountApplyActivity on top of it.
 */
package com.norvovan.norvovan.mine.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.norvovan.norvovan.R;
import com.norvovan.norvovan.util.AlertUtil;

public class CloseAccountActivity extends BaseAppCompatActivity {
    @Override
    protected void initView() {
        setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()){
                    case R.id.text_view_see_help://查看帮助
                        // The confirm button is looked up on the view AlertUtil returns, not on
                        // the activity, because it belongs to the popup layout.
                        View v_help = AlertUtil.alertWindow(CloseAccountActivity.this,R.layout.alert_window_code);
                        Button buttonHelp = v_help.findViewById(R.id.button_determine);//确认
                        buttonHelp.setOnClickListener(new View.OnClickListener(){
                            @Override
                            public void onClick(View view) {
                                AlertUtil.dismissAlert();//关闭弹窗
                            }
                        });
                        break;
                    case R.id.relativelayout_back://返回
                        finish();
                        break;
                    case R.id.button_next_step://下一步
                        Intent intent=new Intent(CloseAccountActivity.this,CloseAccountApplyActivity.class);
                        // This screen is not finished here, so it stays in the back stack and back
                        // from the next step lands here again.
                        startActivity(intent);
                        break;
                }
            }
        },R.id.text_view_see_help,R.id.relativelayout_back,R.id.button_next_step);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_close_account;
    }

    @Override
    protected void initData() {
        
    }
}
