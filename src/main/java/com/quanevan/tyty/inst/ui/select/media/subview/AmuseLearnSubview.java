/*
 * A picker page whose rows are the categories of the given home action, fetched from
 * shareService.listActionCategories.
 */
package com.quanevan.tyty.inst.ui.select.media.subview;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.apppages.model.eMainItemActionType;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.select.media.SelectContentActivity;
import solid.ren.skinlibrary.b.g;

/**
 * The categories of one home action (amuse-learn, word love, attainment) to pick a book from.
 */
public class AmuseLearnSubview extends ContentPickSubview {

    public AmuseLearnSubview(BaseActivity activity, eMainItemActionType actionType, String categoryId, String title, boolean showTitle,
                             String tag, SelectContentActivity picker, iActivityListenerCreator<?> creator) {
        // The row loader passes null to rows.accept when ResponseChecker rejects the response, and
        // response.categories otherwise.
        super(activity, (page, rows) -> ServiceLocator.shareService.listActionCategories(actionType, (response, e) ->
                rows.accept(ResponseChecker.check(activity, response, e, g.c(R.string.message_tst_hqfl)) ? response.categories : null)));
    }
}
