package com.quanevan.tyty.inst.ui.common.header;

/**
 * The top-menu header under the name a screen with titles for its tabs uses.
 */
public class TitleHeader extends TopMenuHeader {

    public TitleHeader(String[] tabTitles) {
        super(tabTitles);
    }
}
