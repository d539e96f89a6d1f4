package com.quanevan.tyty.inst.ui.common.header;

import com.quanevan.tyty.common.customView.SheetMenuControllerView;

/**
 * A header that builds its right end button by button (the header of a screen with a top menu,
 * HeaderTopMenuActivity.getHeaderBuilder).
 */
public class HeaderBuilder extends WorkcellHeader {

    public HeaderBuilder(String title) {
        super(title);
    }

    /**
     * Adds a drop-down button (its text and an arrow) at the right end; arrowUp is the arrow's
     * first direction.
     */
    public SheetMenuControllerView addButton(boolean arrowUp) {
        SheetMenuControllerView button = new SheetMenuControllerView(getContext());
        button.setArrowUp(arrowUp);
        addRight(button);
        return button;
    }
}
