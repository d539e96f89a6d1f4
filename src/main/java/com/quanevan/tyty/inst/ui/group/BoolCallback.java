/*
 * Callback that receives a single boolean result once an operation completes.
 */
package com.quanevan.tyty.inst.ui.group;

public interface BoolCallback {
    void onResult(boolean b);
}
