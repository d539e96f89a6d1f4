/*
 * A ConfigBase subclass with no fields of its own whose constructor runs load immediately.
 */
package com.quanevan.tyty.common.app;

import android.content.Context;

import com.quanevan.common.config.ConfigBase;

public class LocalMapConfig extends ConfigBase {
    public LocalMapConfig(Context context) {
        super(context);
        this.load();
    }
}
