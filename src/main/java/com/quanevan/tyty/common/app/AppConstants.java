package com.quanevan.tyty.common.app;

/**
 * Keys of the services the app uses. A null key leaves the service unused.
 */
public class AppConstants {
    /**
     * Key of the language-pack service.
     */
    public String langxKey = "kids";
    /**
     * App id of the speech service; null: speech is not set up.
     */
    public String speechAppId = null;
}
