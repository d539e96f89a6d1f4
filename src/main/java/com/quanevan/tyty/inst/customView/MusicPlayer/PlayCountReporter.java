/*
 * Records plays and shows the remaining play count. report forwards each play to the session's
 * play counter and progress reporter, but only when a player id is given. bindCountView queries
 * the count and writes either a formatted count or a fallback string into a TextView.
 */
package com.quanevan.tyty.inst.customView.MusicPlayer;

import android.text.TextUtils;
import android.widget.TextView;

import com.quanevan.service.common.model.eContentType;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.model.event.EventKeys;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.g;

/** 剩余听课次数汇报类 */
public class PlayCountReporter {
    /**
     * False with the no-arg constructor; passed unchanged to addPlayRecord.
     */
    private boolean flag;

    public PlayCountReporter() {
    }

    public PlayCountReporter(boolean flag) {
        this.flag = flag;
    }

    public void report(String playerId, eContentType contentType, int contentId, int playerSeconds) {
        // A null or empty playerId records nothing and reports nothing.
        if (!TextUtils.isEmpty(playerId)) {
            //更新播放次数
            AppInitializer.userSession.playCounter.addPlayRecord(playerId, contentType, playerSeconds, flag);
            //上报当前作品的播放进度
            AppInitializer.userSession.progressReporter.report(playerId, contentType, contentId);
        }
    }

    public void bindCountView(TextView playDescription) {
        // The TextView is captured by the callback and may be null.
        AppInitializer.userSession.playCounter.queryPlayCount((count, s) -> updateCountText(playDescription, count, s));
    }

    private static void updateCountText(TextView playCountDescription, int playCount, String localUrl) {
        // A positive count shows the formatted text and posts playCountChanged even with no view.
        // Otherwise a non-null second value is shown as is. With neither, the text is left
        // unchanged.
        if (playCount > 0) {
            if (playCountDescription != null) {
                playCountDescription.setText(String.format(g.c(R.string.description_bchdkxx_enq_2s), g.c(R.string.button_med), playCount));
            }
            AppInitializer.appRuntime.eventBus.post(EventKeys.playCountChanged, null);
        } else if (localUrl != null) {
            if (playCountDescription != null) {
                playCountDescription.setText(localUrl);
            }
        }
    }
}
