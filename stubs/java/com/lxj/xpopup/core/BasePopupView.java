/* Stand-in for XPopup 2.x (com.lxj.xpopup): a popup view. On its first show() it inflates getImplLayoutId() into
   itself and calls onCreate(); each show() puts it in a new android.app.Dialog placed by the subclass, then calls
   onShow(); onDismiss() follows when that dialog closes. getMaxHeight() caps its height. */
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

public abstract class BasePopupView extends FrameLayout {
    public Dialog dialog;
    View atView;
    private boolean shadowBg = true, moveUp = true, softInput, created;

    public BasePopupView(Context context) {
        super(context);
    }

    /** Called by XPopup.Builder.asCustom with the builder's options. */
    public void options(View atView, boolean shadowBg, boolean moveUp, boolean softInput) {
        this.atView = atView;
        this.shadowBg = shadowBg;
        this.moveUp = moveUp;
        this.softInput = softInput;
    }

    protected abstract int getImplLayoutId();

    protected void onCreate() {
    }

    protected void onShow() {
    }

    protected void onDismiss() {
    }

    /** 0: no cap. */
    protected int getMaxHeight() {
        return 0;
    }

    /** Sets the window's gravity, size and position. */
    abstract void place(WindowManager.LayoutParams params);

    /**
     * In this stub show() returns nothing, unlike XPopup, whose show() returns the popup itself so
     * that calls can be chained.
     */
    public void show() {
        if (dialog != null && dialog.isShowing()) return;
        if (!created) {
            created = true;
            LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, true);
            onCreate();
        }
        if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
        dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(this);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                BasePopupView.this.onDismiss();
            }
        });
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = window.getAttributes();
        place(params);
        window.setAttributes(params);
        if (!shadowBg) window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setSoftInputMode((moveUp ? WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE : WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
                | (softInput ? WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE : 0));
        dialog.show();
        if (softInput) requestFocus(View.FOCUS_DOWN);
        onShow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int max = getMaxHeight();
        if (max > 0 && (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED || MeasureSpec.getSize(heightMeasureSpec) > max)) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(max, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
