/*
 * Shows a web page in a WebView with a title bar and a back button. The URL and title come from
 * intent extras. Without a URL a default help page is loaded, and without a title the layout's
 * text stays. Link clicks are first offered to WebViewsClient.openOutside. If that returns false,
 * the link is loaded in the same WebView.
 */
package com.norvovan.norvovan;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralravan.ming.base.BaseAppCompatActivity;

public class WebViewActivityHelp extends BaseAppCompatActivity {

    private static final String TAG = "WebViewActivityHelp";
    private WebView webview;
    private RelativeLayout webview_back;

    @Override
    public int getLayoutId() {
        return R.layout.activity_webview_help;
    }

    @Override
    protected void initView() {
        TextView view_title = (TextView) get(R.id.view_title);
        String title = getIntent().getStringExtra("title");
        String url = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(title)) {
            view_title.setText(title);
        }
        // Both a missing and an empty URL extra fall back to the default help page.
        if (TextUtils.isEmpty(url)) {
            url = "https://www.pet-app.example/help_document.html";
        }
        webview = (WebView) findViewById(R.id.webview);
        webview_back = (RelativeLayout) findViewById(R.id.webview_back);
        webview.loadUrl(url);
        WebSettings mSettings = webview.getSettings();
        mSettings.setLoadsImagesAutomatically(true);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true in both branches keeps every navigation under this client's
                // control. The link is either taken by openOutside or reloaded in this WebView.
                if (WebViewsClient.openOutside(WebViewActivityHelp.this, url)) {
                    return true;
                }
                view.loadUrl(url);
                return true;
            }
        });
        webview_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {

    }
}
