/*
 * Drives a reading and recording control bar for one photo-show item, built on
 * BaseMusicPlayerView. initViews finds the views, builds a RecordBarHelper and the animation
 * controls for the record and play-record buttons, and sends most button clicks to a
 * RecordBarListener. refreshState and refreshForLesson read flags and any stored evaluation result
 * from the shared PhotoShowInfo. They then either request a text conversion (requestEvaluation,
 * then showContent) or draw the evaluation (showEvaluation or showEvaluationSimple), and the
 * evaluation paths end in setStatus, which recomputes which buttons may be tapped. setNewLayout
 * has to be called before the view is created, because initViews reads newLayout to pick its
 * drawables.
 */
package com.quanevan.tyty.inst.ui.photoshow;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.quanevan.common.UI.BaseMusicPlayerView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.control.IControlView;
import com.quanevan.common.app.eLan;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.user.model.DcpConversionArgu;
import com.quanevan.service.user.model.DcpConversionArguResponse;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.model.photoshow.AnimationControl;
import com.quanevan.tyty.common.model.photoshow.RecordBarControl;
import com.quanevan.tyty.common.model.photoshow.ePhotoShowPlayMode;
import com.quanevan.tyty.common.model.photoshow.ePhotoShowRecordMode;
import com.quanevan.tyty.common.thirdparty.iflytek.common.SpeechEvaluateResultApi;
import com.quanevan.tyty.common.thirdparty.iflytek.common.SpeechEvaluateUtil;
import com.quanevan.tyty.common.thirdparty.iflytek.speechevaluator.SpeechEvaluateResult;
import com.quanevan.tyty.common.ui.StringUtils2;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.inst.R;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RecordBarSubview extends BaseMusicPlayerView {

    /**
     * Asset path of the typeface that showContent applies to barrageText, only when it is called
     * with simple set, i.e. for text returned by the conversion service.
     */
    private String fontPath = "fonts/tone.ttf";

    /**
     * gradeMode decides whether the caption with scored or bilingual text is shown; recording is
     * set from outside through setRecording and gates every path that shows a score.
     */
    private boolean gradeMode = false, recording = false;
    /**
     * Copied from photoShowInfo on each refresh; hasOriginal is one of the conditions for enabling
     * the record button in setStatus.
     */
    private boolean hasRecord = false, hasOriginal = false;
    private TextView barrageText;
    private View captionLayout;
    private TextView scoreText;
    private TextView titleView;         // 标题内容显示控件
    public TextView pointReadNumber; // 点读编号
    /**
     * Holds the read, record, play-record, evaluate and translate buttons with their labels. It is
     * created in initViews, so the setters that reach it only work once the view exists.
     */
    private RecordBarHelper barHelper;

    public ColorFiltButton preButton, nextButton;

    /**
     * Pair the record and play-record buttons with their animation drawables; callers reach them
     * through getRecordControl and getPlayRecordControl.
     */
    private AnimationControl recordAnimation, playRecordAnimation;
    private ColorFiltImageView scoreEvaluateButton;
    RecordBarListener listener;
    /**
     * Built around the helper's read button and handed out by getRecordBarControl.
     */
    private RecordBarControl recordBarControl;
    private TextView hideRecordBarButton;
    private PhotoShowInfo photoShowInfo;
    private ColorFiltImageView translateButton;
    /**
     * Read once in initViews to choose between two parallel sets of drawables; setNewLayout
     * changes it together with the layout id.
     */
    private boolean newLayout;   // 新布局 layout:subview_photoshow_record_bar_new
    private View bodyRoot;

    /**
     * Starts with the older layout id; setNewLayout may replace it before the view is built.
     */
    public RecordBarSubview(BaseActivity activity, PhotoShowInfo photoShowInfo) {
        super(activity, R.layout.subview_photoshow_record_bar);

        this.photoShowInfo = photoShowInfo;
    }

    /**
     * Refreshes only once the views exist, because refreshState uses views found in initViews;
     * before that the flag is just stored and takes effect on the first later refresh.
     */
    public void setRecording(boolean recording) {
        this.recording = recording;

        if (isViewCreated()) {
            refreshState();
        }
    }

    @Override
    protected void initViews() {

        scoreEvaluateButton = (ColorFiltImageView) findView(R.id.photoshow_score_evalute);
        solid.ren.skinlibrary.b.g.a(scoreEvaluateButton, R.drawable.ls_left_evaluat);

        scoreText = (TextView) findView(R.id.photoshow_score_text);
        // English UI left-aligns the score text behind 10 scaled pixels of padding with the small
        // content font; other languages center it at the dialog-title size.
        if (AppInitializer.kidsSetting.language == eLan.en) {
            scoreText.setGravity(Gravity.CENTER_VERTICAL);
            scoreText.setPadding(AppInitializer.appRuntime.densityUtil.scale(10), 0, 0, 0);
            scoreText.setTextSize(TypedValue.COMPLEX_UNIT_PX,  ViewUtils.scaleTextSize( getContext().getResources().getDimensionPixelOffset(R.dimen.text_content_small_font)));
        } else {
            scoreText.setGravity(Gravity.CENTER);
            scoreText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.scaleTextSize(getContext().getResources().getDimensionPixelOffset(R.dimen.text_dialog_title_font)));
        }

        AutoLinearLayout contentLayout = (AutoLinearLayout) findView(R.id.photoshow_content_contain);
        AutoRelativeLayout textContainer = (AutoRelativeLayout) findView(R.id.photoshow_content_text_contain);
        if (contentLayout != null) {
            // Posted so it runs after layout, when contentLayout has a measured height; read
            // directly here the height would still be 0. The text container then grows to at least
            // the content area's height.
            contentLayout.post(new Runnable() {
                @Override
                public void run() {
                    if (textContainer != null)
                        textContainer.setMinimumHeight(contentLayout.getHeight());
                }
            });
        }

        barrageText = (TextView) findView(R.id.photoshow_bottom_barrage);
        captionLayout = findView(R.id.photoshow_bottom_caption_layout);
        hideRecordBarButton = (TextView) findView(R.id.photoshow_hide_recordbar);
        translateButton = (ColorFiltImageView) findView(R.id.record_bar_translate_btn);
        solid.ren.skinlibrary.b.g.a(hideRecordBarButton, R.drawable.photoshow_read_fold);

        // The helper must exist before the animation controls and the set*ClickListeners calls
        // below, which all use its buttons.
        barHelper = new RecordBarHelper(getView(), photoShowInfo);

        // newLayout selects the record animation and its resting drawable; since only initViews
        // reads the flag, changing it later does not swap these drawables.
        AnimationDrawable recordBackground = (AnimationDrawable) solid.ren.skinlibrary.b.g.b((newLayout ?
                R.drawable.animation_recordbar_record_new : R.drawable.animation_recordbar_record));
        recordAnimation = new AnimationControl(barHelper.recordButton, recordBackground, (newLayout ? R.drawable.ls_ox_bottom_record : R.drawable.ls_bottom_record));

        AnimationDrawable playRecordBackground = (AnimationDrawable) solid.ren.skinlibrary.b.g.b(newLayout ?
                R.drawable.animation_recordbar_play_record_new : R.drawable.animation_recordbar_play_record);
        playRecordAnimation = new AnimationControl(barHelper.playRecordButton, playRecordBackground, (newLayout ? R.drawable.ls_ox_play_record : R.drawable.ls_play_record));

        recordBarControl = new RecordBarControl(barHelper.readButton);

        // hide read bar
        hideRecordBarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleReadPanel();
            }
        });

        // translate button
        translateButton.setOnClickListener(new View.OnClickListener() {
            // Flips and saves the global show-translation setting, which getDisplayText and
            // buildDisplayText read, then redraws so the change shows at once.
            @Override
            public void onClick(View v) {
                AppInitializer.kidsSetting.isShowTransText = !AppInitializer.kidsSetting.isShowTransText;
                AppInitializer.kidsSetting.save();

                solid.ren.skinlibrary.b.g.a(translateButton, AppInitializer.kidsSetting.isShowTransText ?
                        R.drawable.ls_btn_lessontext_translate_on : R.drawable.ls_btn_lessontext_translate_off);

                refreshForLesson();
            }
        });

        bodyRoot = findView(R.id.record_bar_body_root);
        preButton = (ColorFiltButton) findView(R.id.pre_btn);
        nextButton = (ColorFiltButton) findView(R.id.next_btn);
        pointReadNumber = (TextView) findView(R.id.photoshow_point_read_number);
        // 标题控件
        titleView = (TextView) findView(R.id.photoshow_title);
        // titleView, the previous and next buttons and pointReadNumber are null-checked wherever
        // they are used, so a layout may leave them out.
        if (titleView != null) {
            titleView.setText(photoShowInfo.getTitle());
        }

        if (preButton != null) {
            preButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With no listener set, the click does nothing; every listener-based click
                    // below follows this rule.
                    if (listener != null) {
                        listener.onPreviousClick();
                    }
                }
            });
        }


        if (nextButton != null) {
            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onNextClick();
                    }
                }
            });
        }
        scoreEvaluateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onScoreClick();
                }
            }
        });

        // Read, play, record and evaluate clicks all go through the helper's views and on to the
        // listener.
        setReadClickListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onOriginalClick();
                }
            }
        });

        setPlayClickListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPlayRecordClick();
                }
            }
        });

        setRecordClickListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRecordClick();
                }
            }
        });

        setEvaluateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onEvaluateClick();
                }
            }
        });

        // Flips the same saved setting as translateButton, but also has the helper toggle its own
        // translation display before the redraw.
        setNavClickListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppInitializer.kidsSetting.isShowTransText = !AppInitializer.kidsSetting.isShowTransText;
                AppInitializer.kidsSetting.save();
                barHelper.toggleTranslation();
                refreshForLesson();
            }
        });
    }

    public void setListener(RecordBarListener listener) {
        this.listener = listener;
    }

    /**
     * Must be called before the view is created: it swaps the layout id and the flag that
     * initViews reads.
     */
    public void setNewLayout(boolean newLayout) {
        this.newLayout = newLayout;
        setLayoutId(newLayout ? R.layout.subview_photoshow_record_bar_new : R.layout.subview_photoshow_record_bar);
    }

    /**
     * The helper's reading state decides the direction. Collapsing closes the read panel and shows
     * the unfold drawable; expanding opens both the read panel and the bottom panel with the
     * item's translation.
     */
    private void toggleReadPanel() {
        String text = photoShowInfo.getTranslation();
        if (barHelper.isReading()) {
            barHelper.setReadPanelState(false, text);
            solid.ren.skinlibrary.b.g.a(hideRecordBarButton, R.drawable.photoshow_read_unfold);
        } else {
            solid.ren.skinlibrary.b.g.a(hideRecordBarButton, R.drawable.photoshow_read_fold);
            barHelper.setReadPanelState(true, text);
            barHelper.setBottomPanelState(true, photoShowInfo.getTranslation());
        }
    }

    /**
     * Showing the read panel always hides translateButton. Hiding it shows translateButton only
     * when the campus allows lesson translation, the item is in continue-record mode and a
     * transcript exists. The hide button becomes INVISIBLE rather than GONE, so it keeps its place
     * in the layout.
     */
    public void setReadPanelShown(boolean show) {
        String text = photoShowInfo.getTranslation();
        if (show) {
            hideRecordBarButton.setVisibility(View.VISIBLE);
            barHelper.setReadPanelState(true, text);
            translateButton.setVisibility(View.GONE);
        } else {
            hideRecordBarButton.setVisibility(View.INVISIBLE);
            barHelper.setReadPanelState(false, text);
            if (AppInitializer.userSession.campusInfo.isHasShowLessonTranslation() && isContinueRecordMode() && hasTranscript()) {
                solid.ren.skinlibrary.b.g.a(translateButton, AppInitializer.kidsSetting.isShowTransText ?
                        R.drawable.ls_btn_lessontext_translate_on : R.drawable.ls_btn_lessontext_translate_off);
                translateButton.setVisibility(View.VISIBLE);
            } else {
                translateButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A null photoShowInfo, or a null or empty translation, gives false.
     */
    public boolean hasTranscript() {
        if (photoShowInfo != null) {
            String transcript = photoShowInfo.getTranslation();
            return !TextUtils.isEmpty(transcript);
        }
        return false;
    }

    public boolean isContinueRecordMode() {
        return (photoShowInfo != null && photoShowInfo.getRecordMode() == ePhotoShowRecordMode.continueRecord);
    }

    /**
     * Unlike setGradeFlag below, this redraws at once; after setGradeFlag the caller must refresh
     * for the change to show.
     */
    public void toggleGradeMode() {
        gradeMode = !gradeMode;

        refreshState();
    }

    public void setGradeFlag(boolean gradeFlag) {
        gradeMode = gradeFlag;
    }

    /**
     * Bar states passed to setStatus; everything except recording leaves navigation and reading
     * enabled.
     */
    public enum eRecordBarStatus {
        playingOriginal, playingRecord, recording, stop;
    }

    /**
     * Last status given to setStatus; the evaluation paths apply it again at their end, so
     * enablement follows the flags they have just read.
     */
    private eRecordBarStatus status = eRecordBarStatus.stop;
    private boolean evaluating = false;
    private boolean enabled = false;
    private boolean playable = false;

    /**
     * Applies three separate rules. Navigation, read and evaluate need playable and any status
     * other than recording. Record needs hasOriginal, a status other than recording and
     * photoShowInfo.canRecord(). The animation flag lists all four statuses, so it is true for any
     * non-null status. Example: playable, status stop, progress 1 of 3 leaves next enabled and
     * previous disabled.
     */
    public void setStatus(eRecordBarStatus status) {
        this.status = status;

        boolean canClickable = playable && (status == eRecordBarStatus.playingOriginal || status == eRecordBarStatus.stop || status == eRecordBarStatus.playingRecord);
        if (nextButton != null) {
            // Positions are 1-based, as setProgress shows by treating index 1 as the first item.
            nextButton.setCanClickable(canClickable && (currentIndex < totalCount));
        }
        if (preButton != null) {
            preButton.setCanClickable(canClickable && (currentIndex != 1));
        }
        barHelper.setReadEnabled(canClickable);
        barHelper.setEvaluateEnabled(canClickable);

        canClickable = hasOriginal && (status == eRecordBarStatus.playingRecord || status == eRecordBarStatus.stop || status == eRecordBarStatus.playingOriginal);
        barHelper.setRecordEnabled(canClickable && photoShowInfo.canRecord());

        canClickable = (status == eRecordBarStatus.recording || status == eRecordBarStatus.stop || status == eRecordBarStatus.playingOriginal || status == eRecordBarStatus.playingRecord);
        barHelper.setAnimating(canClickable);

        scoreEvaluateButton.setClickable(!evaluating);
    }

    /**
     * Acts only when a recording exists and recording is on. It asks for the text conversion,
     * hides the read panel in continue-record mode and shows the score button; the score text
     * stays hidden for Chinese text-only items.
     */
    public void showGrade() {
        if (hasRecord && recording) {
            scoreEvaluateButton.setClickable(true);
            requestEvaluation();

            if (photoShowInfo.getRecordMode() == ePhotoShowRecordMode.continueRecord) {
                setReadPanelShown(false);
            }

            solid.ren.skinlibrary.b.g.a(scoreEvaluateButton, (gradeMode ? R.drawable.ls_left_grade_n : R.drawable.ls_left_grade_p));
            scoreEvaluateButton.setVisibility(View.VISIBLE);

            scoreText.setVisibility((photoShowInfo.isChineseText() && photoShowInfo.isTextOnly() ? View.GONE : View.VISIBLE));
            solid.ren.skinlibrary.b.g.a(scoreText, com.quanevan.tyty.inst.R.string.title_t_shi);
        }
    }

    /**
     * Evaluation result last read from photoShowInfo; null means none is stored yet, which steers
     * the refresh methods toward requestEvaluation.
     */
    private SpeechEvaluateResultApi result = null;

    /**
     * When no result is stored and recording is on with a recording present, continue-record mode
     * or an item without original audio requests a conversion, and the remaining case shows the
     * evaluation with hasOriginal passed as true. Every other case goes straight to
     * showEvaluation.
     */
    public void refreshState() {
        if (photoShowInfo != null) {
            playable = photoShowInfo.isPlayable();
            hasOriginal = photoShowInfo.hasOriginal();
            hasRecord = photoShowInfo.hasRecord();
            result = photoShowInfo.getEvaluateResult();
        }
        if (photoShowInfo != null && result == null) {
            if (recording) {
                if (hasRecord) {
                    if (photoShowInfo.getRecordMode() == ePhotoShowRecordMode.continueRecord) {
                        requestEvaluation();
                    } else if (hasOriginal) {
                        showEvaluation(hasRecord, true, result);
                    } else {
                        requestEvaluation();
                    }
                } else {
                    showEvaluation(hasRecord, hasOriginal, result);
                }
            } else {
                showEvaluation(hasRecord, hasOriginal, result);
            }
        } else {
            showEvaluation(hasRecord, hasOriginal, result);
        }

        // A null record mode is handled like continue-record: the read panel is hidden and
        // translateButton may appear.
        if (photoShowInfo.getRecordMode() == null || photoShowInfo.getRecordMode() == ePhotoShowRecordMode.continueRecord) {
            setReadPanelShown(false);
        } else {
            setReadPanelShown(true);
        }
    }

    /**
     * Same shape as refreshState, but with no stored result it requests a conversion when
     * recording with a recording present, or for any Chinese text-only item even when not
     * recording; record mode and hasOriginal play no part in that choice.
     */
    private void refreshForLesson() {
        if (photoShowInfo != null) {
            playable = photoShowInfo.isPlayable();
            hasOriginal = photoShowInfo.hasOriginal();
            hasRecord = photoShowInfo.hasRecord();
            result = photoShowInfo.getEvaluateResult();
        }
        if (photoShowInfo != null && result == null) {
            if (recording && hasRecord) {
                requestEvaluation();
            } else if (photoShowInfo.isChineseText() && photoShowInfo.isTextOnly()) {
                requestEvaluation();
            } else {
                showEvaluation(hasRecord, hasOriginal, result);
            }
        } else {
            showEvaluation(hasRecord, hasOriginal, result);
        }

        if (photoShowInfo.getRecordMode() == null || photoShowInfo.getRecordMode() == ePhotoShowRecordMode.continueRecord) {
            setReadPanelShown(false);
        } else {
            setReadPanelShown(true);
        }
    }

    /**
     * Marks the score button as busy; showContent re-enables it once the text is drawn.
     */
    public void showEvaluating() {
        solid.ren.skinlibrary.b.g.a(scoreEvaluateButton, R.drawable.ls_left_evaluating);
        ViewUtils.setClickEnabled(scoreEvaluateButton, false);
    }

    /**
     * When the campus enables whetherUseSimpleClear, the text is converted by the service and
     * shown asynchronously, using the first entry of resultList. If the page was released in the
     * meantime or the response check fails, the bar text is left as it was. Otherwise the locally
     * normalized text is shown at once.
     */
    public void requestEvaluation() {
        // This only confirms that campusInfo and its extended config exist; the
        // whetherUseSimpleClear flag itself is tested on the next line.
        boolean isSimple = (AppInitializer.userSession.campusInfo != null && AppInitializer.userSession.campusInfo.instExtendConfig != null);
        if (isSimple && AppInitializer.userSession.campusInfo.instExtendConfig.whetherUseSimpleClear) {

            // Both branches normalize the content the same way, so only the service conversion and
            // the typeface differ between them.
            String[] testData = new String[]{SpeechEvaluateUtil.normalizeText(photoShowInfo.getContent())};

            DcpConversionArgu dconArgu = new DcpConversionArgu(testData);

            ServiceLocator.userAccountService.convertDcp(dconArgu, new ServiceCallback<DcpConversionArguResponse>() {
                @Override
                public void onFinish(DcpConversionArguResponse dcpConversionArguResponse, Exception e) {
                    if (photoShowInfo != null && ResponseChecker.check(getContext(), dcpConversionArguResponse, e)) {
                        String[] resultArr = dcpConversionArguResponse.resultList;
                        // Passing true makes showContent switch barrageText to the asset typeface
                        // for the converted text.
                        showContent(resultArr[0], photoShowInfo.getTranslation(), true);
                    }
                }
            });
        } else {
            showContent(SpeechEvaluateUtil.normalizeText(photoShowInfo.getContent()), photoShowInfo.getTranslation(), false);
        }
    }


    /**
     * In merge mode (shouldMergeText) the translation is always interleaved, whatever the global
     * setting. The evaluate button takes the translate drawable and is hidden when there is no
     * translation, the score text is hidden, and the caption shows only with a translation and
     * gradeMode. Otherwise getDisplayText follows the global setting, the score button is shown
     * and the caption follows gradeMode. Both modes end by showing the text and re-enabling the
     * score button.
     */
    private void showContent(String evaluatedText, String translation, boolean simple) {
        if (simple) {// tone 体
            // The typeface is loaded from assets again on each call with simple set.
            Typeface font = Typeface.createFromAsset(getContext().getAssets(), fontPath);
            barrageText.setTypeface(font);
        }

        boolean mergeText = shouldMergeText();
        String displayContent;
        if (mergeText) {
            displayContent = mergeBilingualText(evaluatedText, translation, true);
            solid.ren.skinlibrary.b.g.a(scoreEvaluateButton, R.drawable.ls_btn_lessontext_translate);
            scoreText.setVisibility(View.GONE);
            scoreEvaluateButton.setVisibility(TextUtils.isEmpty(translation) ? View.GONE : View.VISIBLE);
            setCaptionVisibility((TextUtils.isEmpty(translation) || !gradeMode) ? View.INVISIBLE : View.VISIBLE);
        } else {
            displayContent = getDisplayText(evaluatedText, translation);

            solid.ren.skinlibrary.b.g.a(scoreEvaluateButton, (gradeMode ? R.drawable.ls_left_grade_n : R.drawable.ls_left_grade_p));
            solid.ren.skinlibrary.b.g.a(scoreText, com.quanevan.tyty.inst.R.string.title_t_shi);
            scoreText.setVisibility((photoShowInfo.isChineseText() && photoShowInfo.isTextOnly()) ? View.GONE : View.VISIBLE);
            scoreEvaluateButton.setVisibility(View.VISIBLE);
            setCaptionVisibility(gradeMode ? View.VISIBLE : View.INVISIBLE);
        }
        barrageText.setText(displayContent);
        barrageText.setVisibility(View.VISIBLE);
        ViewUtils.setClickEnabled(scoreEvaluateButton, true);
    }

    /**
     * Chinese text-only items keep the caption visible whatever is asked; for every other item the
     * requested visibility is applied.
     */
    private void setCaptionVisibility(int visibility) {
        if (photoShowInfo.isChineseText() && photoShowInfo.isTextOnly()) {
            captionLayout.setVisibility(View.VISIBLE);
        } else {
            captionLayout.setVisibility(visibility);
        }
    }

    /**
     * True only when the item asks for merged text and isReadMode holds.
     */
    public boolean shouldMergeText() {
        boolean mergeText = photoShowInfo.isMergeText();
        return mergeText && isReadMode();
    }

    /**
     * Read play mode always counts; Listen counts only when no record mode is set; any other play
     * mode, null included, does not. Example: Listen with continueRecord gives false.
     */
    private boolean isReadMode() {
        ePhotoShowPlayMode playMode = photoShowInfo.getPlayMode();
        ePhotoShowRecordMode recordMode = photoShowInfo.getRecordMode();

        if (playMode == ePhotoShowPlayMode.Read) {
            return true;
        } else if (playMode == ePhotoShowPlayMode.Listen) {
            return recordMode == null;
        } else {
            return false;
        }
    }

    /**
     * The global show-translation setting decides whether the translation is merged in.
     */
    private String getDisplayText(String content, String translation) {
        boolean show = AppInitializer.kidsSetting.isShowTransText;
        return mergeBilingualText(content, translation, show);
    }

    /**
     * Returns content unchanged unless the translation is non-empty, the campus allows lesson
     * translation and show is true. Both texts are split on CRLF only, every run of whitespace
     * becomes one space, and empty lines are dropped; a line of spaces becomes a single space and
     * is kept. Example: "A\r\nB" with "a\r\nb" gives "A\r\na\r\nB\r\nb".
     */
    private String mergeBilingualText(String content, String translation, boolean show) {
        if (!TextUtils.isEmpty(translation) && AppInitializer.userSession.campusInfo.isHasShowLessonTranslation() && show) {
            String[] contentArr = content.split("\r\n");
            String[] translationArr = translation.split("\r\n");

            List<String> contentList = new ArrayList<>();
            List<String> translList = new ArrayList<>();

            for (int i = 0; i < contentArr.length; i++) {
                contentArr[i] = contentArr[i].replaceAll("\\s+", " ");
                if (!TextUtils.isEmpty(contentArr[i])) {
                    contentList.add(contentArr[i]);
                }
            }
            for (int i = 0; i < translationArr.length; i++) {
                translationArr[i] = translationArr[i].replaceAll("\\s+", " ");
                if (!TextUtils.isEmpty(translationArr[i])) {
                    translList.add(translationArr[i]);
                }
            }

            StringBuilder sb = new StringBuilder();
            // When the line counts differ after empty lines are dropped, the raw content and raw
            // translation are joined by one CRLF instead of pairing lines.
            if (contentList.size() == translList.size()) {
                for (int i = 0; i < contentList.size(); i++) {
                    sb.append(contentList.get(i));
                    sb.append("\r\n");
                    sb.append(translList.get(i));

                    // No CRLF follows the last pair, so the text does not end in a blank line.
                    if (i != (contentList.size() - 1)) {
                        sb.append("\r\n");
                    }
                }
            } else {
                sb.append(content);
                sb.append("\r\n");
                sb.append(translation);
            }

            content = sb.toString();
        }
        return content;
    }

    /**
     * Flips gradeMode and the caption without a full refresh. The branch follows the caption's
     * current visibility, not the new gradeMode; in merge mode both branches use the translate
     * drawable. Chinese text-only items keep their caption visible, so for them every call takes
     * the first branch.
     */
    public void toggleTranslation() {
        gradeMode = !gradeMode;

        if (captionLayout.getVisibility() == View.VISIBLE) {
            solid.ren.skinlibrary.b.g.a(scoreEvaluateButton, shouldMergeText() ? R.drawable.ls_btn_lessontext_translate : R.drawable.ls_left_grade_p);
            setCaptionVisibility(View.INVISIBLE);
        } else {
            solid.ren.skinlibrary.b.g.a(scoreEvaluateButton, shouldMergeText() ? R.drawable.ls_btn_lessontext_translate : R.drawable.ls_left_grade_n);
            setCaptionVisibility(View.VISIBLE);
        }
    }

    public void setEvaluating(boolean evaluating) {
        this.evaluating = evaluating;
    }

    /**
     * Memoizes SpeechEvaluateUtil.toScore keyed by the raw float total score; this class only adds
     * entries and never clears it.
     */
    private HashMap<Float, Integer> scoreCache = new HashMap<>();

    /**
     * Chinese text-only items go to showEvaluationSimple, or to requestEvaluation when a recording
     * exists but no result. Otherwise the scored text is built only with a recording, recording on
     * and a result, and is shown only in gradeMode. The score button then shows one of four
     * states, checked in order: text hidden, result without text, evaluating, or idle.
     */
    private void showEvaluation(boolean hasRecord, boolean hasOriginal, SpeechEvaluateResultApi result) {
        if (photoShowInfo.isChineseText() && photoShowInfo.isTextOnly()) {
            if (this.hasRecord && result == null) {
                requestEvaluation();
            } else {
                showEvaluationSimple(hasRecord, hasOriginal, result);
            }
            return;
        }
        SpannableStringBuilder displayContent = null;
        boolean doneResult = false;
        boolean hasResult = false;
        if (hasRecord && recording && result != null) {
            displayContent = buildDisplayText(result);
            // Example: result present and gradeMode off leaves doneResult false, so the text is
            // not shown and the else branch picks the grade_p drawable.
            doneResult = displayContent != null & gradeMode;
            hasResult = true;
        }

        if (doneResult) {
            barrageText.setText(displayContent);
            setCaptionVisibility(View.VISIBLE);
            solid.ren.skinlibrary.b.g.a(scoreEvaluateButton, R.drawable.ls_left_grade_n);
        } else {
            if (displayContent != null) {
                solid.ren.skinlibrary.b.g.a(scoreEvaluateButton, R.drawable.ls_left_grade_p);

                scoreEvaluateButton.setBackgroundColor(Color.TRANSPARENT);
            } else if (hasResult) {
                solid.ren.skinlibrary.b.g.a(scoreEvaluateButton, R.drawable.ls_left_evaluat_n);
            } else if (evaluating) {
                solid.ren.skinlibrary.b.g.a(scoreEvaluateButton, R.drawable.ls_left_evaluating);
            } else {
                solid.ren.skinlibrary.b.g.a(scoreEvaluateButton, R.drawable.ls_left_evaluat);
            }
            // In every case where the scored text is not shown, the caption is removed from layout
            // with GONE.
            setCaptionVisibility(View.GONE);
        }

        // The score button can be tapped only when there is original audio or a result and the bar
        // is not recording.
        if (hasRecord && recording) {
            scoreEvaluateButton.setVisibility(View.VISIBLE);

            if (hasResult) {
                scoreText.setVisibility(View.VISIBLE);
                // score cached
                if (scoreCache.get(result.getTotalScore()) == null) {
                    scoreCache.put(result.getTotalScore(), SpeechEvaluateUtil.toScore(result.getTotalScore()));
                }
                int totalScore = scoreCache.get(result.getTotalScore());

                scoreText.setText(String.format(solid.ren.skinlibrary.b.g.c(R.string.description_fen_enq_s), totalScore));
                scoreEvaluateButton.setClickable(true);
            } else if (evaluating) {
                scoreText.setText("");
                scoreEvaluateButton.setClickable(false);
            } else {
                scoreEvaluateButton.setBackgroundColor(Color.TRANSPARENT);
                scoreText.setVisibility(View.GONE);
            }
            ViewUtils.setClickEnabled(scoreEvaluateButton, ((hasOriginal || hasResult) && status != eRecordBarStatus.recording));
        } else {
            scoreText.setVisibility(View.GONE);
            scoreEvaluateButton.setVisibility(View.GONE);
        }

        // Applies the stored status again so navigation and record buttons follow the playable and
        // hasOriginal values just read.
        setStatus(status);

        // A SpeechEvaluateResult whose ready flag is set switches the button to the evaluating
        // state and disables it, overriding the enablement above.
        if (result instanceof SpeechEvaluateResult) {
            SpeechEvaluateResult rs = (SpeechEvaluateResult) result;
            if (rs.ready) {
                showEvaluating();
            }
        }
    }


    /**
     * Used for Chinese text-only items. It builds the scored text whenever a recording and a
     * result exist, even with recording off, always keeps the caption visible, and changes the
     * score button's drawable only when there is no result; its clickability changes only through
     * setStatus.
     */
    private void showEvaluationSimple(boolean hasRecord, boolean hasOriginal, SpeechEvaluateResultApi result) {
        SpannableStringBuilder displayContent = null;
        boolean doneResult = false;
        boolean hasResult = false;
        if (hasRecord && result != null) {
            displayContent = buildDisplayText(result);
            doneResult = displayContent != null & gradeMode;
            hasResult = true;
        }

        if (displayContent != null && doneResult) {
            barrageText.setText(displayContent);
        } else if (displayContent == null && !hasResult) {
            if (evaluating) {
                solid.ren.skinlibrary.b.g.a(scoreEvaluateButton, R.drawable.ls_left_evaluating);
            } else {
                solid.ren.skinlibrary.b.g.a(scoreEvaluateButton, R.drawable.ls_left_evaluat);
            }
        }
        setCaptionVisibility(View.VISIBLE);

        if (hasRecord && recording) {
            if (hasResult) {
                scoreText.setVisibility(View.VISIBLE);
                // score cached
                if (scoreCache.get(result.getTotalScore()) == null) {
                    scoreCache.put(result.getTotalScore(), SpeechEvaluateUtil.toScore(result.getTotalScore()));
                }
                int totalScore = scoreCache.get(result.getTotalScore());

                scoreText.setText(String.format(solid.ren.skinlibrary.b.g.c(R.string.description_fen_enq_s), totalScore));
            } else if (evaluating) {
                scoreText.setText("");
            } else {
                scoreText.setVisibility(View.GONE);
            }
        } else {
            scoreText.setVisibility(View.GONE);
        }

        setStatus(status);
    }


    /**
     * When the result has a translation and both the campus and the global setting allow it, the
     * spannable is split into lines and each line index gets a newline and its translation line.
     * The loop runs to the longer list, so unmatched lines on either side are kept in order.
     * Example: 3 text lines and 2 translation lines give L1, T1, L2, T2, L3, with a newline added
     * only before each translation line.
     */
    private SpannableStringBuilder buildDisplayText(SpeechEvaluateResultApi result) {
        boolean mergeText = !TextUtils.isEmpty(result.getTranslation()) &&
                AppInitializer.userSession.campusInfo.isHasShowLessonTranslation() &&
                AppInitializer.kidsSetting.isShowTransText;
        if (mergeText) {
            List<Spanned> spanned = StringUtils2.splitLines(result.toSpannable(activity.getResources()));
            String[] transArr = result.getTranslation().split("\r\n");
            int maxCount = Math.max(spanned.size(), transArr.length);
            SpannableStringBuilder content = new SpannableStringBuilder();
            for (int i = 0; i < maxCount; i++) {
                if (i < spanned.size()) {
                    content.append(spanned.get(i));
                }
                if (i < transArr.length) {
                    content.append("\n");
                    content.append(transArr[i]);
                }
            }
            return content;
        } else {
            return result.toSpannable(activity.getResources());
        }
    }

    public IControlView getRecordBarControl() {
        return recordBarControl;
    }

    public IControlView getPlayRecordControl() {
        return playRecordAnimation;
    }

    /**
     * Button and label share one listener, so tapping either does the same; the next three setters
     * follow this pattern.
     */
    public void setReadClickListeners(View.OnClickListener onClickListener) {
        barHelper.readButton.setOnClickListener(onClickListener);
        barHelper.readLabel.setOnClickListener(onClickListener);
    }

    public void setPlayClickListeners(View.OnClickListener onClickListener) {
        barHelper.playRecordButton.setOnClickListener(onClickListener);
        barHelper.playRecordLabel.setOnClickListener(onClickListener);
    }

    public void setRecordClickListeners(View.OnClickListener onClickListener) {
        barHelper.recordButton.setOnClickListener(onClickListener);
        barHelper.recordLabel.setOnClickListener(onClickListener);
    }

    public void setEvaluateClickListener(View.OnClickListener onClickListener) {
        barHelper.evaluateButton.setOnClickListener(onClickListener);
    }

    /**
     * Wires the helper's translate button and label, which initViews uses for the saved
     * translation toggle.
     */
    public void setNavClickListeners(View.OnClickListener onClickListener) {
        barHelper.translateButton.setOnClickListener(onClickListener);
        barHelper.translateLabel.setOnClickListener(onClickListener);
    }

    public IControlView getRecordControl() {
        return recordAnimation;
    }

    /**
     * Position and total from setProgress, read again by setStatus. Both start at 0: before
     * setProgress, next is disabled because 0 < 0 fails and previous is enabled because 0 != 1.
     */
    int currentIndex = 0;
    int totalCount = 0;

    /**
     * Example: index 3 of 3 shows "3/3", enables previous and disables next. This ignores playable
     * and status; a later setStatus can narrow it again.
     */
    public void setProgress(int index, int count) {
        currentIndex = index;
        totalCount = count;

        if (pointReadNumber != null) {
            pointReadNumber.setText(String.format("%d/%d", index, count));
        }
        if (preButton != null) {
            preButton.setCanClickable(index != 1);
        }

        if (nextButton != null) {
            nextButton.setCanClickable(index < count);
        }
    }

    /**
     * Callbacks for the bar's buttons; the translate buttons do not go through this interface.
     */
    public interface RecordBarListener {
        void onOriginalClick();

        void onRecordClick();

        void onPlayRecordClick();

        void onScoreClick();

        void onEvaluateClick();

        void onPreviousClick();

        void onNextClick();
    }

    /**
     * When the hide button is visible, the read panel follows this view's own visibility;
     * otherwise the helper is told to show it whatever the visibility.
     */
    @Override
    public void onVisibilityChanged(int visibility) {
        super.onVisibilityChanged(visibility);
        String text = photoShowInfo.getTranslation();
        if (barHelper != null) {
            if (hideRecordBarButton != null && hideRecordBarButton.getVisibility() == View.VISIBLE) {
                barHelper.setReadPanelState(visibility == View.VISIBLE, text);
            } else {
                barHelper.setReadPanelVisible(true, text);
            }
        }
    }

    /**
     * Clears photoShowInfo after the base release; a convertDcp callback that arrives later sees
     * null and leaves the text alone.
     */
    @Override
    public void onRelease() {
        super.onRelease();

        this.photoShowInfo = null;
    }

    /**
     * Passes straight to the helper; the next setStatus call recomputes record enablement and
     * overrides this.
     */
    public void setRecordEnabled(boolean enabled) {
        barHelper.setRecordEnabled(enabled);
    }

    /**
     * Passes straight to the helper.
     */
    public void setPlayEnabled(boolean enabled) {
        barHelper.setPlayEnabled(enabled);
    }

}
