/*
 * Boots the app under Robolectric and plays a list of steps against it. run first prepares the
 * device: it grants the manifest's permissions, optionally sets a GPS fix, copies the given files
 * into Pictures and registers the media provider. It then starts the first activity. Each step
 * finds a view in the top window (a dialog, a popup or the activity) and acts on it. settle then
 * keeps the stack of Screen entries in line with the activities started and finished, and show
 * prints the screen's texts and saves a numbered screenshot. The stack's head is always the screen
 * in front, and current() reads it.
 */
package com.norvovan.norvovan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.NumberPicker;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.Iterator;

import backend.BackendServer;
import com.android.providers.media.MediaProvider;

/**
 * Not a test (no *Test name): run by {@link AppLauncher}. Starts the backend stand-in, then the
 * launcher activity (or -Dapp.activity), prints each screen's texts and saves a PNG of it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppSession {
    /** A screen on the stack, with the one that started it and the request code it asked for (-1: no result). */
    private static final class Screen {
        final ActivityController<? extends Activity> controller;
        /**
         * The intent the screen was started with; it is handed back as the request intent when its
         * result is delivered.
         */
        final Intent intent;
        final Activity caller;
        final int requestCode;

        Screen(ActivityController<? extends Activity> controller, Intent intent, Activity caller, int requestCode) {
            this.controller = controller;
            this.intent = intent;
            this.caller = caller;
            this.requestCode = requestCode;
        }
    }

    /**
     * The head (push, peek) is the screen in front. After the first start it is never empty,
     * because settle keeps the last screen.
     */
    private final Deque<Screen> stack = new ArrayDeque<>();
    /**
     * Counts screenshots so the PNG names sort in the order they were taken.
     */
    private int shot = 0;
    private final File outDir = new File(System.getProperty("app.out", "target/app-run"));

    @Test
    public void run() throws Exception {
        BackendServer server = TestSupport.startServer();
        System.out.println("backend stand-in: " + server.baseUrl());
        Application context = RuntimeEnvironment.getApplication();
        // a user who allowed every permission the app asks for
        shadowOf(context).grantPermissions(context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        // Expects "lat,lng", for example 1.5,2.5 for latitude 1.5 and longitude 2.5. A value
        // without a comma throws and ends the run.
        String location = System.getProperty("app.location", "");
        if (!location.isEmpty()) {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(Double.parseDouble(location.split(",")[0].trim()));
            fix.setLongitude(Double.parseDouble(location.split(",")[1].trim()));
            fix.setTime(System.currentTimeMillis());
            // Enables the GPS provider and gives it this fix as its last known location, so code
            // asking the manager for a last location gets it.
            shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
            shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        }
        // the device's Pictures folder holds the given photos and videos; the gallery reads them through the media store
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        // When app.pictures names no readable directory, listFiles gives null and nothing is
        // copied. Subdirectories are skipped.
        File[] given = new File(System.getProperty("app.pictures", "")).listFiles();
        for (File f : given == null ? new File[0] : given) {
            if (f.isFile()) Files.copy(f.toPath(), new File(pictures, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // Registers MediaProvider under the media authority, so media queries for the copied files
        // reach a provider.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        String activity = System.getProperty("app.activity", "");
        // Without -Dapp.activity the package's launcher intent is used; otherwise the value must
        // be a fully qualified activity class name.
        Intent launch = activity.isEmpty()
                ? context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
                : new Intent().setClassName(context, activity);
        // -1 and a null caller mark the first screen as not started for a result.
        start(launch, null, -1);
        settle();
        show();
        String steps = System.getProperty("app.steps", "");
        // With app.steps set (AppLauncher puts its arguments there), steps are split on ';'.
        // Otherwise each line of standard input is a step, read until the input ends.
        Iterator<String> input = steps.isEmpty()
                ? new BufferedReader(new InputStreamReader(System.in)).lines().iterator()
                : Arrays.asList(steps.split(";")).iterator();
        if (steps.isEmpty()) {
            System.out.println("steps: click:<text or id>, longclick:<text or id>, type:<id>=<text>, back, wait:<ms>,"
                    + " swipe:<up|down|left|right>[@<id>], start:<activity class> [key=value ...]");
        }
        while (input.hasNext()) {
            String step = input.next().trim();
            if (step.isEmpty()) continue;
            System.out.println("> " + step);
            View root = currentRoot();
            // The text after the first colon. For back, which has no colon, indexOf gives -1 and
            // arg is the whole step.
            String arg = step.substring(step.indexOf(':') + 1);
            // The key of the view to act on. For swipe it is the part after '@' (the whole arg
            // when there is none). Otherwise it is the part before '=', so type:phone=123 gives
            // phone.
            String key = step.startsWith("swipe:") ? arg.substring(arg.indexOf('@') + 1) : arg.split("=", 2)[0];
            // Only clicks, types and swipes with '@' look a view up; other steps act on the top
            // window's root. So v is null only when a lookup finds nothing.
            View v = step.matches("(click|longclick|type):.*|swipe:.*@.*") ? find(root, key) : root;
            if (v == null) {
                System.out.println("  not shown: " + key);
                continue;
            }
            if (step.startsWith("click:") || step.startsWith("longclick:")) {
                click(v, step.startsWith("longclick:"));
            } else if (step.startsWith("type:")) {
                // The found view is cast to EditText. A step with nothing after '=' clears the
                // field.
                String[] kv = arg.split("=", 2);
                ((EditText) v).setText(kv.length > 1 ? kv[1] : "");
            } else if (step.equals("back")) {
                // Back first closes a showing dialog, and only when there is none sends the
                // activity a key down and up pair.
                Dialog dialog = shownDialog();
                if (dialog != null) {
                    dialog.dismiss();
                } else {
                    current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                    current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                }
            } else if (step.startsWith("wait:")) {
                // Moves the main looper's clock on by the given milliseconds, running whatever
                // falls due.
                ShadowLooper.idleMainLooper(Long.parseLong(arg), java.util.concurrent.TimeUnit.MILLISECONDS);
            } else if (step.startsWith("swipe:")) {
                swipe(v, arg.split("@")[0]);
            } else if (step.startsWith("start:")) {
                // The class name comes first, then space-separated key=value pairs, each put as a
                // string extra. A key without '=' gets "".
                String[] words = arg.trim().split("\\s+");
                Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), words[0]);
                for (int i = 1; i < words.length; i++) {
                    String[] kv = words[i].split("=", 2);
                    intent.putExtra(kv[0], kv.length > 1 ? kv[1] : "");
                }
                try {
                    // Loading the class first means a misspelt name is reported here and skipped.
                    // Otherwise start() in settle would throw ClassNotFoundException out of run.
                    Class.forName(words[0]);
                    current().startActivity(intent);
                } catch (RuntimeException | ClassNotFoundException e) {
                    System.out.println("  cannot start " + words[0] + ": " + e);
                    continue;
                }
            } else {
                System.out.println("unknown step " + step);
                continue;
            }
            // Each step that acted is followed by settle and show; skipped steps use continue to
            // avoid both.
            settle();
            show();
        }
        server.stop();
    }

    private Activity current() { return stack.peek().controller.get(); }

    /** The newest showing dialog's view, else the current activity's showing popup window's, else the activity's. */
    private View currentRoot() {
        Dialog dialog = shownDialog();
        if (dialog != null && dialog.getWindow() != null) return dialog.getWindow().getDecorView();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The popup is taken only while it is showing and was built on the current activity's
        // context, so one left showing by a screen below isn't used.
        if (popup != null && popup.isShowing() && popup.getContentView().getContext() == current()) return popup.getContentView();
        return current().getWindow().getDecorView();
    }

    private static Dialog shownDialog() {
        Dialog shown = null;
        // The list can hold dialogs that are no longer showing, so the last one in it that still
        // shows is taken.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing()) shown = d;
        return shown;
    }

    private void start(Intent intent, Activity caller, int requestCode) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() runs create, start, post-create, resume and visible before the screen is pushed
        // on top.
        stack.push(new Screen(Robolectric.buildActivity(cls, intent).setup(), intent, caller, requestCode));
        idle();
    }

    /**
     * Follows activities started by the current one (a cleared task drops every screen first), drops finished
     * screens wherever they stand, and hands a finished screen's result to the screen that asked for it.
     */
    private void settle() throws ClassNotFoundException {
        // Runs what the last step queued, so its activity starts and finishes are recorded before
        // they are read.
        idle();
        boolean changed = true;
        while (changed) {
            changed = false;
            // Takes the next start recorded on the current activity. A plain startActivity shows
            // up with request code -1, so that screen will get no result.
            ShadowActivity.IntentForResult next = shadowOf(current()).getNextStartedActivityForResult();
            // A start without a component is consumed here but not followed.
            if (next != null && next.intent.getComponent() != null) {
                Activity caller = current();
                if ((next.intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                    // Only marks every screen finished; the removal loop below drops them while
                    // the new screen stays.
                    for (Screen s : stack) s.controller.get().finish();
                }
                // The covered screen is paused and stopped before the new one is set up.
                stack.peek().controller.pause().stop();
                start(next.intent, caller, next.requestCode);
                changed = true;
            }
            for (Iterator<Screen> it = stack.iterator(); it.hasNext(); ) {
                Screen s = it.next();
                // The last remaining screen is kept even when it is finishing, so current() always
                // has an activity; show() then labels it finished.
                if (!s.controller.get().isFinishing() || stack.size() == 1) continue;
                boolean top = s == stack.peek();
                it.remove();
                // Only a screen that was in front is running and needs pause and stop; a covered
                // one was stopped when it was covered.
                if (top) s.controller.pause().stop();
                s.controller.destroy();
                // The uncovered screen is restarted only when the removed one was in front and the
                // new top isn't itself finishing. A finishing top is removed on a later pass
                // instead.
                boolean uncovered = top && !current().isFinishing();
                if (uncovered) stack.peek().controller.restart();
                // The result is delivered between restart and resume, so the caller's
                // onActivityResult runs before its onResume, in the order Android uses.
                if (s.requestCode >= 0 && s.caller != null && !s.caller.isDestroyed()) {
                    ShadowActivity callee = shadowOf(s.controller.get());
                    shadowOf(s.caller).receiveResult(s.intent, callee.getResultCode(), callee.getResultIntent());
                }
                if (uncovered) stack.peek().controller.resume();
                idle();
                changed = true;
                // The iterator is left after one removal because the stack changed. The outer loop
                // then starts over until a pass neither starts nor removes a screen.
                break;
            }
        }
    }

    private static void idle() {
        // Thirty rounds of running queued main-thread work, each followed by a 20 ms real sleep,
        // give work on other threads about 600 ms to post back. The clock then moves 100 ms for
        // short delayed posts.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(20); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private void show() throws Exception {
        Activity a = current();
        System.out.println("== screen: " + a.getClass().getSimpleName() + (a.isFinishing() ? " (finished, none below) ==" : " =="));
        View root = currentRoot();
        printTexts(root);
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null) System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        // Reset so a toast is printed only for the step that raised it.
        ShadowToast.reset();
        View screen = a.getWindow().getDecorView().getRootView();
        if (screen.getWidth() <= 0 || screen.getHeight() <= 0) {
            System.out.println("(a window of no size: not drawn)");
            return;
        }
        outDir.mkdirs();
        // A zero-padded counter and the class name; the third shot of an activity named Home is
        // 03-Home.png.
        File png = new File(outDir, String.format("%02d-%s.png", ++shot, a.getClass().getSimpleName()));
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        View top = root.getRootView();
        // When root belongs to a dialog or popup, its own root differs from the activity's and is
        // drawn over the screen.
        if (top != screen && top.getLayoutParams() instanceof WindowManager.LayoutParams) {
            // the dialog or popup on top, dimming the screen below if it asks to, where its window stands
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) top.getLayoutParams();
            if ((params.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                // A dimAmount of 0.6 gives alpha 153, a black wash over the screen below.
                canvas.drawColor(Color.argb((int) (params.dimAmount * 255), 0, 0, 0));
            }
            Rect at = new Rect();
            // Places the window inside the screen from its gravity and x/y offsets. A centred
            // 200×100 window with no offset on a 720×1280 screen lands at 260,590.
            Gravity.apply(params.gravity, top.getWidth(), top.getHeight(),
                    new Rect(0, 0, screen.getWidth(), screen.getHeight()), params.x, params.y, at);
            canvas.translate(at.left, at.top);
            top.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getPath());
    }

    private static void printTexts(View v) {
        // A view that isn't shown is skipped together with its whole subtree.
        if (!v.isShown()) return;
        CharSequence t = textOf(v);
        Rect r = new Rect();
        // A view with text prints it with its top-left corner on screen and its id. A clickable
        // view or field without text prints only its id in brackets, so steps can name it.
        if (t != null && t.length() > 0 && v.getGlobalVisibleRect(r)) {
            System.out.println("  \"" + t + "\" @" + r.left + "," + r.top + idName(v));
        } else if ((v.isClickable() || v instanceof EditText) && !idName(v).isEmpty() && v.getGlobalVisibleRect(r)) {
            // substring(2) drops the leading " #" that idName adds.
            System.out.println("  [" + idName(v).substring(2) + "] @" + r.left + "," + r.top);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) printTexts(g.getChildAt(i));
        }
    }

    /** A text view's text; a wheel whose input was hidden by a touch shows its value itself, as drawn. */
    private static CharSequence textOf(View v) {
        if (v instanceof TextView) return ((TextView) v).getText();
        // Child 0 is taken as the wheel's input. Only when that is hidden is the value read from
        // the wheel itself.
        if (!(v instanceof NumberPicker) || ((NumberPicker) v).getChildAt(0).isShown()) return null;
        NumberPicker wheel = (NumberPicker) v;
        String[] shown = wheel.getDisplayedValues();
        // Displayed values are indexed from the minimum, so value 5 with minimum 1 shows entry 4.
        return shown == null ? String.valueOf(wheel.getValue()) : shown[wheel.getValue() - wheel.getMinValue()];
    }

    private static String idName(View v) {
        try {
            // A resource lookup that fails throws, and the view then gets no name.
            return v.getId() == View.NO_ID ? "" : " #" + v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** A visible view whose text or id name is the given one; "key#n" is the n-th such view, in the printed order. */
    private static View find(View v, String key) {
        // left counts the matches still to pass. "Save#2" gives 2 and key "Save", so the second
        // match is returned; a key without a suffix gives 1.
        int[] left = {key.matches(".+#\\d+") ? Integer.parseInt(key.replaceAll(".*#", "")) : 1};
        // Only a trailing #digits is cut, so a key with '#' elsewhere is kept whole.
        return find(v, key.replaceAll("#\\d+$", ""), left);
    }

    private static View find(View v, String key, int[] left) {
        if (!v.isShown()) return null;
        CharSequence text = textOf(v);
        // Matches the whole text or the id name, checking each parent before its children, the
        // same order printTexts uses.
        boolean match = text != null && key.contentEquals(text) || idName(v).equals(" #" + key);
        // left is decremented only on a match and shared through the recursion by the one-element
        // array.
        if (match && --left[0] == 0) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = find(g.getChildAt(i), key, left);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Clicks (or long-clicks) the nearest clickable view holding v; a row of a list performs the list's item click. */
    private static void click(View v, boolean longClick) {
        // Walks up from v through its parents until it meets a view that takes this kind of click
        // or a row of a list. When it meets neither, nothing happens.
        for (View c = v; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) {
            if (longClick ? c.isLongClickable() : c.isClickable()) {
                if (longClick) c.performLongClick(); else c.performClick();
                return;
            }
            // A row directly inside an AdapterView is clicked through the list, so the item
            // listener gets the row's position and id.
            if (c.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) c.getParent();
                int position = list.getPositionForView(c);
                if (!longClick) {
                    list.performItemClick(c, position, list.getItemIdAtPosition(position));
                } else if (list.getOnItemLongClickListener() != null) {
                    list.getOnItemLongClickListener().onItemLongClick(list, c, position, list.getItemIdAtPosition(position));
                }
                return;
            }
        }
    }

    /** Lets a motion play out as on a device: draws the window frame by frame while the clock moves on, until nothing moves. */
    private static void playOut(View window) {
        if (window.getWidth() <= 0 || window.getHeight() <= 0) return;
        Canvas canvas = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        // Drawing a frame runs the running animations. A draw that leaves the window clean means
        // nothing more is pending. 300 frames of 16 ms cap the wait at about 4.8 s of clock time.
        for (int frame = 0; frame < 300; frame++) {
            window.draw(canvas);
            if (!window.isDirty()) return;
            ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
    }

    /** A finger dragged across the middle of v in the given direction, at least 48dp either way, in a tenth of a second; the motion then plays out. */
    private static void swipe(View v, String direction) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // The centre of v in window coordinates, because the events are dispatched to the window
        // root.
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        float reach = 48 * v.getResources().getDisplayMetrics().density;
        // The distance is 35% of the view's size but at least 48dp; only the named axis is
        // non-zero. A 300 px wide view at density 2 gives max(105, 96) = 105 px.
        float dx = Math.max(v.getWidth() * 0.35f, reach) * (direction.equals("right") ? 1 : direction.equals("left") ? -1 : 0);
        float dy = Math.max(v.getHeight() * 0.35f, reach) * (direction.equals("down") ? 1 : direction.equals("up") ? -1 : 0);
        View window = v.getRootView();
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= 10; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // f runs from -0.5 to 0.5 over 11 events 10 ms apart, so the finger moves from centre
            // minus d to centre plus d in 100 ms.
            float f = i / 10f - 0.5f;
            MotionEvent e = MotionEvent.obtain(t, t + i * 10, action, x + 2 * f * dx, y + 2 * f * dy, 0);
            window.dispatchTouchEvent(e);
            // Each event is recycled after dispatch, since obtain takes it from a shared pool.
            e.recycle();
        }
        playOut(window);
    }
}
