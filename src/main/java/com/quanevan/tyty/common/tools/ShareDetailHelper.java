package com.quanevan.tyty.common.tools;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.SShare;
import com.quanevan.tyty.inst.ui.recordshow.ProductionDetailHelper;

/**
 * Shows a shared work where it can be played and given flowers (the record screen).
 */
public class ShareDetailHelper {
    private final BaseActivity activity;

    public ShareDetailHelper(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * canAddFlower lets the viewer give the work flowers there.
     */
    public void show(boolean canAddFlower, SShare share) {
        new ProductionDetailHelper(activity).show(canAddFlower, share);
    }
}
