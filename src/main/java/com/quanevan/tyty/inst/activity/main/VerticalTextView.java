/*
 * Draws multi-line text either in horizontal rows or as vertical columns, with an optional linear
 * gradient. Each setter stores its value and calls requestRelayout, so both measuring and drawing
 * run again. onMeasure splits the text on newlines, takes the line height from the font metrics
 * and measures in the current mode. In vertical mode it caches each column's length in lineWidths
 * and the width of the first upright token in rotatedCharWidth. drawVertical reads these cached
 * values, so drawing depends on the measure pass before it.
 */
package com.quanevan.tyty.inst.activity.main;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.quanevan.tyty.inst.R;

import java.util.HashMap;

public class VerticalTextView extends View {
    private boolean horizontal;
    private int gravity;
    private float textSize, padding, lineSpacing;
    private float lineHeight, fontHeight;
    private String text;
    private String[] lines;
    private Paint textPaint, borderPaint;
    private Paint.FontMetrics fontMetrics;
    /**
     * Keyed by line index; holds each column's length along the vertical axis, filled in
     * measureVertical and read in drawVertical for gravity.
     */
    private HashMap<Integer, Integer> lineWidths;
    /**
     * -1 means no upright token has been measured in this pass.
     */
    private float rotatedCharWidth;
    private int[] gradientColors;
    private int gradientPositions;
    /**
     * Set during measuring and reused while drawing for gravity offsets and gradient bounds.
     */
    private int measuredWidth;
    private int measuredHeight;

    public void setLinearGradientColor(int[] gradientColors, int gradientPositions) {
        this.gradientColors = gradientColors;
        this.gradientPositions = gradientPositions;
        // The old shader is cleared here; the draw methods build a new one from the stored colors
        // on the next draw.
        textPaint.setShader(null);
        requestRelayout();
    }

    public void setText(String text) {
        this.text = text;
        requestRelayout();
    }

    public String getText() {
        return text;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
        requestRelayout();
    }

    public void setHorizontal(boolean horizontal) {
        this.horizontal = horizontal;
        requestRelayout();
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
        // Guards against the paint not yet existing.
        if (textPaint != null) {
            textPaint.setTextSize(textSize);
        }
        requestRelayout();
    }

    public void setPadding(float padding) {
        this.padding = padding;
        requestRelayout();
    }

    public void setSpacing(float spacing) {
        this.lineSpacing = spacing;
        requestRelayout();
    }

    public void requestRelayout() {
        // Both calls are needed because size and drawing both depend on the changed fields.
        requestLayout();
        invalidate();
    }

    public VerticalTextView(Context context) {
        super(context);
        initialTextSize();
        initPaints();
    }

    public VerticalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialTextSize();
        initPaints();
    }

    public VerticalTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialTextSize();
        initPaints();
    }

    public VerticalTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs);
        initialTextSize();
        initPaints();
    }

    private void initialTextSize() {
        textSize = com.zhy.autolayout.c.b_2.d(24); // 默认字号
        horizontal = false; // 默认纵向
        gravity = Gravity.START; // 默认顶部
        // -1 marks "not measured yet".
        rotatedCharWidth = -1;
    }

    private void initPaints() {
        textPaint = new Paint();
        textPaint.setTextSize(textSize);
        textPaint.setColor(solid.ren.skinlibrary.b.g.a(R.color.ls_color_white));
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        borderPaint = new Paint();
        // Stroke style with a transparent color, used for the rectangles that drawTextBackground
        // draws.
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.TRANSPARENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The lines are split again only for non-empty text.
        if (!TextUtils.isEmpty(text))
            lines = text.split("\n");
        fontMetrics = textPaint.getFontMetrics();
        // Ascent is negative, so with ascent -22 and descent 6 both heights become 28.
        this.lineHeight = fontMetrics.descent - fontMetrics.ascent;
        this.fontHeight = fontMetrics.descent - fontMetrics.ascent;
        if (horizontal)
            measureHorizontal(widthMeasureSpec, heightMeasureSpec);
        else
            measureVertical(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    /**
     * Starts from the spec sizes. Under AT_MOST, width is the widest line plus twice the padding,
     * and height is lineQuantity*(lineHeight+lineSpacing) - lineSpacing + 2*padding. For example,
     * 2 lines with a height of 28, spacing 4 and padding 8 give 64 - 4 + 16 = 76. Both sizes are
     * then capped at the spec size.
     */
    public void measureHorizontal(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        measuredWidth = widthSpecSize;
        measuredHeight = heightSpecSize;
        int lineQuantity = 1;
        if (lines != null)
            lineQuantity = Math.max(lineQuantity, lines.length);
        if (widthSpecMode == MeasureSpec.AT_MOST) {
            measuredWidth = 0;
            float textSummaryWidth = 0;
            if (!TextUtils.isEmpty(text)) { // 有文字开始计算字符串长度
                // lines is set whenever the text is non-empty, so this loop has lines to read.
                for (String s : lines) {
                    float textWidth = textPaint.measureText(s);
                    textSummaryWidth = textSummaryWidth < textWidth ? textWidth : textSummaryWidth;
                }
                textSummaryWidth += 2 * padding; // 字符串长度需要加入padding以计算宽度
            }
            measuredWidth += textSummaryWidth; // 有文字要加上字符串及padding
        }
        if (heightSpecMode == MeasureSpec.AT_MOST) {
            measuredHeight = (int) ((lineHeight + lineSpacing) * lineQuantity - lineSpacing + 2 * padding);
        }
        if (widthSpecSize < measuredWidth) {
            measuredWidth = widthSpecSize;
        }
        if (heightSpecSize < measuredHeight) {
            measuredHeight = heightSpecSize;
        }
    }

    /**
     * Lines become columns. Under AT_MOST, width uses the row-height formula from horizontal mode
     * applied to columns, and height is the longest column plus twice the padding. Both are capped
     * at the spec size, and the height is then raised to at least the minimum height.
     */
    public void measureVertical(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        measuredWidth = widthSpecSize;
        measuredHeight = heightSpecSize;
        if (lineWidths == null) {
            lineWidths = new HashMap<>();
        }
        if (widthSpecMode == MeasureSpec.AT_MOST) { // 横向wrap_content这类计算行数宽度的逻辑时
            measuredWidth = 0; // 置零以计算需要的实际宽度
            int lineQuantity = 1;
            if (lines != null && lines.length > 0)
                lineQuantity = lines.length;
            measuredWidth = (int) ((lineHeight + lineSpacing) * lineQuantity - lineSpacing + 2 * padding); // 与行数，行距，padding有关
        }

        // Reset on each pass so a stale token width is not reused.
        rotatedCharWidth = -1;
        int maxLineWidth = 0;
        measuredHeight = 0;
        if (lines != null && lines.length > 0) {
            ChineseTokenizer ct = new ChineseTokenizer();
            for (int j = lines.length - 1; j >= 0; j--) {
                ct.setText(lines[j]);
                int lineWidth = 0;
                String word;
                while ((word = ct.nextToken()) != null) {
                    // Tokens for which isPending() is true each take fontHeight along the column;
                    // every other token takes its measured text width.
                    if (ct.isPending()) {
                        if (rotatedCharWidth == -1) {
                            rotatedCharWidth = textPaint.measureText(word);
                        }
                        lineWidth += fontHeight;
                    } else
                        lineWidth += textPaint.measureText(word);
                }
                lineWidths.put(j, lineWidth);
                maxLineWidth = maxLineWidth < lineWidth ? lineWidth : maxLineWidth;
            }
            if (rotatedCharWidth != -1) {
                // The width shrinks by the gap between the line height and the first upright
                // token's width. For example, a line height of 28 and a token width of 24 remove 4
                // pixels.
                measuredWidth -= lineHeight - rotatedCharWidth;
            }
        }
        if (heightSpecMode == MeasureSpec.AT_MOST) {
            measuredHeight = (int) (maxLineWidth + padding * 2);
        }
        if (widthSpecSize < measuredWidth) {
            measuredWidth = widthSpecSize;
        }
        if (heightSpecSize < measuredHeight) {
            measuredHeight = heightSpecSize;
        }

        int minWidth = getMinimumHeight();
        measuredHeight = Math.max(minWidth, measuredHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn without text and split lines.
        if (!TextUtils.isEmpty(text) && lines != null)
            if (horizontal)
                drawHorizontal(canvas);
            else
                drawVertical(canvas);
    }

    /**
     * Columns are drawn from the last line to the first, starting at x = padding and moving right
     * by lineHeight + lineSpacing, so the first line ends up rightmost. Each column starts at y =
     * padding; CENTER and END gravity move it using the cached column length.
     */
    private void drawVertical(Canvas canvas) {
        float centerHorizontal = padding;
        float centerVertical = padding;
        int x = (int) centerHorizontal, y = (int) centerVertical;
        ChineseTokenizer ct = new ChineseTokenizer();
        for (int j = lines.length - 1; j >= 0; j--) {
            ct.setText(lines[j]);
            if (lineWidths != null && lineWidths.containsKey(j)) {
                int lineWidth = lineWidths.get(j);
                if (gravity == Gravity.CENTER) {
                    // For example, a height of 200 and a column length of 120 give a start of
                    // (200-120)>>1 = 40.
                    y = (measuredHeight - lineWidth) >> 1;
                } else if (gravity == Gravity.END) {
                    y = (int) (measuredHeight - padding - lineWidth);
                }
            }

            LinearGradient linearGradient = null;
            if (gradientColors != null) {
                // The gradient covers the whole view, not just this column.
                linearGradient = GradientHelper.createGradient(0, 0, measuredWidth, measuredHeight,
                        gradientColors, gradientPositions);
            }
            String word;
            while ((word = ct.nextToken()) != null) {
                if (ct.isPending()) {
                    // y advances before drawing, so the upright glyph's baseline sits at the
                    // bottom of the cell just passed, raised by the descent.
                    y += fontHeight;
                    drawTextBackground(canvas, x, y - fontMetrics.descent, (int) textPaint.measureText(word));
                    if (linearGradient != null)
                        textPaint.setShader(linearGradient);
                    canvas.drawText(word, x, y - fontMetrics.descent, textPaint);
                } else {
                    float rotatedOffset = 0;
                    if (rotatedCharWidth != -1) {
                        // Half of the gap between the font height and the upright token width,
                        // used to center the rotated text across the column.
                        rotatedOffset = (float) ((fontHeight - rotatedCharWidth) * 0.5);
                    }
                    canvas.save();
                    // The canvas rotates 90 degrees about the current point so the text runs down
                    // the column; restore undoes the rotation before y advances by the text's
                    // width.
                    canvas.rotate(90, x, y);
                    drawTextBackground(canvas, x, y - fontMetrics.descent + rotatedOffset, (int) textPaint.measureText(word));
                    if (gradientColors != null) {
                        textPaint.setShader(GradientHelper.createRotatedGradient(
                                x, y, 0, 0, measuredWidth, measuredHeight,
                                gradientColors, gradientPositions));
                    }
                    canvas.drawText(word, x, y - fontMetrics.descent + rotatedOffset, textPaint);
                    canvas.restore();
                    y += textPaint.measureText(word);
                }
            }
            x = (int) (x + (lineHeight + lineSpacing));
            // The next column moves right and returns to the top.
            y = (int) centerVertical;
        }
    }

    private void drawHorizontal(Canvas canvas) {
        // The first baseline is padding minus ascent, which puts the top of the first line at the
        // padding.
        float y = (int) (padding - fontMetrics.ascent);
        float sidePadding = padding;
        LinearGradient linearGradient = null;
        if (gradientColors != null) {
            linearGradient = GradientHelper.createGradient(0, 0, measuredWidth, measuredHeight,
                    gradientColors, gradientPositions);
            textPaint.setShader(linearGradient);
        }
        for (String line : lines) {
            float textWidth = textPaint.measureText(line);
            float x;
            if (gravity == Gravity.START) {
                x = (int) sidePadding;
            } else if (gravity == Gravity.END) {
                x = (int) (measuredWidth - sidePadding - textWidth);
            } else {
                // The cast applies before the shift: with a width of 200 and text 120 wide, x =
                // 80>>1 = 40.
                x = (int) (measuredWidth - textWidth) >> 1;
            }
            canvas.drawText(line, x, y, textPaint);
            drawTextBackground(canvas, x, y, (int) textPaint.measureText(line));
            y = (int) (y + (lineHeight + lineSpacing));
        }
    }

    private void drawTextBackground(Canvas canvas, float x, float y, float textWidth) { // 给出有背景设置
        // Spans from the ascent to the descent around baseline y, for the given text width.
        canvas.drawRect(x, y + fontMetrics.ascent, x + textWidth, y
                + fontMetrics.descent, borderPaint);
    }
}
