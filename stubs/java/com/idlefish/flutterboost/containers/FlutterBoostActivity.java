/* Stand-in for FlutterBoost's FlutterBoostActivity (com.idlefish.flutterboost, not served; the Flutter pages are not in this
   project): a plain Activity that shows the page name and the parameters it was opened with, and returns RESULT_OK on back. */
package com.idlefish.flutterboost.containers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.flutter.embedding.android.FlutterActivityLaunchConfigs;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class FlutterBoostActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setBackgroundColor(Color.WHITE);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        page.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(this);
        title.setTextSize(20);
        title.setText(getIntent().getStringExtra("url"));
        page.addView(title);
        Serializable params = getIntent().getSerializableExtra("url_param");
        if (params instanceof Map) {
            for (Map.Entry<?, ?> e : new TreeMap<>((Map<?, ?>) params).entrySet()) {
                TextView line = new TextView(this);
                line.setText(e.getKey() + ": " + e.getValue());
                page.addView(line);
            }
        }
        setContentView(page);
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    public static class CachedEngineIntentBuilder {
        private final Class<? extends FlutterBoostActivity> activityClass;
        private String url;
        private HashMap<String, Object> params;

        public CachedEngineIntentBuilder(Class<? extends FlutterBoostActivity> activityClass) {
            this.activityClass = activityClass;
        }

        public CachedEngineIntentBuilder backgroundMode(FlutterActivityLaunchConfigs.BackgroundMode mode) {
            return this; // the page is drawn opaque: there is no Flutter surface to make see-through
        }

        public CachedEngineIntentBuilder destroyEngineWithActivity(boolean destroy) {
            return this; // there is no engine to keep or destroy
        }

        public CachedEngineIntentBuilder url(String url) {
            this.url = url;
            return this;
        }

        public CachedEngineIntentBuilder urlParams(Map<String, Object> params) {
            this.params = params == null ? null : new HashMap<>(params);
            return this;
        }

        public Intent build(Context context) {
            return new Intent(context, activityClass)
                    .putExtra("url", url)
                    .putExtra("url_param", params);
        }
    }
}
