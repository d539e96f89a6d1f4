/*
 * Binds a sectioned list of charge entries. Header entries show an icon and title for their charge
 * type: ordinary, month or day. Body entries show the price name, the quantity with a unit string
 * for that type, the total price with its own unit string, and a table-stroke background.
 * BaseSectionQuickAdapter sends header entries to convertHead and all others to convert, and the
 * two methods share no state.
 */
package com.quanevan.tyty.inst.ui.course.courselist.model;

import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.course.deal.way.PriceFormatter;

import java.util.List;

import solid.ren.skinlibrary.b.g;

public class ChargeAdapter extends BaseSectionQuickAdapter<ChargeEntry, BaseViewHolder> {

    public ChargeAdapter(List<ChargeEntry> data) {
        // The body layout comes first and the header layout second, matching the order of
        // BaseSectionQuickAdapter's constructor parameters; swapping them would inflate the wrong
        // row type.
        super(R.layout.item_charge_body, R.layout.item_charge_header, data);
    }

    @Override
    protected void convertHead(BaseViewHolder holder, ChargeEntry item) {
        bindHeader(holder, item);
    }

    @Override
    protected void convert(BaseViewHolder holder, ChargeEntry item) {
        bindBody(holder, item);

    }

    private void bindHeader(BaseViewHolder holder, ChargeEntry item) {
        // A header whose type matches none of the three cases gets no icon or title set, so a
        // recycled view keeps whatever it showed before.
        if (item.isHeader) {
            switch (item.type) {
                case ordinary:
                    holder.setImageDrawable(R.id.iv_mode_flag, g.b(R.drawable.ic_financial_charge_time));
                    holder.setText(R.id.tv_header_title, g.c(R.string.description_collect_fees_by_ordinary));
                    break;
                case month:
                    holder.setImageDrawable(R.id.iv_mode_flag, g.b(R.drawable.ic_financial_charge_month));
                    holder.setText(R.id.tv_header_title, g.c(R.string.description_collect_fees_by_month));
                    break;
                case day:
                    holder.setImageDrawable(R.id.iv_mode_flag, g.b(R.drawable.ic_financial_charge_day));
                    holder.setText(R.id.tv_header_title, g.c(R.string.description_collect_fees_by_day));

                    break;
            }
        }
    }

    private void bindBody(BaseViewHolder holder, ChargeEntry item) {
        holder.setText(R.id.tv_charge_name, item.t.price.getPriceName());
        // Starts empty so that a type outside the three cases leaves the quantity cell blank
        // instead of keeping stale text.
        String numAndUnit = "";
        switch (item.t.type) {
            case ordinary:
                // Each branch formats the quantity the same way and differs only in the appended
                // unit resource.
                numAndUnit = String.format("%s%s", PriceFormatter.Companion.formatNumber(item.t.price.getQuantity()), g.c(R.string.description_brackets_keshi));
                break;
            case month:
                numAndUnit = String.format("%s%s", PriceFormatter.Companion.formatNumber(item.t.price.getQuantity()), g.c(R.string.description_brackets_yue));
                break;
            case day:
                numAndUnit = String.format("%s%s", PriceFormatter.Companion.formatNumber(item.t.price.getQuantity()), g.c(R.string.description_brackets_tian));
                break;
        }
        holder.setText(R.id.tv_charge_num, numAndUnit);
        // The total price always uses one unit string, whatever the charge type.
        String price = String.format("%s%s",PriceFormatter.Companion.formatNumber(item.t.price.getTotalPrice()), g.c(R.string.description_brackets_yuan));
        holder.setText(R.id.tv_charge_total_price, price);
        // The background is chosen last, from the size and position read from the entry, so rows
        // in one group draw as a single bordered table.
        applyBackground(holder,item);
    }

    // picks the table stroke from the row's position within its group of size rows
    private void applyBackground(BaseViewHolder holder, ChargeEntry item) {
        LinearLayout cl = holder.getView(R.id.ll_charge_body);

        // For example, with size 3, position 0 is top, 1 is middle and 2 is bottom; with size 5,
        // positions 1 to 3 are middle. With size 2, any position other than 0 or 1 leaves the
        // background unchanged.
        if (item.t.size == 0) {
            // empty group: background left unchanged
        } else if (item.t.size == 1) {
            cl.setBackground(g.b(R.drawable.shape_table_stroke_whole));
        } else if (item.t.size == 2) {
            if (item.t.position == 0) {
                cl.setBackground(g.b(R.drawable.shape_table_stroke_top));
            } else if (item.t.position == 1) {
                cl.setBackground(g.b(R.drawable.shape_table_stroke_bottom));
            }
        } else {
            if (item.t.position==0){
                cl.setBackground(g.b(R.drawable.shape_table_stroke_top));
            }else if (1 <= item.t.position && item.t.position <item.t.size-1){
                cl.setBackground(g.b(R.drawable.shape_table_stroke_middle));
            }else{
                cl.setBackground(g.b(R.drawable.shape_table_stroke_bottom));
            }
        }
    }

}
