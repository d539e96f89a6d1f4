/*
 * A TextView that, in UnderLine mode, fills a rectangle along its bottom edge before the text is
 * drawn, so the text sits on top of it. Color, height, padding and mode start from XML attributes,
 * and setConfig or the single setters replace them later. underLinePaint must carry
 * underLineColor, so every color change updates the paint as well.
 */
package com.quanevan.tyty.inst.customView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.widget.TextView;

import com.quanevan.tyty.inst.R;

public class TextViewWithLine extends TextView {

    public enum eMode {
        Narmol,
        UnderLine,
    }

    /**
     * Never assigned, so the attribute fallbacks for height and padding are 0.
     */
    private float defaultHeight;
    private float defaultPadding;

    private static SparseArray<eMode> modeMap = new SparseArray<eMode>();

    static {
        modeMap.put(0, eMode.Narmol);
        modeMap.put(1, eMode.UnderLine);
    }

    public static class UnderLineConfig {
        public eMode mode;
        public float height;
        public float padding = 0; // 默认不使用
        public int color;
    }

    private UnderLineConfig config;

    private Paint underLinePaint;
    private int underLineColor;
    private float underLineHeight;
    private float underLinePadding = 0; // 默认不使用
    private eMode mode;

    public static eMode modeFromValue(int value) {
        // Looks up by position rather than key; since keys 0 and 1 were inserted in order, the two
        // agree. Only 0 and 1 map to a mode.
        return modeMap.valueAt(value);
    }

    public TextViewWithLine(Context context) {
        this(context, null);
    }

    public TextViewWithLine(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextViewWithLine(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TextViewWithLineStyle);
        underLineColor = a.getColor(R.styleable.TextViewWithLineStyle_UnderLineColor, getResources().getColor(R.color.ls_live_statistics_share_four));
        underLineHeight = a.getDimension(R.styleable.TextViewWithLineStyle_UnderLineHight, defaultHeight);
        underLinePadding = a.getDimension(R.styleable.TextViewWithLineStyle_UnderLinePadding, defaultPadding);

        // The default of 1 selects UnderLine. With the default height of 0 the drawn rectangle has
        // no height and nothing shows.
        mode = modeFromValue(a.getInt(R.styleable.TextViewWithLineStyle_Mode, 1));

        // Recycled only after all values are read, because the TypedArray cannot be used
        // afterwards.
        a.recycle();
        initPaint();
    }

    private void initPaint() {
        underLinePaint = new Paint();
        underLinePaint.setColor(underLineColor);
        underLinePaint.setStyle(Paint.Style.FILL);
    }

    public void setConfig(UnderLineConfig config) {
        // Replaces all four values together and updates the paint color before redrawing.
        this.config = config;
        underLinePadding = config.padding;
        underLineHeight = config.height;
        underLineColor = config.color;
        underLinePaint.setColor(underLineColor);
        mode = config.mode;
        invalidate();
    }

    public eMode getMode() {
        return mode;
    }

    public void setUnderLineColor(int underLineColor) {
        // Updates the paint but does not redraw; the new color appears on the next draw.
        this.underLineColor = underLineColor;
        underLinePaint.setColor(underLineColor);
    }

    public void setUnderLineHight(float underLineHight) {
        this.underLineHeight = underLineHight;
        invalidate();
    }

    public float getUnderLinePadding() {
        return underLinePadding;
    }

    public void setUnderLinePadding(float UnderLinePadding) {
        this.underLinePadding = UnderLinePadding;
        invalidate();
    }

    public void setMode(eMode mode) {
        this.mode = mode;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();

        if (mode == eMode.UnderLine) {
            // With width 200, height 60, padding 10 and line height 14, this fills (10, 46, 190,
            // 60).
            canvas.drawRect(new RectF(0f + underLinePadding,
                    height - underLineHeight,
                    width - underLinePadding,
                    height),
                    underLinePaint);
        }

        super.onDraw(canvas);
    }

}
