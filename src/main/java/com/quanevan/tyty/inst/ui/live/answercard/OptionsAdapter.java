/*
 * Keeps the option labels of an answer card and the labels picked, and shows each label as a
 * tappable text in a horizontal list. setup resets both lists for a new question. addOption and
 * removeOption change the count at the end, which keeps the labels a run from A.
 * getSelectedAnswers hands the picks back sorted through AnswerConverter.
 */
package com.quanevan.tyty.inst.ui.live.answercard;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.service.social.model.answercard.eQuestionType;
import com.quanevan.tyty.inst.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The options of an answer card, labelled A, B, C...: one may be picked for a single choice or a
 * true/false question (which has two), several for a multiple choice.
 */
public class OptionsAdapter extends RecyclerView.Adapter<OptionsAdapter.OptionHolder> {
    /**
     * setup, addOption and removeOption keep the count within these bounds, though setup gives a
     * true/false question two options whatever count is.
     */
    private static final int MIN_OPTIONS = 2;
    private static final int MAX_OPTIONS = 8;

    private final Context context;
    private final RecyclerView recyclerView;
    private final List<String> options = new ArrayList<>();
    private final List<String> selected = new ArrayList<>();
    private eQuestionType questionType = eQuestionType.singleChoice;
    /**
     * This is the share of the list's width that each option takes; at 25, four options fill one
     * row.
     */
    private int itemWidthPercent = 25;

    public OptionsAdapter(Context context, RecyclerView recyclerView) {
        this.context = context;
        this.recyclerView = recyclerView;
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(this);
    }

    public void setItemWidthPercent(int percent) {
        this.itemWidthPercent = percent;
    }

    public void setup(eQuestionType type, int count) {
        questionType = type;
        options.clear();
        selected.clear();
        // Otherwise count is clamped: 10 gives 8 (A to H), and 0 gives 2 (A and B).
        int n = type == eQuestionType.judgement ? 2 : Math.max(MIN_OPTIONS, Math.min(count, MAX_OPTIONS));
        for (int i = 0; i < n; i++) {
            options.add(label(i));
        }
        notifyDataSetChanged();
    }

    private static String label(int index) {
        // Index 0 gives "A" and index 2 gives "C"; the bounds keep labels within A to H.
        return String.valueOf((char) ('A' + index));
    }

    public void addOption() {
        if (options.size() < MAX_OPTIONS) {
            options.add(label(options.size()));
            notifyDataSetChanged();
        }
    }

    public void removeOption() {
        if (options.size() > MIN_OPTIONS) {
            String removed = options.remove(options.size() - 1);
            // The removed label is dropped from the picks too, so no pick names a missing option.
            selected.remove(removed);
            notifyDataSetChanged();
        }
    }

    public eQuestionType getQuestionType() {
        return questionType;
    }

    public List<String> getOptions() {
        return new ArrayList<>(options);
    }

    public List<String> getSelectedAnswers() {
        return AnswerConverter.toAnswerValues(selected);
    }

    public void toggle(String option) {
        if (selected.contains(option)) {
            selected.remove(option);
        } else {
            // For single choice and true/false, a new pick replaces the old one. Tapping a picked
            // option clears it, so ending with no pick is possible.
            if (questionType != eQuestionType.multipleChoice) {
                selected.clear();
            }
            selected.add(option);
        }
        // Every row is redrawn, because clearing the old pick changes another row too.
        notifyDataSetChanged();
    }

    @Override
    public OptionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setMinHeight(60);
        // The width is read when the row is created. Before the list is laid out the width is 0
        // and rows wrap their text; a laid-out list 800 px wide at 25 percent gives 200.
        int width = recyclerView.getWidth() > 0 ? recyclerView.getWidth() * itemWidthPercent / 100 : ViewGroup.LayoutParams.WRAP_CONTENT;
        view.setLayoutParams(new RecyclerView.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new OptionHolder(view);
    }

    @Override
    public void onBindViewHolder(OptionHolder holder, int position) {
        String option = options.get(position);
        holder.text.setText(option);
        boolean on = selected.contains(option);
        holder.text.setSelected(on);
        holder.text.setBackgroundResource(on ? R.drawable.live_answer_option_selected : R.drawable.live_answer_option_normal);
        // The listener is set on each bind so that a recycled row toggles the option it now shows.
        holder.text.setOnClickListener(v -> toggle(option));
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    static class OptionHolder extends RecyclerView.ViewHolder {
        final TextView text;

        OptionHolder(TextView view) {
            super(view);
            text = view;
        }
    }
}
