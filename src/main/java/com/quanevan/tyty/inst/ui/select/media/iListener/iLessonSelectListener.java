package com.quanevan.tyty.inst.ui.select.media.iListener;

import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.media.model.SSimpleLesson;

import java.util.Map;

/**
 * Told about the lessons of a book picked in the lesson picker.
 */
public interface iLessonSelectListener {
    /**
     * A lesson is picked: currentIndex of size picked so far.
     */
    void onSelectLesson(SSimpleLesson lesson, SelectType selectType, int currentIndex, int size, FinishCallback callback);

    void onUnselectLesson(SSimpleLesson lesson, int currentIndex);

    /**
     * Asks whether the lesson may be checked; the callback answers.
     */
    void onCheckLesson(SSimpleLesson lesson, int currentIndex, FinishCallback callback);

    void onClickLesson(SSimpleLesson lesson, int currentIndex);

    /**
     * The picked lessons by chapter: chapter id to the indexes of its picked lessons.
     */
    void onSelectedDict(Map<String, Integer[]> selectedDict);

    void onPreviewMode(boolean isPreview);
}
