package com.quanevan.tyty.inst.ui.select.media.iListener;

import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.media.model.SWordBook;

/**
 * Hears the word book picked for a homework.
 */
public interface WordBookSelectListener {
    void onWordBookSelected(SWordBook wordBook, FinishCallback finishCallback);
}
