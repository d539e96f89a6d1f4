package com.quanevan.tyty.inst.activity.main;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * What the home activity needs from either home page (the native MainPageView or the novelty
 * MainPageController) to show the music player: the view that spins while playing and the panel
 * that holds the player.
 */
public abstract class MainPageBase {

    public abstract ImageView getMusicIconView();

    public abstract ViewGroup getMusicContainer();

    /** The view that the music player rotates while it plays. */
    public View getPlayerContainer() {
        return getMusicIconView();
    }

    /** The panel that the music player is attached to and that is shown or hidden. */
    public ViewGroup getPlayerPanel() {
        return getMusicContainer();
    }
}
