/* Stand-in for CheckVersionLib 2.x's OnCancelListener: told when the user turns the update down. */
package com.allenliu.versionchecklib.v2.callback;

public interface OnCancelListener {
    void onCancel();
}
