/*
 * Turns the settings rows into navigation. One shared click listener sends each row id to its
 * screen. The logout row sends an authorised exit request; when it succeeds with request code 0,
 * success() clears the stored session values and restarts at login on a fresh task. The
 * review-switch extra is read once, when the view is built.
 */
package com.norvovan.norvovan.mine.activity;

import com.norvovan.norvovan.LoginActivity;
import android.content.Intent;
import android.view.View;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.ralravan.ming.base.model.Api;
import com.ralravan.ming.base.utils.SharedPreUtils;
import com.norvovan.norvovan.R;

/**
 * 设置: opens account security, privacy, notifications, addresses, help and feedback and about;
 * logs out. While the server's review switch (extra checkStatus) is on, the address entry is
 * hidden, as the wallet entry is in the menu that opens this screen.
 */
public class SetUpActivity extends BaseAppCompatActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_set_up;
    }

    @Override
    protected void initView() {
        setShowTitle(true);
        setTitle("设置");
        isShowBack(true);
        // A missing extra reads as false, so the address row stays visible unless the caller
        // passes checkStatus true.
        if (getIntent().getBooleanExtra("checkStatus", false)) {
            get(R.id.view_address).setVisibility(View.GONE);
        }
        // One listener serves every row, but a row reaches its branch only if its id is also in
        // the list passed after the listener.
        setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.view_account_security) {
                    startActivity(new Intent(SetUpActivity.this, AccountSecurityActivity.class));
                } else if (id == R.id.view_privacy) {
                    startActivity(new Intent(SetUpActivity.this, PrivacySettingsActivity.class));
                } else if (id == R.id.view_notification) {
                    startActivity(new Intent(SetUpActivity.this, NotificationActivity.class));
                } else if (id == R.id.view_address) {
                    startActivity(new Intent(SetUpActivity.this, AddressManageMentActivity.class));
                } else if (id == R.id.view_help) {
                    startActivity(new Intent(SetUpActivity.this, CustomerActivity.class));
                } else if (id == R.id.view_about) {
                    startActivity(new Intent(SetUpActivity.this, AboutNorvoVanActivity.class));
                } else if (id == R.id.view_logout) {
                    // The token header is set before the request is built so the server can tell
                    // whose session to end; request code 0 tags the reply for success().
                    setTokenHeader();
                    net(true, false).get(0, Api.exit_login, null);
                }
            }
        }, R.id.view_account_security, R.id.view_privacy, R.id.view_notification, R.id.view_address,
                R.id.view_help, R.id.view_about, R.id.view_logout);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void success(int code, String json) {
        super.success(code, json);
        // This screen sends only request code 0, so this branch runs only after a successful
        // logout.
        if (code == 0) {
            // The stored session values are overwritten with empty strings; the keys are not
            // removed.
            SharedPreUtils.put(this, "token", "");
            SharedPreUtils.put(this, "imToken", "");
            SharedPreUtils.put(this, "meMemberId", "");
            // NEW_TASK with CLEAR_TASK drops every activity of the task, so Back from login cannot
            // return to the signed-in screens.
            startActivity(new Intent(this, LoginActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            finish();
        }
    }
}
