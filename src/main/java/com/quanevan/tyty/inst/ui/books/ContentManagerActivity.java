/*
 * Shows a titled list of a home module's entries in the simple list layout. The three start
 * methods fill the Intent differently: by module type and title, with the "local" flag, or with a
 * ManagerModuleSubDataResponse plus database and JSON URLs. onCreate reads the title, the local
 * flag and the response. Rows come only from the response's subassemblies, so without a response
 * the list is empty.
 */
package com.quanevan.tyty.inst.ui.books;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.apppages.model.ManagerModuleSubDataResponse;
import com.quanevan.service.apppages.model.SubassemblyBean;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.inst.R;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.g;

/**
 * The content manager of a home module: its title and the entries (subassemblies) the module
 * holds. Opened by module type, for the local content, or with the module's loaded entries.
 */
public class ContentManagerActivity extends BaseActivity {

    /**
     * Puts the title extra, which onCreate shows as it is when it is not empty.
     */
    public static void start(BaseActivity activity, String moduleType, String title) {
        Intent intent = new Intent(activity, ContentManagerActivity.class);
        intent.putExtra("moduleType", moduleType);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }

    /**
     * Sends no title, so onCreate falls back to the local-content title string.
     */
    public static void startLocal(BaseActivity activity) {
        Intent intent = new Intent(activity, ContentManagerActivity.class);
        intent.putExtra("local", true);
        activity.startActivity(intent);
    }

    /**
     * Stores the response through IntentExtras, and onCreate reads it back by class to build the
     * rows.
     */
    public static void start(BaseActivity activity, ManagerModuleSubDataResponse response, String databaseUrl, String jsonUrl) {
        Intent intent = new Intent(activity, ContentManagerActivity.class);
        IntentExtras.put(intent, response);
        intent.putExtra("databaseUrl", databaseUrl);
        intent.putExtra("jsonUrl", jsonUrl);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_list);
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        // A missing or empty title picks a skin string: the local-content title when "local" is
        // true, else the content-manager title.
        if (title == null || title.isEmpty()) {
            title = g.c(intent.getBooleanExtra("local", false) ? R.string.title_local_content : R.string.title_content_manager);
        }
        ((TextView) findViewById(R.id.title_tv)).setText(title);
        findViewById(R.id.back_iv).setOnClickListener(v -> finish());
        List<String> rows = new ArrayList<>();
        ManagerModuleSubDataResponse response = IntentExtras.get(intent, ManagerModuleSubDataResponse.class);
        // A null response or a null subassembly list leaves rows empty rather than failing. Each
        // row is one entry's item title, in list order.
        if (response != null && response.subassemblys != null) {
            for (SubassemblyBean bean : response.subassemblys) {
                rows.add(bean.getItemTitle());
            }
        }
        ((ListView) findViewById(R.id.list_view)).setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }
}
