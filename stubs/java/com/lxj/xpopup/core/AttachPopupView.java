/* Stand-in for XPopup 2.x (com.lxj.xpopup): a popup shown just below the builder's atView (centred without one). */
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;

public abstract class AttachPopupView extends BasePopupView {
    public AttachPopupView(Context context) {
        super(context);
    }

    @Override
    void place(WindowManager.LayoutParams params) {
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        if (atView == null) return;
        int[] at = new int[2];
        atView.getLocationOnScreen(at);
        params.gravity = Gravity.TOP | Gravity.START;
        params.x = at[0];
        params.y = at[1] + atView.getHeight();
    }
}
