package com.quanevan.tyty.inst.ui.live.helper2;

import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.live.LiveRoom;

import solid.ren.skinlibrary.b.g;

/**
 * Opens the timer web tool in the room's tool panel.
 */
public class LiveTimerController extends ToolWebHelper {

    public LiveTimerController(LiveRoom room, DragPanel panel) {
        super(room, panel);
    }

    public void showTimer() {
        panel.setTitle(g.c(R.string.button_course_timer));
        panel.showTip(buildToolUrl(timerTool));
    }
}
