/*
 * Shows toasts while keeping at most one alive: each new toast cancels the previous one, held in a
 * static field, before replacing it. Resource ids pass through g.c before they are shown. The
 * short and long variants fall back to the app context from AppGlobals when the given context is
 * null, and show nothing when both are null. showToast and makeToast have no such fallback and
 * need a non-null context.
 */
package com.quanevan.common.Utils;

import android.content.Context;
import android.widget.Toast;

import com.quanevan.common.R;
import com.quanevan.common.app.AppGlobals;

import solid.ren.skinlibrary.b.g;

public class ToastUtils {

    /**
     * Shared by every caller, so a toast made anywhere in the app cancels the one currently on
     * screen. It is not synchronized, so callers are expected to stay on one thread.
     */
    private static Toast currentToast;

    public static Toast makeToast(Context context, CharSequence text, int duration) {
        if (currentToast != null)
            currentToast.cancel();
        // Built from the application context, so the toast does not keep a reference to an
        // activity.
        currentToast = Toast.makeText(context.getApplicationContext(), text, duration);
        return currentToast;
    }

    public static Toast makeToastFromRes(Context context, int id, int duration) {
        return makeToast(context, g.c(id), duration);
    }

    public static void cancelToast() {
        if (currentToast != null) {
            currentToast.cancel();
            currentToast = null;
        }
    }

    public static void showToast(Context context, String text, int duration) {
        makeToast(context, text, duration).show();
    }

    public static void showToastLong(Context context, String text) {
        if (context != null) {
            makeToast(context, text, Toast.LENGTH_LONG).show();
        } else if (AppGlobals.Providers.AppContextProvider.get() != null) {
            makeToast(AppGlobals.Providers.AppContextProvider.get(), text, Toast.LENGTH_LONG).show();
        }

    }

    public static void showToastShort(Context context, String text) {
        if (context != null) {
            makeToast(context, text, Toast.LENGTH_SHORT).show();
        } else if (AppGlobals.Providers.AppContextProvider.get() != null) {
            makeToast(AppGlobals.Providers.AppContextProvider.get(), text, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showToastRes(Context context, int resId){
        showToastShort(context,g.c(resId));
    }

    public static void showSuccessToastRes(Context context, int resId){
        // The success text is appended directly after the resource text, with no separator.
        showToastShort(context,g.c(resId)+g.c(R.string.message_tst_success));
    }

    public static void showSuccessToastRes(Context context, String text){
        showToastShort(context,text+g.c(R.string.message_tst_success));
    }

    public static void showToastResLong(Context context, int resId){
        showToastLong(context,g.c(resId));
    }

    public static Toast makeText(Context context, CharSequence text, int duration) {
        return makeToast(context, text, duration);
    }

    public static void show(Context context, int resId) {
        showToastRes(context, resId);
    }
}
