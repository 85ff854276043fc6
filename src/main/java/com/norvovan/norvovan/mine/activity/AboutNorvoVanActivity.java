/*
 * Shows the about screen with the current app version, links that open several in-app web pages,
 * and an update check. Tapping the update row sends a rule-config request with request code 0. The
 * base class later calls success with that code, which either opens a download dialog through
 * AllenVersionChecker or shows a toast that the app is current.
 */
package com.norvovan.norvovan.mine.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.ralravan.ming.base.utils.Utils;
import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.UIData;
import com.google.gson.Gson;
import com.norvovan.norvovan.R;
import com.norvovan.norvovan.WebViewActivity;
import com.norvovan.norvovan.WebViewActivityHelp;
import com.norvovan.norvovan.WebViewActivityTwo;
import com.norvovan.norvovan.setting.bean.VersionUpdateBean;

import java.util.HashMap;
import java.util.Map;

public class AboutNorvoVanActivity extends BaseAppCompatActivity {

    private static final String TAG = "AboutNorvoVanActivity";

    @Override
    protected void initView() {

        ((TextView) findViewById(R.id.view_version)).setText("当前版本"+ Utils.createVersion(this));

        // One listener serves all six ids passed after it and branches on the tapped view's id; an
        // id left out of that list never reaches the switch.
        setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.relativelayout_back:
                        finish();
                        break;
                    case R.id.linear_layout:
                        Intent intent = new Intent(AboutNorvoVanActivity.this, WebViewActivity.class);
                        startActivity(intent);
                        break;
                    case R.id.linearlayout_close_account:
                        Intent intent2 = new Intent(AboutNorvoVanActivity.this, WebViewActivityTwo.class);
                        startActivity(intent2);
                        break;
                    case R.id.fabuguize:
                        Intent intent3 = new Intent(AboutNorvoVanActivity.this, WebViewActivityThree.class);
                        startActivity(intent3);
                        break;
                    case R.id.help_document:
                        Intent intent4 = new Intent(AboutNorvoVanActivity.this, WebViewActivityHelp.class);
                        startActivity(intent4);
                        break;
                    // Only this row talks to the server, and its reply arrives later in success.
                    case R.id.view_update_status:
                        getRuleConfig();
                        break;
                }
            }
        }, R.id.relativelayout_back, R.id.linear_layout, R.id.linearlayout_close_account, R.id.fabuguize, R.id.help_document, R.id.view_update_status);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void success(int status, String response) {
        super.success(status, response);

        // The status argument is the request code given in getRuleConfig, not the server's status
        // field, which is read separately below.
        switch (status) {
            case 0:
                VersionUpdateBean versionUpdateBean = new Gson().fromJson(response, VersionUpdateBean.class);
                // An update is offered only when the server status is 0 and a rule object is
                // present; both other paths show the same up-to-date toast.
                if (versionUpdateBean.getStatus() == 0) {
                    VersionUpdateBean.RuleBean rule = versionUpdateBean.getRule();
                    if (rule != null) {
                        // downloadOnly builds the dialog from the rule's URL and brief, with the
                        // top-level name as its title, and executeMission shows it from this
                        // activity.
                        AllenVersionChecker
                                .getInstance()
                                .downloadOnly(
                                        UIData.create()
                                                .setDownloadUrl(rule.getUrl())
                                                .setTitle(versionUpdateBean.getName())
                                                .setContent(rule.getBrief())
                        )
                                .executeMission(this);
                    } else {
                        toast("已是最新版本");
                    }
                } else {
                    toast("已是最新版本");
                }

                break;
        }
    }

    /**
     * Sends the token header, then a GET with the query type=2; request code 0 ties the reply to
     * case 0 of success.
     */
    private void getRuleConfig() {
        setTokenHeader();
        Map<String, String> map = new HashMap<>();
        map.put("type", "2");
        net(false, false).get(0, "setting/cp-api-rule-config/info", map);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_about_xiao_ta;
    }
}
