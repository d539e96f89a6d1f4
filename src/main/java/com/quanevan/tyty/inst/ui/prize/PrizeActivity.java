/*
 * Shows the current user's star, flower and thumb totals as three text rows in the shared
 * simple-list layout, fetched once from the social channel service when the screen is created.
 */
package com.quanevan.tyty.inst.ui.prize;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.inst.R;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.g;

/**
 * The user's points: the star, flower and thumb totals of the current user (the home's "prize"
 * entry).
 */
public class PrizeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_list);
        ((TextView) findViewById(R.id.title_tv)).setText(g.c(R.string.title_prize));
        findViewById(R.id.back_iv).setOnClickListener(v -> finish());
        showLoading();
        ServiceLocator.socialChannelService.getAchievement(AppInitializer.userSession.user.userId, (response, error) -> {
            // Loading is hidden before the response is checked, so the indicator also clears when
            // the request fails.
            hideLoading();
            List<String> rows = new ArrayList<>();
            // On a failed check rows stays empty but the adapter is still set, so the list shows
            // no rows. Each row is a label, a space and the count: a star count of 12 gives the
            // star label followed by " 12".
            if (ResponseChecker.check(this, response, error, g.c(R.string.message_tst_get_data))) {
                rows.add(g.c(R.string.prize_star) + " " + response.star);
                rows.add(g.c(R.string.prize_flower) + " " + response.flower);
                rows.add(g.c(R.string.prize_thumb) + " " + response.thumb);
            }
            ((ListView) findViewById(R.id.list_view)).setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        });
    }
}
