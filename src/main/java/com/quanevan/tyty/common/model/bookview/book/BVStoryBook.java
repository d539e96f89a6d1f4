package com.quanevan.tyty.common.model.bookview.book;

import android.content.Context;

import com.quanevan.service.media.model.SLesson;
import com.quanevan.tyty.common.model.bookview.BookItem;

/**
 * A lesson of a story (picture) book, with what the player keeps of it: how far it was played, until
 * when it can be used, whether its video was watched.
 */
public class BVStoryBook extends BookItem {
    private String validDate;
    private boolean videoPlayed;
    private boolean giveStar = true;

    public BVStoryBook(SLesson data, String mediaId) {
        super(data, mediaId);
    }

    /**
     * The playing position (seconds) where the user left the lesson.
     */
    public int getProgress() {
        return data.progress;
    }

    public String getValidDate() {
        return validDate;
    }

    public void setValidDate(String validDate) {
        this.validDate = validDate;
    }

    /**
     * Whether the user may record himself reading the lesson: it has pictures and audio.
     */
    public boolean canUserRecord() {
        return hasPictures() && hasAudio();
    }

    public void setVideoPlayed(Context context) {
        videoPlayed = true;
        setListened(context);
    }

    public boolean isVideoPlayed() {
        return videoPlayed;
    }

    /**
     * A star is given once per play: after a play the next one may give a star again.
     */
    public void resetGiveStar() {
        giveStar = true;
    }

    public boolean takeGiveStar() {
        boolean give = giveStar;
        giveStar = false;
        return give;
    }
}
