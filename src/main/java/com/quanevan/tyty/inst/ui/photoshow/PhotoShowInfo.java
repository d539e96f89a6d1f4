package com.quanevan.tyty.inst.ui.photoshow;

import com.quanevan.tyty.common.model.photoshow.ePhotoShowPlayMode;
import com.quanevan.tyty.common.model.photoshow.ePhotoShowRecordMode;
import com.quanevan.tyty.common.thirdparty.iflytek.common.SpeechEvaluateResultApi;

/**
 * The page of a read-along that the record bar works on: its text and translation, its original
 * audio and the student's recording with its evaluation.
 */
public interface PhotoShowInfo {
    String getTitle();

    String getContent();

    String getTranslation();

    ePhotoShowPlayMode getPlayMode();

    ePhotoShowRecordMode getRecordMode();

    boolean canRecord();

    boolean isPlayable();

    boolean hasOriginal();

    boolean hasRecord();

    boolean isChineseText();

    boolean isTextOnly();

    boolean isMergeText();

    SpeechEvaluateResultApi getEvaluateResult();
}
