/*
 * Holds one speech-evaluation result. Each EvaluateSection passed to setResult is folded into
 * running score totals and a growing sentence list, and the evaluated text is then turned into
 * colored spans from the per-word scores. setResult picks one of three paths from the section's
 * state (rejected, final or partial) and clears the cached spans so that buildSpannableText
 * rebuilds them. getAverageScore and getScoreLevel read the running totals, while isReady and
 * isPassed read the latest section and any error set through setError.
 */
package com.quanevan.tyty.common.thirdparty.iflytek.speechevaluator;

import android.content.res.Resources;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.iflytek.cloud.SpeechError;
import com.quanevan.tyty.common.R;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.thirdparty.iflytek.common.ScoreLevels;
import com.quanevan.tyty.common.thirdparty.iflytek.evaluation.result.EvaluateSection;
import com.quanevan.tyty.common.thirdparty.iflytek.evaluation.result.entity.SentenceResult;
import com.quanevan.tyty.common.thirdparty.iflytek.evaluation.result.entity.WordResult;
import com.quanevan.tyty.common.thirdparty.iflytek.common.eSpeechCategory;
import com.quanevan.tyty.common.thirdparty.iflytek.common.SpeechEvaluateResultApi;

import java.util.ArrayList;

import solid.ren.skinlibrary.b.g;

/**
 * 单个评估结果对象
 */
public class SpeechEvaluateResult implements SpeechEvaluateResultApi {
    /** The translation of the evaluated text (set by whoever asked for the evaluation), or null. */
    public String translation;

    @Override
    public String getTranslation() {
        return translation;
    }

    public int index;
    public boolean ready = false;
    /**
     * Stays null with the no-argument constructor; buildSpannableText then just returns the cache,
     * which is null until set, and builds nothing.
     */
    private String referenceText;
    private String text;
    private String category;
    private eSpeechCategory speechCategory;
    private boolean appendEllipsis;
    private EvaluateSection result;

    /**
     * Built spans, reused by buildSpannableText until setResult clears them.
     */
    private SpannableStringBuilder cachedText;
    private SpeechError error;
    private final float initialScore = 0;
    /**
     * Summed across every applied section; applyEmptyResult resets it to 0 while scoredCount keeps
     * growing, so the average then drops to 0.
     */
    private float scoreSum;
    private int scoredCount;
    /**
     * Sentences from every applied section are appended and never cleared, so the spans cover all
     * sections seen so far.
     */
    private ArrayList<SentenceResult> sentences = new ArrayList<>();
    private int level = 1;

    public SpeechEvaluateResult() {
        super();
    }

    public SpeechEvaluateResult(int level, String text, String category, String referenceText, eSpeechCategory speechCategory, boolean appendEllipsis, EvaluateSection result) {
        super();
        this.referenceText = referenceText;
        this.text = text;
        this.category = category;
        this.speechCategory = speechCategory;
        this.appendEllipsis = appendEllipsis;
        // setResult runs before level is stored, and level is clamped so that 0 or a negative
        // value becomes 1.
        if (result != null)
            setResult(result);
        this.level = Math.max(level, 1);
    }

    @Override
    public String getCategory() {
        return category;
    }

    @Override
    public int getLevel() {
        return level;
    }

    @Override
    public boolean isReady() {
        // Ready needs only some section and no error; unlike isPassed it also holds for rejected
        // sections and for other result codes.
        return this.error == null && this.result != null;
    }

    @Override
    public boolean isPassed() {
        return error == null && isValidResult();
    }

    private boolean isValidResult() {
        // A section passes only when it is not rejected and its result code is null, "0" or
        // "20690".
        return result != null && !result.isRejected && (result.resultCode == null || result.resultCode.equals("0") || result.resultCode.equals("20690"));
    }

    @Override
    public SpeechError getError() {
        return error;
    }

    @Override
    public String getResultId() {
        return result != null ? result.resultCode : null;
    }

    public EvaluateSection getResult() {
        return result;
    }

    @Override
    public float getAverageScore() {
        // Returns 0 when nothing has been scored, which avoids dividing by zero; a sum of 7 over 2
        // scored words gives 3.5.
        return scoredCount > 0 ? (scoreSum / scoredCount) : 0;
    }

    @Override
    public int getScoredCount() {
        return scoredCount;
    }

    @Override
    public int getScoreLevel() {
        return ScoreLevels.levelOf(getAverageScore());
    }

    @Override
    public SpannableStringBuilder buildSpannableText(Resources resources) {
        // The span text is cached until the next result is set. With no reference text and nothing cached,
        // this returns null.
        if (referenceText == null || cachedText != null)
            return cachedText;

        // Spans run over text from index 0, so text must be non-null here.
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(text);
        if (result == null) {
            // With no section yet, the whole text gets ls_color_red_100.
            ForegroundColorSpan foreSpan = new ForegroundColorSpan(g.a(R.color.ls_color_red_100));
            stringBuilder.setSpan(foreSpan, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            if (appendEllipsis)
                stringBuilder.append("...");

            this.cachedText = stringBuilder;
            return this.cachedText;
        }
        int endindex = 0;
        // Only English evaluations get per-word colors; any other text is cached with no spans and
        // no ellipsis.
        if (AppInitializer.subjectModelConfig.isEvaluteEnglish(speechCategory, text)) {
            String need = new String(text);
            // 按单词得分给文本中对应的单词着色
            for (int i = 0; i < sentences.size(); i++) {
                for (int j = 0; j < sentences.get(i).words.size(); j++) {
                    int startindex = 0;

                    String ref = sentences.get(i).words.get(j).content;
                    startindex = need.toLowerCase().indexOf(ref, endindex);
                    int step = ref.length();

                    if (startindex == -1) {
                        sentences.get(i).words.remove(ref);
                    } else {
                        endindex = startindex + step;

                        float wordScore = sentences.get(i).words.get(j).score;
                        if (sentences.get(i).isError) {//如果为错误句，则为红色
                            wordScore = 0;
                        }

                        ForegroundColorSpan foreSpan = null;
                        // Score bands: 0 to 2 inclusive gets ls_color_red_100, above 2 up to 3.5
                        // inclusive gets text_stress_color, and above 3.5 gets text_warming_good.
                        // A score of 3.5 lands in the middle band, 3.6 in the top band, and a
                        // negative score gets no span.
                        if ((wordScore < 2 && wordScore > 0) || wordScore == 0 || wordScore == 2) {
                            foreSpan = new ForegroundColorSpan(g.a(R.color.ls_color_red_100));
                            stringBuilder.setSpan(foreSpan, startindex, endindex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } else if ((wordScore < 3.5 && wordScore > 2) || wordScore == 3.5) {
                            foreSpan = new ForegroundColorSpan(g.a(R.color.text_stress_color));
                            stringBuilder.setSpan(foreSpan, startindex, endindex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } else if (wordScore > 3.5) {
                            foreSpan = new ForegroundColorSpan(g.a(R.color.text_warming_good));
                            stringBuilder.setSpan(foreSpan, startindex, endindex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
            }
            if (appendEllipsis)
                stringBuilder.append("...");
        }

        this.cachedText = stringBuilder;
        return cachedText;
    }

    public void setResult(EvaluateSection result) {
        // Clearing the cache makes the next buildSpannableText include the new sentences.
        this.cachedText = null;
        // Rejection is checked first, so a rejected final section goes through applyEmptyResult.
        if (result.isRejected) {
            applyEmptyResult(result);
        } else if (result.isFinal()) {
            applyFinalResult(result);
        } else {
            applyPartialResult(result);
        }
    }

    private void applyPartialResult(EvaluateSection result) {
        float scoreSum = 0;
        int scoredCount = 0;

        if (result.sentences != null) {
            sentences.addAll(result.sentences);
            for (SentenceResult item : result.sentences) {
                // A sentence without word detail counts once and adds the section's totalScore.
                if (item.words == null || item.wordCount <= 0) {
                    scoredCount++;
                    scoreSum += result.totalScore;
                } else {
                    for (WordResult wd : item.words) {
                        // Scores of 0.001 or below are left out of the sum, but a word is counted
                        // only when it has syllables, so the sum and the count need not cover the
                        // same words.
                        if (wd.score > 0.001f)
                            scoreSum += wd.score;
                        if (wd.syllables != null && wd.syllables.size() > 0)
                            scoredCount++;
                    }
                }
            }
        }

        this.scoredCount += scoredCount;
        // From five counted items on, the section adds count × totalScore instead of the word sum.
        // For example, 6 counted words with totalScore 3.2 add 19.2, so that section averages
        // exactly 3.2, while 2 words scored 4 and 3 add 7.
        if (scoredCount < 5) {
            this.scoreSum += scoreSum;
        } else {
            this.scoreSum += scoredCount * result.totalScore;
        }

        // The latest section replaces the previous one; getResultId and isPassed look only at it.
        this.result = result;
    }

    /**
     * Unlike setResult, calling this directly does not clear cachedText.
     */
    public void applyFinalResult(EvaluateSection result) {
        float scoreSum = 0;
        int scoredCount = 0;

        if (result.sentences != null) {
            sentences.addAll(result.sentences);
            for (SentenceResult item : result.sentences) {
                if (item.words == null || item.wordCount <= 0) {
                    scoredCount++;
                    scoreSum += result.totalScore;
                } else {
                    for (WordResult wd : item.words) {
                        if (wd.score > 0.001f)
                            scoreSum += wd.score;
                        if (wd.syllables != null && wd.syllables.size() > 0)
                            scoredCount++;
                    }
                }
            }
        }

        this.scoredCount += scoredCount;
        // Same five-item rule as for partial sections.
        if (scoredCount < 5) {
            this.scoreSum += scoreSum;
        } else {
            this.scoreSum += scoredCount * result.totalScore;
        }

        this.result = result;
    }

    private void applyEmptyResult(EvaluateSection result) {
        // Every word and every sentence without words is counted, but none of them adds score.
        int scoredCount = 0;
        if (result.sentences != null) {
            sentences.addAll(result.sentences);
            for (SentenceResult item : result.sentences) {
                if (item.words == null || item.wordCount <= 0) {
                    scoredCount++;
                } else {
                    for (WordResult wd : item.words) {
                        scoredCount++;
                    }
                }
            }
        }

        this.scoredCount += scoredCount;
        // Resets the whole running sum, including what earlier sections added.
        this.scoreSum = 0;

        this.result = result;
    }

    public void setError(SpeechError error) {
        // Any non-null error makes both isReady and isPassed false.
        this.error = error;
    }
}
