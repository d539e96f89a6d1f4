package com.quanevan.tyty.inst.ui.select.media.iListener;

/**
 * Told when a book (media) is picked (the content picker's ContentListener).
 */
public interface iMediaSelectListener extends ContentListener {
}
