/*
 * Lists the titles of the user's drawing works. onCreate asks the share service for AGC shares,
 * and once the response passes ResponseChecker, it hands showRows one title per share.
 */
package com.quanevan.tyty.inst.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.eQueryMeidaType;
import com.quanevan.tyty.inst.R;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.g;

/**
 * The user's drawing works (AGC), listed by title; the home opens it after a drawing is
 * published.
 */
public class PaletteWorksActivity extends TitlePageActivity {

    public static void start(Context context, boolean justPublished) {
        Intent intent = new Intent(context, PaletteWorksActivity.class);
        intent.putExtra("justPublished", justPublished);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This single request with 0 and 19 is the only one made; no further pages are fetched.
        ServiceLocator.shareService.getShares(eQueryMeidaType.agc, 0, 19, (response, e) -> {
            if (ResponseChecker.check(this, response, e, g.c(R.string.message_tst_get_data))) {
                List<String> rows = new ArrayList<>();
                // A response without a shares list gives an empty list rather than an error.
                if (response.shares != null) {
                    for (SShare share : response.shares) {
                        rows.add(share.title);
                    }
                }
                showRows(rows);
            }
        });
    }

    @Override
    protected int titleRes() {
        return R.string.home_title_palette_works;
    }
}
