/*
 * Shows a recorded work as rows of a TitlePageActivity list, taken from one of two sources. A
 * SShare extra gives its title and the sharer's nickname at once. Without it, the position from
 * start is handed to CheckedWorkLoader. Its callback appends the work's title and the receiving
 * user's name, then redraws the list.
 */
package com.quanevan.tyty.inst.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quanevan.service.media.model.eTaskType;
import com.quanevan.service.social.model.SShare;
import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.activity.paging.CheckedWorkLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A user's recorded work: the share opened from a record list ("SShare"), or the homework record
 * at a position of a checked list.
 */
public class UserRecordActivity extends TitlePageActivity {

    public static void start(Context context, int position, eTaskType taskType, String filter, HashMap filterInfo) {
        Intent intent = new Intent(context, UserRecordActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("taskType", taskType);
        intent.putExtra("filter", filter);
        intent.putExtra("filterInfo", filterInfo);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> rows = new ArrayList<>();
        // start does not put this extra; it comes only from intents built elsewhere.
        SShare share = (SShare) getIntent().getSerializableExtra("SShare");
        if (share != null) {
            rows.add(share.title);
            // A share without a user gives one row, its title.
            if (share.user != null) {
                rows.add(share.user.nickname);
            }
        }
        // Shown before any load, so a launch with only a position shows the empty text until the
        // loader answers.
        showRows(rows);
        if (share == null && getIntent().hasExtra("position")) {
            CheckedWorkLoader.load(this, getIntent().getIntExtra("position", 0), (eTaskType) getIntent().getSerializableExtra("taskType"),
                    getIntent().getStringExtra("filter"), (record, element) -> {
                        // Appends to the same list and shows it again, so the two new rows follow
                        // any rows already there.
                        rows.add(element.title);
                        rows.add(UserNameFormatter.format(record.toUser));
                        showRows(rows);
                    });
        }
    }

    @Override
    protected int titleRes() {
        return R.string.home_title_user_record;
    }
}
