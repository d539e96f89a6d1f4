package com.quanevan.tyty.inst.ui.live.controller.onetoone;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.ui.live.LiveRoom;
import com.quanevan.tyty.inst.ui.live.controller.room.StudentRoomController;
import com.quanevan.tyty.inst.ui.live.ui.LiveRoomView;

/**
 * The controller of a one-to-one class: one student, who takes the single stage seat.
 */
public class OneToOneController extends StudentRoomController {
    public OneToOneController(BaseActivity activity, LiveRoomView roomView, LiveRoom liveRoom) {
        super(activity, roomView, liveRoom);
    }
}
