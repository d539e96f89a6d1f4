/*
 * View holder for one order-item row with a single text line. buildView inflates the layout, finds
 * the course-name TextView, applies the typeface and stores the holder as the view's tag. bindItem
 * passes the item to bindData, which builds the text from the goods title, unit type, price and
 * count. The static creator is a HolderFactoryImpl for this class.
 */
package com.quanevan.tyty.inst.ui.mine;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanevan.service.order.model.OrderRecordsBean;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.common.ui.adapter.holder.AdapterCallback;
import com.quanevan.tyty.common.ui.adapter.holder.HolderFactory;
import com.quanevan.tyty.common.ui.adapter.holder.HolderFactoryImpl;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.course.deal.way.PriceFormatter;
import solid.ren.skinlibrary.b.g;

public class OrderRecordCell implements AdapterCallback {

    private static HolderFactory<OrderRecordCell> creator = new HolderFactoryImpl<>(OrderRecordCell.class);
    public TextView courseNameView;

    public static HolderFactory<OrderRecordCell> getCreator() {
        return creator;
    }

    /**
     * Returns null when inflation throws, so callers get no view and no holder in that case.
     */
    public static View buildView(LayoutInflater inflater, ViewGroup parent) {
        View cellView = null;
        try {
            cellView = inflater.inflate(R.layout.item_roll_in_dialog_list, parent, false);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        OrderRecordCell tag = new OrderRecordCell();
        tag.courseNameView = (TextView) cellView.findViewById(R.id.tv_course_name);
        ViewUtils.applyTypeface(parent.getContext(), tag.courseNameView);
        cellView.setTag(tag);
        return cellView;
    }

    /**
     * Items that are not an OrderItemBean leave the text unchanged. A null unit type shows just
     * the goods title.
     */
    public void bindData(Object classItem) {
        if (classItem instanceof OrderRecordsBean.OrderItemBean) {
            OrderRecordsBean.OrderItemBean courseBeans = (OrderRecordsBean.OrderItemBean) classItem;
            String goodsUnitType = "";
            if (null != courseBeans.goodsUnitType) {
                // Concatenating with an empty string turns the unit type into a String for the
                // switch below.
                goodsUnitType = courseBeans.goodsUnitType + "";
                // "ordinary", "month" and "day" each use their own format string, filled with the
                // price description after a leading space, the total price and the formatted
                // count. For example, "month" gives the title followed by the month-format text.
                // Any other unit type gives empty text.
                switch (goodsUnitType) {
                    case "ordinary":
                        goodsUnitType = courseBeans.goodsTitle + String.format(g.c(com.quanevan.service.R.string.description_brackets_yuan_per_ordinary), (" " + courseBeans.goodsPriceDesc), courseBeans.goodsTotalPrice, PriceFormatter.formatter.formatCount(courseBeans.goodsNum));
                        break;
                    case "month":
                        goodsUnitType = courseBeans.goodsTitle + String.format(g.c(com.quanevan.service.R.string.description_brackets_yuan_per_month), (" " + courseBeans.goodsPriceDesc), courseBeans.goodsTotalPrice, PriceFormatter.formatter.formatCount(courseBeans.goodsNum));
                        break;
                    case "day":
                        goodsUnitType = courseBeans.goodsTitle + String.format(g.c(com.quanevan.service.R.string.description_brackets_yuan_per_day), (" " + courseBeans.goodsPriceDesc), courseBeans.goodsTotalPrice, PriceFormatter.formatter.formatCount(courseBeans.goodsNum));
                        break;
                    default:
                        goodsUnitType = "";
                        break;
                }
            } else {
                goodsUnitType = courseBeans.goodsTitle;
            }
            courseNameView.setText(goodsUnitType);
        }
    }

    @Override
    public View inflateView(LayoutInflater inflater, ViewGroup parent) {
        return buildView(inflater, parent);
    }

    @Override
    public void bindItem(int position, Object itemData, boolean selectedMode) {
        bindData(itemData);
    }

    /**
     * Order rows have no checked state, so this does nothing.
     */
    @Override
    public void setChecked(boolean checked) {

    }
}
