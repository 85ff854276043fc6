package com.norvovan.norvovan.mine.activity;

import com.norvovan.norvovan.WebViewActivity;

/**
 * The publishing rules page (from About).
 */
public class WebViewActivityThree extends WebViewActivity {

    @Override
    protected String pageUrl() {
        return "https://www.petapp.example/release-rules.html";
    }
}
