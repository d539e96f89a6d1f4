package com.quanevan.common.app;

/**
 * The app's interface languages: Chinese, English, Japanese.
 */
public enum eLan {
    ch,
    en,
    jp
}
