/*
 * Draws a grey full ring, then an orange arc over it, then the progress value as text in the
 * centre. Every setter calls invalidate, so each change redraws the whole view.
 */
package com.norvovan.norvovan.util.CircleProgress.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring filled clockwise from the top in proportion to progress / maxProgress, the progress in
 * its middle.
 */
public class CustomCircleProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int maxProgress = 100;
    private float progress;

    public CustomCircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        invalidate();
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The ring's thickness scales with the view: 120 px wide gives a 10 px stroke. The oval is
        // inset by a full stroke so the line stays inside the bounds; a non-square view gives an
        // ellipse.
        float stroke = getWidth() / 12f;
        oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(0xFFFF6F00);
        // The arc starts at -90 degrees, the top. The ratio is capped at 1, and a max of zero or
        // less sweeps nothing. For example, 25 of 100 sweeps 90 degrees.
        canvas.drawArc(oval, -90, maxProgress <= 0 ? 0 : 360 * Math.min(progress / maxProgress, 1f), false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(getHeight() / 6f);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.DKGRAY);
        // Lowering the baseline by a third of the text size roughly centres the text vertically.
        // The float is shown as it is, so 25 prints as "25.0".
        canvas.drawText(String.valueOf(progress), getWidth() / 2f, getHeight() / 2f + paint.getTextSize() / 3, paint);
    }
}
