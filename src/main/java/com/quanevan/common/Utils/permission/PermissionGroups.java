package com.quanevan.common.Utils.permission;

import android.Manifest;

/**
 * Sets of permissions the app asks for together.
 */
public class PermissionGroups {
    /**
     * What the app needs before it starts: its storage for downloaded content.
     */
    public static final String[] required = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public static final String[] storage = required;

    public static final String[] audio = {Manifest.permission.RECORD_AUDIO};

    public static final String[] camera = {Manifest.permission.CAMERA};

    /**
     * The group of a code from PermissionCodes; the required set for an unknown one.
     */
    public static String[] of(int group) {
        switch (group) {
            case PermissionCodes.AUDIO_GROUP:
                return audio;
            case PermissionCodes.CAMERA_GROUP:
                return camera;
            default:
                return required;
        }
    }
}
