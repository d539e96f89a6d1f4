package com.quanevan.tyty.common.tools;

/**
 * Told that an item was checked or unchecked; tag is the item.
 */
public interface SelectCallback {
    void onSelected(Boolean checked, Object tag);
}
