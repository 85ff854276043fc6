/*
 * Callback for window focus changes, passing the new focus state and a height.
 */
package com.norvovan.norvovan.fragment;

public interface IOnFocusListener {
    void onWindowFocusChanged(boolean hasFocus, int height);
}
