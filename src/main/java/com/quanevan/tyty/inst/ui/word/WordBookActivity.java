package com.quanevan.tyty.inst.ui.word;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.media.model.WordBookType;
import com.quanevan.tyty.common.tools.IntentExtras;

/**
 * The word books to pick from (school's, by category, or the user's own): from the home a picked
 * book is added and learned, from "my word books" it is added, for a homework it is handed back.
 */
public class WordBookActivity extends BaseActivity {

    public static void start(BaseActivity activity, String sourcePage, WordBookType bookType) {
        Intent intent = new Intent(activity, WordBookActivity.class);
        intent.putExtra("sourcePage", sourcePage);
        IntentExtras.put(intent, bookType);
        activity.startActivity(intent);
    }

    /**
     * The school's word books, from the home: a picked one is added and learned.
     */
    public static void startFromHome(BaseActivity activity) {
        WordBookType bookType = new WordBookType();
        bookType.wordBookType = "school";
        start(activity, "vHomePage", bookType);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        setContentView(root);
        WordBookType bookType = IntentExtras.get(getIntent(), WordBookType.class);
        new WordBookPickerView(this, getIntent().getStringExtra("sourcePage"), bookType != null ? bookType : new WordBookType(), null).attachTo(root);
    }
}
