/*
 * start puts the list and the first index into the Intent and launches the screen for a result
 * through the caller's BaseActivity. onCreate copies the list back, closes at once when it is
 * empty, clamps the index and wires back, previous and next. show is the single place that changes
 * the shown item. The index field is the state shared by the buttons and show, since each button
 * computes its target from it.
 */
package com.quanevan.tyty.inst.ui.homework.custom;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.common.UI.activity.ActivityResultHost;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.media.model.eFileType;
import com.quanevan.tyty.inst.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Shows the attachments of a work (its pictures), one at a time from the given index, with
 * previous and next.
 */
public class CustomAttachesActivity extends BaseActivity {

    /**
     * Serializable so that items can travel inside the Intent extra.
     */
    public static class AttachItem implements Serializable {
        public String url;
        public String path;
        public eFileType fileType;
    }

    public static class AttachList extends ArrayList<AttachItem> {
    }

    private static final String EXTRA_LIST = "kAttachList";
    private static final String EXTRA_INDEX = "kAttachIndex";

    private AttachList attaches;
    private int index;
    private ImageView imageView;
    private TextView indexText;

    public static void start(BaseActivity activity, int index, AttachList list, ActivityResultHost.ActivityResultCallback callback) {
        Intent intent = new Intent(activity, CustomAttachesActivity.class);
        intent.putExtra(EXTRA_LIST, list);
        intent.putExtra(EXTRA_INDEX, index);
        activity.startForResult(intent, callback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_attaches);
        attaches = new AttachList();
        // Any ArrayList extra is accepted and copied item by item into a fresh AttachList, so the
        // screen does not depend on the exact list class it receives. Each element is cast to
        // AttachItem, and a missing or non-list extra leaves the list empty.
        Serializable extra = getIntent().getSerializableExtra(EXTRA_LIST);
        if (extra instanceof ArrayList) {
            for (Object item : (ArrayList<?>) extra) {
                attaches.add((AttachItem) item);
            }
        }
        // With nothing to show, the screen closes before the views are looked up, so show never
        // runs on an empty list.
        if (attaches == null || attaches.isEmpty()) {
            finish();
            return;
        }
        // Clamps into 0..size-1. For example, 7 with 3 items gives min(7, 2) = 2, and -1 gives
        // max(0, -1) = 0.
        index = Math.max(0, Math.min(getIntent().getIntExtra(EXTRA_INDEX, 0), attaches.size() - 1));
        imageView = (ImageView) findViewById(R.id.iv_attach);
        indexText = (TextView) findViewById(R.id.tv_attach_index);
        findViewById(R.id.iv_attach_back).setOnClickListener(v -> finish());
        // The buttons ask for the neighbouring position. show ignores positions past either end,
        // so previous on the first item and next on the last do nothing.
        findViewById(R.id.btn_attach_prev).setOnClickListener(v -> show(index - 1));
        findViewById(R.id.btn_attach_next).setOnClickListener(v -> show(index + 1));
        show(index);
    }

    private void show(int position) {
        if (position < 0 || position >= attaches.size()) {
            return;
        }
        index = position;
        AttachItem item = attaches.get(position);
        // A non-empty local path wins over the URL; loadImage then chooses between reading a file
        // and the image loader.
        FrameLayoutHelper.loadImage(TextUtils.isEmpty(item.path) ? item.url : item.path, imageView);
        // Position is 0-based, so the first of 3 items reads "1/3". Locale.US keeps the digits
        // ASCII whatever the device language is.
        indexText.setText(String.format(Locale.US, "%d/%d", position + 1, attaches.size()));
    }
}
