package com.quanevan.tyty.common.model.keys;

/**
 * Keys of values kept per user in the settings.
 */
public class UserKeys {
    /**
     * How many friend requests the user has seen.
     */
    public static String friendTipKey(String userId) {
        return "friendTip_" + userId;
    }
}
