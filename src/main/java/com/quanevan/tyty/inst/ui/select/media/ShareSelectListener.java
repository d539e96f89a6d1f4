package com.quanevan.tyty.inst.ui.select.media;

import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.social.model.SShare;
import com.quanevan.tyty.inst.ui.select.media.subview.ShareEntry;

/**
 * Told when a folder (or courseware group) is opened on a picker page, with the entry it came
 * from; the result tells whether the page handled it itself.
 */
public interface ShareSelectListener {
    boolean onShareSelected(SShare share, ShareEntry entry, FinishCallback callback);
}
