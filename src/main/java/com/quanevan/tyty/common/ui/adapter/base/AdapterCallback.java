package com.quanevan.tyty.common.ui.adapter.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A list row's holder: creates the row's view, binds an item to it, and shows whether the row is
 * selected (or in the list's selection or edit state). T: the type of the rows' items.
 */
public interface AdapterCallback<T> {

    /*
     * The holders name these methods in several ways; a holder overrides one name of each, and
     * the others lead to it (createView, bindData and setSelected are the ones the adapters call).
     */

    default View createView(LayoutInflater inflater, ViewGroup parent) {
        return onCreateView(inflater, parent);
    }

    default View onCreateView(LayoutInflater inflater, ViewGroup parent) {
        return inflateView(inflater, parent);
    }

    default View inflateView(LayoutInflater inflater, ViewGroup parent) {
        return createView(inflater, parent);
    }

    default View createView(android.content.Context context, ViewGroup parent) {
        return createView(LayoutInflater.from(context), parent);
    }

    default void bindData(int position, Object data, boolean selected) {
        bindView(position, data, selected);
    }

    default void bindView(int position, Object data, boolean selected) {
        bindItem(position, data, selected);
    }

    default void bindItem(int position, Object data, boolean selected) {
        onBind(position, data, selected);
    }

    default void onBind(int position, Object data, boolean selected) {
        onItemAction(position, data, selected);
    }

    default void onItemAction(int position, Object data, boolean selected) {
        bind(position, data, selected);
    }

    default void bind(int position, Object data, boolean selected) {
        bindCell(position, data, selected);
    }

    default void bindCell(int position, Object data, boolean selected) {
        onStateChanged(position, data, selected);
    }

    default void onStateChanged(int position, Object data, boolean selected) {
        bindData(position, data, null, selected);
    }

    /**
     * Binds an item with an extra object that goes with it (none from the adapters).
     */
    default void bindData(int position, Object data, Object extra, boolean selected) {
        bindData(position, data, selected);
    }

    default void setSelected(boolean selected) {
        onStateChanged(selected);
    }

    default void onStateChanged(boolean state) {
        onSelectChanged(state);
    }

    default void onSelectChanged(boolean selected) {
        onSelectionChanged(selected);
    }

    default void onSelectionChanged(boolean selected) {
        setChecked(selected);
    }

    default void setChecked(boolean checked) {
        setEditMode(checked);
    }

    default void setEditMode(boolean editMode) {
        setEditable(editMode);
    }

    default void setEditable(boolean editable) {
        onScrollStateChanged(editable);
    }

    default void onScrollStateChanged(boolean state) {
        setSelectionMode(state);
    }

    default void setSelectionMode(boolean selectionMode) {
        setSelectedState(selectionMode);
    }

    default void setSelectedState(boolean selected) {
        setState(selected);
    }

    default void setState(boolean state) {
    }
}
