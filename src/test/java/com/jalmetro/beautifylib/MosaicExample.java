/*
 * In onCreate, reads the file named by the picture extra into a bitmap, puts it in the static
 * BLMosaiclParam field and starts BLMosaiclActivity for a result. The edited picture comes back
 * through the static BLScrawlParam field, not through the result intent. onActivityResult compares
 * it pixel by pixel against the kept original to count the differences and find their bounding
 * box.
 */
package com.jalmetro.beautifylib;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.jalmetro.beautifylib.model.BLMosaiclParam;
import com.jalmetro.beautifylib.model.BLScrawlParam;
import com.jalmetro.beautifylib.ui.activity.BLMosaiclActivity;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * An example caller of the mosaic editor, run through the launcher:
 * {@code start:com.jalmetro.beautifylib.MosaicExample picture=<photo> out=<png>}. It hands the editor the picture,
 * and after 完成 writes the edited picture as a PNG and prints how many pixels differ from the original, and where.
 */
public class MosaicExample extends Activity {
    /**
     * Kept from onCreate so the edited bitmap can be compared with it after the editor returns.
     */
    private Bitmap original;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try (InputStream in = new FileInputStream(getIntent().getStringExtra("picture"))) {
            original = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            // An unreadable file ends the run here, before the editor is started.
            throw new IllegalArgumentException("cannot read the picture", e);
        }
        BLMosaiclParam.bitmap = original;
        startActivityForResult(new Intent(this, BLMosaiclActivity.class), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any code other than RESULT_OK counts as cancelled, including the RESULT_CANCELED that
        // leaving the editor with back gives.
        if (resultCode != RESULT_OK) {
            System.out.println("mosaic: cancelled");
            finish();
            return;
        }
        Bitmap edited = BLScrawlParam.bitmap;
        // Without an out extra, the PNG goes to target/mosaic.png relative to the working
        // directory.
        String out = getIntent().getStringExtra("out") == null ? "target/mosaic.png" : getIntent().getStringExtra("out");
        try (OutputStream os = new FileOutputStream(out)) {
            edited.compress(Bitmap.CompressFormat.PNG, 100, os);
        } catch (IOException e) {
            throw new IllegalStateException("cannot write " + out, e);
        }
        // left and top start past the far edges, and right and bottom start at -1, so the first
        // differing pixel sets all four. For example, a single change at (5,7) gives x 5..5, y
        // 7..7. With no change they stay unset, which is why the message leaves out the bounds
        // when changed is 0.
        int changed = 0, left = edited.getWidth(), top = edited.getHeight(), right = -1, bottom = -1;
        for (int y = 0; y < edited.getHeight(); y++) {
            for (int x = 0; x < edited.getWidth(); x++) {
                // Both bitmaps are read at the same coordinates, so getPixel on the original
                // throws if the edited bitmap is larger in either direction.
                if (edited.getPixel(x, y) != original.getPixel(x, y)) {
                    changed++;
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        System.out.println("mosaic: wrote " + out + " (" + edited.getWidth() + "x" + edited.getHeight() + "), "
                + changed + " pixels changed" + (changed == 0 ? "" : ", within x " + left + ".." + right + ", y " + top + ".." + bottom));
        finish();
    }
}
