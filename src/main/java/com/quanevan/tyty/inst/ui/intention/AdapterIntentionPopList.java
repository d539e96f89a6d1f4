/*
 * Shows PopListItem rows in a RecyclerView for a pick pop-up. setData replaces all rows and
 * redraws them. Binding paints each name in the theme or gray color according to its isSelected
 * flag. A tap passes that row's id, lecture type and name to the listener given at construction.
 * The adapter never changes isSelected itself, so the caller marks the picked row and calls
 * setData again.
 */
package com.quanevan.tyty.inst.ui.intention;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.tyty.inst.R;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.g;

/**
 * Rows of a pop-up pick list; a tap reports the row's id, lecture type and name.
 */
public class AdapterIntentionPopList extends RecyclerView.Adapter<AdapterIntentionPopList.ItemHolder> {

    public interface OnItemSelectListener {
        void onItemSelected(String id, String lectureType, String name);
    }

    private final Activity activity;
    private final OnItemSelectListener listener;
    /**
     * Holds the caller's list as given; a null list from setData becomes an empty one, so
     * getItemCount never sees null.
     */
    private List<PopListItem> items = new ArrayList<>();

    public AdapterIntentionPopList(Activity activity, OnItemSelectListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void setData(List<PopListItem> data) {
        items = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Sets a vertical linear layout only when the view has none, so a layout manager the
        // caller chose is kept.
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        }
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(activity.getLayoutInflater().inflate(R.layout.item_pop_list, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        PopListItem item = items.get(position);
        holder.nameText.setText(item.name);
        holder.nameText.setTextColor(g.a(item.isSelected ? R.color.ls_color_theme : R.color.ls_color_gray));
        // Set on every bind and capturing that row's item, so a recycled view reports the row it
        // shows now.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemSelected(item.id, item.lectureType, item.name);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        final TextView nameText;

        ItemHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_item_name);
        }
    }
}
