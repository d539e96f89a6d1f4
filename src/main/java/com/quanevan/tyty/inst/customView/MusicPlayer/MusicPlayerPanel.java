/*
 * Sets what the controller needs from a playlist panel: it receives the activity, playlist,
 * player, play view and view callback, is told which row plays, refreshed, notified of language
 * changes and released, and exposes the time-limit button. MusicPlayerController uses both of its
 * panel views through this type.
 */
package com.quanevan.tyty.inst.customView.MusicPlayer;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.model.audioplayer.playlist.AudioPlayer;
import com.quanevan.tyty.common.model.audioplayer.playlist.AudioPlaylist;
import com.quanevan.tyty.inst.customView.ImageTextContainer;

public interface MusicPlayerPanel {
    void setViewsMarkChangeSkin(solid.ren.skinlibrary.f changeSkin);

    void setPlaylist(AudioPlaylist playlist);

    void setPlayingItem(int index);

    void setActivity(BaseActivity activity);

    void setMusicPlayerView(MusicPlayView musicPlayerView);

    void onLanguageSwitch();

    void setPlayer(AudioPlayer player);

    void refreshView();

    void setPlayerViewInterface(MusicPlayerViewCallback playerViewCallback);

    void release();

    ImageTextContainer getSetTimeLimit();
}
