package com.quanevan.common.UI;

import com.quanevan.common.UI.activity.BaseActivity;

/**
 * The stack of pages (SubviewStock) under the name the record screen uses for its group panel.
 */
public class SubviewPanel extends SubviewStock {

    public SubviewPanel(BaseActivity activity) {
        super(activity);
    }
}
