/*
 * Extends MessageDialog so that only the message differs. Each 《…》 title in the text becomes a
 * link that opens the same page. The buttons, layout and listener flow are inherited unchanged.
 */
package com.norvovan.norvovan.util;

import android.app.Activity;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.norvovan.norvovan.R;
import com.norvovan.norvovan.WebViewActivityTwo;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A {@link MessageDialog} whose message links each 《…》 title to the privacy agreement page.
 */
public final class MessageDialogUrl {

    /**
     * Adds no methods, so any MessageDialog listener shape fits.
     */
    public interface OnListener extends MessageDialog.OnListener {
    }

    public static class Builder extends MessageDialog.Builder {
        private final Activity activity;

        public Builder(Activity activity) {
            super(activity);
            this.activity = activity;
        }

        @Override
        public Builder setMessage(String text) {
            SpannableString span = new SpannableString(text);
            // The match takes the opening bracket, every character up to the first closing one,
            // and the closing bracket. "《A》 and 《B》" therefore makes two links, brackets included,
            // and both open the same page.
            Matcher m = Pattern.compile("《[^》]*》").matcher(text);
            while (m.find()) {
                span.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        activity.startActivity(new Intent(activity, WebViewActivityTwo.class));
                    }
                }, m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // Fetched again by id because the parent keeps its reference private.
            TextView message = findViewById(R.id.tv_message_message);
            message.setText(span);
            // Without a movement method, the text view ignores touches on the clickable spans.
            message.setMovementMethod(LinkMovementMethod.getInstance());
            return this;
        }
    }
}
