/*
 * Drives the mosaic editor under Robolectric with native graphics. A checkerboard bitmap is handed
 * in through the static BLMosaiclParam field. A simulated finger stroke must change the shown
 * image, and the back control must bring back a copy equal to the source. A second stroke followed
 * by the preview menu action must finish the activity with RESULT_OK and leave an edited bitmap in
 * BLScrawlParam.
 */
package com.jalmetro.beautifylib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.jalmetro.beautifylib.model.BLMosaiclParam;
import com.jalmetro.beautifylib.model.BLScrawlParam;
import com.jalmetro.beautifylib.ui.activity.BLMosaiclActivity;
import com.jalmetro.beautifylib.view.MosaicView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BLMosaiclActivityTest {

    /**
     * One horizontal drag at height y, from 10 px inside the left edge to 10 px inside the right
     * edge, sent as a down, move and up sharing one down time.
     */
    private static void stroke(View view, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, view.getWidth() - 10, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, view.getWidth() - 10, y, 0));
    }

    @Test
    public void mosaicByTouchUndoAndSave() {
        Bitmap source = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            // A one-pixel black and white checkerboard, so sameAs sees any touched region that no
            // longer alternates.
            for (int y = 0; y < 200; y++) source.setPixel(x, y, (x + y) % 2 == 0 ? 0xFFFFFFFF : 0xFF000000);
        }
        BLMosaiclParam.bitmap = source;
        BLMosaiclActivity activity = Robolectric.buildActivity(BLMosaiclActivity.class).setup().get();
        MosaicView mosaic = activity.findViewById(R.id.mosaic);

        stroke(mosaic, mosaic.getHeight() / 2f);
        // The stroke must alter the shown bitmap, and the back control must then restore one equal
        // to the source.
        assertFalse(mosaic.getImageBitmap().sameAs(source));
        activity.findViewById(R.id.back).performClick();
        assertTrue(mosaic.getImageBitmap().sameAs(source));

        stroke(mosaic, mosaic.getHeight() / 2f);
        Toolbar toolbar = activity.findViewById(R.id.bl_toolbar);
        // Fires the toolbar's preview item as if it were chosen. The result code, the bitmap left
        // in BLScrawlParam and the finishing state are checked afterwards.
        toolbar.getMenu().performIdentifierAction(R.id.preview_menu, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertFalse(BLScrawlParam.bitmap.sameAs(source));
        assertTrue(activity.isFinishing());
    }
}
