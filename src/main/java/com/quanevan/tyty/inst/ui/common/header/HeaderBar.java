package com.quanevan.tyty.inst.ui.common.header;

import android.content.Context;

/**
 * A screen's header with its title, under the name the user lists use (the context is the
 * screen's; the header takes it when its view is made).
 */
public class HeaderBar extends WorkcellHeader {

    public HeaderBar(Context context, String title) {
        super(title);
    }
}
