package com.quanevan.tyty.inst.ui.select.media.iListener;

import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.social.model.SShare;

/**
 * Told when a share of a share list is tapped or held; the callback answers whether the share
 * is (or stays) picked.
 */
public interface SelectShareListener {
    boolean onShareClicked(SShare share, FinishCallback callback);

    boolean onShareHeld(SShare share, FinishCallback callback);

    boolean isMultiSelectEnabled();

    eShowSelectType getShowSelectType();
}
