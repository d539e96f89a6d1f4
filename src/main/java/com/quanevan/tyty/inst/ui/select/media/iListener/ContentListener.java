package com.quanevan.tyty.inst.ui.select.media.iListener;

import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.media.model.SMedia;

/**
 * Told when a book (media) is picked; the callback answers whether the pick holds, the result
 * whether the picker closes with it.
 */
public interface ContentListener {
    boolean onSelectMedia(SMedia media, FinishCallback callback);
}
