package com.quanevan.tyty.inst.ui.live.helper2;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.ui.live.controller.LiveRoomController;
import com.quanevan.tyty.inst.ui.live.onlinelist.RoomCommand;
import com.quanevan.tyty.inst.ui.live.ui.LiveRoomView;

/**
 * Base of the class tools that work through the room's controller. The tool builds its view in
 * its hook (initView or createView), which runs from this constructor.
 */
public abstract class BaseLiveHelper {
    protected final LiveRoomController<LiveRoomView, RoomCommand> controller;
    protected final LiveRoomController<LiveRoomView, RoomCommand> roomController;

    public BaseLiveHelper(BaseActivity activity, LiveRoomController<LiveRoomView, RoomCommand> controller) {
        this.controller = controller;
        this.roomController = controller;
        initView(activity);
        createView(activity);
    }

    protected void initView(BaseActivity activity) {
    }

    protected void createView(BaseActivity activity) {
    }

    protected void bindListeners() {
    }
}
