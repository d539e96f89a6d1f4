package com.quanevan.common.Utils;

import android.content.Context;
import android.util.Log;

import com.quanevan.common.app.AppGlobals;

/**
 * Records what a user does on a page: the page is entered when created, and track() records an
 * action there, each with the app's clock time.
 */
public class PageTracker {
    private static final String TAG = "PageTracker";
    private final String pageCode;
    private final long enterTime;

    private PageTracker(String pageCode) {
        this.pageCode = pageCode;
        this.enterTime = AppGlobals.Providers.ElapsedClock.now();
        Log.i(TAG, "enter " + pageCode);
    }

    public static PageTracker create(Context context, String pageCode) {
        return new PageTracker(pageCode);
    }

    /**
     * Records that the page opened (again).
     */
    public void start() {
        track("open");
    }

    public String getPageCode() {
        return pageCode;
    }

    public void track(String action) {
        Log.i(TAG, pageCode + " " + action + " +" + (AppGlobals.Providers.ElapsedClock.now() - enterTime) + "ms");
    }

    public void track(String page, String action) {
        Log.i(TAG, page + " " + action + " +" + (AppGlobals.Providers.ElapsedClock.now() - enterTime) + "ms");
    }

    /**
     * The tracker of the page that the context shows (its class name is the page's code).
     */
    public static PageTracker get(Context context) {
        return create(context, context == null ? "" : context.getClass().getSimpleName());
    }

    public static PageTracker track(Context context, String pageCode) {
        return create(context, pageCode);
    }

    public static PageTracker createTracker(Context context, String pageCode) {
        return create(context, pageCode);
    }
}
