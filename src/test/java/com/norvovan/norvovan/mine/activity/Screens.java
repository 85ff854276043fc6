package com.norvovan.norvovan.mine.activity;

import com.norvovan.norvovan.TestSupport;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.Robolectric;


/** Small helpers for the order, insurance, wallet and address screens' tests. */
final class Screens {
    private Screens() {}

    /** Every text shown in the activity's views, joined by "|". */
    static String text(Activity activity) {
        return TestSupport.texts(activity.getWindow().getDecorView());
    }

    /** The screen the activity started last, built from its intent. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Hands the finished child's result back to the screen that started it for a result. */
    static void back(Activity parent, Activity child) {
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** The day a year after the given server time, as yyyy-MM-dd. */
    static String yearLater(String time) {
        return java.time.LocalDate.parse(time.substring(0, 10)).plusYears(1).toString();
    }
}
