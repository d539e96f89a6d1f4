package com.quanevan.tyty.inst.ui.recordshow;

import com.quanevan.service.social.ShareService;
import com.quanevan.service.social.model.eQueryMeidaType;

/**
 * The newest works of a media type, in a grid to pick from (the host sets how they are fetched).
 */
public class NewestRecordFragment extends BaseRecordFragment {
    private boolean canAddFlower;

    /**
     * canAddFlower: whether a work opened from the list may be given flowers.
     */
    public void setup(boolean canAddFlower, eQueryMeidaType mediaType) {
        this.canAddFlower = canAddFlower;
        this.storyType = ShareService.EStoryType.recommend;
        this.queryType = mediaType;
    }

    @Override
    public boolean canAddFlower() {
        return canAddFlower;
    }
}
