package com.quanevan.tyty.common.ui.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.quanevan.tyty.common.model.ArrayLoader;
import com.quanevan.tyty.common.ui.adapter.factory.HolderFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter of a list whose rows are holder cells made by a HolderFactory (T the item, U the
 * cell, V the list). The items come from an ArrayLoader on every reload; one row is the selected
 * one. A tap goes to the item click listener (true selects the row), each bind to the bind
 * listener after the cell has bound the item.
 */
public class CellListAdapter<T, U, V extends AbsListView> extends BaseAdapter {

    public interface ItemClickListener<T, U> {
        boolean onItemClick(int index, T item, U cell);
    }

    public interface ItemBindListener<T, U> {
        void onItemBind(int index, T item, U cell);
    }

    private final HolderFactory<U> factory;
    private final LayoutInflater inflater;
    private ArrayLoader<T> loader;
    private final List<T> items = new ArrayList<>();
    private int selection = -1;
    private ItemClickListener<T, U> clickListener;
    private ItemBindListener<T, U> bindListener;

    public CellListAdapter(V listView, HolderFactory<U> factory, LayoutInflater inflater, ArrayLoader<T> loader) {
        this.factory = factory;
        this.inflater = inflater;
        this.loader = loader;
        listView.setAdapter(this);
        listView.setOnItemClickListener((parent, view, position, id) -> onItemClicked(position, view));
    }

    public void setItemClickListener(ItemClickListener<T, U> listener) {
        this.clickListener = listener;
    }

    public void setItemBindListener(ItemBindListener<T, U> listener) {
        this.bindListener = listener;
    }

    /**
     * Asks the loader for the items again.
     */
    public void reload() {
        if (loader == null) {
            return;
        }
        loader.load((list, error) -> {
            if (error != null) {
                return;
            }
            items.clear();
            if (list != null) {
                items.addAll(list);
            }
            notifyDataSetChanged();
        });
    }

    /**
     * Binds the rows again with the items held.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    public void setSelection(int index) {
        selection = index;
        notifyDataSetChanged();
    }

    public T getSelectedItem() {
        return selection >= 0 && selection < items.size() ? items.get(selection) : null;
    }

    public void release() {
        loader = null;
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : factory.createView(inflater, parent);
        U cell = (U) view.getTag();
        T item = items.get(position);
        factory.bindView(position, item, cell, position == selection);
        if (bindListener != null) {
            bindListener.onItemBind(position, item, cell);
        }
        return view;
    }

    @SuppressWarnings("unchecked")
    private void onItemClicked(int position, View view) {
        if (position < 0 || position >= items.size()) {
            return;
        }
        if (clickListener == null || clickListener.onItemClick(position, items.get(position), (U) view.getTag())) {
            setSelection(position);
        }
    }
}
