/*
 * Holds a WebView and a URL so the load can be posted to the UI thread as a Runnable; run loads
 * the URL into that view.
 */
package com.norvovan.norvovan;

import android.webkit.WebView;

class LoadUrlRunnable implements Runnable {
    final WebViewsClient client;
    final WebView view;
    final String url;

    LoadUrlRunnable(WebViewsClient client, WebView webView, String url) {
        this.client = client;
        this.view = webView;
        this.url = url;

    }

    @Override
    public void run() {
        view.loadUrl(url);
    }
}
