package com.quanevan.tyty.inst.ui.select.media.subview;

import com.quanevan.common.UI.SubviewStock;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.ui.select.media.SelectContentActivity;
import com.quanevan.tyty.inst.ui.user.info.userinfo.SubviewCloseListener;

/**
 * The Big Cat series (categories of tag Big_Cat) to pick a book from.
 */
public class BigCatSubview extends ContentPickSubview {

    public BigCatSubview(BaseActivity activity, SelectContentActivity picker, SubviewCloseListener closer, SubviewStock recentHistory) {
        super(activity, categoriesByTag("Big_Cat", false));
    }
}
