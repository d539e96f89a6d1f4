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
    }
}
