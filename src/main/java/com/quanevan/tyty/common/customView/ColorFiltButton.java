package com.quanevan.tyty.common.customView;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * A button whose background darkens while pressed and greys out while disabled.
 */
public class ColorFiltButton extends AppCompatButton {

    public ColorFiltButton(Context context) {
        this(context, null);
    }

    public ColorFiltButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public ColorFiltButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setAllCaps(false);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        ColorFilterTextView.filterBackground(this);
    }

    private float minTextSizePx = -1;
    private float maxTextSizePx = -1;

    /**
     * The text's smallest size when it is sized to fit (unit: TypedValue.COMPLEX_UNIT_...).
     */
    public void setMinTextSize(int unit, float size) {
        minTextSizePx = android.util.TypedValue.applyDimension(unit, size, getResources().getDisplayMetrics());
        applySizeToFit();
    }

    /**
     * The text's largest size when it is sized to fit.
     */
    public void setMaxTextSize(int unit, float size) {
        maxTextSizePx = android.util.TypedValue.applyDimension(unit, size, getResources().getDisplayMetrics());
        applySizeToFit();
    }

    private boolean sizeToFit;

    /**
     * Shrinks the text (between the min and max sizes) until it fits the button.
     */
    public void setSizeToFit(boolean sizeToFit) {
        this.sizeToFit = sizeToFit;
        applySizeToFit();
    }

    private void applySizeToFit() {
        if (!sizeToFit) {
            androidx.core.widget.TextViewCompat.setAutoSizeTextTypeWithDefaults(this, androidx.core.widget.TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE);
            return;
        }
        float max = maxTextSizePx > 0 ? maxTextSizePx : getTextSize();
        float min = minTextSizePx > 0 ? Math.min(minTextSizePx, max) : Math.min(max, 10);
        androidx.core.widget.TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(this, (int) min, (int) Math.max(min, max), 1, android.util.TypedValue.COMPLEX_UNIT_PX);
    }

    /**
     * Applies the pressed/disabled look again (after the text or state was changed by code).
     */
    public void refreshFilter() {
        drawableStateChanged();
        invalidate();
    }

    /**
     * Enables or disables the button with its disabled look (greyed out).
     */
    public void setCanClickable(boolean clickable) {
        setEnabled(clickable);
        setAlpha(1f);
    }

    /**
     * Enables or disables clicks while keeping the enabled look.
     */
    public void setCanClickableWithoutAlpha(boolean clickable) {
        setClickable(clickable);
        setAlpha(1f);
    }

    /**
     * Applies the colour filter of the current state again (after the background or the
     * enabled state changed).
     */
    public void refresh() {
        refreshFilter();
    }

    // The names the screens call for the members above.

    public void applyColorFilter() {
        refresh();
    }

    public void refreshState() {
        refresh();
    }

    public void refreshSkin() {
        refresh();
    }

    public void setCustomEnable(boolean enabled) {
        setCanClickable(enabled);
    }
}
