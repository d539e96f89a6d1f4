/*
 * Holds one row of a pick popup, whose title view is looked up once when the holder is made. bind
 * fills in an item's title and makes a tap hand that item to the callback.
 */
package com.quanevan.tyty.inst.ui.evaluatecenter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.tyty.inst.R;

/**
 * A row of a search-and-pick popup: the entry's title; a tap picks the entry.
 */
public class SearchPopViewHolder extends RecyclerView.ViewHolder {
    public interface SelectCallback {
        void onSelected(SearchPopItem item);
    }

    private final TextView titleView;

    public SearchPopViewHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.cftvContentText);
    }

    public void bind(SearchPopItem item, SelectCallback callback) {
        titleView.setText(item.getTitle());
        // The click listener is set again on every bind because holders are reused, so a tap
        // always reports the item bound last.
        itemView.setOnClickListener(v -> callback.onSelected(item));
    }
}
