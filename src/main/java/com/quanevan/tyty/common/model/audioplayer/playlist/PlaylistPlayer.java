/*
 * Plays one PlaylistItem at a time, through a SingleAudioPlayer for one source or a
 * PhotoMultiAudioPlayer for a sequence of parts. The choice follows musicUrls when it is set, and
 * otherwise audioPath and audioPathList. play() builds or reuses the player and stops the other
 * kind so only one stays live, and the control methods route to it by the same test. Progress and
 * status from the players come back through this object, which passes them to the callback and
 * progressListener given at construction. The chosen speed is remembered and applied to each
 * player built later.
 */
package com.quanevan.tyty.common.model.audioplayer.playlist;

import com.quanevan.service.media.model.AgcAudioItem;
import com.quanevan.service.social.model.musicplaylist.PlaylistItem;
import com.quanevan.tyty.common.model.audioplayer.AudioStatusListener;
import com.quanevan.tyty.common.model.audioplayer.MultiAudioPlayer;
import com.quanevan.tyty.common.model.audioplayer.PlaybackControl;
import com.quanevan.tyty.common.model.audioplayer.PlayerCallback;
import com.quanevan.tyty.common.model.audioplayer.SingleAudioPlayer;
import com.quanevan.tyty.common.model.bookview.ePlayerStatus;
import com.quanevan.tyty.common.model.photoshow.PhotoMultiAudioPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放 PlaylistItem - 单 或 多页
 */
public class PlaylistPlayer implements PlaybackControl, AudioStatusListener, PlayerCallback {

    /**
     * Item the live player was built for; null before the first play and after play(null), when
     * routed controls do nothing and queries return 0 or Stop.
     */
    PlaylistItem currentItem;
    private PlayerCallback callback;
    private SingleAudioPlayer singlePlayer;
    private PhotoMultiAudioPlayer multiPlayer;
    /**
     * Passed to every SingleAudioPlayer built here; multi-part players are built with 0 instead.
     */
    private int startPosition;
    private AudioStatusListener progressListener;

    public boolean newDataMode; //是否优先使用新数据
    /**
     * Last speed given to setSourceAndSpeed, applied to players built afterwards.
     */
    private float speed = 1;

    public PlaylistPlayer(PlayerCallback callback, int startPosition, AudioStatusListener progressListener) {
        this.callback = callback;
        this.startPosition = startPosition;
        this.progressListener = progressListener;
    }

    public void play(PlaylistItem item, boolean forceReload) {
        play(item, forceReload, true);
    }

    /**
     * musicUrls with exactly one entry plays single, and any other size, an empty list included,
     * plays multi. Without musicUrls, a null audioPathList plays audioPath as a single source,
     * otherwise multi. For example, three URLs go to playMulti with newData true.
     */
    public void play(PlaylistItem item, boolean forceReload, boolean autoStart) {
        if (item != null) {
            if (item.musicUrls != null) //新数据优先
            {
                if (item.musicUrls.size() == 1) {
                    playSingle(item, forceReload, true, autoStart);
                } else {
                    playMulti(item, forceReload, true, autoStart);
                }
            } else {
                if (item.audioPathList == null) {
                    playSingle(item, forceReload, false, autoStart);
                } else {
                    playMulti(item, forceReload, false, autoStart);
                }
            }

        } else {
            // A null item stops both players and clears currentItem, so later control calls
            // do nothing.
            if (singlePlayer != null) {
                singlePlayer.stop2();
                singlePlayer = null;
            }
            if (multiPlayer != null) {
                multiPlayer.reset();
                multiPlayer = null;
            }
            currentItem = null;
        }
    }

    private void playSingle(PlaylistItem item, boolean forceReload, boolean newData, boolean autoStart) {
        // The player is kept when the same item (by equals) is played again without forceReload,
        // so a repeated play only resumes. Otherwise the old single player is stopped and any
        // multi player reset and dropped before the new one is built.
        if (singlePlayer == null || currentItem == null || !currentItem.equals(item) || forceReload) {
            if (singlePlayer != null) {
                singlePlayer.stop2();
            }
            if (multiPlayer != null) {
                multiPlayer.reset();
                multiPlayer = null;
            }
            // With newData, the first URL of musicUrls is used instead of audioPath.
            String path = newData ? item.musicUrls.get(0) : item.audioPath;
            singlePlayer = new SingleAudioPlayer(path, this, startPosition, speed);
            currentItem = item;
        }

        // With autoStart false the player is built but waits for resume().
        if (autoStart) {
            singlePlayer.resume();
        }
    }

    private void playMulti(PlaylistItem item, boolean forceReload, boolean newData, boolean autoStart) {
        // Mirrors playSingle: reuse for the same item, otherwise stop the old multi player and
        // drop any single one.
        if (multiPlayer == null || currentItem == null || !currentItem.equals(item) || forceReload) {
            if (multiPlayer != null) {
                multiPlayer.stop2();
            }
            if (singlePlayer != null) {
                singlePlayer.stop2();
                singlePlayer = null;
            }
            List<AgcAudioItem> list;
            // Only audioUrl is set on each wrapped item; its other fields keep their defaults.
            if (newData) //新数据，，转换为 相同结构
            {
                list = new ArrayList<>();
                for (int i = 0; i < item.musicUrls.size(); i++) {
                    AgcAudioItem audioItem = new AgcAudioItem();
                    audioItem.audioUrl = item.musicUrls.get(i);
                    list.add(audioItem);
                }
            } else {
                list = item.audioPathList;
            }
            multiPlayer = new PhotoMultiAudioPlayer(list, 0);
            multiPlayer.setAutoNext(true);
            multiPlayer.setCanValid(true);
            // With this object registered as both listeners, the multi player's events reach
            // callback and progressListener through the forwarding methods below.
            multiPlayer.setPlayerListener(this);
            multiPlayer.setStatusListener(this);
            // Applies the remembered speed so a rebuilt player keeps the chosen rate.
            multiPlayer.setSpeed(speed);
            currentItem = item;
        }

        if (autoStart) {
            multiPlayer.resume();
        }
    }

    /**
     * Does nothing when there is no item or the player for its kind is gone.
     */
    @Override
    public void resume() {
        if (currentItem != null) {
            if (usesNewData()) {
                if (currentItem.musicUrls.size() == 1) {
                    if (singlePlayer != null) singlePlayer.resume();
                } else {
                    if (multiPlayer != null) multiPlayer.resume();
                }

            } else {
                if (currentItem.audioPathList == null) {
                    if (singlePlayer != null) singlePlayer.resume();
                } else {
                    if (multiPlayer != null) multiPlayer.resume();
                }
            }
        }
    }

    @Override
    public void setPlayer(MultiAudioPlayer multiPlayer) {
    }

    /**
     * Multi-part items pause through pauseWithReset(false).
     */
    @Override
    public void pause2() {
        if (currentItem != null) {
            if (usesNewData()) {
                if (currentItem.musicUrls.size() == 1) {
                    if (singlePlayer != null) singlePlayer.pause2();
                } else {
                    if (multiPlayer != null) multiPlayer.pauseWithReset(false);
                }
            } else {
                if (currentItem.audioPathList == null) {
                    if (singlePlayer != null) singlePlayer.pause2();
                } else {
                    if (multiPlayer != null) multiPlayer.pauseWithReset(false);
                }
            }
        }
    }

    @Override
    public void stop2() {
        if (currentItem != null) {
            if (usesNewData()) {
                if (currentItem.musicUrls.size() == 1) {
                    if (singlePlayer != null) singlePlayer.stop2();
                } else {
                    if (multiPlayer != null) multiPlayer.stop2();
                }
            } else {
                if (currentItem.audioPathList == null) {
                    if (singlePlayer != null) singlePlayer.stop2();
                } else {
                    if (multiPlayer != null) multiPlayer.stop2();
                }
            }
        }
    }

    /**
     * Only single-source items seek here; for a multi-part item the call does nothing, and
     * setProgress reaches it instead.
     */
    @Override
    public void seekTo(int position) {
        if (currentItem != null) {
            if (usesNewData()) {
                if (currentItem.musicUrls.size() == 1) {
                    if (singlePlayer != null) {
                        singlePlayer.seekTo(position);
                    }
                }
            } else {
                if (currentItem.audioPathList == null) {
                    if (singlePlayer != null) {
                        singlePlayer.seekTo(position);
                    }
                }
            }
        }
    }

    /**
     * For multi-part items, the time in the current part is passed through getTimeAtMultiPage.
     * Returns 0 with no item or no matching player.
     */
    @Override
    public int getCurrentPosition() {
        if (currentItem != null) {
            if (usesNewData()) {
                if (currentItem.musicUrls.size() == 1) {
                    if (singlePlayer != null) {
                        return singlePlayer.getCurrentPosition();
                    }
                } else {
                    if (multiPlayer != null) {
                        return multiPlayer.getTimeAtMultiPage(multiPlayer.getTimeInCurrentPage());
                    }
                }
            } else {
                if (currentItem.audioPathList == null) {
                    if (singlePlayer != null) {
                        return singlePlayer.getCurrentPosition();
                    }
                } else {
                    if (multiPlayer != null) {
                        return multiPlayer.getTimeAtMultiPage(multiPlayer.getTimeInCurrentPage());
                    }
                }
            }
        }

        return 0;
    }

    /**
     * Unlike seekTo, this also reaches multi-part items, through seekToGlobalTime.
     */
    @Override
    public void setProgress(int progress) {
        if (currentItem != null) {
            if (usesNewData()) {
                if (currentItem.musicUrls.size() == 1) {
                    if (singlePlayer != null) singlePlayer.setProgress(progress);
                } else {
                    if (multiPlayer != null) multiPlayer.seekToGlobalTime(progress);
                }
            } else {
                if (currentItem.audioPathList == null) {
                    if (singlePlayer != null) singlePlayer.setProgress(progress);
                } else {
                    if (multiPlayer != null) multiPlayer.seekToGlobalTime(progress);
                }
            }
        }
    }

    @Override
    public void reset() {

    }

    /**
     * Passes progress from either player on unchanged; nothing happens without a progressListener.
     */
    @Override
    public void onProgress(int currentPosition, int pageIndex, int currentTimeAtMultiPage, ePlayerStatus status, boolean withHightLight) {
        if (progressListener != null) {
            progressListener.onProgress(currentPosition, pageIndex, currentTimeAtMultiPage, status, withHightLight);
        }
    }

    /**
     * Completion and status changes from the players go to callback when one was given.
     */
    @Override
    public void onCompleted() {
        if (callback != null) {
            callback.onCompleted();
        }
    }

    /**
     * Returns null without a callback.
     */
    @Override
    public String getTitle() {
        if (callback != null) {
            return callback.getTitle();
        }
        return null;
    }

    /**
     * Multi-part items report getTotalAudioDuration; 0 when nothing is loaded.
     */
    public int getDuration() {
        if (currentItem != null) {
            if (usesNewData()) {
                if (currentItem.musicUrls.size() == 1) {
                    if (singlePlayer != null) {
                        return singlePlayer.getDuration();
                    }
                } else {
                    if (multiPlayer != null) {
                        return multiPlayer.getTotalAudioDuration();
                    }
                }
            } else {
                if (currentItem.audioPathList == null) {
                    if (singlePlayer != null) {
                        return singlePlayer.getDuration();
                    }
                } else {
                    if (multiPlayer != null) {
                        return multiPlayer.getTotalAudioDuration();
                    }
                }
            }
        }

        return 0;
    }

    @Override
    public void onStatusChanged(int type, ePlayerStatus playerStatus) {
        if (callback != null) {
            callback.onStatusChanged(type, playerStatus);
        }
    }

    /**
     * The speed is stored first so players built later use it. Only the single player gets the new
     * path; the multi player takes the speed and keeps its parts.
     */
    public void setSourceAndSpeed(float speed, String path) {
        this.speed = speed;
        if (singlePlayer != null) {
            singlePlayer.setSourceAndSpeed(speed, path);
        }

        if (multiPlayer != null) {
            multiPlayer.setSpeed(speed);
        }

    }

    /**
     * Stop is reported both with no item and when the matching player is null.
     */
    @Override
    public ePlayerStatus getStatus() {
        if (currentItem != null) {
            if (usesNewData()) {
                if (currentItem.musicUrls.size() == 1) {
                    return singlePlayer != null ? singlePlayer.getStatus() : ePlayerStatus.Stop;
                } else {
                    return multiPlayer != null ? multiPlayer.getStatus() : ePlayerStatus.Stop;
                }
            } else {
                if (currentItem.audioPathList == null) {
                    return singlePlayer != null ? singlePlayer.getStatus() : ePlayerStatus.Stop;
                } else {
                    return multiPlayer != null ? multiPlayer.getStatus() : ePlayerStatus.Stop;
                }
            }
        }

        return ePlayerStatus.Stop;
    }

    @Override
    public boolean isPlaying() {
        // Asks the player of the current item, as getStatus() does.
        return getStatus() == ePlayerStatus.Playing;
    }

    /**
     * Applies to whichever players exist, not only the current item's; the multi player gets
     * setPlayEnabled(!isMuted).
     */
    public void setMuted(boolean isMuted)
    {
        if (singlePlayer != null) {
            singlePlayer.setMuted(isMuted);
        }
        if(multiPlayer != null)
        {
            multiPlayer.setPlayEnabled(!isMuted);
        }
    }

    /**
     * Requires a non-null currentItem. The control methods route by this test, as play() does, so
     * a call reaches the player that play() created.
     */
    private boolean usesNewData() {
        return currentItem.musicUrls != null;
    }
}
