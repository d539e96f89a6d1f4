/*
 * Keeps the text on one line and scrolls it without end (repeat limit -1) while setFocused(true)
 * holds, because a TextView's marquee runs only while the view is selected or reports focus.
 */
package com.quanevan.tyty.inst.customView.MusicPlayer;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A one-line text that scrolls (marquee) while it is marked focused, e.g. the playing song's name.
 */
public class MarqueeTextView extends AppCompatTextView {
    private boolean focused;

    public MarqueeTextView(Context context) {
        this(context, null);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
    }

    public void setFocused(boolean focused) {
        this.focused = focused;
        setSelected(focused);
    }

    /**
     * Reports the flag, not real input focus, so gaining input focus alone does not start the
     * marquee.
     */
    @Override
    public boolean isFocused() {
        return focused;
    }
}
