/*
 * The calls the home's top strip makes on its host: a click with the item's title and icon views,
 * red-dot binding, and checks on whether an action type is clickable and an item visible.
 */
package com.quanevan.tyty.inst.activity.main;

import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.service.apppages.model.SubassemblyBean;
import com.quanevan.service.apppages.model.eMainItemActionType;

/**
 * What the home's top strip (CustomLandMainItemListView) asks of its host.
 */
public interface MainItemClickHandler {
    void onItemClick(SubassemblyBean bean, TextView titleView, ImageView iconView);

    void bindRedDot(SubassemblyBean bean, TextView redDot);

    boolean isClickable(eMainItemActionType actionType);

    boolean isItemVisible(SubassemblyBean bean);
}
