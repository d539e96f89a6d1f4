package com.quanevan.tyty.common.ui.common;

import com.quanevan.common.UI.activity.ActivityResultHost;

import java.io.Serializable;

/**
 * Travels in an intent to a selection screen and, once the screen exists, creates the listener
 * that receives the selection, bound to that screen's result host.
 */
public interface iActivityListenerCreator<T> extends Serializable {
    T create(ActivityResultHost host);
}
