/*
 * Runs the activation-code flow for a paid book. It reads the book from the launching intent or
 * from setPaperInfo, fetches the user's available codes, and shows a prompt chosen by how many
 * codes came back. fetchActiveCodes picks a subclass by the response's paidBookType, copies the
 * paper, title and response into it, and keeps it in delegate. The delegate then supplies the
 * prompt text and takes over showConfirmDialog. loadCodeInfo records the code's activeType and
 * shows the matching confirmation text; exchangeCode later reads that same activeType to choose
 * the success title, so the lookup normally runs before the exchange.
 */
package com.quanevan.tyty.common.activity.exchangeCode;

import android.text.SpannableString;
import android.text.TextUtils;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.log.model.AliLogBase;
import com.quanevan.common.log.model.eLogTopic;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.media.model.NgActiveCodeInfo;
import com.quanevan.service.media.model.NgActiveResponse;
import com.quanevan.service.media.model.NgCodeInfoResponse;
import com.quanevan.service.media.model.NgCodeResponse;
import com.quanevan.service.media.model.eActionType;
import com.quanevan.service.media.model.eActiveType;
import com.quanevan.service.media.model.eSubType;
import com.quanevan.service.media.model.gson.eActiveOrigin;
import com.quanevan.service.social.model.PaidBookTypeConstant;
import com.quanevan.service.social.model.Paper;
import com.quanevan.tyty.common.R;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.model.bookview.book.LessonDB;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.ui.HighlightText;
import com.quanevan.tyty.common.ui.StringUtils2;

import solid.ren.skinlibrary.b.g;

import java.util.ArrayList;
import java.util.Arrays;

public class ExchangeCodeController extends ExchangeCodeHelper {
    /**
     * Subclass instance built for the fetched book type. It stays null until fetchActiveCodes
     * succeeds, and while it is null showConfirmDialog falls back to the inherited dialog.
     */
    protected ExchangeCodeController delegate;

    /**
     * Book given by the intent or by setPaperInfo. Its contentId, contentType and srcCode feed the
     * service calls, and its validDate and active flags drive the activation checks.
     */
    protected Paper paper;
    /**
     * Category title taken from the codes response. It is used as the success title when
     * activeType is Category, and in the category prompts.
     */
    protected String typeTitle;
    protected eActiveOrigin activeOrigin;
    /**
     * Copied from the paper; returned by getSourceType and sent with the codes request.
     */
    protected String srcCode;

    /**
     * Compared with the code info's type, and in NgExchangeCode with the exchange hint, to pick
     * the essential-course wording.
     */
    protected final String ngExplainTag = "NationalGeographicExplain";
    /**
     * Scope of the code being activated. It starts as Level and is replaced by each successful
     * loadCodeInfo that carries a type.
     */
    protected eActiveType activeType;

    /**
     * Both constructors start activeType at Level, so exchangeCode titles the success message with
     * levelName until a code lookup says otherwise.
     */
    public ExchangeCodeController(BaseActivity activity, ExchangeCodeArgs args) {
        super(activity, args);
        activeType = eActiveType.Level;
    }

    public ExchangeCodeController(BaseActivity activity, String levelId, ExchangeCodeArgs args) {
        super(activity, levelId, args);
        activeType = eActiveType.Level;
    }

    /**
     * The predicates are checked in this order and the first match wins; a type none of them
     * accepts gets a plain ExchangeCodeController. bookType also becomes the new controller's
     * levelId through the three-argument constructor.
     */
    protected ExchangeCodeController createByBookType(String bookType, ExchangeCodeArgs args) {
        ExchangeCodeController controller;
        if (PaidBookTypeConstant.isNGbook(bookType)) {
            controller = new NgExchangeCode(this.activity, bookType, args);
        } else if (PaidBookTypeConstant.isBigCat(bookType)) {
            controller = new BigCatExchangeCode(this.activity, bookType, args);
        } else if (PaidBookTypeConstant.isAmuseLearn(bookType)) {
            controller = new AmuseLearnExchangeCode(this.activity, bookType, args);
        } else if (PaidBookTypeConstant.isLoveWithWordbook(bookType)) {
            controller = new LoveWordbookExchangeCode(this.activity, bookType, args);
        } else if (PaidBookTypeConstant.isHmKeTang(bookType)) {
            controller = new HmKeTangExchangeCode(this.activity, bookType, args);
        } else if (PaidBookTypeConstant.isWatermelon(bookType)) {
            controller = new WatermelonExchangeCode(this.activity, bookType, args);
        } else {
            controller = new ExchangeCodeController(this.activity, bookType, args);
        }
        return controller;
    }

    @Override
    public String getSourceType() {
        return srcCode;
    }

    /**
     * After the inherited level lookup, reads the "paper" and "activeOrigin" extras. Without a
     * paper extra, contentId, contentType and srcCode keep whatever the superclass set.
     */
    @Override
    public void loadLevelName() {
        super.loadLevelName();

        this.paper = (Paper) activity.getIntent().getSerializableExtra("paper");
        this.activeOrigin = (eActiveOrigin) activity.getIntent().getSerializableExtra("activeOrigin");
        if (paper != null) {
            this.contentId = paper.contentId;
            this.contentType = paper.contentType;
            this.srcCode = paper.srcCode;
        }
    }

    /**
     * Does the same copying as loadLevelName but from arguments. The typeTitle argument is stored
     * as levelName, not typeTitle. fetchActiveCodes uses this to hand its state to the delegate.
     */
    public void setPaperInfo(Paper paper, String typeTitle, eActiveOrigin activeOrigin) {
        this.levelName = typeTitle;
        this.paper = paper;
        this.activeOrigin = activeOrigin;
        if (paper != null) {
            this.contentId = paper.contentId;
            this.contentType = paper.contentType;
            this.srcCode = paper.srcCode;
        }
    }


    /**
     * Hook run once on a new delegate before its response is applied. It is empty here;
     * LoveWordbookExchangeCode uses it to set the background.
     */
    protected void setupView() {

    }

    /**
     * A null code array becomes an empty mutable list. Otherwise the list is a fixed-size view
     * over the response's array.
     */
    public void applyCodeResponse(NgCodeResponse response) {
        this.levelId = response.paidBookType;
        this.levelName = response.contentTitle;
        this.typeTitle = response.typeTitle;
        if (response.activeCodes == null) {
            exchangeCodes = new ArrayList<>();
        } else {
            exchangeCodes = Arrays.asList(response.activeCodes);
        }
    }

    @Override
    public void fetchActiveCodes() {
        activity.showLoadingDialog();
        ServiceLocator.mediaDownloadService.getNgCodes(contentId, contentType, srcCode, new ServiceCallback<NgCodeResponse>() {
            @Override
            public void onFinish(NgCodeResponse response, Exception e) {
                // Dismissed before the check so the loading dialog also closes when the request
                // fails.
                activity.dismissLoadingDialog();
                CharSequence content = null;
                int codeCount = 0;
                if (ResponseChecker.check(activity, response, e, "")) {
                    // Applied here first so that levelName, now the content title, is what
                    // setPaperInfo passes to the delegate. The delegate then applies the same
                    // response, so the response's values win over those set by setPaperInfo.
                    applyCodeResponse(response);

                    delegate = createByBookType(response.paidBookType, view);
                    delegate.setPaperInfo(paper, levelName, activeOrigin);
                    delegate.setupView();
                    delegate.applyCodeResponse(response);

                    // The prompt depends on the code count. One code, e.g. ["A1"], gets the
                    // single-code prompt showing A1, and three codes get the select prompt with 3.
                    // Null or empty gets the exchange prompt, leaves codeCount at 0 and sets no
                    // hint.
                    if (response.activeCodes != null && response.activeCodes.length > 0) {
                        codeCount = response.activeCodes.length;
                        if (response.activeCodes.length == 1) {// 1个活动码
                            content = delegate.buildNgCodePrompt(response.activeCodes[0], response.hasBindPaidLecture);
                        } else {// 多个活动码
                            content = delegate.buildSelectCodePrompt(response.activeCodes.length, response.hasBindPaidLecture);
                        }

                        // In both the single and multiple cases, the first code is offered as the
                        // default input.
                        String defaultCode = response.activeCodes[0];
                        String hint = g.c(R.string.description_please_select_or_input_code);
                        view.setCodeHint(defaultCode, hint);
                    } else {// 无活动码
                        content = delegate.buildExchangePrompt(response.hasBindPaidLecture);
                    }

                    view.showPrompt(content, codeCount);
                }

                // Logged after every reply, including failed ones.
                logActiveCode();
            }
        });
    }

    /**
     * Once fetchActiveCodes has built a delegate, confirmation follows that book type's rules,
     * such as looking the code up first.
     */
    @Override
    public void showConfirmDialog(String code) {
        if (delegate != null) {
            delegate.showConfirmDialog(code);
        } else {
            super.showConfirmDialog(code);
        }
    }

    @Override
    public void onExchangeCode(String inputCode, String hint) {
        exchangeCode(inputCode, hint);
    }

    /**
     * On success the title is typeTitle when the last code lookup reported Category, otherwise
     * levelName, and hint is passed to buildSuccessMessage. Both outcomes are recorded as
     * purchaseAfter. A failure's remark joins code and message with an underscore; for example,
     * code 401 with message expired gives 401_expired.
     */
    protected void exchangeCode(String inputCode, String hint) {
        ServiceCallback<NgActiveResponse> callback = new ServiceCallback<NgActiveResponse>() {
            @Override
            public void onFinish(NgActiveResponse response, Exception e) {
                if (ResponseChecker.check(activity, response, e, "")) {

                    String title = activeType == eActiveType.Category ? typeTitle : levelName;
                    CharSequence content = buildSuccessMessage(title, hint);
                    showSuccessDialog(content, response.activeBookIds);
                    onExchangeRecorded(inputCode, eActionType.purchaseAfter, "success", "", "", null);
                } else {
                    onExchangeRecorded(inputCode, eActionType.purchaseAfter, "fail", response.message, response.code + "_" + response.message, null);
                }
            }
        };
        ServiceLocator.mediaDownloadService.activateCode(contentType, contentId, inputCode, activeOrigin, callback);
    }

    /**
     * Posts the codes on the app event bus under 77 and clears each code's cached lessons. It
     * accepts any input, including null; subclasses add their own matching on top.
     */
    @Override
    protected boolean validateCodes(String[] activeCodes) {
        AppInitializer.appRuntime.eventBus.post(77, activeCodes);

        clearLessonCaches(activeCodes);

        return true;
    }

    /**
     * A null array is skipped; each code's lessons are cleared through LessonDB by the code's
     * value.
     */
    private void clearLessonCaches(String[] activeCodes) {
        if (activeCodes != null) {
            for (String activeCode : activeCodes) {
                LessonDB.clearCache(activeCode);
            }
        }
    }


    /**
     * The related course counts as active only when there is a paper, a non-empty relatedValidDate
     * and isRelatedActive set.
     */
    private boolean hasRelatedActive() {
        return paper != null && !TextUtils.isEmpty(paper.relatedValidDate) && paper.isRelatedActive;
    }
    /**
     * Requires a paper, a validDate that StringUtils2 does not treat as blank, and isActive.
     */
    protected boolean isActiveValid() {
        return paper != null && !StringUtils2.isBlankDate(paper.validDate) && paper.isActive;
    }

    /**
     * Flattens the event into one string of " ,key=value" pairs, e.g. " ,contentId=42 ...
     * ,code=ABC ,actionType=purchaseAfter ,status=success". The string is recorded under levelId,
     * with the action type's name as the event.
     */
    @Override
    protected void onExchangeRecorded(String inputCode, eActionType actionType, String status, String resMeg, String remark, ServiceCallback callback) {
        String objStr = " ,contentId=" + contentId + " ,contentType=" + contentType + " ,time=" + DateUtils.now()
                + " ,code=" + inputCode + " ,actionType=" + actionType + " ,status=" + status + " ,resMeg=" + resMeg + " ,remark=" + remark;
        ServiceLocator.analyticsLogService.record(eLogTopic.infoCollection, levelId, actionType.toString(), objStr);
    }

    protected void logActiveCode() {
        // The action name switches to the autolearning variant when
        // AppInitializer.hasStudyByMyself() is true; levelId is logged as bookType.
        String action = AppInitializer.hasStudyByMyself() ? "active_code_autolearning" : "active_code";
        AliLogBase logBase = new AliLogBase(eLogTopic.infoCollection, action);
        logBase.addLog("bookType", levelId);

        ServiceLocator.analyticsLogService.record(logBase);
    }

    /**
     * Stores the code's activeType for exchangeCode and buildSuccessMessage, then shows the Level,
     * Category or BindLecture confirmation. A failed check, missing info or missing type shows
     * nothing and leaves activeType unchanged. Any other type is stored but opens no dialog.
     */
    public void loadCodeInfo(String inputCode) {
        activity.showLoadingDialog();
        ServiceLocator.mediaDownloadService.getCodeInfo(inputCode, contentType, contentId, new ServiceCallback<NgCodeInfoResponse>() {
            @Override
            public void onFinish(NgCodeInfoResponse response, Exception e) {
                activity.dismissLoadingDialog();
                if (ResponseChecker.check(activity, response, e, "")
                        && response.activeCodeInfo != null && response.activeCodeInfo.activeType != null) {
                    activeType = response.activeCodeInfo.activeType;
                    if (activeType == eActiveType.Level) {
                        showLevelActiveMessage(inputCode, response.activeCodeInfo);
                    } else if (activeType == eActiveType.Category) {
                        showCategoryActiveMessage(inputCode, response.subType, response.activeCodeInfo, response.hasActiveContent);
                    } else if (activeType == eActiveType.BindLecture) {
                        showBindLectureMessage(inputCode, response);
                    }
                }
            }
        });
    }

    /**
     * Chooses one of four texts. When the code's type equals ngExplainTag, the wording depends on
     * whether the related course is active; otherwise it depends on isActiveValid. levelName is
     * highlighted in every case, and the active non-explain case also highlights the level sub
     * message.
     */
    protected void showLevelActiveMessage(String inputCode, NgActiveCodeInfo activeCodeInfo) {
        SpannableString content;
        if (ngExplainTag.equals(activeCodeInfo.type)) {
            if (hasRelatedActive()) {// 关联的精华课已激活
                content = HighlightText.highlight(String.format(g.c(R.string.description_single_level_essential_course_has_active_message), levelName, levelName), g.a(R.color.ls_natgeo_activecode_blue_color), new String[]{levelName});
            } else {// 关联的精华课未激活
                content = HighlightText.highlight(String.format(g.c(R.string.description_single_level_has_no_active_essential_course_message), levelName), g.a(R.color.ls_natgeo_activecode_blue_color), new String[]{levelName});
            }
        } else {
            if (isActiveValid()) {// 有对应等级的活动
                content = HighlightText.highlight(String.format(g.c(R.string.description_single_level_has_active_message), levelName, levelName), g.a(R.color.ls_natgeo_activecode_blue_color),
                        new String[]{levelName, String.format(g.c(R.string.description_single_level_sub_message), levelName)});
            } else {// 无对应等级的活动
                content = HighlightText.highlight(String.format(g.c(R.string.description_single_level_has_no_active_message), levelName), g.a(R.color.ls_natgeo_activecode_blue_color), new String[]{levelName});
            }
        }

        showActivationDialog(content, inputCode, activeCodeInfo.activeType, activeCodeInfo.type);
    }

    /**
     * hasActive picks between the already-active and not-active templates. The eighth- and
     * ninth-grade sub types replace typeTitle with their grade label; e.g. HMNinthGrade shows
     * description_ninth_grade where typeTitle would be.
     */
    protected void showCategoryActiveMessage(String inputCode, eSubType subType, NgActiveCodeInfo activeCodeInfo, boolean hasActive) {
        SpannableString content;
        if (hasActive) {// 有对应分类的活动
            if (subType == eSubType.HMEighthGrade) {
                content = HighlightText.highlight(String.format(g.c(R.string.description_all_level_has_something_active_message), g.c(R.string.description_eighth_grade)),
                        g.a(R.color.ls_natgeo_activecode_blue_color), new String[]{g.c(R.string.description_eighth_grade), g.c(R.string.description_all_level_sub_message)});
            } else if (subType == eSubType.HMNinthGrade) {
                content = HighlightText.highlight(String.format(g.c(R.string.description_all_level_has_something_active_message), g.c(R.string.description_ninth_grade)),
                        g.a(R.color.ls_natgeo_activecode_blue_color), new String[]{g.c(R.string.description_ninth_grade), g.c(R.string.description_all_level_sub_message)});
            } else {
                content = HighlightText.highlight(String.format(g.c(R.string.description_all_level_has_something_active_message), typeTitle),
                        g.a(R.color.ls_natgeo_activecode_blue_color), new String[]{typeTitle, g.c(R.string.description_all_level_sub_message)});
            }
        } else {// 无对应分类的活动
            String title = typeTitle;
            if (subType == eSubType.HMEighthGrade) {
                title = g.c(R.string.description_eighth_grade);
            } else if (subType == eSubType.HMNinthGrade) {
                title = g.c(R.string.description_ninth_grade);
            }
            content = HighlightText.highlight(String.format(g.c(R.string.description_all_level_has_no_active_message), title), g.a(R.color.ls_natgeo_activecode_blue_color), new String[]{title});
        }

        showActivationDialog(content, inputCode, activeCodeInfo.activeType, activeCodeInfo.type);
    }

    /**
     * Builds the label in three steps so the most specific one wins. A valid book activation alone
     * gives description_ng_hb, an active paid lecture alone gives description_ng_jjk, and both
     * give description_ng_hb_jjk. With neither, the no-active template is shown with only
     * levelName highlighted.
     */
    protected void showBindLectureMessage(String inputCode, NgCodeInfoResponse response) {
        SpannableString content;

        String hbLabel = "";
        if (isActiveValid()) {
            hbLabel = g.c(R.string.description_ng_hb);
        }

        String jjkLabel = hbLabel;
        if (response.paidLectureHasActive) {
            jjkLabel = g.c(R.string.description_ng_jjk);
        }

        String activeLabel = jjkLabel;
        if (isActiveValid() && response.paidLectureHasActive) {
            activeLabel = g.c(R.string.description_ng_hb_jjk);
        }

        if (isActiveValid() || response.paidLectureHasActive) {
            String templete = g.c(R.string.description_essential_course_and_book_has_something_active_message);
            content = HighlightText.highlightWithLink(String.format(templete, levelName, activeLabel), g.a(R.color.ls_natgeo_activecode_blue_color), levelName);
        } else {
            String templete = g.c(R.string.description_single_level_has_no_active_essential_course_and_book_message);
            content = HighlightText.highlight(String.format(templete, levelName), g.a(R.color.ls_natgeo_activecode_blue_color), new String[]{levelName});
        }
        showActivationDialog(content, inputCode, response.activeCodeInfo.activeType, response.activeCodeInfo.type);
    }
}
