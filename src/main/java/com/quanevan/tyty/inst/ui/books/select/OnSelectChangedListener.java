package com.quanevan.tyty.inst.ui.books.select;

import java.util.List;

/**
 * Told when a list's selection changes: whether anything is selected, and the selected items.
 */
public interface OnSelectChangedListener<T> {
    void onSelectChanged(boolean hasSelection, List<T> selected);
}
