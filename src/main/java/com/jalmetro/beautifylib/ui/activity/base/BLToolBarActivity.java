package com.jalmetro.beautifylib.ui.activity.base;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.jalmetro.beautifylib.R;

/**
 * Base of the beautify screens: the content layout must hold a Toolbar with id bl_toolbar. After
 * setContentView the steps run in this order: customToolBarStyle, initView, setListener, otherLogic.
 */
public abstract class BLToolBarActivity extends AppCompatActivity {
    protected Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentLayoutId());
        mToolbar = getViewById(R.id.bl_toolbar);
        customToolBarStyle();
        initView();
        setListener();
        otherLogic();
    }

    protected abstract int getContentLayoutId();

    protected abstract void customToolBarStyle();

    protected abstract void initView();

    protected abstract void setListener();

    protected abstract void otherLogic();

    @SuppressWarnings("unchecked")
    protected <T extends View> T getViewById(int id) {
        return (T) findViewById(id);
    }
}
