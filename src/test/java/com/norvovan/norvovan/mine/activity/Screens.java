package com.norvovan.norvovan.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;

import backend.BackendServer;
import backend.Store;

/** Small helpers for the order, insurance, wallet and address screens' tests. */
final class Screens {
    private Screens() {}

    /** Every text shown in the activity's views, joined by "|". */
    static String text(Activity activity) {
        StringBuilder sb = new StringBuilder();
        collect(activity.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText()).append('|');
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), sb);
            }
        }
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

    static Store.Pet pet(BackendServer server, Store.Member owner, String name) {
        Store.Pet pet = new Store.Pet();
        pet.id = server.store.nextId();
        pet.memberId = owner.id;
        pet.name = name;
        server.store.pets.add(pet);
        return pet;
    }
}
