/*
 * Wraps one TextView and, after layout, truncates text that runs past the max line count. The
 * shown text becomes the first maxLines-1 full lines, then as much of the last line as fits ahead
 * of "..." and a colored "more" label. onLayout runs applyEllipsis after each pass. The full
 * string stays in the text field, because the TextView's own text is replaced by the truncated
 * version. setOnclick attaches the click handler to the whole container.
 */
package com.quanevan.tyty.inst.customView;

import android.content.Context;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.inst.R;

public class TextMoreView extends RelativeLayout {
    private final String TAG = "TextMoreView";

    private int textSizePx;

    private TextView textView;
    /**
     * Original full string; line offsets from the TextView layout are used as indexes into it.
     */
    private String text;
    private boolean showMore = true;
    /**
     * Resolved once when the view is built. Its length marks where the clickable span begins.
     */
    private final String moreText = solid.ren.skinlibrary.b.g.c(R.string.button_g_duo);

    public TextMoreView(Context context) {
        this(context, null);
    }

    public TextMoreView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextMoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initTextView();
    }

    private void initTextView() {
        textView = new TextView(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        textView.setLayoutParams(params);
        addView(textView);
    }

    public TextView getTextView() {
        return textView;
    }

    public void setTextAttrs(int colorId, int textSizeId) {
        textView.setTextColor(solid.ren.skinlibrary.b.g.a(colorId));
        // The value from getTextSizePx is applied as pixels, not scaled sp.
        textSizePx = ViewUtils.getTextSizePx(getContext(), textSizeId);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
    }

    @Override
    public void setGravity(int gravity) {
        textView.setGravity(gravity);
    }

    public void setMaxLines(int lines) {
        textView.setMaxLines(lines);
    }

    public void setText(String text) {
        this.text = text;
        textView.setText(text);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        applyEllipsis();
    }

    public boolean isShowMore() {
        return showMore;
    }

    public void setmIsShowMore(boolean showMore) {
        // Takes effect only on the next layout pass; a truncation already applied is not undone.
        this.showMore = showMore;
    }

    private void applyEllipsis() {
        // Null or empty text is left alone.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // 设置了最大行,才设置末尾处的内容,否则,没有...
        if (getLineCount() > textView.getMaxLines() && showMore) {
            String endText = buildEllipsizedText();
            SpannableString spannableString = new SpannableString(endText);
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(solid.ren.skinlibrary.b.g.a(R.color.ls_color_theme)); // 设置颜色
                    ds.setUnderlineText(false);// 去掉下划线
                    ds.clearShadowLayer();
                }

                @Override
                public void onClick(View widget) {
                }
            };
            // The span covers exactly the last moreText.length() characters, which is the label
            // appended last.
            spannableString.setSpan(clickableSpan, endText.length() - moreText.length(), endText.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(spannableString);
        }
    }

    private String buildEllipsizedText() {
        // Offset of the first character on the last visible line. With maxLines 3 that is line
        // index 2.
        int lastLineStart = textView.getLayout().getLineStart(textView.getMaxLines() - 1);
        String currentText;
        String moreExist = "...";
        String temp = "";
        // Grows the candidate one character at a time from that offset. It stops at the first
        // candidate that, followed by "..." and the label, reaches the width minus horizontal
        // padding. temp keeps the longest candidate that fit, or stays empty if even one character
        // does not fit.
        for (int i = lastLineStart, len = text.length(); i < len; i++) {
            // 保留最后一个放得下的片段
            String candidate = text.substring(lastLineStart, i + 1);
            if (textView.getPaint().measureText(String.format("%s%s%s", candidate, moreExist, moreText), 0,
                    String.format("%s%s%s", candidate, moreExist, moreText).length()) >= textView.getWidth()
                    - textView.getPaddingLeft() - textView.getPaddingRight())
                break;
            temp = candidate;
        }
        currentText = temp;
        StringBuilder endText = new StringBuilder();
        for (int i = 0, len = textView.getMaxLines() - 1; i < len; i++) {
            endText.append(getLineText(i));
        }
        return endText.append(currentText).append(moreExist).append(moreText).toString();
    }

    private int getLineCount() {
        return textView.getLayout().getLineCount();
    }

    private String getLineText(int lineIndex) {
        Layout layout = textView.getLayout();
        int lineStart = layout.getLineStart(lineIndex);
        int lineEnd = layout.getLineEnd(lineIndex);
        String lineStr = text.substring(lineStart, lineEnd);
        return lineStr + "";
    }

    public void setOnclick(final View.OnClickListener listener) {
        // A null listener still installs a handler, but it does nothing. A non-null one runs
        // uiHelper.handleClick before the caller's listener.
        TextMoreView.this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    AppInitializer.uiHelper.handleClick();
                    listener.onClick(v);
                }
            }
        });
    }
}
