/*
 * Builds an exam-result row out of six weighted columns and fills it from an SExamResults.
 * inflateView must run before bindItem, because it is what sets the view fields that bindItem
 * writes to. It also tags the root view with this holder so a recycled view can be found and bound
 * again. getColumnWeights hands out the same array the columns use, so a header laid out with it
 * lines up with the rows.
 */
package com.quanevan.tyty.inst.ui.mine;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanevan.service.social.model.course.SExamResults;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.adapter.cell.CellBuilder;

import solid.ren.skinlibrary.b.g;

/**
 * A row of an exam result list in six columns: name, source, accuracy, score, time and a button
 * to open it; getColumnWeights gives the header the same widths.
 */
public class BaseStudentCell {
    /**
     * The weights are relative shares of the row width. The six sum to 12, so the title column
     * gets 3/12, a quarter of the row.
     */
    private static final float[] COLUMN_WEIGHTS = {3f, 2f, 1.5f, 1.5f, 2.5f, 1.5f};

    public TextView titleView;
    public TextView sourceView;
    public TextView accuracyView;
    public TextView scoreView;
    public TextView timeView;
    public View clickArea;

    /**
     * Returns the shared array itself, not a copy, so a header and the rows read the same values.
     */
    public static float[] getColumnWeights() {
        return COLUMN_WEIGHTS;
    }

    public View inflateView(LayoutInflater inflater, ViewGroup parent) {
        CellBuilder builder = new CellBuilder(inflater.getContext(), true);
        titleView = builder.addTextView(COLUMN_WEIGHTS[0], 2);
        sourceView = builder.addTextView(COLUMN_WEIGHTS[1]);
        accuracyView = builder.addTextView(COLUMN_WEIGHTS[2]);
        scoreView = builder.addTextView(COLUMN_WEIGHTS[3]);
        timeView = builder.addTextView(COLUMN_WEIGHTS[4]);
        clickArea = builder.addButton(COLUMN_WEIGHTS[5], R.string.button_c_kan);
        View view = builder.getView();
        // The holder is stored as the tag so whoever recycles the row can reach the text views
        // again.
        view.setTag(this);
        return view;
    }

    public void bindItem(int position, SExamResults result, boolean selected) {
        titleView.setText(result.title);
        // A missing channel leaves the source blank. The task channel shows the task label, and
        // every other channel shows the exercise label.
        sourceView.setText(result.channel == null ? "" : g.c(result.channel == com.quanevan.service.social.model.eChannel.task ? R.string.description_source_task : R.string.description_source_exercise));
        accuracyView.setText(result.accuracy);
        scoreView.setText(result.score);
        timeView.setText(result.createTime);
    }
}
