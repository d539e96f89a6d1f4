/*
 * Combines the results of a passage's sentences, added one at a time through addResult, into one
 * result. Readiness and passing need every sentence and at least one of them. The error is the
 * first one found in order of adding. Category, level and id come from the first sentence, the
 * score is the mean and the text joins the sentences' texts.
 */
package com.quanevan.tyty.common.thirdparty.iflytek.common;

import android.content.res.Resources;
import android.text.SpannableStringBuilder;

import com.iflytek.cloud.SpeechError;

import java.util.ArrayList;
import java.util.List;

/**
 * The results of the sentences of one passage taken together: its score is the mean of theirs,
 * its text theirs one after another.
 */
public class SentenceScoreGroup implements SpeechEvaluateResultApi {
    private final List<SpeechEvaluateResultApi> results = new ArrayList<>();

    /**
     * Null results are dropped, so every stored result is non-null and the other methods call them
     * without checks.
     */
    public void addResult(SpeechEvaluateResultApi result) {
        if (result != null) results.add(result);
    }

    public List<SpeechEvaluateResultApi> getResults() {
        return results;
    }

    @Override
    public String getCategory() {
        return results.isEmpty() ? null : results.get(0).getCategory();
    }

    @Override
    public int getLevel() {
        return results.isEmpty() ? 1 : results.get(0).getLevel();
    }

    @Override
    public boolean isReady() {
        for (SpeechEvaluateResultApi r : results) {
            if (!r.isReady()) return false;
        }
        // An empty group is neither ready nor passed, even though the loop above finds no failing
        // sentence.
        return !results.isEmpty();
    }

    @Override
    public boolean isPassed() {
        for (SpeechEvaluateResultApi r : results) {
            if (!r.isPassed()) return false;
        }
        return !results.isEmpty();
    }

    @Override
    public SpeechError getError() {
        // The first error in order of adding wins; errors of later sentences are not reported.
        for (SpeechEvaluateResultApi r : results) {
            if (r.getError() != null) return r.getError();
        }
        return null;
    }

    @Override
    public String getResultId() {
        return results.isEmpty() ? null : results.get(0).getResultId();
    }

    /**
     * The mean score of the sentences; 0 without any.
     */
    @Override
    public float getAverageScore() {
        if (results.isEmpty()) return 0;
        // Scores 3.0, 4.0 and 2.5 give 9.5 / 3 ≈ 3.17, which getScoreLevel maps to level 3.
        float sum = 0;
        for (SpeechEvaluateResultApi r : results) sum += r.getAverageScore();
        return sum / results.size();
    }

    @Override
    public int getScoredCount() {
        int n = 0;
        // Counts are summed across sentences, not averaged like the score.
        for (SpeechEvaluateResultApi r : results) n += r.getScoredCount();
        return n;
    }

    @Override
    public int getScoreLevel() {
        return ScoreLevels.levelOf(getAverageScore());
    }

    @Override
    public SpannableStringBuilder buildSpannableText(Resources resources) {
        SpannableStringBuilder all = new SpannableStringBuilder();
        for (SpeechEvaluateResultApi r : results) {
            SpannableStringBuilder one = r.buildSpannableText(resources);
            if (one != null) {
                // A space goes between a piece and what came before, never at the start; sentences
                // whose text is null are skipped, and with none the builder stays empty.
                if (all.length() > 0) all.append(' ');
                all.append(one);
            }
        }
        return all;
    }
}
