/* Stand-in for the input_library module's BorderPWEditText (cn.lp.input_library): a number-only
   EditText for a 6-digit code, drawn as six bordered boxes with one digit in each. */
package cn.lp.input_library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class BorderPWEditText extends AppCompatEditText {
    private static final int LENGTH = 6;
    private final Paint mBorder = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDigit = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BorderPWEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        setCursorVisible(false);
        setBackground(null);
        mBorder.setStyle(Paint.Style.STROKE);
        mBorder.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        mBorder.setColor(Color.LTGRAY);
        mDigit.setTextAlign(Paint.Align.CENTER);
        mDigit.setTextSize(getTextSize());
        mDigit.setColor(Color.BLACK);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float box = getWidth() / (float) LENGTH;
        float side = Math.min(box, getHeight()) * 0.8f;
        float top = (getHeight() - side) / 2;
        CharSequence text = getText();
        for (int i = 0; i < LENGTH; i++) {
            float centre = box * i + box / 2;
            canvas.drawRect(centre - side / 2, top, centre + side / 2, top + side, mBorder);
            if (text != null && i < text.length()) {
                canvas.drawText(text.subSequence(i, i + 1).toString(), centre,
                        getHeight() / 2f - (mDigit.descent() + mDigit.ascent()) / 2, mDigit);
            }
        }
    }
}
