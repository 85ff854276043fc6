/*
 * Shows one fixed web page in a WebView, with a back control that finishes the screen.
 */
package com.norvovan.norvovan;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralravan.ming.base.BaseAppCompatActivity;

/**
 * The user agreement page.
 */
public class WebViewActivity extends BaseAppCompatActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_webview_two;
    }

    @Override
    protected void initView() {
        WebView webview = findViewById(R.id.webview);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        webview.setWebViewClient(new WebViewClient());
        webview.loadUrl(pageUrl());
        findViewById(R.id.webview_back).setOnClickListener(v -> finish());
    }

    /**
     * Protected, so a subclass can override it to load another page with the same layout.
     */
    protected String pageUrl() {
        return "https://www.petapp.example/user-agreement.html";
    }

    @Override
    protected void initData() {
    }
}
