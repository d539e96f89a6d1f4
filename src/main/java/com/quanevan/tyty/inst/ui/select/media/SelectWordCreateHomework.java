/*
 * Carries a homework's current word picks into the word picker and back out. create copies the
 * caller's map into a new SelectedData held by the serializable Creator. The picker calls
 * create(host) to get a listener that shares that SelectedData. onWordsSelected replaces its map,
 * and fillResult writes the SelectedData into the result intent.
 */
package com.quanevan.tyty.inst.ui.select.media;

import android.content.Intent;

import com.quanevan.common.UI.activity.ActivityResultHost;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.media.model.WordItem;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator;
import com.quanevan.tyty.inst.ui.select.media.iListener.SelectionListener;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Picks the words of a word homework: the picker starts from the words the homework has, and
 * hands the new pick back in its result (IntentExtras.get(data, SelectedData.class)).
 */
public class SelectWordCreateHomework implements SelectionListener {

    /** The picked words by gate id. */
    public static class SelectedData implements Serializable {
        public HashMap<String, WordItem> mSelectedMap = new HashMap<>();
    }

    private final SelectedData selectedData;

    public SelectWordCreateHomework(SelectedData selectedData) {
        // A null argument becomes an empty SelectedData, so later reads of mSelectedMap never meet
        // a null holder.
        this.selectedData = selectedData != null ? selectedData : new SelectedData();
    }

    /**
     * The entries are copied into a new map, so changes made through the picker do not reach the
     * caller's map.
     */
    public static iActivityListenerCreator<SelectionListener> create(HashMap<String, WordItem> selected) {
        SelectedData data = new SelectedData();
        if (selected != null) {
            data.mSelectedMap.putAll(selected);
        }
        return new Creator(data);
    }

    public SelectedData getSelectedData() {
        return selectedData;
    }

    @Override
    public void onWordsSelected(HashMap<String, WordItem> selection, FinishCallback callback) {
        // The map is copied, so later changes to the picker's selection map do not change what is
        // handed back.
        selectedData.mSelectedMap = new HashMap<>(selection);
        // An empty selection answers false, so the pick is not accepted.
        callback.onFinish(!selection.isEmpty());
    }

    @Override
    public void fillResult(Intent intent) {
        IntentExtras.put(intent, selectedData);
    }

    static class Creator implements iActivityListenerCreator<SelectionListener> {
        final SelectedData data;

        Creator(SelectedData data) {
            this.data = data;
        }

        @Override
        public SelectionListener create(ActivityResultHost host) {
            // Every listener made by this Creator shares the same SelectedData object.
            return new SelectWordCreateHomework(data);
        }
    }
}
