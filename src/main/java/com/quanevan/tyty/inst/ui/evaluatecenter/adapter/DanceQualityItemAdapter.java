/*
 * Shows a row of rate options as a bar where every option scored at or below the current score is
 * highlighted. Tapping an option makes its rateScore the score and redraws every row. While
 * binding, the row whose rateScore equals the score reports its score and description to the
 * listener, so the report fires each time that row is bound, not just on taps.
 */
package com.quanevan.tyty.inst.ui.evaluatecenter.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanevan.service.social.model.evaluatecenter.Rate;
import com.quanevan.tyty.inst.R;

import java.util.List;

import solid.ren.skinlibrary.b.g;

public class DanceQualityItemAdapter extends BaseQuickAdapter<Rate, BaseViewHolder> {
    private int score;

    public DanceQualityItemAdapter(List<Rate> data, int selectId) {
        super(R.layout.item_dance_quality_item, data);
        // The constructor's selectId is stored as the score and compared with each rateScore.
        this.score = selectId;
    }

    @Override
    protected void a(final BaseViewHolder holder, Rate item) {

        holder.a(R.id.item_dance_score_name, item.rateTitle);
        View item_dance_score = holder.b(R.id.item_dance_score);
        item_dance_score.setOnClickListener(v -> {
            onScoreClick(item, v);
        });
        // With score 3, options scored 1, 2 and 3 are highlighted and 4 is not.
        updateBackground(item_dance_score, holder, item.rateScore <= score);
        if (item.rateScore == score && scoreListener != null) {
            scoreListener.onScoreChange(item.rateScore, item.rateDescription);
        }

    }

    private void onScoreClick(Rate item, View view) {
        score = item.rateScore;
        notifyDataSetChanged();
    }

    private void updateBackground(View item_dance_score, BaseViewHolder holder, boolean isSelect) {
        int pos = holder.getLayoutPosition();
        // Position 0 gets the start shape before the last-position check, so a single-item list
        // shows the start shape.
        if (pos == 0) {
            item_dance_score.setBackground(g.b(isSelect ? R.drawable.bg_dance_quality_start_select : R.drawable.bg_dance_quality_start_unselect));
        } else {
            int lastPos = i().size() - 1;
            if (pos == lastPos) {
                item_dance_score.setBackground(g.b(isSelect ? R.drawable.bg_dance_quality_last_select : R.drawable.bg_dance_quality_last_unselect));
            } else {
                item_dance_score.setBackground(g.b(isSelect ? R.drawable.bg_dance_quality_select : R.drawable.bg_dance_quality_unselect));
            }
        }
    }

    private ScoreChangeListener scoreListener;

    /**
     * Rows bound before a listener is set do not report their score.
     */
    public void setScoreListener(ScoreChangeListener scoreListener) {
        this.scoreListener = scoreListener;
    }

    public interface ScoreChangeListener {
        void onScoreChange(int score, String description);
    }
}
