package com.quanevan.tyty.inst.ui.select.media.iListener;

import android.content.Intent;

import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.media.model.WordItem;

import java.util.HashMap;

/**
 * Gets the words picked in the word picker (by gate id) and puts what it made of them into the
 * picker's result.
 */
public interface SelectionListener {
    void onWordsSelected(HashMap<String, WordItem> selection, FinishCallback callback);

    void fillResult(Intent intent);
}
