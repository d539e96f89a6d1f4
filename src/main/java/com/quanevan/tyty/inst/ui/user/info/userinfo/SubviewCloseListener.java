package com.quanevan.tyty.inst.ui.user.info.userinfo;

/**
 * Told when a page pushed over its host asks to be closed.
 */
public interface SubviewCloseListener {
    void closeSubview();
}
