package com.norvovan.norvovan.mine.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.norvovan.norvovan.R;

/**
 * The publishing rules page (from About).
 */
public class WebViewActivityThree extends BaseAppCompatActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_webview_two;
    }

    @Override
    protected void initView() {
        WebView webview = findViewById(R.id.webview);
        webview.setWebViewClient(new WebViewClient());
        webview.loadUrl("https://www.petapp.example/release-rules.html");
        findViewById(R.id.webview_back).setOnClickListener(v -> finish());
    }

    @Override
    protected void initData() {
    }
}
