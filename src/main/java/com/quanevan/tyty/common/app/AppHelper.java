package com.quanevan.tyty.common.app;

import android.app.Activity;

/**
 * The screens and delegates of the app flavour that runs (set by its UserInfoHolder): the
 * common code opens login, main and sign-up through these.
 */
public class AppHelper {
    public Class<? extends Activity> mainActivityClass;
    public Class<? extends Activity> loginActivityClass;
    public Class<? extends Activity> signupActivityClass;
    public Class<? extends Activity> redcodeRegistActivityClass;
    public Object pageDelegate;
    public Object userDelegate;
    public Object shareDelegate;
    public Object messageDelegate;

    /** Asks for the permission to draw over other apps (see PermissionUtils.request). */
    public final com.quanevan.common.Utils.PermissionUtils permissionRequester = com.quanevan.common.Utils.PermissionUtils.instance;
}
