/*
 * Callbacks for a media selection UI: a chosen file with its result host, an index change, clear,
 * dismiss and an action on an item.
 */
package com.quanevan.tyty.inst.customView.MedialSelector;

import android.view.View;

import com.quanevan.common.UI.activity.ActivityResultHost;

public interface MediaSelectListener {

    void onSelected(ActivityResultHost resultHost, String filePath);


    void onIndexChanged(int position);

    void onClear();

    void onDismiss();

    void onItemAction(int position, String comment, View view);
}
