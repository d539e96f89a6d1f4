package com.quanevan.tyty.inst.ui.opw.ui;

import android.app.AlertDialog;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.FinishCallback2;
import com.quanevan.service.social.model.offlineCourse.eCourseOpenType;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.opw.beans.CourseStep;
import com.quanevan.tyty.inst.ui.opw.beans.StepPosition;
import com.quanevan.tyty.inst.ui.select.media.iListener.SelectType;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.g;

/**
 * Picks extra material to show while teaching; the result carries the pages to show it in and,
 * for pictures with audio, the pictures and their audio.
 */
public class MediaSelectDialog {

    /**
     * Pictures with their audio (one file with page times, or one piece a picture).
     */
    public static class SelectedMedia {
        private final List<String> pictures;
        private final String audio;
        private final int[] times;
        private final List<?> agcAudioItems;
        private final List<?> pagePointReads;

        public SelectedMedia(List<String> pictures, String audio, int[] times, List<?> agcAudioItems, List<?> pagePointReads) {
            this.pictures = pictures;
            this.audio = audio;
            this.times = times;
            this.agcAudioItems = agcAudioItems;
            this.pagePointReads = pagePointReads;
        }

        public List<String> getPictures() {
            return pictures;
        }

        public String getAudio() {
            return audio;
        }

        public int[] getTimes() {
            return times;
        }

        public List<?> getAgcAudioItems() {
            return agcAudioItems;
        }

        public List<?> getPagePointReads() {
            return pagePointReads;
        }
    }

    public static class SelectResult {
        public List steps;
        public SelectType selectType = SelectType.Def;
        public SelectedMedia media;
    }

    private final BaseActivity activity;

    public MediaSelectDialog(BaseActivity activity) {
        this.activity = activity;
    }

    public void show(FinishCallback2<SelectResult> callback) {
        String[] choices = {g.c(R.string.opw_media_blank_board)};
        new AlertDialog.Builder(activity)
                .setTitle(g.c(R.string.opw_media_title))
                .setItems(choices, (dialog, which) -> callback.onFinish(blankBoard()))
                .setNegativeButton(g.c(R.string.button_q_xiao), (dialog, which) -> callback.onFinish(null))
                .show();
    }

    private static SelectResult blankBoard() {
        SelectResult result = new SelectResult();
        List<CourseStep> steps = new ArrayList<>();
        steps.add(new CourseStep(eCourseOpenType.whiteBoard, new StepPosition(1, 0)));
        result.steps = steps;
        return result;
    }
}
