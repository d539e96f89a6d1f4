/*
 * Lists the paths of the media table a subclass names and hands the picked ones back as the
 * activity result. onCreate reads the limits from the intent extras and fills the list once.
 * onPick checks each tap against the size limit and, in multiple mode, the count cap, collecting
 * picks in selected; deliver sends them back.
 */
package com.quanevan.tyty.inst.customView.MedialSelector;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.inst.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.g;

/**
 * A picker of local media files (MediaSelector opens its subclasses): lists the files of one media
 * table, newest first; a tap picks one file, or in multiple mode (extra "multiable") toggles it
 * until OK, up to ".MaxFileNum" less ".HasFileNum". A file larger than ".LimitSize" MB is not
 * picked: the caller's ".Message" says so. The picked paths go back as a SelectResult.
 */
public abstract class MediaSelectBaseActivity extends BaseActivity {

    /** The picked file paths, handed back in the result intent. */
    public static class SelectResult {
        public List<String> items = new ArrayList<>();
    }

    private final List<String> paths = new ArrayList<>();
    private final SelectResult selected = new SelectResult();
    private boolean multiple;
    private int maxCount;
    private int limitSizeMb;
    private String limitMessage;

    /** The media table to list (images or videos). */
    protected abstract Uri contentUri();

    protected abstract int titleRes();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_select);
        multiple = getIntent().getBooleanExtra("multiable", false);
        // Room left for new picks: ".MaxFileNum" 9 with 3 files already held gives 6; with neither
        // extra it is 9.
        maxCount = getIntent().getIntExtra(".MaxFileNum", 9) - getIntent().getIntExtra(".HasFileNum", 0);
        // 0, the default, turns the size check in onPick off.
        limitSizeMb = getIntent().getIntExtra(".LimitSize", 0);
        limitMessage = (String) getIntent().getSerializableExtra(".Message");
        ((TextView) findViewById(R.id.title_tv)).setText(g.c(titleRes()));
        findViewById(R.id.back_iv).setOnClickListener(v -> finish());
        findViewById(R.id.media_ok_btn).setOnClickListener(v -> deliver());
        // Must run before the adapter is built, since the ArrayAdapter is handed this same list
        // and the empty-state check reads it.
        loadPaths();
        ListView listView = (ListView) findViewById(R.id.list_view);
        listView.setChoiceMode(multiple ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, paths));
        listView.setOnItemClickListener((parent, view, position, id) -> onPick(listView, position));
        findViewById(R.id.empty_tv).setVisibility(paths.isEmpty() ? android.view.View.VISIBLE : android.view.View.GONE);
    }

    private void loadPaths() {
        String[] projection = {MediaStore.MediaColumns.DATA};
        // Sorted newest first by DATE_ADDED. Try-with-resources closes the cursor, and the loop
        // condition also copes with a null cursor.
        try (Cursor cursor = getContentResolver().query(contentUri(), projection, null, null,
                MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows with no path, or whose file no longer exists on disk, are left out of the
                // list.
                if (path != null && new File(path).exists()) {
                    paths.add(path);
                }
            }
        }
    }

    private void onPick(ListView listView, int position) {
        String path = paths.get(position);
        // The MB limit becomes bytes as a long: 5 gives 5 * 1024 * 1024 = 5,242,880. A larger file
        // is unchecked again and not picked.
        if (limitSizeMb > 0 && new File(path).length() > limitSizeMb * 1024L * 1024L) {
            listView.setItemChecked(position, false);
            showToast(limitMessage != null ? limitMessage : String.format(g.c(R.string.home_media_limit_size), limitSizeMb));
            return;
        }
        // Single mode replaces any earlier pick and returns at once.
        if (!multiple) {
            selected.items.clear();
            selected.items.add(path);
            deliver();
            return;
        }
        // A second tap on a picked file removes it, and the ListView has already unchecked the
        // row.
        if (selected.items.remove(path)) {
            return;
        }
        // At the cap the tap is undone: with maxCount 6 and 6 files picked, a seventh row is
        // unchecked and a toast names the limit.
        if (selected.items.size() >= maxCount) {
            listView.setItemChecked(position, false);
            showToast(String.format(g.c(R.string.home_media_max_count), maxCount));
            return;
        }
        selected.items.add(path);
    }

    private void deliver() {
        // With nothing picked, the activity finishes without setting a result.
        if (selected.items.isEmpty()) {
            finish();
            return;
        }
        Intent data = new Intent();
        // The picks are stored in the intent under the SelectResult class name as the key.
        IntentExtras.put(data, selected, SelectResult.class.getName());
        setResult(RESULT_OK, data);
        finish();
    }
}
