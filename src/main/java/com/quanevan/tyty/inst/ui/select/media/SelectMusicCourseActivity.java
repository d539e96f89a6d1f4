/*
 * Turns a music-specific Parameter into the book picker's general options and starts that picker.
 * The class keeps no state and is not itself an Activity.
 */
package com.quanevan.tyty.inst.ui.select.media;

import com.quanevan.common.UI.activity.ActivityResultHost;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator;

import java.io.Serializable;

/**
 * The content picker of subjects with a music material library: the book picker with its music
 * tabs (school and own music, and the music courses when asked).
 */
public class SelectMusicCourseActivity {

    /**
     * The parameter is Serializable, so callers can pass it through intents or keep it in saved
     * state.
     */
    public static class Parameter implements Serializable {
        public final boolean multiSelect;
        public final String from;
        public final boolean hasMusicTeach;
        public final boolean hasRecentHistory;

        public Parameter(boolean multiSelect, String from, boolean hasMusicTeach, boolean hasRecentHistory) {
            this.multiSelect = multiSelect;
            this.from = from;
            this.hasMusicTeach = hasMusicTeach;
            this.hasRecentHistory = hasRecentHistory;
        }
    }

    public static void start(BaseActivity activity, iActivityListenerCreator<?> creator, Parameter parameter,
                             ActivityResultHost.ActivityResultCallback callback) {
        SelectBookActivity.Parameter options = new SelectBookActivity.Parameter();
        // hasMusic is always set, which gives the picker its school and own music tabs. The other
        // two flags are copied from the caller.
        options.hasMusic = true;
        options.hasMusicTeach = parameter.hasMusicTeach;
        options.hasRecentHistory = parameter.hasRecentHistory;
        // The callback receives the book picker's result, including whatever the creator's
        // listener filled in.
        SelectBookActivity.startMultiSelect(activity, parameter.multiSelect, creator, options, callback);
    }
}
