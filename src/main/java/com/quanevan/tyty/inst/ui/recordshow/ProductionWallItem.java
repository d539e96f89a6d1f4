package com.quanevan.tyty.inst.ui.recordshow;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.quanevan.service.social.model.SShare;

/**
 * A cell of the works wall: the header with the tabs (type 0, no share) or a work (type 1).
 */
public class ProductionWallItem implements MultiItemEntity {
    public final SShare share;
    private final int type;

    public ProductionWallItem(SShare share, int type) {
        this.share = share;
        this.type = type;
    }

    @Override
    public int getItemType() {
        return type;
    }
}
