package com.quanevan.tyty.inst.activity;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.activity.MultiPlayerActivity;
import com.quanevan.tyty.common.model.bookview.BookItem;

import java.util.Collections;

/**
 * Plays the audio of one lesson: the book player on that lesson.
 */
public class AudioPlayingActivity extends MultiPlayerActivity {

    /** The player starts playing the lesson as it opens (autoPlay or not). */
    public static void start(BaseActivity activity, BookItem bookItem, boolean autoPlay) {
        MultiPlayerActivity.start(activity, Collections.singletonList(bookItem), bookItem.getMediaId(), 0, 0);
    }
}
