package com.quanevan.tyty.inst.ui.select.media.iListener;

import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.social.model.SShare;

/**
 * Told when a recording (a user's work) is picked; the result tells whether the picker closes.
 */
public interface RecordListener {
    boolean onSelectRecord(SShare record, FinishCallback callback);
}
