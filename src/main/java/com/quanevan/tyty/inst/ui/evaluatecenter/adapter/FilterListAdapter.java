/*
 * Lists filter rows of two kinds: key/value rows and start/end date rows. The adapter only looks
 * up the views and routes taps; each FilterItem formats its own value or dates and holds the
 * listeners that receive the tapped view.
 */
package com.quanevan.tyty.inst.ui.evaluatecenter.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanevan.tyty.common.customView.ColorFilterTextView;
import com.quanevan.tyty.inst.R;

import java.util.List;

public class FilterListAdapter extends BaseMultiItemQuickAdapter<FilterItem, BaseViewHolder> {
    public List<FilterItem> items;

    /**
     * 筛选item
     */
    public FilterListAdapter(List<FilterItem> data) {
        super(data);
        // items refers to the same list object that was passed in.
        items = data;
        a(0, R.layout.layout_filter_normal);
        a(1, R.layout.layout_filter_time);
    }

    @Override
    protected void a(BaseViewHolder helper, FilterItem item) {
        // Any item type other than 0 is bound as a date row.
        if (item.getItemType() == 0) {
            bindNormalFilter(helper, item);
        } else {
            bindTimeFilter(helper, item);
        }
    }

    private void bindNormalFilter(BaseViewHolder helper, FilterItem item) {
        ((TextView) helper.b(R.id.filter_key_tv)).setText(item.title);
        ColorFilterTextView valueTv = (ColorFilterTextView) helper.b(R.id.filter_value_tv);
        item.bindValue(valueTv);
        ImageView imgClickTag = (ImageView) helper.b(R.id.click_tag_img);
        // Read-only rows hide the arrow and get no tap listener on the value.
        imgClickTag.setVisibility(item.isReadOnly() ? View.GONE : View.VISIBLE);
        if (!item.isReadOnly()) {
            valueTv.setOnClickListener(v -> {
                // The listener is looked up at tap time, so it may be set on the item after
                // binding; a null listener makes the tap do nothing.
                if (item.valueClickListener != null) item.valueClickListener.onValueClick(valueTv);
            });
        }
    }



    private void bindTimeFilter(BaseViewHolder helper, FilterItem item) {
        ColorFilterTextView startTv = (ColorFilterTextView) helper.b(R.id.tv_start_date);
        ColorFilterTextView endTv = (ColorFilterTextView) helper.b(R.id.tv_end_date);
        // The flag is true for the start field and false for the end field.
        item.bindDate(item.startDate, startTv, true);
        item.bindDate(item.endDate, endTv, false);
        startTv.setOnClickListener(v -> {
            if (item.dateClickListener != null) item.dateClickListener.onStartDateClick(startTv);
        });
        endTv.setOnClickListener(v -> {
            if (item.dateClickListener != null) item.dateClickListener.onEndDateClick(endTv);
        });
    }


}
