/* Stand-in for XPopup 2.x (com.lxj.xpopup): the builder that passes the chosen options to a popup view. */
package com.lxj.xpopup;

import android.content.Context;
import android.view.View;

import com.lxj.xpopup.core.BasePopupView;

public class XPopup {
    public static class Builder {
        private View atView;
        private boolean shadowBg = true, moveUp = true, softInput;

        public Builder(Context context) {
        }

        /** Whether the popup's window resizes above the soft keyboard. */
        public Builder moveUpToKeyboard(boolean moveUp) {
            this.moveUp = moveUp;
            return this;
        }

        /** Accepted; the stand-in's popups are not dragged. */
        public Builder enableDrag(boolean enable) {
            return this;
        }

        /** Accepted; the stand-in never blurs. */
        public Builder hasBlurBg(boolean blur) {
            return this;
        }

        /** Whether the screen behind the popup is dimmed. */
        public Builder hasShadowBg(boolean shadow) {
            shadowBg = shadow;
            return this;
        }

        /** Accepted; the stand-in's popups leave the status bar alone. */
        public Builder hasStatusBarShadow(boolean shadow) {
            return this;
        }

        /** The view an AttachPopupView shows below. */
        public Builder atView(View view) {
            atView = view;
            return this;
        }

        /** Accepted; each show() opens a new window and a dismissed one is dropped. */
        public Builder isDestroyOnDismiss(boolean destroy) {
            return this;
        }

        /** Focuses the popup's first input field and opens the keyboard when shown. */
        public Builder autoOpenSoftInput(boolean open) {
            softInput = open;
            return this;
        }

        public BasePopupView asCustom(BasePopupView popup) {
            popup.options(atView, shadowBg, moveUp, softInput);
            return popup;
        }
    }
}
