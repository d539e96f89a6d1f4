/*
 * Wraps its children into rows from left to right. onMeasure measures each child, breaks rows by
 * the available width and fills rows and rowHeights. onLayout then reads those lists to place
 * every child, so it depends on a measure pass having run first. Each TextView child also gets a
 * text colour and background that alternate in a checkerboard pattern across rows and columns.
 */
package com.quanevan.tyty.common.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanevan.tyty.common.R;

import java.util.ArrayList;
import java.util.List;

public class FlowLayout extends ViewGroup {
    private final int horizontalSpacing = dpToPx(getContext(), 10); // 每个item横向间距
    private final int verticalSpacing = dpToPx(getContext(), 5); // 每个item纵向间距

    private List<View> currentRow = new ArrayList<>(); // 记录当前行的views
    private final List<List<View>> rows = new ArrayList<>(); // 每一行的views列表
    private final List<Integer> rowHeights = new ArrayList<>(); // 每一行的中最高的那个view的高度值

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure can run several times before a layout, so the shared lists are emptied each time
        // to avoid stacking rows.
        currentRow.clear();
        rows.clear();
        rowHeights.clear();
        final int modeWidth = MeasureSpec.getMode(widthMeasureSpec); // 测量模式
        final int sizeWidth = MeasureSpec.getSize(widthMeasureSpec); // 宽度尺寸
        final int modeHeight = MeasureSpec.getMode(heightMeasureSpec); //测量模式
        final int sizeHeight = MeasureSpec.getSize(heightMeasureSpec); // 高度尺寸
        final int paddingLeft = getPaddingLeft();
        final int paddingRight = getPaddingRight();
        final int paddingTop = getPaddingTop();
        final int paddingBottom = getPaddingBottom();
        final int count = getChildCount();

        int currentRowViewsTotalWidth = 0; // 当前行view的总宽度
        int calculatedWidth = 0; // 计算到目前为止的总宽度
        int calculatedHeight = 0; // 计算到目前为止的总高度
        int currentRowMaxChildHeight = 0; // 当前行最高的那个view的高度
        for (int i = 0; i < count; ++i) {
            View child = getChildAt(i);
            // Each child is measured against the parent spec minus the padding, so MATCH_PARENT
            // children take the inner width.
            ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
            // 测量child,最后两个参数只是期望其尺寸，而最终尺寸及测量模式要根据父容器具体的测量模式结合该尺寸进行计算。
            child.measure(getChildMeasureSpec(widthMeasureSpec, paddingLeft + paddingRight, layoutParams.width),
                    getChildMeasureSpec(heightMeasureSpec, paddingTop + paddingBottom, layoutParams.height));
            int childMeasuredWidth = child.getMeasuredWidth();
            int childMeasuredHeight = child.getMeasuredHeight();
            // 判断是否需要换行，换行时记录当前行的最高view及当前行的的views值
            currentRowViewsTotalWidth += childMeasuredWidth + horizontalSpacing;
            // Each child adds its width plus spacing. A row wraps once the sum is larger than the
            // spec width minus the horizontal padding. Example: width 300 px, spacing 10 px and
            // three children 100 px wide give sums 110, 220 and 330. The third child starts a new
            // row, whose sum begins at 110.
            if (currentRowViewsTotalWidth > sizeWidth - paddingLeft - paddingRight && !currentRow.isEmpty()) {
                // 需要换行了,记录当前行上的所有view，及总高度
                calculatedWidth = Math.max(calculatedWidth, currentRowViewsTotalWidth - childMeasuredWidth - horizontalSpacing);
                // The height stored for a row already includes verticalSpacing, and another
                // verticalSpacing is added here. Example: with 10 px spacing and two rows of 40 px
                // children, each row height is 50 and the total is (50+10)+(50+10)=120. The width
                // recorded for the closed row keeps the trailing spacing of its last child, so 220
                // in the existing example.
                calculatedHeight += currentRowMaxChildHeight + verticalSpacing;
                rowHeights.add(currentRowMaxChildHeight); // 记录最高的高度
                rows.add(currentRow); // 记录当前行

                currentRow = new ArrayList<>();
                currentRowViewsTotalWidth = childMeasuredWidth + horizontalSpacing;
                currentRowMaxChildHeight = 0;
            }

            // The non-empty check above means a child wider than the available width sits alone on
            // its own row instead of leaving an empty row behind.
            currentRow.add(child);
            currentRowMaxChildHeight = Math.max(currentRowMaxChildHeight, childMeasuredHeight
                    + verticalSpacing);

            // The last child closes the open row. With no children, no rows are recorded and both
            // calculated sizes stay 0, so a non-EXACTLY spec measures to 0. Padding is not added
            // to the calculated width or height.
            if (i == count - 1) { // 最后一个
                rows.add(currentRow);
                rowHeights.add(currentRowMaxChildHeight); // 记录最高的高度
                calculatedHeight += currentRowMaxChildHeight + verticalSpacing;
                calculatedWidth = Math.max(calculatedWidth, currentRowViewsTotalWidth);
            }
        }

        // 重新设定测量值
        setMeasuredDimension(
                MeasureSpec.EXACTLY == modeWidth ? sizeWidth : calculatedWidth,
                MeasureSpec.EXACTLY == modeHeight ? sizeHeight : calculatedHeight
        );
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int paddingLeft = getPaddingLeft();
        final int paddingTop = getPaddingTop();

        int currentViewLeft = paddingLeft; // 记录一行中当前view的left值
        int currentLineTop = paddingTop; // 记录当前行的top值
        // Children are placed in the rows onMeasure recorded, not in getChildAt order. The order
        // is the same, because rows are filled in child order.
        for (int i = 0; i < rows.size(); ++i) {
            List<View> rowViews = rows.get(i);
            int rowHeight = rowHeights.get(i); // 当前行的高度
            for (int j = 0; j < rowViews.size(); j++) {
                View view = rowViews.get(j);
                int viewMeasuredWidth = view.getMeasuredWidth();
                int viewMeasuredHeight = view.getMeasuredHeight();

                // Each child is top-aligned in its row, so shorter children leave space below
                // them.
                int currentViewTop = currentLineTop;// 当前view的top值

                int currentViewRight = currentViewLeft + viewMeasuredWidth;
                int currentViewBottom = currentViewTop + viewMeasuredHeight;
                view.layout(currentViewLeft, currentViewTop, currentViewRight, currentViewBottom);
                // 一个view layout完成后，计算下一个view的left
                currentViewLeft = currentViewRight + horizontalSpacing;

                // The style depends on whether (i + j) is even or odd. Even sums, such as row 0
                // column 0 or row 1 column 1, get the theme colour with the theme background. Odd
                // sums get the cell button colour with the orange background.
                if (view instanceof TextView) {
                    TextView tv = (TextView) view;
                    if ((i % 2) == 1) {
                        if ((j % 2) == 1) {
                            tv.setTextColor(solid.ren.skinlibrary.b.g.a(R.color.ls_color_theme));
                            tv.setBackgroundResource(R.drawable.shape_text_background_theme);
                        } else {
                            tv.setTextColor(solid.ren.skinlibrary.b.g.a(R.color.ls_book_cell_btn_title_color));
                            tv.setBackgroundResource(R.drawable.shape_text_background_orange);
                        }
                    } else {
                        if ((j % 2) == 1) {
                            tv.setTextColor(solid.ren.skinlibrary.b.g.a(R.color.ls_book_cell_btn_title_color));
                            tv.setBackgroundResource(R.drawable.shape_text_background_orange);
                        } else {
                            tv.setTextColor(solid.ren.skinlibrary.b.g.a(R.color.ls_color_theme));
                            tv.setBackgroundResource(R.drawable.shape_text_background_theme);
                        }
                    }
                }
            }

            // 一行view摆放完成后，需要记录下一行记录的top值
            currentLineTop += rowHeight + verticalSpacing;
            // Each new row starts again from the left padding, and its top moves down by the
            // stored row height plus another verticalSpacing, which matches the measured total.
            currentViewLeft = getPaddingLeft();
        }
    }

    /**
     * The float result is cast to int, which truncates it. Example: 10 dp at density 2.625 gives
     * 26.25, which becomes 26 px.
     */
    public static int dpToPx(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
