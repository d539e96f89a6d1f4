package com.quanevan.tyty.common.ui.base;

import android.view.View;
import android.view.ViewGroup;

/**
 * Makes and fills the rows of a PullToRefreshPager: createItemView makes a row's view (keeping
 * its holder as the view's tag), bindItemView fills it with an item, onClickItem handles a click
 * on it.
 */
public interface ItemViewFactory<T> {

    /*
     * The screens name these methods in several ways; a screen overrides one name of each, and
     * the others lead to it (createItemView, bindItemView and getItemViewClass are the ones the
     * pager calls).
     */

    default View createItemView(ViewGroup parent) {
        return createView(parent);
    }

    default View createView(ViewGroup parent) {
        return createCellView(parent);
    }

    default View createCellView(ViewGroup parent) {
        return onCreateItemView(parent);
    }

    default View onCreateItemView(ViewGroup parent) {
        return createItemView(parent);
    }

    default void bindItemView(int position, View itemView, T item) {
        bindItem(position, itemView, item);
    }

    default void bindItem(int position, View itemView, T item) {
        bindView(position, itemView, item);
    }

    default void bindView(int position, View itemView, T item) {
        bindCell(position, itemView, item);
    }

    default void bindCell(int position, View itemView, T item) {
        onBindItem(position, itemView, item);
    }

    default void onBindItem(int position, View itemView, T item) {
        onItemView(position, itemView, item);
    }

    default void onItemView(int position, View itemView, T item) {
        bindCourse(position, itemView, item);
    }

    default void bindCourse(int position, View itemView, T item) {
        bindItemView(position, itemView, item);
    }

    /**
     * The class of the rows' holder; rows of different classes are not reused for each other.
     */
    default Class<?> getItemViewClass() {
        return getCellClass();
    }

    default Class<?> getCellClass() {
        return getItemClass();
    }

    default Class<?> getItemClass() {
        return getHolderClass();
    }

    default Class<?> getHolderClass() {
        return getViewClass();
    }

    default Class<?> getViewClass() {
        return getViewHolderClass();
    }

    default Class<?> getViewHolderClass() {
        return null;
    }

    /**
     * Returns whether the click was handled.
     */
    default boolean onClickItem(int position, T item) {
        return false;
    }

    /**
     * Marks a row selected or not (a list in a selection mode).
     */
    default void setItemSelected(View itemView, boolean selected) {
        setCellSelected(itemView, selected);
    }

    default void setCellSelected(View itemView, boolean selected) {
        onItemSelected(itemView, selected);
    }

    // The names the screens give this hook; each leads to the next.

    default void onItemSelected(View itemView, boolean selected) {
        onItemChecked(itemView, selected);
    }

    default void onItemChecked(View itemView, boolean selected) {
        onItemCheckChanged(itemView, selected);
    }

    default void onItemCheckChanged(View itemView, boolean selected) {
        onItemSelectChanged(itemView, selected);
    }

    default void onItemSelectChanged(View itemView, boolean selected) {
        onItemSelectedChanged(itemView, selected);
    }

    default void onItemSelectedChanged(View itemView, boolean selected) {
        onSelectChanged(itemView, selected);
    }

    default void onSelectChanged(View itemView, boolean selected) {
        onCheckChanged(itemView, selected);
    }

    default void onCheckChanged(View itemView, boolean selected) {
        setItemChecked(itemView, selected);
    }

    default void setItemChecked(View itemView, boolean selected) {
        onStateChanged(itemView, selected);
    }

    default void onStateChanged(View itemView, boolean selected) {
        onFocusChanged(itemView, selected);
    }

    default void onFocusChanged(View itemView, boolean selected) {
        onItemFocusChanged(itemView, selected);
    }

    default void onItemFocusChanged(View itemView, boolean selected) {
        onItemViewChanged(itemView, selected);
    }

    default void onItemViewChanged(View itemView, boolean selected) {
        onViewShown(itemView, selected);
    }

    default void onViewShown(View itemView, boolean selected) {
        onViewStateChanged(itemView, selected);
    }

    default void onViewStateChanged(View itemView, boolean selected) {
        onViewState(itemView, selected);
    }

    default void onViewState(View itemView, boolean selected) {
        onItemEnabledChanged(itemView, selected);
    }

    default void onItemEnabledChanged(View itemView, boolean selected) {
        onSwitchChanged(itemView, selected);
    }

    default void onSwitchChanged(View itemView, boolean selected) {
        onSwipe(itemView, selected);
    }

    default void onSwipe(View itemView, boolean selected) {
        onPageLoaded(itemView, selected);
    }

    default void onPageLoaded(View itemView, boolean selected) {
        setViewEditMode(itemView, selected);
    }

    default void setViewEditMode(View itemView, boolean selected) {
        onSelectionChanged(itemView, selected);
    }

    default void onSelectionChanged(View itemView, boolean selected) {
        setItemState(itemView, selected);
    }

    default void setItemState(View itemView, boolean selected) {
        setupBackground(itemView, selected);
    }

    default void setupBackground(View itemView, boolean selected) {
    }
}
