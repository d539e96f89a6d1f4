package com.quanevan.tyty.inst.Utils;

import com.quanevan.service.apppages.model.eMainItemActionType;
import com.quanevan.tyty.inst.R;

/**
 * The icon of a home tile by its action type (the selected form when asked).
 */
public class IconUtils {
    public static int getIcon(eMainItemActionType actionType, boolean selected) {
        return selected ? R.drawable.ls_main_tile_icon_selected : R.drawable.ls_main_tile_icon;
    }
}
