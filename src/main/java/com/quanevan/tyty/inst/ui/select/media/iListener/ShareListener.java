package com.quanevan.tyty.inst.ui.select.media.iListener;

import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.social.model.SShare;

/**
 * Told when shared content is picked (checked) or opened; the callback answers whether the pick
 * holds, the result whether the picker closes with it.
 */
public interface ShareListener {
    boolean onSelectShare(SShare share, FinishCallback callback);

    boolean onOpenShare(SShare share, FinishCallback callback);

    /** Several shares can be picked: an accepted pick leaves the picker open for the next one. */
    default boolean isMultiSelect() {
        return false;
    }
}
