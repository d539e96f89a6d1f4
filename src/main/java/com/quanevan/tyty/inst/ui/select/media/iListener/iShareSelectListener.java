package com.quanevan.tyty.inst.ui.select.media.iListener;

import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.social.model.SShare;

import java.util.List;

/**
 * Told when shared content is picked (checked), opened, or picked as a batch; the callback answers
 * whether the pick holds. The booleans tell whether the picker closes at once.
 */
public interface iShareSelectListener extends ShareListener {
    void onSelectShares(List<SShare> shares, FinishCallback callback);
}
