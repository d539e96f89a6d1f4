/*
 * Shrinks a TextView's text size one pixel at a time, from a maximum down toward a minimum, until
 * the text fits within the view's allowed lines. The maximum is the text size at construction and
 * the minimum is half of it unless set. Each size or text change refits the text.
 */
package com.quanevan.tyty.common.customView.AutoFitView;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text that shrinks its size (down to the minimum) until it fits its lines.
 */
public class AutofitTextView extends AppCompatTextView {

    private boolean sizeToFit = true;
    private float maxTextSize;
    private float minTextSize;

    public AutofitTextView(Context context) {
        this(context, null);
    }

    public AutofitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The starting size is taken here, before any later setTextSize call; a text of 42 px
        // gives a range of 42 down to 21.
        maxTextSize = getTextSize();
        minTextSize = maxTextSize / 2;
    }

    public void setSizeToFit(boolean sizeToFit) {
        this.sizeToFit = sizeToFit;
        refit();
    }

    /**
     * The text shrinks to fit (setSizeToFit(true)).
     */
    public void setSizeToFit() {
        setSizeToFit(true);
    }

    public void setMaxTextSize(int unit, float size) {
        maxTextSize = TypedValue.applyDimension(unit, size, getResources().getDisplayMetrics());
        refit();
    }

    public void setMinTextSize(int unit, float size) {
        minTextSize = TypedValue.applyDimension(unit, size, getResources().getDisplayMetrics());
        refit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        refit();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        refit();
    }

    private void refit() {
        // Before the first layout the width is 0 and refit returns; onSizeChanged refits once the
        // view is measured.
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (!sizeToFit || width <= 0 || maxTextSize <= 0) {
            return;
        }
        // A view with no positive line limit is treated as one line.
        int maxLines = getMaxLines() > 0 ? getMaxLines() : 1;
        // A copy of the paint, so trial sizes don't change the drawn text.
        TextPaint paint = new TextPaint(getPaint());
        float size = maxTextSize;
        // If the text never fits, the loop stops after the last step, at or below the minimum,
        // without measuring that size. With 42 and 21 it tries 42 through 22, then ends at 21.
        while (size > minTextSize) {
            paint.setTextSize(size);
            StaticLayout layout = new StaticLayout(getText(), paint, width, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
            if (layout.getLineCount() <= maxLines) {
                break;
            }
            size -= 1;
        }
        // super.setTextSize sets the size in pixels and leaves maxTextSize unchanged; the
        // comparison skips a relayout when nothing changed.
        if (size != getTextSize()) {
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }
}
