package com.quanevan.tyty.common.tools;

import android.graphics.drawable.StateListDrawable;
import android.widget.CompoundButton;

/**
 * Gives a check box or radio button its own pictures for unchecked and checked.
 */
public class ButtonDrawableUtil {
    public static void setButtonDrawable(CompoundButton button, int uncheckedRes, int checkedRes) {
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_checked}, button.getResources().getDrawable(checkedRes, null));
        states.addState(new int[]{}, button.getResources().getDrawable(uncheckedRes, null));
        button.setButtonDrawable(states);
    }
}
