package com.quanevan.tyty.common.ui.common;

/**
 * An object whose @JavascriptInterface methods a web page calls (a page bridge).
 */
public interface WebCallback {
}
