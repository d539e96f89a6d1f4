/*
 * Builds a picture page whose audio comes as a list of pieces, counting them while the picture
 * handling stays with the parent page.
 */
package com.quanevan.tyty.inst.ui.opw.ui.step;

import androidx.viewpager.widget.ViewPager;

import com.quanevan.tyty.common.model.audioplayer.PlayerCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * A picture page whose audio comes as several pieces (one per picture).
 */
public class AgcPicAudio extends PicAudioStep {
    private final List<?> audioItems;

    public AgcPicAudio(ViewPager stepContext, List<?> audioItems, StepHost host) {
        // Start 0 and count -1 make the parent keep every picture url it is given.
        super(stepContext, 0, -1, null, null, host);
        // A null list counts as zero pieces.
        this.audioItems = audioItems != null ? audioItems : new ArrayList<>();
    }

    public static AgcPicAudio newInstance(ViewPager viewPager, List<?> audios, PlayerCallback player) {
        AgcPicAudio step = new AgcPicAudio(viewPager, audios, null);
        step.player = player;
        return step;
    }

    public int getAudioCount() {
        return audioItems.size();
    }
}
