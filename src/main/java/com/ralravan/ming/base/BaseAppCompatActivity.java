/*
 * Builds each screen's view tree in code: a vertical LinearLayout holds a title bar and a
 * FrameLayout, the subclass layout is inflated into the FrameLayout, and control then passes to
 * the subclass hooks. The title-bar helpers show, hide and fill views that createTitleBar made.
 * The request helpers share headMap: setTokenHeader or setJsonHeader must run before net for those
 * headers to be sent. The static tokenHeader and presenter are reused by BaseFragment.
 */
package com.ralravan.ming.base;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralravan.ming.base.mvp.model.BaseModel;
import com.ralravan.ming.base.mvp.model.BaseModelIml;
import com.ralravan.ming.base.mvp.presenter.BasePresenter;
import com.ralravan.ming.base.mvp.presenter.BasePresenterIml;
import com.ralravan.ming.base.utils.SharedPreUtils;
import com.ralravan.ming.base.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Base screen: a title bar (hidden until {@link #setShowTitle}) above the layout of
 * {@link #getLayoutId()}; then {@link #initView()} and {@link #initData()}. Requests made through
 * {@link #net} answer in {@link #success} / {@link #fail} with their request code.
 */
public abstract class BaseAppCompatActivity extends AppCompatActivity implements BaseModel.CallBackListener {
    /**
     * These views are created by createTitleBar during onCreate. The title-bar setters dereference
     * them, so they only work after super.onCreate has run.
     */
    private LinearLayout titleBar;
    private TextView backView;
    private TextView titleView;
    private TextView rightView;
    /**
     * Headers handed to each presenter built by net. The map is empty until setTokenHeader or
     * setJsonHeader replaces it.
     */
    private Map<String, String> headMap = new HashMap<>();

    public abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(createTitleBar(this));
        FrameLayout content = new FrameLayout(this);
        // Inflating with attachToRoot true puts the subclass layout inside the FrameLayout, so
        // findViewById in initView finds its views.
        LayoutInflater.from(this).inflate(getLayoutId(), content, true);
        // A height of 0 with weight 1 gives the content all the height left under the title bar,
        // whether the bar is shown or gone.
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        // initView runs before initData, and both run after setContentView, so the views exist
        // when data loading starts.
        initView();
        initData();
    }

    private View createTitleBar(Context context) {
        // 48dp converted to pixels for the current screen density, for example 144 pixels at
        // density 3.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
                getResources().getDisplayMetrics());
        titleBar = new LinearLayout(context);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        titleBar.setBackgroundColor(Color.WHITE);
        // GONE gives the bar's height to the content until setShowTitle(true) is called.
        titleBar.setVisibility(View.GONE);
        backView = barText(context, "‹ 返回");
        // INVISIBLE rather than GONE keeps the back view's weight-1 slot, so the title stays
        // centred when there is no back button.
        backView.setVisibility(View.INVISIBLE);
        backView.setOnClickListener(v -> onBackPressed());
        titleView = barText(context, "");
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(18);
        rightView = barText(context, "");
        // Zero widths with weights 1, 2 and 1 split the bar into a quarter, a half and a quarter
        // of its width.
        titleBar.addView(backView, new LinearLayout.LayoutParams(0, height, 1));
        titleBar.addView(titleView, new LinearLayout.LayoutParams(0, height, 2));
        titleBar.addView(rightView, new LinearLayout.LayoutParams(0, height, 1));
        return titleBar;
    }

    private static TextView barText(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(0xFF222222);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    public void setShowTitle(boolean show) {
        titleBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void isShowBack(boolean show) {
        backView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Sets the activity's own title as well as the title bar's text.
     */
    public void setTitle(String title) {
        super.setTitle(title);
        titleView.setText(title);
    }

    /** The title bar's right-hand text, e.g. a save action. */
    public TextView getRightTextView() {
        return rightView;
    }

    /**
     * The result is cast to whatever type the caller's variable expects. A wrong type fails with
     * ClassCastException at the caller, and an unknown id gives null.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T get(int id) {
        return (T) findViewById(id);
    }

    /**
     * Ids not found in the view tree are skipped.
     */
    public void setOnClick(View.OnClickListener listener, int... ids) {
        for (int id : ids) {
            View view = findViewById(id);
            if (view != null) {
                view.setOnClickListener(listener);
            }
        }
    }

    public void toast(String msg) {
        ToastUtils.show(msg);
    }

    /** The saved token, for requests that need the member. */
    public void setTokenHeader() {
        headMap = tokenHeader(this);
    }

    /**
     * Builds a fresh token map and adds a JSON content type, so both headers go out with later net
     * requests.
     */
    public void setJsonHeader() {
        headMap = tokenHeader(this);
        headMap.put("Content-Type", "application/json");
    }

    /**
     * The token is read from the shared-preferences key "token". Every request built from this map
     * also carries the platform marker.
     */
    static Map<String, String> tokenHeader(Context context) {
        Map<String, String> map = new HashMap<>();
        map.put("User-Token", SharedPreUtils.getString(context, "token"));
        map.put("api-platform", "Android");
        return map;
    }

    /**
     * Each call builds a new model and presenter, with this screen wired in as the listener.
     */
    public BasePresenter net(boolean showLoading, boolean readCache) {
        return presenter(this, headMap, showLoading, readCache, this);
    }

    static BasePresenter presenter(Context context, Map<String, String> headMap, boolean showLoading,
                                   boolean readCache, BaseModel.CallBackListener listener) {
        BaseModelIml model = new BaseModelIml(null);
        model.setContext(context);
        model.isShowLoading(showLoading);
        model.isReadCache(readCache);
        model.setHead(headMap);
        return new BasePresenterIml(model, listener);
    }

    @Override
    public void success(int code, String json) {
    }

    @Override
    public void successBean(int code, Object o) {
    }

    /**
     * By default a failure message is shown as a toast. The two success hooks are empty so
     * subclasses can override them.
     */
    @Override
    public void fail(int code, String err) {
        toast(err);
    }
}
