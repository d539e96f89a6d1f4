package com.quanevan.tyty.inst.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.R;

import java.util.List;

import solid.ren.skinlibrary.b.g;

/**
 * A screen with a header (back button and title) over a plain list: the form of the app's simple
 * pages.
 */
public abstract class TitlePageActivity extends BaseActivity {

    /** The title's string resource. */
    protected abstract int titleRes();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_list);
        ((TextView) findViewById(R.id.title_tv)).setText(g.c(titleRes()));
        findViewById(R.id.back_iv).setOnClickListener(v -> finish());
    }

    protected ListView getListView() {
        return (ListView) findViewById(R.id.list_view);
    }

    /** Shows one row per text; with none, the empty text shows instead. */
    protected void showRows(List<String> rows) {
        getListView().setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        findViewById(R.id.empty_tv).setVisibility(rows.isEmpty() ? android.view.View.VISIBLE : android.view.View.GONE);
    }
}
