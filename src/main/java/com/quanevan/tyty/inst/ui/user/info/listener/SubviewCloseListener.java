package com.quanevan.tyty.inst.ui.user.info.listener;

/**
 * The close listener of pushed pages (user.info.userinfo.SubviewCloseListener) under the name the
 * book picker uses.
 */
public interface SubviewCloseListener extends com.quanevan.tyty.inst.ui.user.info.userinfo.SubviewCloseListener {
}
