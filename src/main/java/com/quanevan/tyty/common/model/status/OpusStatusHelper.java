package com.quanevan.tyty.common.model.status;

import android.view.View;
import android.widget.TextView;

import com.quanevan.service.user.model.SOpus;
import com.quanevan.tyty.common.R;

import solid.ren.skinlibrary.b.g;

/**
 * The badge on a work's cover: "redo" for a work sent back, "reviewed" once a teacher reviewed
 * it; an unreviewed work shows no badge unless showAll asks for its waiting state.
 */
public class OpusStatusHelper {

    public static void showRedo(TextView badge) {
        badge.setText(g.c(R.string.description_opus_redo));
        badge.setVisibility(View.VISIBLE);
    }

    public static void bindStatus(TextView badge, SOpus opus, boolean showAll) {
        if (opus.hasReview()) {
            badge.setText(g.c(R.string.description_ydp));
            badge.setVisibility(View.VISIBLE);
        } else if (showAll) {
            badge.setText(g.c(R.string.description_opus_waiting));
            badge.setVisibility(View.VISIBLE);
        } else {
            badge.setVisibility(View.GONE);
        }
    }
}
