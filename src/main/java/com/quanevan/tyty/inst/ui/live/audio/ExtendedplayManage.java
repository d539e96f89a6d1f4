package com.quanevan.tyty.inst.ui.live.audio;

import com.quanevan.tyty.inst.ui.live.helper.TrtcManager;

/**
 * The sound the teacher plays into the live class besides the voices (a document's background
 * music, through the room's TRTC connection); the board stops it when its document goes.
 */
public class ExtendedplayManage {
    private final TrtcManager trtcManager;

    public ExtendedplayManage(TrtcManager trtcManager) {
        this.trtcManager = trtcManager;
    }

    public void stopBgMusic() {
        trtcManager.stopBgMusic();
    }
}
