package com.quanevan.inst.kids.activity;

import com.quanevan.inst.kids.R;
import com.quanevan.tyty.common.activity.SplashActivityBase;

/**
 * The kids app's start screen after the splash: runs the start-up checks of SplashActivityBase,
 * then opens the login screen or the home.
 */
public class INSTInitActivity extends SplashActivityBase {

    public INSTInitActivity() {
        super(R.layout.splash, R.id.splash_iv, R.id.loading_iv);
    }
}
