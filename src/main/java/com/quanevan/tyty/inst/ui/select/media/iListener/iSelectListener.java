package com.quanevan.tyty.inst.ui.select.media.iListener;

import android.content.Intent;

/**
 * The caller's side of a content picker: how it picks, and the picked content handed back in the
 * picker's result.
 */
public interface iSelectListener {
    boolean isSingleSelect();

    boolean isMultiSelect();

    boolean showSearch();

    boolean showPreview();

    boolean showSelectAll();

    eShowSelectType getShowSelectType();

    void onCancel();

    /**
     * Puts the picked content into the picker's result.
     */
    void onFillResult(Intent intent);
}
