package com.quanevan.tyty.common.ui.base;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanevan.tyty.common.ui.HighlightText;

/**
 * The "nothing here" view of a list: an icon, a message and a second line; attached over the
 * list's container, it shows while the list has no data (setHasData(false)).
 */
public class EmptyViewHelper {

    private final Context context;
    private final LinearLayout view;
    private final ImageView iconView;
    private final TextView messageView;
    private final TextView subMessageView;

    /**
     * centered: in the middle of the container (else at its top).
     */
    public EmptyViewHelper(Context context, boolean centered) {
        this.context = context;
        view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setGravity(centered ? Gravity.CENTER : Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        iconView = new ImageView(context);
        iconView.setVisibility(View.GONE);
        view.addView(iconView);
        messageView = new TextView(context);
        messageView.setTextColor(0xFF666666);
        messageView.setGravity(Gravity.CENTER);
        view.addView(messageView);
        subMessageView = new TextView(context);
        subMessageView.setTextColor(0xFF999999);
        subMessageView.setGravity(Gravity.CENTER);
        subMessageView.setVisibility(View.GONE);
        view.addView(subMessageView);
        view.setVisibility(View.GONE);
    }

    public void attachTo(ViewGroup container) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * With data the empty view hides, without it shows.
     */
    public void setHasData(boolean hasData) {
        view.setVisibility(hasData ? View.GONE : View.VISIBLE);
    }

    public boolean isShowing() {
        return view.getVisibility() == View.VISIBLE;
    }

    public void setIcon(int drawableResId) {
        iconView.setImageResource(drawableResId);
        iconView.setVisibility(drawableResId == 0 ? View.GONE : View.VISIBLE);
    }

    public void setIconSize(int sizePx) {
        iconView.setLayoutParams(new LinearLayout.LayoutParams(sizePx, sizePx));
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    /**
     * The second line, with the given parts highlighted; hidden unless show.
     */
    public void setSubMessage(boolean show, String text, String... highlights) {
        subMessageView.setVisibility(show ? View.VISIBLE : View.GONE);
        subMessageView.setText(HighlightText.highlight(text, Color.rgb(0x15, 0x65, 0xC0), highlights));
    }

    public View getView() {
        return view;
    }

    public void release() {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    // The names the screens call for the members above.

    public void setContentShown(boolean hasData) {
        setHasData(hasData);
    }

    public void setContentVisible(boolean hasData) {
        setHasData(hasData);
    }

    public void setShowEmpty(boolean hasData) {
        setHasData(hasData);
    }

    public void setImage(int drawableResId) {
        setIcon(drawableResId);
    }

    public void setIconRes(int drawableResId) {
        setIcon(drawableResId);
    }

    public void setImageSize(int sizePx) {
        setIconSize(sizePx);
    }

    public void setTitle(String title) {
        setMessage(title);
    }

    /**
     * The first line in that colour, with the given parts highlighted.
     */
    public void setTitle(String title, int color, String... highlights) {
        messageView.setTextColor(color);
        messageView.setText(HighlightText.highlight(title, Color.rgb(0x15, 0x65, 0xC0), highlights));
    }

    /**
     * The second line (shown) in that colour, with the given parts highlighted.
     */
    public void setMessage(String text, int color, String... highlights) {
        setSubMessage(true, text, highlights);
        subMessageView.setTextColor(color);
    }

    public void setMessage(boolean show, String text, String... highlights) {
        setSubMessage(show, text, highlights);
    }

    /**
     * Shows (or hides) the empty view with its first line and the lines under it.
     */
    public void showEmptyView(boolean show, String title, String[] lines) {
        setMessage(title);
        String text = lines == null ? "" : TextUtils.join("\n", lines);
        setSubMessage(!TextUtils.isEmpty(text), text);
        setHasData(!show);
    }

    public void onDestroy() {
        release();
    }
}
