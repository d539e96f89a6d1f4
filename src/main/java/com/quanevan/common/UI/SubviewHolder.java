package com.quanevan.common.UI;

import com.quanevan.common.UI.activity.BaseActivity;

/**
 * The stack of pages (SubviewStock) under the name the book choice uses for its category panels.
 */
public class SubviewHolder extends SubviewStock {

    public SubviewHolder(BaseActivity activity) {
        super(activity);
    }
}
