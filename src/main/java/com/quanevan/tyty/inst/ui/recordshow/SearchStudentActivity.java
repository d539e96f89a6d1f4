/*
 * Fetches up to 200 campus works of one media type for this month and keeps those whose author's
 * display name contains the name given at start, listing them as title and author rows. Tapping a
 * row adds that work as a star, then returns it under the SHARE extra with result code 1000 and
 * closes. shares mirrors the adapter rows by position, which the item click relies on.
 */
package com.quanevan.tyty.inst.ui.recordshow;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.common.ServiceResult;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.eCrowdScope;
import com.quanevan.service.social.model.eQueryMeidaType;
import com.quanevan.service.social.model.eTimeScope;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.inst.R;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.g;

/**
 * The works of the students whose name contains the searched text; picking one makes it a star
 * work and ends the choice (result 1000).
 */
public class SearchStudentActivity extends BaseActivity {
    private static final String EXTRA_NAME = "student_name";
    private static final String EXTRA_MEDIA_TYPE = ".MediaType";

    private final List<SShare> shares = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    /**
     * The media type travels as its enum name and is read back with valueOf; a null type becomes
     * story on the other side. The caller gets the answer under request code 1001.
     */
    public static void start(Activity activity, String name, eQueryMeidaType mediaType) {
        Intent intent = new Intent(activity, SearchStudentActivity.class);
        intent.putExtra(EXTRA_NAME, name);
        intent.putExtra(EXTRA_MEDIA_TYPE, mediaType != null ? mediaType.toString() : null);
        activity.startActivityForResult(intent, 1001);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_student_works);
        String name = getIntent().getStringExtra(EXTRA_NAME);
        String type = getIntent().getStringExtra(EXTRA_MEDIA_TYPE);
        eQueryMeidaType mediaType = type != null ? eQueryMeidaType.valueOf(type) : eQueryMeidaType.story;
        ((TextView) findViewById(R.id.search_student_title)).setText(name);
        findViewById(R.id.search_student_back).setOnClickListener(v -> finish());
        ListView list = findViewById(R.id.search_student_list);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(adapter);
        list.setOnItemClickListener((p, v, position, id) -> addStar(shares.get(position)));
        // The name filter runs on the client after the query, so only the 200 works fetched can
        // match.
        ServiceLocator.shareService.queryShares(mediaType, eCrowdScope.all, eTimeScope.all, AppInitializer.userSession.campusInfo.groupId,
                DateUtils.thisMonth(), 0, 200, (response, e) -> runOnUiThread(() -> {
                    if (ResponseChecker.check(this, response, e, g.c(R.string.message_tst_get_product)) && response.shares != null) {
                        for (SShare share : response.shares) {
                            // Works without a user or display name are skipped; the match is a
                            // case-sensitive substring, so "An" matches "Anna" but not "anna".
                            if (share.user != null && share.user.getShowName() != null && share.user.getShowName().contains(name)) {
                                shares.add(share);
                                adapter.add(share.title + "  " + share.user.getShowName());
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                }));
    }

    private void addStar(SShare share) {
        // addStar takes a list, so the single picked work is wrapped in one.
        List<SShare> list = new ArrayList<>();
        list.add(share);
        // The screen closes only when the check passes; otherwise it stays open for another pick.
        ServiceLocator.shareService.addStar(list, "0", (ServiceResult result, Exception e) -> runOnUiThread(() -> {
            if (ResponseChecker.check(this, result, e, g.c(R.string.message_tst_add_star_product))) {
                Intent data = new Intent();
                data.putExtra("SHARE", share);
                // Code 1000 tells the caller a work was starred; the starred share goes along in
                // the data intent.
                setResult(1000, data);
                finish();
            }
        }));
    }
}
