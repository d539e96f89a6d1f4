package com.quanevan.tyty.inst.ui.opw.ui.step;

import com.quanevan.tyty.common.model.audioplayer.MultiAudioPlayer;
import com.quanevan.tyty.common.model.bookview.ePlayerStatus;
import com.quanevan.tyty.inst.ui.opw.board.WhiteBoardHelper;

/**
 * The screen the pages of the teaching flow run in: its board and pen, its audio player, and the
 * playback state it shows.
 */
public interface StepHost {
    boolean isDrawingMode();

    void onPlayerStatusChanged(int filesCount, ePlayerStatus playerStatus);

    void onPlayerPaused();

    String onAudioStopped();

    WhiteBoardHelper getFlowHelper();

    MultiAudioPlayer getAudioCallback();
}
