package com.quanevan.tyty.common.activity;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.ui.opw.ui.WebViewActivity;

/**
 * Opens a web page (a help page the server names) in the app's web page screen, WebViewActivity.
 */
public class CommonH5Activity {

    public static void start(BaseActivity activity, String url) {
        WebViewActivity.Companion.start(activity, url);
    }
}
