/*
 * Builds a score row in code through CellBuilder: a title, a minus button, the score and a plus
 * button, in the order they are added. It keeps these views in fields and tags the row with the
 * cell, so that bindData can fill the row for each SEvaluationScore.
 */
package com.quanevan.tyty.inst.ui.adapter.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanevan.service.social.model.SEvaluationScore;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.ui.adapter.base.AdapterCallback;
import com.quanevan.tyty.common.ui.adapter.factory.HolderFactory;
import com.quanevan.tyty.common.ui.adapter.factory.HolderFactoryImpl;
import com.quanevan.tyty.inst.R;

/**
 * A work's score with the buttons that lower and raise it (the list sets what they do).
 */
public class EvaluationScoreCell implements AdapterCallback {
    public TextView titleText;
    public TextView scoreText;
    public ColorFiltButton minusButton;
    public ColorFiltButton plusButton;

    /**
     * Gives lists a factory for cells of this class instead of a built view.
     */
    public static HolderFactory<EvaluationScoreCell> create() {
        return new HolderFactoryImpl<>(EvaluationScoreCell.class);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        CellBuilder builder = new CellBuilder(parent.getContext());
        titleText = builder.addTextView(4, 2);
        minusButton = builder.addButton(1, R.string.cell_minus);
        scoreText = builder.addTextView(1);
        plusButton = builder.addButton(1, R.string.cell_plus);
        // The tag lets the list get this cell back from the row view.
        builder.getView().setTag(this);
        return builder.getView();
    }

    @Override
    public void bindData(int position, Object data, boolean selected) {
        SEvaluationScore item = (SEvaluationScore) data;
        // A missing type shows as empty text.
        titleText.setText(item.contentType != null ? item.contentType : "");
        // An empty or missing score shows as 0: null or "" gives "0", while "7" stays "7".
        scoreText.setText(item.score != null && !item.score.isEmpty() ? item.score : "0");
    }
}
