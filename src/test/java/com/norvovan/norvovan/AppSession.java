package com.norvovan.norvovan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.Iterator;

import backend.BackendServer;

/**
 * Not a test (no *Test name): run by {@link AppLauncher}. Starts the backend stand-in, then the
 * launcher activity (or -Dapp.activity), prints each screen's texts and saves a PNG of it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppSession {
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private int shot = 0;
    private final File outDir = new File(System.getProperty("app.out", "target/app-run"));

    @Test
    public void run() throws Exception {
        BackendServer server = TestSupport.startServer();
        System.out.println("backend stand-in: " + server.baseUrl());
        Context context = RuntimeEnvironment.getApplication();
        String activity = System.getProperty("app.activity", "");
        Intent launch = activity.isEmpty()
                ? context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
                : new Intent().setClassName(context, activity);
        start(launch);
        show();
        String steps = System.getProperty("app.steps", "");
        Iterator<String> input = steps.isEmpty()
                ? new BufferedReader(new InputStreamReader(System.in)).lines().iterator()
                : Arrays.asList(steps.split(";")).iterator();
        if (steps.isEmpty()) System.out.println("steps: click:<text or id>, type:<id>=<text>, back, wait:<ms>");
        while (input.hasNext()) {
            String step = input.next().trim();
            if (step.isEmpty()) continue;
            System.out.println("> " + step);
            View root = currentRoot();
            if (step.startsWith("click:")) {
                View v = find(root, step.substring(6));
                if (v == null) throw new IllegalStateException("no visible view " + step.substring(6));
                clickable(v).performClick();
            } else if (step.startsWith("type:")) {
                String[] kv = step.substring(5).split("=", 2);
                ((EditText) find(root, kv[0])).setText(kv.length > 1 ? kv[1] : "");
            } else if (step.equals("back")) {
                Dialog dialog = ShadowDialog.getLatestDialog();
                if (dialog != null && dialog.isShowing()) dialog.dismiss(); else current().onBackPressed();
            } else if (step.startsWith("wait:")) {
                ShadowLooper.idleMainLooper(Long.parseLong(step.substring(5)), java.util.concurrent.TimeUnit.MILLISECONDS);
            } else {
                System.out.println("unknown step " + step);
                continue;
            }
            settle();
            show();
        }
        server.stop();
    }

    private Activity current() { return stack.peek().get(); }

    /** The showing dialog's view, else the current activity's showing popup window's, else the activity's. */
    private View currentRoot() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) return dialog.getWindow().getDecorView();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing() && popup.getContentView().getContext() == current()) return popup.getContentView();
        return current().getWindow().getDecorView();
    }

    private void start(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        stack.push(Robolectric.buildActivity(cls, intent).setup());
        idle();
    }

    /** Follows activities started by the current one, and drops finished ones. */
    private void settle() throws ClassNotFoundException {
        idle();
        Intent next = shadowOf(current()).getNextStartedActivity();
        if (next != null && next.getComponent() != null) {
            stack.peek().pause().stop();
            start(next);
        }
        while (current().isFinishing() && stack.size() > 1) {
            stack.pop().pause().stop().destroy();
            stack.peek().restart().resume();
            idle();
        }
    }

    private static void idle() {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(20); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private void show() throws Exception {
        Activity a = current();
        System.out.println("== screen: " + a.getClass().getSimpleName() + " ==");
        View root = currentRoot();
        printTexts(root);
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null) System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        View screen = a.getWindow().getDecorView().getRootView();
        outDir.mkdirs();
        File png = new File(outDir, String.format("%02d-%s.png", ++shot, a.getClass().getSimpleName()));
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getPath());
    }

    private static void printTexts(View v) {
        if (!v.isShown()) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) {
                Rect r = new Rect();
                v.getGlobalVisibleRect(r);
                if (!r.isEmpty()) System.out.println("  \"" + t + "\" @" + r.left + "," + r.top + idName(v));
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) printTexts(g.getChildAt(i));
        }
    }

    private static String idName(View v) {
        try {
            return v.getId() == View.NO_ID ? "" : " #" + v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** A visible view whose text or id name is the given one. */
    private static View find(View v, String key) {
        if (!v.isShown()) return null;
        if (v instanceof TextView && key.contentEquals(((TextView) v).getText())) return v;
        if (idName(v).equals(" #" + key)) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = find(g.getChildAt(i), key);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static View clickable(View v) {
        View c = v;
        while (c != null && !c.isClickable()) {
            c = c.getParent() instanceof View ? (View) c.getParent() : null;
        }
        return c != null ? c : v;
    }
}
