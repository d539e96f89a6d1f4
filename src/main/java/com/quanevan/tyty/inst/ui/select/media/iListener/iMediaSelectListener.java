package com.quanevan.tyty.inst.ui.select.media.iListener;

import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.media.model.SMedia;

/**
 * Told when a book (media) is picked; returns whether the picker closes at once.
 */
public interface iMediaSelectListener {
    boolean onSelectMedia(SMedia media, FinishCallback callback);
}
