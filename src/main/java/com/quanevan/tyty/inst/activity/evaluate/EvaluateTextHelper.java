/*
 * Turns a stored speech-evaluation record for a lesson into colored page text and page scores.
 * requestRecord must finish first: it fetches the record through the media cache service, wraps it
 * in an EvaluateRecordPresenter, loads it and keeps it in evaluateRecord, which getSpannedText,
 * getScore and their helpers read. The span builders look up a page's text, collect the scored
 * words for the record's evaluate type, color each matched word by score band, cache the result
 * per page and can interleave translation lines. getScore counts a page's expected sentences,
 * groups its section results and averages them into a display string.
 */
package com.quanevan.tyty.inst.activity.evaluate;

import com.quanevan.service.common.global.GlobalConfig;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.SparseIntArray;

import com.b.a.i;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.common.cominterface.FinishCallback2;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.SPagePointRead;
import com.quanevan.service.media.model.SPointReadItem;
import com.quanevan.service.media.model.evaluate.EvaluateRecordResponse;
import com.quanevan.service.media.model.evaluate.eEvaluateType;
import com.quanevan.service.utils.LSLogUtils;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.model.bookview.book.Lesson;
import com.quanevan.tyty.common.thirdparty.iflytek.common.SentenceScoreGroup;
import com.quanevan.tyty.common.thirdparty.iflytek.common.SpeechEvaluateResultApi;
import com.quanevan.tyty.common.thirdparty.iflytek.common.SpeechEvaluateUtils;
import com.quanevan.tyty.common.thirdparty.iflytek.common.eSpeechCategory;
import com.quanevan.tyty.common.thirdparty.iflytek.evaluation.result.EvaluateSection;
import com.quanevan.tyty.common.thirdparty.iflytek.evaluation.result.entity.SentenceResult;
import com.quanevan.tyty.common.thirdparty.iflytek.speechevaluator.SpeechEvaluateResult;
import com.quanevan.tyty.common.ui.StringUtils2;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.activity.evaluaterecord.EvaluateRecordPresenter;
import com.quanevan.tyty.inst.activity.evaluaterecord.PageEvaluate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import solid.ren.skinlibrary.b.g;

public class EvaluateTextHelper {

    /**
     * Built spannables keyed by actual (mapped) page index; once an entry exists it is returned
     * without recoloring.
     */
    Map<Integer, SpannableStringBuilder> spannedTexts = new HashMap<>();
    /**
     * Translation text per actual index, stored when a page is built and read back whenever
     * isShowTransText is on.
     */
    Map<Integer, String> transTextMap = new HashMap<>();

    /**
     * Filled by buildFullText: entry i is where page i starts in the joined text and the last
     * entry is its total length.
     */
    int[] sentenceOffsets;

    /**
     * Set by requestRecord; the span and score methods use it without a null check, so they need a
     * successful request first.
     */
    EvaluateRecordPresenter evaluateRecord;

    /**
     * Expected sentence counts for point reading, keyed by actual index; a lookup with default -1
     * tells a missing entry apart.
     */
    public SparseIntArray pageSentenceCounts = new SparseIntArray();

    private List<String> texts;
    private List<String> transTexts;
    private ArrayList<SPagePointRead> pagePointReads;

    /**
     * Lesson database lists, read instead of the lesson lists while useIndexMap is true.
     */
    List<String> dbTexts;
    List<String> dbTransTexts;
    List<SPagePointRead> dbPointReads;

    /**
     * Page-to-actual index table; useIndexMap starts true only when a table is given, and mapIndex
     * can turn it off for the rest of this object's life.
     */
    int[] indexMap;
    boolean useIndexMap = false;

    public EvaluateTextHelper(Lesson lesson, int[] indexMap) {
        texts = lesson.getTexts();
        transTexts = lesson.getTransTexts();
        pagePointReads = lesson.getPagePointReads();

        dbTexts = lesson.getLessonDb().texts;
        dbTransTexts = lesson.getLessonDb().transTexts;
        dbPointReads = lesson.getLessonDb().pointReads;

        this.indexMap = indexMap;
        useIndexMap = indexMap != null;
    }

    /**
     * Hands the callback null when the request fails, when the response has no record, or when the
     * presenter load reports false; otherwise the loaded presenter, from inside the service and
     * load callbacks.
     */
    public void requestRecord(String catalogId, eContentType contentType, FinishCallback2<EvaluateRecordPresenter> callback){
        ServiceLocator.mediaCacheService.getEvaluateRecord(GlobalConfig.user.serverIdUser, catalogId, contentType, new ServiceCallback<EvaluateRecordResponse>() {
            @Override
            public void onFinish(final EvaluateRecordResponse recordResponse, Exception error) {
                if (ResponseChecker.isSuccess(recordResponse, error, g.c(R.string.message_tst_create_class))) {
                    if (recordResponse.getEvaluateRecord() == null) {
                        callback.onFinish(null);
                        return;
                    }
                    // Assigned before load completes, so the field holds this presenter even if
                    // the load later reports failure.
                    evaluateRecord = new EvaluateRecordPresenter(recordResponse.getEvaluateRecord());
                    evaluateRecord.load(new FinishCallback() {
                        @Override
                        public void onFinish(boolean ret) {
                            i.a("EvaluateRecordResult" + "加载" + ret);
                            callback.onFinish(ret ? evaluateRecord : null);
                        }
                    });
                } else {
                    // 报错
                    callback.onFinish(null);
                }
            }
        });
    }

    /**
     * Returns the type's toEnum() string and needs evaluateRecord to have been set by
     * requestRecord.
     */
    public String getEvaluateType() {
        return evaluateRecord.getEvaluateType().toEnum();
    }

    /**
     * Reads the database texts while useIndexMap holds, else the lesson texts; an out-of-range
     * index gives "". Text goes through cleanText so span offsets line up with what is displayed.
     */
    public String getText(int actualIndex) {
        if (useIndexMap) {
            if (actualIndex < dbTexts.size() && actualIndex >= 0) {
                return SpeechEvaluateUtils.cleanText(dbTexts.get(actualIndex));
            }
            return "";
        } else {
            if (actualIndex < texts.size() && actualIndex >= 0) {
                return SpeechEvaluateUtils.cleanText(texts.get(actualIndex));
            }
            return "";
        }
    }

    /**
     * Same source switch and bounds rule as getText, applied to translations.
     */
    public String getTransText(int actualIndex) {
        if (useIndexMap) {
            if (actualIndex < dbTransTexts.size() && actualIndex >= 0) {
                return SpeechEvaluateUtils.cleanText(dbTransTexts.get(actualIndex));
            }
            return "";
        } else {
            if (actualIndex < transTexts.size() && actualIndex >= 0) {
                return SpeechEvaluateUtils.cleanText(transTexts.get(actualIndex));
            }
            return "";
        }
    }


    /**
     * Maps the page index, builds and caches the colored text for that page on first use, then
     * adds the translation if the kids setting asks for it.
     */
    public SpannableStringBuilder getSpannedText(int pageIndex) {
        int actualIndex = mapIndex(pageIndex);
        // Whole-lesson records are scored against the joined text of all pages, so they take the
        // path that splits matches back into pages.
        if (evaluateRecord.getEvaluateType() == eEvaluateType.WholeRead) {
            return getFullSpannedText(pageIndex);
        }
        String text = getText(actualIndex);
        String transText = getTransText(actualIndex);
        SpannableStringBuilder spannable = spannedTexts.get(actualIndex);
        eSpeechCategory category = getSpeechCategory(actualIndex);
        ArrayList<SentenceResult> sentences = collectSentences(actualIndex);

        String word;
        // Built once per actual index and only for non-empty text; a page whose category is not
        // English is cached with no spans.
        if (!text.isEmpty() && spannable == null) {
            spannable = new SpannableStringBuilder(text);
            int parserOffset;

            if (AppInitializer.subjectModelConfig.isEvaluteEnglish(category, text)) {
                String englishText = new String(text);
                // End of the last match; searching from it keeps words in order, so for text "go
                // and go" with words go, go the spans are 0..2 and 7..9.
                int oldOffset = 0;
                for (int i = 0; i < sentences.size(); i++) {
                    for (int j = 0; j < sentences.get(i).words.size(); j++) {
                        // Words without details or with a negative score get no color and do not
                        // move the search cursor.
                        if (sentences.get(i).words.get(j).details == null || sentences.get(i).words.get(j).score < 0) {
                            continue;
                        }
                        float scoreScore;
                        word = sentences.get(i).words.get(j).content;
                        // Only the text is lowercased, so matching relies on word contents already
                        // being lowercase.
                        parserOffset = englishText.toLowerCase().indexOf(word, oldOffset);
                        int endIndex = word.length();
                        if (parserOffset == -1) {
                            sentences.get(i).words.remove(word);
                        } else {
                            oldOffset = endIndex + parserOffset;
                            scoreScore = sentences.get(i).words.get(j).score;

                            // An erroneous sentence puts every one of its words in the lowest
                            // band.
                            if (sentences.get(i).isError) {
                                scoreScore = 0;
                            }
                            // Bands: 0 to 2 inclusive red, above 2 up to 3.5 stress color, above
                            // 3.5 good color; e.g. 2.0 is red, 3.5 stress, 3.6 good. Flag 33 is
                            // Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
                            if (scoreScore < 2 && scoreScore > 0 || scoreScore == 0 || scoreScore == 2) {
                                spannable.setSpan(new ForegroundColorSpan(g.a(com.quanevan.tyty.common.R.color.ls_color_red_100)), parserOffset, oldOffset, 33);
                            } else if (scoreScore < 3.5 && scoreScore > 2 || scoreScore == 3.5) {
                                spannable.setSpan(new ForegroundColorSpan(g.a(com.quanevan.tyty.common.R.color.text_stress_color)), parserOffset, oldOffset, 33);
                            } else if (scoreScore > 3.5) {
                                spannable.setSpan(new ForegroundColorSpan(g.a(com.quanevan.tyty.common.R.color.text_warming_good)), parserOffset, oldOffset, 33);
                            }
                        }
                    }
                }
            }
            // The translation is cached with the spannable so later calls pair the same two.
            transTextMap.put(actualIndex, transText);
            spannedTexts.put(actualIndex, spannable);
        }
        spannable = spannedTexts.get(actualIndex);
        // The translation flag is read on every call, so toggling it needs no rebuild; with a
        // translation, appendTransText returns a new builder.
        return AppInitializer.kidsSetting.isShowTransText ? appendTransText(spannable, transTextMap.get(actualIndex)) : spannable;
    }

    private SpannableStringBuilder appendTransText(SpannableStringBuilder spannable, String transText) {
        if (!TextUtils.isEmpty(transText)) {
            List<Spanned> spannedList = StringUtils2.splitLines(spannable);
            // Paragraphs split on CRLF only; whitespace runs collapse to one space and empty
            // pieces are dropped.
            String[] paragraphsArr = transText.split("\r\n");
            List<String> paragraphs = new ArrayList<>();
            for (int i = 0; i < paragraphsArr.length; i++) {
                paragraphsArr[i] = paragraphsArr[i].replaceAll("\\s+", " ");
                if (!TextUtils.isEmpty(paragraphsArr[i])) {
                    paragraphs.add(paragraphsArr[i]);
                }
            }
            // Interleaves by position: 2 text lines and 3 paragraphs give line0, newline, p0,
            // line1, newline, p1, newline, p2.
            int max = Math.max(spannedList.size(), paragraphs.size());
            SpannableStringBuilder builder = new SpannableStringBuilder();
            for (int i = 0; i < max; i++) {
                if (i < spannedList.size()) {
                    builder.append(spannedList.get(i));
                }
                if (i < paragraphs.size()) {
                    builder.append("\n");
                    builder.append(paragraphs.get(i));
                }
            }
            return builder;
        }
        return spannable;
    }

    /**
     * Joins the cleaned lesson texts, each followed by a space, and records cumulative offsets;
     * e.g. "Hi" and "Go on" give "Hi Go on " and offsets 0, 3, 9.
     */
    public String buildFullText() {
        // One slot more than pages so every page has an end offset.
        sentenceOffsets = new int[texts.size() + 1];
        sentenceOffsets[0] = 0;
        StringBuilder fullSentence = new StringBuilder();

        for (int i = 0; i < texts.size(); i++) {
            fullSentence.append(SpeechEvaluateUtils.cleanText(texts.get(i)) + " ");
            sentenceOffsets[i + 1] = fullSentence.toString().length();
        }

        return fullSentence.toString();
    }

    /**
     * Whole-read version of getSpannedText: matches words in the joined text, then colors them in
     * the page text they fall in, caching every page it passes.
     */
    public SpannableStringBuilder getFullSpannedText(int pageIndex) {
        String text = buildFullText();
        String word;
        String transText = getTransText(mapIndex(pageIndex));
        // The translation is stored even when the spans are already cached.
        transTextMap.put(mapIndex(pageIndex), transText);
        SpannableStringBuilder spannable = spannedTexts.get(mapIndex(pageIndex));
        if (!text.isEmpty() && spannable == null) {
            // For whole reading both helpers read the record's whole sections, so the index passed
            // here does not change the result.
            eSpeechCategory category = getSpeechCategory(mapIndex(0));
            ArrayList<SentenceResult> sentences = collectSentences(mapIndex(0));

            if (AppInitializer.subjectModelConfig.isEvaluteEnglish(category, text)) {

                // Coloring starts on page 0's own text; spans use offsets inside a page, not the
                // joined text.
                String subText = getText(mapIndex(0));
                spannable = new SpannableStringBuilder(subText);
                spannedTexts.put(mapIndex(0), spannable);

                // oldOffset moves through the joined text, pageAdd is the current page and
                // offsetInPage moves through that page's text.
                int oldOffset = 0;
                int parserOffset;
                int pageAdd = 0;
                int offsetInPage = 0;
                for (int i = 0; i < sentences.size(); i++) {
                    for (int j = 0; j < sentences.get(i).words.size(); j++) {
                        if (sentences.get(i).words.get(j).details == null || sentences.get(i).words.get(j).score < 0) {
                            continue;
                        }
                        word = sentences.get(i).words.get(j).content;
                        // Finds the word in the joined text first to decide which page it belongs
                        // to.
                        parserOffset = text.toLowerCase().indexOf(word, oldOffset);
                        int endIndex = word.length();
                        if (parserOffset == -1) {
                            sentences.get(i).words.remove(word);
                        } else {
                            int len;
                            // 单词落在下一页时，切换到下一页的文本
                            if (parserOffset >= sentenceOffsets[pageAdd + 1]) {
                                // Advances past each page that ends at or before the match, giving
                                // each a fresh uncolored spannable so pages with no matched word
                                // are still cached; with offsets 0, 3, 9 a match at 5 lands on
                                // page 1.
                                while (parserOffset >= sentenceOffsets[pageAdd + 1]) {
                                    pageAdd++;
                                    subText = getText(mapIndex(pageAdd));
                                    spannable = new SpannableStringBuilder(subText);
                                    spannedTexts.put(mapIndex(pageAdd), spannable);
                                }
                                // On a newly reached page the search restarts at the start of that
                                // page's text.
                                len = subText.toLowerCase().indexOf(word, 0);
                            } else {
                                len = subText.toLowerCase().indexOf(word, offsetInPage);
                            }

                            // A word not found in the page text is skipped and neither cursor
                            // moves.
                            if (len == -1) {
                                continue;
                            }
                            offsetInPage = len + endIndex;
                            oldOffset = parserOffset + endIndex;

                            float score = sentences.get(i).words.get(j).score;

                            // Same bands as getSpannedText, without the erroneous-sentence
                            // override.
                            if (score < 2 && score > 0 || score == 0 || score == 2) {
                                spannable.setSpan(new ForegroundColorSpan(g.a(com.quanevan.tyty.common.R.color.ls_color_red_100)), len, offsetInPage, 33);
                            } else if (score < 3.5 && score > 2 || score == 3.5) {
                                spannable.setSpan(new ForegroundColorSpan(g.a(com.quanevan.tyty.common.R.color.text_stress_color)), len, offsetInPage, 33);
                            } else if (score > 3.5) {
                                spannable.setSpan(new ForegroundColorSpan(g.a(com.quanevan.tyty.common.R.color.text_warming_good)), len, offsetInPage, 33);
                            }
                        }

                    }
                }
            }
        }
        // One build fills the cache for every page it reached, so later pages are served from the
        // cache.
        spannable = spannedTexts.get(mapIndex(pageIndex));
        return AppInitializer.kidsSetting.isShowTransText ? appendTransText(spannable, transTextMap.get(mapIndex(pageIndex))) : spannable;
    }

    /**
     * Category of the first section of the whole record, of this page, or of the page's first
     * point; null for other types or missing data.
     */
    private eSpeechCategory getSpeechCategory(int actualIndex) {
        eSpeechCategory category = null;
        if (evaluateRecord.getEvaluateType() == eEvaluateType.WholeRead) {
            EvaluateSection[] evaluateSections = evaluateRecord.getWholeSections();
            if (evaluateSections != null && evaluateSections[0] != null) {
                category = eSpeechCategory.toEnum(evaluateSections[0].category);
            }
        } else if (evaluateRecord.getEvaluateType() == eEvaluateType.PageRead) {
            PageEvaluate pageEvaluate = getPageEvaluate(actualIndex);
            if (pageEvaluate != null) {
                EvaluateSection[] evaluateSections = pageEvaluate.getSections();
                if (evaluateSections != null && evaluateSections[0] != null) {
                    category = eSpeechCategory.toEnum(evaluateSections[0].category);
                }
            }
        } else if (evaluateRecord.getEvaluateType() == eEvaluateType.PointRead) {
            PageEvaluate pageEvaluate = getPageEvaluate(actualIndex);
            if (pageEvaluate != null && pageEvaluate.getPointEvaluates() != null && pageEvaluate.getPointEvaluates().size() > 0) {
                EvaluateSection[] evaluateSections = pageEvaluate.getPointEvaluates().get(0).getSections();
                if (evaluateSections != null && evaluateSections[0] != null) {
                    category = eSpeechCategory.toEnum(evaluateSections[0].category);
                }
            }
        }
        return category;
    }

    private PageEvaluate getPageEvaluate(int actualIndex) {
        // Page evaluations are keyed by the index as a decimal string, e.g. "3".
        return evaluateRecord.getPageEvaluates().get(actualIndex + "");
    }

    /**
     * Only remaps while useIndexMap holds: inside the table it returns the mapped index; outside
     * the table but inside the database texts it turns mapping off and returns the index
     * unchanged, so with a table of 3 and 5 texts, index 4 stays 4 and later calls read the lesson
     * lists; anything else becomes 0.
     */
    private int mapIndex(int pageIndex) {
        if (useIndexMap) {
            if (pageIndex < indexMap.length && pageIndex >= 0) {
                return indexMap[pageIndex];
            } else if (pageIndex < dbTexts.size() && pageIndex >= 0) {
                // 超出映射范围但在课文范围内，不再允许走useIndexMap的分支
                useIndexMap = false;
            } else {
                // 错误情况，返回默认索引
                pageIndex = 0;
            }
        }
        return pageIndex;
    }

    /**
     * 汇总评测结果中的句子
     */
    private ArrayList<SentenceResult> collectSentences(int actualIndex) {
        // Sentences are gathered in section order, and point by point for point reading, because
        // the span builders match words sequentially; other types give an empty list.
        ArrayList<SentenceResult> sentences = new ArrayList<>();
        if (evaluateRecord.getEvaluateType() == eEvaluateType.WholeRead) {
            EvaluateSection[] evaluateSections = evaluateRecord.getWholeSections();
            if (evaluateSections != null) {
                for (int i = 0; i < evaluateSections.length; i++) {
                    if (evaluateSections[i] != null && evaluateSections[i].sentences != null) {
                        sentences.addAll(evaluateSections[i].sentences);
                    }
                }
            }
        } else if (evaluateRecord.getEvaluateType() == eEvaluateType.PageRead) {
            PageEvaluate pageEvaluate = getPageEvaluate(actualIndex);
            if (pageEvaluate != null) {
                // 每个结果为一页的评测结果
                EvaluateSection[] evaluateSections = pageEvaluate.getSections();
                if (evaluateSections != null) {
                    for (int i = 0; i < evaluateSections.length; i++) {
                        if (evaluateSections[i] != null && evaluateSections[i].sentences != null) {
                            sentences.addAll(evaluateSections[i].sentences);
                        }
                    }
                }
            }
        } else if (evaluateRecord.getEvaluateType() == eEvaluateType.PointRead) {
            PageEvaluate pageEvaluate = getPageEvaluate(actualIndex);
            if (pageEvaluate != null && pageEvaluate.getPointEvaluates() != null) {
                for (int j = 0; j < pageEvaluate.getPointEvaluates().size(); j++) {
                    EvaluateSection[] evaluateSections = pageEvaluate.getPointEvaluates().get(j).getSections();
                    if (evaluateSections != null) {
                        for (int i = 0; i < evaluateSections.length; i++) {
                            if (evaluateSections[i] != null && evaluateSections[i].sentences != null) {
                                sentences.addAll(evaluateSections[i].sentences);
                            }
                        }
                    }
                }
            }
        }

        return sentences;
    }

    /**
     * Wraps each non-null section in a SpeechEvaluateResult; page reading makes one group for the
     * page, point reading one group per point that has sections, and whole reading returns an
     * empty list.
     */
    private ArrayList<SpeechEvaluateResultApi> buildSpeechResults(int actualIndex) {
        ArrayList<SpeechEvaluateResultApi> results = new ArrayList<>();
        if (evaluateRecord.getEvaluateType() == eEvaluateType.WholeRead) {

        } else if (evaluateRecord.getEvaluateType() == eEvaluateType.PageRead) {
            PageEvaluate pageEvaluate = getPageEvaluate(actualIndex);
            if (pageEvaluate != null) {
                // 每个结果为一页的评测结果
                EvaluateSection[] evaluateSections = pageEvaluate.getSections();
                if (evaluateSections != null) {
                    SentenceScoreGroup scoreGroup = new SentenceScoreGroup();
                    for (int i = 0; i < evaluateSections.length; i++) {
                        if (evaluateSections[i] == null) {
                            continue;
                        }
                        SpeechEvaluateResult speechEvaluateResult = new SpeechEvaluateResult();
                        speechEvaluateResult.setResult(evaluateSections[i]);
                        scoreGroup.addResult(speechEvaluateResult);
                    }
                    results.add(scoreGroup);
                }
            }
        } else if (evaluateRecord.getEvaluateType() == eEvaluateType.PointRead) {
            PageEvaluate pageEvaluate = getPageEvaluate(actualIndex);
            if (pageEvaluate != null && pageEvaluate.getPointEvaluates() != null) {
                for (int j = 0; j < pageEvaluate.getPointEvaluates().size(); j++) {
                    // 每个结果为一页下一个点的评测结果
                    EvaluateSection[] evaluateSections = pageEvaluate.getPointEvaluates().get(j).getSections();
                    if (evaluateSections == null) continue;
                    SentenceScoreGroup scoreGroup = new SentenceScoreGroup();
                    for (int i = 0; i < evaluateSections.length; i++) {
                        if (evaluateSections[i] == null) continue;
                        SpeechEvaluateResult speechEvaluateResult = new SpeechEvaluateResult();
                        speechEvaluateResult.setResult(evaluateSections[i]);
                        scoreGroup.addResult(speechEvaluateResult);
                    }
                    results.add(scoreGroup);
                }
            }
        }
        return results;
    }


    /**
     * Returns null for types other than page and point reading; a negative average, meaning no
     * results, is shown as "0".
     */
    public String getScore(int pageIndex) {

        int actualIndex = mapIndex(pageIndex);

        if (evaluateRecord.getEvaluateType() != eEvaluateType.PageRead && evaluateRecord.getEvaluateType() != eEvaluateType.PointRead) {
            // 非分页、点读不显示分数
            return null;
        }

        int sentenceCount = getSentenceCount(evaluateRecord.getEvaluateType(), actualIndex);

        ArrayList<SpeechEvaluateResultApi> resultList = buildSpeechResults(actualIndex);

        int score = computeScore(sentenceCount, resultList);

        if (score >= 0) {
            return String.valueOf(score);
        } else {
            return String.valueOf(0);
        }
    }

    /**
     * Page reading always counts 1; point reading counts a page's points once and caches the
     * number.
     */
    private int getSentenceCount(eEvaluateType evaluateType, int actualIndex) {
        if (evaluateType == eEvaluateType.PageRead) return 1;
        else if (pageSentenceCounts.get(actualIndex, -1) < 0) {
            if (useIndexMap) {
                // Missing lists or an out-of-range index cache 0, which makes computeAverageScore
                // return 0.
                if (dbPointReads == null || dbPointReads.size() == 0 || actualIndex >= dbPointReads.size() || actualIndex < 0) {
                    pageSentenceCounts.put(actualIndex, 0);
                } else if (dbPointReads.get(actualIndex) != null && dbPointReads.get(actualIndex).items != null) {
                    int pointSize = 0;
                    for (SPointReadItem pointReadItem : dbPointReads.get(actualIndex).items) {
                        if (!TextUtils.isEmpty(pointReadItem.orgText))
                            pointSize++;
                    }
                    // Counts points with original text, at least 1: 4 items with 3 texts give 3,
                    // and all-empty gives 1.
                    pageSentenceCounts.put(actualIndex, Math.max(pointSize, 1));
                }
            } else {
                if (pagePointReads == null || pagePointReads.size() == 0 || actualIndex >= pagePointReads.size() || actualIndex < 0) {
                    pageSentenceCounts.put(actualIndex, 0);
                } else if (pagePointReads.get(actualIndex) != null && pagePointReads.get(actualIndex).items != null) {
                    int pointSize = 0;
                    for (SPointReadItem pointReadItem : pagePointReads.get(actualIndex).items) {
                        if (!TextUtils.isEmpty(pointReadItem.orgText))
                            pointSize++;
                    }
                    pageSentenceCounts.put(actualIndex, Math.max(pointSize, 1));
                }
            }
        }
        return pageSentenceCounts.get(actualIndex);
    }

    /**
     * 页面和点读评测分数
     */
    private int computeScore(int pageSentenceCount, List<SpeechEvaluateResultApi> speechEvaluateResultApis) {
        return computeAverageScore(pageSentenceCount, speechEvaluateResultApis);
    }

    /**
     * Averages the section groups of one page; the divisor depends on the type, as set out below.
     */
    public int computeAverageScore(int pageSentenceCount, List<SpeechEvaluateResultApi> speechEvaluateResultApis) {
        eEvaluateType evaluateType = evaluateRecord.getEvaluateType();

        // A zero expected count returns 0 before any averaging.
        if (pageSentenceCount == 0) {
            return 0;
        }

        // 有效的分数总和
        float score = 0;
        // 有效的个数
        int validCount = 0;

        // Every non-null result counts as valid; point-read scores are each rounded before
        // summing.
        for (SpeechEvaluateResultApi speechEvaluateResult : speechEvaluateResultApis) {
            if (speechEvaluateResult != null) {
                // 点读使用四舍五入后的结果
                score += evaluateType == eEvaluateType.PointRead ? SpeechEvaluateUtils.roundScore(speechEvaluateResult.getScore()) :
                        speechEvaluateResult.getScore();
                speechEvaluateResult.getId();
                validCount++;
            }
        }

        // Example: 3 expected points and 2 results of 80 and 91 sum to 171; point reading returns
        // (int)(171/3) = 57, so unread points lower the score, while page reading rounds 171/2.
        if (validCount > 0 && pageSentenceCount > 0) {
            // 平均分
            float averageScore = score / (float) (validCount);
            // 精确分
            int averageScoreInt = (int) (score / pageSentenceCount);
            LSLogUtils.dAli("evaluateResult : 点读/分页 ： 有效总分数：%.2f，最后平均分数:%d, 结果： %d", averageScore * validCount, averageScoreInt, SpeechEvaluateUtils.roundScore((float) averageScoreInt));
            // 点读使用精确分，分页使用四舍五入的分数
            return evaluateType == eEvaluateType.PointRead ? averageScoreInt : SpeechEvaluateUtils.roundScore(averageScore);
        }
        // -1 signals no valid results; getScore shows it as "0".
        return -1;
    }
}
