package com.quanevan;

/**
 * Settings of the core code that are fixed when the app starts.
 */
public class CoreConfig {
    private static boolean phaseSeventeen;

    /**
     * Set once at start: whether the app runs as user type "17".
     */
    public static void setPhaseSeventeen(boolean value) {
        phaseSeventeen = value;
    }

    public static boolean isPhaseSeventeen() {
        return phaseSeventeen;
    }
}
