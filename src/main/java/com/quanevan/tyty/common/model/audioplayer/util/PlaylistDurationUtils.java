package com.quanevan.tyty.common.model.audioplayer.util;

import android.text.TextUtils;

import com.quanevan.service.media.model.AgcAudioItem;
import com.quanevan.service.social.model.musicplaylist.PlaylistItem;
import com.quanevan.tyty.common.ui.DateChecker;

/**
 * The length of a play list item as shown in the list.
 */
public class PlaylistDurationUtils {

    /**
     * For an item of pages with audio, the sum of the pages' lengths in milliseconds (a decimal
     * number as text); for a plain item its length as m:ss.
     */
    public static String getDuration(PlaylistItem item) {
        if (item.audioPathList != null && !item.audioPathList.isEmpty()) {
            double total = 0;
            for (AgcAudioItem audio : item.audioPathList) {
                if (!TextUtils.isEmpty(audio.audioUrl) && !TextUtils.isEmpty(audio.duration)) {
                    total += Double.parseDouble(audio.duration) * 1000;
                }
            }
            return String.valueOf(total);
        }
        return DateChecker.formatTime(item.duration);
    }
}
