package com.norvovan.norvovan.util;

import android.app.Dialog;
import android.content.Context;

/**
 * A plain dialog; the login screens only hold it and dismiss it.
 */
public class CreateUserDialog extends Dialog {
    public CreateUserDialog(Context context) {
        super(context);
    }
}
