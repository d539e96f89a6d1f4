/*
 * Stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent): no analytics service here; it keeps
 * the signed-in profile (provider and user id) until sign-off.
 */
package com.umeng.analytics;

public final class MobclickAgent {
    private static volatile String provider;
    private static volatile String userId;

    private MobclickAgent() {
    }

    public static void onProfileSignIn(String provider, String userId) {
        MobclickAgent.provider = provider;
        MobclickAgent.userId = userId;
    }

    public static void onProfileSignIn(String userId) {
        onProfileSignIn("_adhoc", userId);
    }

    public static void onProfileSignOff() {
        provider = null;
        userId = null;
    }

    public static String signedInUserId() {
        return userId;
    }
}
