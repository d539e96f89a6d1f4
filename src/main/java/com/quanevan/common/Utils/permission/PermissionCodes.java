package com.quanevan.common.Utils.permission;

/**
 * Codes of permission groups and of the permission-settings request.
 */
public class PermissionCodes {
    public static final int DEFAULT_GROUP = 0;
    public static final int AUDIO_GROUP = 1;
    public static final int CAMERA_GROUP = 2;
    /**
     * Request code of the app's settings page opened to grant permissions.
     */
    public static final int REQUEST_CODE = 0x7e02;
}
