/* Stand-in for the AndroidProject template's base module (com.hjq.base.BaseDialog): an AppCompat
   dialog, and the Builder the app's own dialogs extend (content layout, view lookup, show). */
package com.hjq.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.appcompat.app.AppCompatDialog;

public class BaseDialog extends AppCompatDialog {

    public BaseDialog(Context context) {
        super(context);
    }

    @SuppressWarnings("unchecked")
    public static class Builder<B extends Builder<?>> {
        private final Context mContext;
        private View mContentView;
        private BaseDialog mDialog;

        public Builder(Context context) {
            mContext = context;
        }

        public Context getContext() {
            return mContext;
        }

        public B setContentView(@LayoutRes int id) {
            mContentView = LayoutInflater.from(mContext).inflate(id, new FrameLayout(mContext), false);
            return (B) this;
        }

        public <V extends View> V findViewById(int id) {
            return mContentView.findViewById(id);
        }

        /**
         * Without a content view, this stub builds an empty dialog, unlike the template's Builder,
         * which throws IllegalArgumentException in create().
         */
        public BaseDialog create() {
            mDialog = new BaseDialog(mContext);
            if (mContentView != null) mDialog.setContentView(mContentView);
            return mDialog;
        }

        public BaseDialog show() {
            if (mDialog == null) create();
            mDialog.show();
            return mDialog;
        }

        public BaseDialog getDialog() {
            return mDialog;
        }

        public void dismiss() {
            if (mDialog != null) mDialog.dismiss();
        }
    }
}
