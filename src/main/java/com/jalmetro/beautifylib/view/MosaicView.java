/*
 * Holds one source image and a list of finger strokes in image coordinates. It paints those
 * strokes onto a mutable copy of the image with a brush whose shader is a pixelated version of the
 * whole image, so each stroke reveals blocks of averaged colour. setImageBitmap builds that shader
 * and the brush width from the image size, drops old strokes and refits. fit keeps two inverse
 * matrices: one centres the image in the view, the other maps touches back into image pixels.
 * Touches extend the latest stroke and draw it straight onto the result, while undo and clear
 * rebuild the result by replaying the remaining strokes on a fresh copy.
 */
package com.jalmetro.beautifylib.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows an image, fitted and centred, and pixelates it along the finger's strokes. undo takes back
 * the last stroke, clear all of them; getImageBitmap gives the edited image at full size.
 */
public class MosaicView extends View {
    private final List<Path> strokes = new ArrayList<>();
    /**
     * Maps image pixels to view pixels with fit-centre scaling; toImage holds its inverse.
     */
    private final Matrix toView = new Matrix();
    private final Matrix toImage = new Matrix();
    private final Paint brush = new Paint();
    private Bitmap source;
    /**
     * Working copy of source with all strokes drawn on it; it is null whenever source is null.
     */
    private Bitmap result;
    /**
     * The stroke being drawn, which is also the last element of strokes; it is null between
     * gestures.
     */
    private Path current;

    public MosaicView(Context context) {
        this(context, null);
    }

    public MosaicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        brush.setStyle(Paint.Style.STROKE);
        brush.setStrokeCap(Paint.Cap.ROUND);
        brush.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setImageBitmap(Bitmap bitmap) {
        source = bitmap;
        strokes.clear();
        brush.setShader(null);
        if (bitmap != null) {
            // The block edge is one fortieth of the longer side, but never under 4 px. A 2000x1500
            // image gives 50 px blocks and a 150 px brush, while a 100x80 image gives 4 px blocks.
            int block = Math.max(4, Math.max(bitmap.getWidth(), bitmap.getHeight()) / 40);
            // The shader is the same size as the image and strokes are drawn in image coordinates,
            // so each painted pixel takes the pixelated colour of that same pixel.
            brush.setShader(new BitmapShader(pixelate(bitmap, block), Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            brush.setStrokeWidth(block * 3);
        }
        redraw();
        // Needed here because onSizeChanged may already have run while there was no source, and
        // fit returned early then.
        fit();
    }

    /** The whole image in square blocks, each filled with its average colour. */
    private static Bitmap pixelate(Bitmap bitmap, int block) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] px = new int[w * h];
        bitmap.getPixels(px, 0, w, 0, 0, w, h);
        for (int top = 0; top < h; top += block) {
            for (int left = 0; left < w; left += block) {
                // Blocks at the right and bottom edges are clipped to the image. For a 10 px wide
                // image with 4 px blocks, the last column is 2 px wide and n shrinks to match.
                int bottom = Math.min(h, top + block), right = Math.min(w, left + block);
                long a = 0, r = 0, g = 0, b = 0;
                for (int y = top; y < bottom; y++) {
                    for (int x = left; x < right; x++) {
                        int c = px[y * w + x];
                        // Channel sums are kept in long, and the unsigned shift keeps alpha in
                        // 0..255.
                        a += c >>> 24;
                        r += (c >> 16) & 0xff;
                        g += (c >> 8) & 0xff;
                        b += c & 0xff;
                    }
                }
                int n = (bottom - top) * (right - left);
                // Integer division rounds each channel's mean down before it is packed back into
                // ARGB.
                int average = (int) (a / n) << 24 | (int) (r / n) << 16 | (int) (g / n) << 8 | (int) (b / n);
                for (int y = top; y < bottom; y++) {
                    for (int x = left; x < right; x++) px[y * w + x] = average;
                }
            }
        }
        return Bitmap.createBitmap(px, w, h, Bitmap.Config.ARGB_8888);
    }

    public Bitmap getImageBitmap() {
        // Hands out a copy, so strokes drawn later do not change a bitmap the caller already
        // holds. Returns null before an image is set.
        return result == null ? null : result.copy(Bitmap.Config.ARGB_8888, false);
    }

    public void undo() {
        if (!strokes.isEmpty()) {
            strokes.remove(strokes.size() - 1);
            redraw();
        }
    }

    public void clear() {
        strokes.clear();
        redraw();
    }

    private void redraw() {
        // Undo works by rebuilding from source: each remaining stroke is replayed on a fresh
        // mutable copy.
        result = source == null ? null : source.copy(Bitmap.Config.ARGB_8888, true);
        if (result != null) {
            Canvas canvas = new Canvas(result);
            for (Path stroke : strokes) canvas.drawPath(stroke, brush);
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (result == null) return false;
        float[] p = {event.getX(), event.getY()};
        // Converts the touch into image pixels, so strokes stay valid across view resizes and draw
        // directly onto the full-size result.
        toImage.mapPoints(p);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                current = new Path();
                current.moveTo(p[0], p[1]);
                // The zero-length segment lets a single tap leave a round dot.
                current.lineTo(p[0], p[1]);
                strokes.add(current);
                break;
            case MotionEvent.ACTION_MOVE:
                // A MOVE with no stroke in progress is ignored.
                if (current == null) return false;
                current.lineTo(p[0], p[1]);
                break;
            default:
                // Any other action, such as UP or CANCEL, ends the stroke. The stroke stays in
                // strokes so undo can remove it.
                current = null;
                return true;
        }
        // Only the current path is drawn again on the existing result, instead of replaying every
        // stroke.
        new Canvas(result).drawPath(current, brush);
        invalidate();
        return true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        fit();
    }

    private void fit() {
        if (source == null) return;
        toView.setRectToRect(new RectF(0, 0, source.getWidth(), source.getHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        toView.invert(toImage);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (result != null) canvas.drawBitmap(result, toView, null);
    }
}
