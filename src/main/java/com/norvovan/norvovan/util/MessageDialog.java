/*
 * Wraps a two-button message dialog built on BaseDialog. The Builder inflates a fixed layout and
 * keeps its four text views. Chained setters fill the texts. A single click handler closes the
 * dialog and then routes the click to the listener by which button was pressed.
 */
package com.norvovan.norvovan.util;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.hjq.base.BaseDialog;
import com.norvovan.norvovan.R;

/**
 * A title, a message and two buttons; either button closes the dialog, then tells the listener.
 */
public final class MessageDialog {

    public interface OnListener {
        void onConfirm(BaseDialog dialog);

        void onCancel(BaseDialog dialog);
    }

    /**
     * Every setter returns this, so calls can be chained before the dialog is shown.
     */
    public static class Builder extends BaseDialog.Builder<Builder> implements View.OnClickListener {
        /**
         * Looked up once from the layout; a layout without these ids would leave them null and
         * fail on the first setter or listener call.
         */
        private final TextView title, message, confirm, cancel;
        private OnListener listener;

        public Builder(Activity activity) {
            super(activity);
            setContentView(R.layout.message_dialog);
            title = findViewById(R.id.tv_message_title);
            message = findViewById(R.id.tv_message_message);
            confirm = findViewById(R.id.tv_ui_confirm);
            cancel = findViewById(R.id.tv_ui_cancel);
            // Both buttons share one handler, and onClick tells them apart by identity.
            confirm.setOnClickListener(this);
            cancel.setOnClickListener(this);
        }

        public Builder setTitle(String text) {
            title.setText(text);
            return this;
        }

        public Builder setMessage(String text) {
            message.setText(text);
            return this;
        }

        public Builder setConfirm(String text) {
            confirm.setText(text);
            return this;
        }

        public Builder setCancel(String text) {
            cancel.setText(text);
            return this;
        }

        public Builder setListener(OnListener listener) {
            this.listener = listener;
            return this;
        }

        @Override
        public void onClick(View v) {
            // Dismissing first closes the dialog even when no listener is set.
            dismiss();
            if (listener == null) {
                return;
            }
            // Any view other than the confirm button counts as cancel.
            if (v == confirm) {
                listener.onConfirm(getDialog());
            } else {
                listener.onCancel(getDialog());
            }
        }
    }
}
