/*
 * Ties a clear icon's visibility to an edit field's content. The icon is synced once at setup,
 * then on every text change.
 */
package com.norvovan.norvovan.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

/**
 * Shows a field's clear icon only while the field holds text.
 */
public class EditViewUtil {

    public void addChangeLintener(final ImageView clear, EditText edit) {
        // The watcher fires only on later changes, so a field that starts with text needs this
        // first sync to show the icon.
        clear.setVisibility(edit.length() > 0 ? View.VISIBLE : View.GONE);
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every change, including programmatic setText, so emptying the field in
                // code also hides the icon.
                clear.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });
    }
}
