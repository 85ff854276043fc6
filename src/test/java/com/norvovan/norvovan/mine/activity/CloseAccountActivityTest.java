/*
 * Walks the account closing screens with no backend: the help dialog closes on its button, the
 * next step starts the apply screen, and that screen's cash details link starts the wallet screen.
 */
package com.norvovan.norvovan.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.norvovan.norvovan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CloseAccountActivityTest {

    @Test
    public void helpThenApplyThenCashDetails() {
        CloseAccountActivity a = Robolectric.buildActivity(CloseAccountActivity.class).setup().get();
        a.findViewById(R.id.text_view_see_help).performClick();
        Dialog help = ShadowDialog.getLatestDialog();
        help.findViewById(R.id.button_determine).performClick();
        // The dialog must be closed by its own button.
        assertFalse(help.isShowing());

        a.findViewById(R.id.button_next_step).performClick();
        // Each started intent is taken from the shadow and replayed into a new controller to build
        // the following screen.
        Intent apply = shadowOf(a).getNextStartedActivity();
        assertEquals(CloseAccountApplyActivity.class.getName(), apply.getComponent().getClassName());
        CloseAccountApplyActivity b = Robolectric.buildActivity(CloseAccountApplyActivity.class, apply).setup().get();
        b.findViewById(R.id.text_view_cash_details).performClick();
        Intent cash = shadowOf(b).getNextStartedActivity();
        assertEquals(MAalletActivity.class.getName(), cash.getComponent().getClassName());
        // Only set up, with no assertion: the wallet screen just has to get through creation
        // without throwing.
        Robolectric.buildActivity(MAalletActivity.class, cash).setup();
    }
}
