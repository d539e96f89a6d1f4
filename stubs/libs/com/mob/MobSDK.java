/*
 * Stand-in for MobSDK (com.mob.MobSDK): no Mob service here; the privacy-policy answer is kept and
 * reported as submitted.
 */
package com.mob;

public final class MobSDK {
    private static volatile Boolean policyGranted;

    private MobSDK() {
    }

    public static void submitPolicyGrantResult(boolean granted, OperationCallback<Void> callback) {
        policyGranted = granted;
        if (callback != null) callback.onComplete(null);
    }

    public static Boolean policyGrantResult() {
        return policyGranted;
    }
}
