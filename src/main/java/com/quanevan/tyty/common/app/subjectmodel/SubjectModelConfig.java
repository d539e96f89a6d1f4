/*
 * Holds per-subject feature switches and answers the app's feature questions for the current
 * subject. The constructor loads a properties file chosen by the subject type through
 * PropertiesConfigBase, records the type and asks getMaterialLibrary for a library. Subclasses
 * such as the art and dance models override the plain default methods below to change behaviour.
 * Most has* methods combine a subject flag read from AppInitializer.subjectModelConfig, the
 * app-wide instance rather than necessarily this one, with campus settings from
 * AppInitializer.userSession.campusInfo, so the session and campus info must be populated before
 * they are called. Methods taking an eSubjectType answer for that type, not for this instance's
 * subject.
 */
package com.quanevan.tyty.common.app.subjectmodel;

import android.text.TextUtils;

import com.quanevan.common.config.PropertiesConfigBase;
import com.quanevan.service.apppages.model.eMainItemActionType;
import com.quanevan.service.user.model.eSubjectType;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.model.material.library.MaterialLibrary;
import com.quanevan.tyty.common.model.ResourceItem;
import com.quanevan.tyty.common.thirdparty.iflytek.common.eSpeechCategory;
import com.quanevan.tyty.common.tools.MainPageConfigHelper;

public class SubjectModelConfig extends PropertiesConfigBase {

    /**
     * Subject this config was built for; SubjectModelRegistry matches cached instances on this
     * field, and the type checks below compare against it.
     */
    public eSubjectType subjectModel;

    // material tab
    public boolean isMergeTeaMaterialTab;
    public boolean isSimpleHomework;                // 简单布置作业
    public boolean hasMaterial;
    public boolean isSyncMaterial;
    public boolean isCreationFirst;
    /**
     * Set once in the constructor from getMaterialLibrary; stays null for any subclass that does
     * not override that hook.
     */
    public MaterialLibrary myMaterialLibrary;
    public boolean hasMyContent;                // 我的内容

    // book class
    public boolean hasContour, hasRealDialogue, hasQuiz, hasPractice, hasSolutions, hasGuideImage, hasWritingMode, hasStuUpMaterialControl, hasVideoMirroMode, hasVideoExplain, hasAudioMode, hasChangeRate, hasBookMark, hasWorkBGM, hasSreenRecInCustomWork, hasSerialWork, hasRecordingWork;
    public boolean isVideoModeFirst;            // 视频粉笔课优先
    public boolean isEvaluteEnglish;
    public boolean isDubSupportEvaluate;        // 配音作品支持测评

    // review
    public boolean isLowVideoResolutionForStu;
    // 需要较高的录音的音质
    public boolean needHighSoundQuality;

    // content tab
    public boolean hasAllContent/*全部*/, hasClassBookContent/*绘本*/, hasSheetMusicContent/*琴谱*/, hasFavContent/*收藏*/, hasReadContent/*朗读*/, hasMergePagerQuiz/*每日一练-有纸和试卷是一样的*/;
    public boolean hasShareToOther/*是否将所有内容分享*/, hasOnlyVedioAndCustomWork/*视频和自录只有原视频和学生自录*/, hasOnlyExamAndPaperAndVedioAndCustomWork/*试卷，原视频，自录其他没有*/,hasOnlyExaminationPaperAndCustom/*其他内容没有，除了试卷和自录*/;
    public boolean hasGreatPicture/*大师经典*/, hasPalette/*调色盘*/, hasPictureFrame/*相框*/, hasHulala/*呼啦圈*/, hasHaiMaClass, hasAmuseLearn/*玩学乐园*/, hasLoveWithWord/*爱上文字*/, hasLevelTest/*走班测试*/;
    public boolean hasClassContentInMaterialManage;
    public boolean hasNewCustomTask/*有过自定任务和自定义内容*/;
    public boolean hasStudyByMySelfModel;
    public boolean hasPublicOperate;            // 公开库
    public boolean hasPaper, hasPersonPracticeShow, hasRAZ, hasWholeProgress;

    public boolean hasChinese, hasEnglish, hasSchoolCourseWare, hasSeriesCourses, hasBigCat, hasChampionBook, hasMeasureCenter, hasAchievement, hasAttainment, hasMathematical, hasMentalarithmetic, hasNGBook, hasAiReadTogether, hasAiAutoComment;
    public boolean hasMetronome, hasDubbing, hasSongLibrary, hasListenMusic, hasSelectLocalMusic;

    public boolean hasSchoolContent, hasPublicContent, hasReciteWords;

    /**
     * Order matters: load runs before subjectModel is assigned, so loading cannot read it, and
     * getMaterialLibrary is an overridable call made while a subclass constructor is still inside
     * super(), so overrides must not rely on subclass fields. The path is built from
     * subjectModel.toString(); a type printing as art reads /assets/subjectmode/art.properties.
     */
    public SubjectModelConfig(eSubjectType subjectModel) {
        load(String.format("/assets/subjectmode/%s.properties", subjectModel.toString()));
        this.subjectModel = subjectModel;
        myMaterialLibrary = getMaterialLibrary();
    }

    /**
     * Decided by the stored type, not by an override: true only when this instance's subject is
     * dance.
     */
    public boolean isPracticeOnlyHasVideoMode() {
        return subjectModel == eSubjectType.dance;
    }

    // 课堂是否默认打开白板
    public boolean isLiveOpenWhiteboardByDefault() {
        // Base default true; art and dance override it to false.
        return true;
    }

    public boolean hasPublicContent() {
        // Shares its name with a field; it reads that flag from the app-wide config, not this
        // instance, and also needs the campus to have public textbooks.
        return AppInitializer.userSession.campusInfo.hasPublicTextbooks && AppInitializer.subjectModelConfig.hasPublicContent;
    }

    // 是否需要语音测评（不是组织机构被评）
    public boolean supportEvaluate() {
        // All three must hold: a campus evaluteLevel below 2 (0 or 1 passes, 2 fails), the
        // app-wide isDubSupportEvaluate flag, and campusInfo.canEvaluate(); instExtendConfig is
        // dereferenced here without a null check, so it must be present.
        return AppInitializer.userSession.campusInfo.instExtendConfig.evaluteLevel < 2 && AppInitializer.subjectModelConfig.isDubSupportEvaluate && AppInitializer.userSession.campusInfo.canEvaluate();
    }

    // 是否需要年度报告页面
    public boolean isHasAchievement() {
        // Reads only the loaded field; hideMainViewAnnualReport depends on it.
        return hasAchievement;
    }

    public boolean hasExaminationPaper() {
        // Needs both the campus setting and this subject's hasPaper flag.
        return AppInitializer.userSession.campusInfo.hasExaminationPaper && hasPaper;
    }

    public boolean isSimpleHomework() {
        // Shadows the field of the same name: a subject configured for simple homework stops
        // reporting it once examination papers are available.
        return isSimpleHomework && !hasExaminationPaper();
    }

    public boolean hasDubbing() {
        // Needs the app-wide dubbing flag plus either campus dubbing setting, so a campus with
        // only hasDubbingCategory still qualifies.
        return  AppInitializer.subjectModelConfig.hasDubbing
                && (AppInitializer.userSession.campusInfo.hasDubbingCategory || AppInitializer.userSession.campusInfo.hasDubbing);
    }

    public boolean hasChampionBook() {
        // Same pattern as most methods below: the app-wide subject flag, then a null check on
        // instExtendConfig so a campus without extended config yields false instead of throwing,
        // then the matching campus flag; the short-circuit order is what makes the null check
        // protect the last access.
        return  AppInitializer.subjectModelConfig.hasChampionBook
                && AppInitializer.userSession.campusInfo.instExtendConfig != null
                && AppInitializer.userSession.campusInfo.instExtendConfig.hasChampion;
    }

    public boolean isHasHulala() {
        return  AppInitializer.subjectModelConfig.hasHulala
                && AppInitializer.userSession.campusInfo.instExtendConfig != null
                && AppInitializer.userSession.campusInfo.instExtendConfig.hasHulala;
    }

    public boolean hasHaiMa() {
        return  AppInitializer.subjectModelConfig.hasHaiMaClass
                && AppInitializer.userSession.campusInfo.instExtendConfig != null
                && AppInitializer.userSession.campusInfo.instExtendConfig.hasHaiMaClass;
    }


    public boolean hasAmuseLearn() {
        return  AppInitializer.subjectModelConfig.hasAmuseLearn
                && AppInitializer.userSession.campusInfo.instExtendConfig != null
                && AppInitializer.userSession.campusInfo.instExtendConfig.hasAmuseLearn;
    }

    public boolean hasLoveWithWord() {
        return  AppInitializer.subjectModelConfig.hasLoveWithWord
                && AppInitializer.userSession.campusInfo.instExtendConfig != null
                && AppInitializer.userSession.campusInfo.instExtendConfig.hasLoveWithWord;
    }

    public boolean hasBigCat() {
        return  AppInitializer.subjectModelConfig.hasBigCat
                && AppInitializer.userSession.campusInfo.instExtendConfig != null
                && AppInitializer.userSession.campusInfo.instExtendConfig.hasBigCat;
    }

    public boolean hasAttainment() {
        return  AppInitializer.subjectModelConfig.hasAttainment
                && AppInitializer.userSession.campusInfo.instExtendConfig != null
                && AppInitializer.userSession.campusInfo.instExtendConfig.hasAttainment;
    }

    public boolean hasChinese() {
        return  AppInitializer.subjectModelConfig.hasChinese
                && AppInitializer.userSession.campusInfo.instExtendConfig != null
                && AppInitializer.userSession.campusInfo.instExtendConfig.hasChinese;
    }

    public boolean hasEnglish() {
        return  AppInitializer.subjectModelConfig.hasEnglish
                && AppInitializer.userSession.campusInfo.instExtendConfig != null
                && AppInitializer.userSession.campusInfo.instExtendConfig.hasEnglish;
    }

    public boolean hasMathematical() {
        return  AppInitializer.subjectModelConfig.hasMathematical
                && AppInitializer.userSession.campusInfo.instExtendConfig != null
                && AppInitializer.userSession.campusInfo.instExtendConfig.hasMathematical;
    }

    public boolean hasMentalarithmetic() {
        return  AppInitializer.subjectModelConfig.hasMentalarithmetic
                && AppInitializer.userSession.campusInfo.instExtendConfig != null
                && AppInitializer.userSession.campusInfo.instExtendConfig.hasMentalarithmetic;
    }

    public boolean hasNGBook() {
        // Unlike its neighbours, this reads campusInfo.showNationalGeographic and needs no
        // instExtendConfig check.
        return  AppInitializer.subjectModelConfig.hasNGBook
                && AppInitializer.userSession.campusInfo.showNationalGeographic;
    }

    public boolean hasAiReadTogether() {
        // Visibility comes from MainPageConfigHelper for the aiReadTogether main item instead of
        // campus config.
        return  AppInitializer.subjectModelConfig.hasAiReadTogether
                && MainPageConfigHelper.isItemShown(eMainItemActionType.aiReadTogether);
    }

    public boolean hasSeriesCourses() {
        // Four conditions: the subject flag, extended config present, its hasSmartClassroom flag,
        // and the seriesCourses main-page item being shown.
        return  AppInitializer.subjectModelConfig.hasSeriesCourses
                && AppInitializer.userSession.campusInfo.instExtendConfig != null
                && AppInitializer.userSession.campusInfo.instExtendConfig.hasSmartClassroom
                && MainPageConfigHelper.isItemShown(eMainItemActionType.seriesCourses);
    }

    public boolean hasMeasureCenter() {
        // Depends on the campus alone; the hasMeasureCenter subject field is not consulted.
        return  AppInitializer.userSession.campusInfo.instExtendConfig != null
                && AppInitializer.userSession.campusInfo.instExtendConfig.hasMeasureCenter;
    }

    public boolean hasGreatPicture() {
        return  AppInitializer.subjectModelConfig.hasGreatPicture
                && AppInitializer.userSession.campusInfo.instExtendConfig != null
                && AppInitializer.userSession.campusInfo.instExtendConfig.hasGreatPicture;
    }

    public boolean hasPalette() {
        return  AppInitializer.subjectModelConfig.hasPalette
                && AppInitializer.userSession.campusInfo.instExtendConfig != null
                && AppInitializer.userSession.campusInfo.instExtendConfig.hasPalette;
    }

    public boolean hasPictureFrame() {
        // Subject flag only, with no campus check.
        return AppInitializer.subjectModelConfig.hasPictureFrame;
    }

    // 作品展示
    public boolean hasProductionShow() {
        // Returns the same hasPictureFrame flag as hasPictureFrame(), so the two always agree.
        return AppInitializer.subjectModelConfig.hasPictureFrame;
    }

    public boolean hasAiAutoRecTask() {
        // Like most campus-only checks that follow, this reads one extended-config flag and
        // returns false when the extended config is absent.
        return AppInitializer.userSession.campusInfo.instExtendConfig != null && AppInitializer.userSession.campusInfo.instExtendConfig.hasAiAutoRecTask;
    }

    public boolean createClassNeedCourse() {
        return AppInitializer.userSession.campusInfo.instExtendConfig != null && AppInitializer.userSession.campusInfo.instExtendConfig.groupNeedBindingCourse;
    }

    public boolean submitRecNotFinished() {
        return AppInitializer.userSession.campusInfo.instExtendConfig != null && AppInitializer.userSession.campusInfo.instExtendConfig.submitWhenRecordNotFinished;
    }

    public boolean canStudentViewOrder() {
        // Defaults to allowing: missing extended config or a null setting gives true, and a set
        // value gives true only when it equals the exact string "true", so "TRUE" or "1" give
        // false.
        return AppInitializer.userSession.campusInfo.instExtendConfig == null || AppInitializer.userSession.campusInfo.instExtendConfig.canStudentViewOrder == null || AppInitializer.userSession.campusInfo.instExtendConfig.canStudentViewOrder.equals("true");
    }

    public boolean canStudentViewClassSize() {
        return AppInitializer.userSession.campusInfo.instExtendConfig != null && AppInitializer.userSession.campusInfo.instExtendConfig.hasStudentViewClassSize;
    }

    public boolean hasShareBooks() {
        return AppInitializer.userSession.campusInfo.instExtendConfig != null && AppInitializer.userSession.campusInfo.instExtendConfig.hasShareBooks;
    }


    public boolean hasShoppingMall() {
        return AppInitializer.userSession.campusInfo.instExtendConfig != null && AppInitializer.userSession.campusInfo.instExtendConfig.optimizedShoppingMall;
    }

    public boolean hasShoppingStore() {
        return AppInitializer.userSession.campusInfo.instExtendConfig != null && AppInitializer.userSession.campusInfo.instExtendConfig.optimizedStore;
    }

    public boolean hasLiveChargeInstruction() {
        return AppInitializer.userSession.campusInfo.instExtendConfig != null && AppInitializer.userSession.campusInfo.instExtendConfig.purchaseLiveCombo;
    }

    public boolean hasChampionExam() {
        return false;
    }

    public boolean hashasHulalaExam() {
        return false;
    }

    public boolean hasDictation() {
        return false;
    }

    public boolean hasAiAutoComment() {
        // The subject field is hasAiAutoComment, but the campus flag checked is hasAiComment.
        return  AppInitializer.subjectModelConfig.hasAiAutoComment && AppInitializer.userSession.campusInfo.instExtendConfig != null && AppInitializer.userSession.campusInfo.instExtendConfig.hasAiComment;
    }

    public boolean hasAiChinese() {
        return AppInitializer.userSession.campusInfo.instExtendConfig != null && AppInitializer.userSession.campusInfo.instExtendConfig.hasAiChinese;
    }

    /**
     * When hasBilingualEvaluate() is false, as in the base, the loaded isEvaluteEnglish flag
     * decides and the arguments are ignored. Otherwise a null category gives true, read_syllable
     * gives false, an empty or null key gives true, and any character in the CJK ideograph range
     * of the regex gives false; key "cat" gives true, a key holding one Chinese character gives
     * false.
     */
    public boolean isEvaluteEnglish(eSpeechCategory eCategory, String key) {
        if (hasBilingualEvaluate()) {
            if(eCategory == null){
                return true;
            }
            if (eCategory == eSpeechCategory.read_syllable) {
//				音节evaluate中文
                return false;
            }
            if(TextUtils.isEmpty(key)){
                return true;
            }
            // Each character is matched on its own against a single-character pattern, so the
            // first match ends the scan.
            char[] chars = key.toCharArray();
            if (chars != null) {
                for (int i = 0; i < chars.length; i++) {
                    String str = String.valueOf(chars[i]);
                    if (str.matches("[\u4e00-\u9fa5]")) {
                        return false;
                    }
                }
            }
            return true;
        } else {
            return isEvaluteEnglish;
        }
    }

    public boolean hasBilingualEvaluate() {
        // Base returns false, which routes isEvaluteEnglish to the plain field; an override
        // enables the bilingual path.
        return false;
    }

    public boolean isMeHasAgcSpeech() {
        return false;
    }

    public boolean isShowWorkShow(eSubjectType subjectType) {
        // Hidden only for watermelon, attainment and career_education; every other type, including
        // null, returns true.
        return subjectType != eSubjectType.watermelon && subjectType != eSubjectType.attainment && subjectType!=eSubjectType.career_education;
    }

    public boolean canSwitchSubjectForSale(eSubjectType subjectType){
        // Only attainment is blocked.
        return subjectType != eSubjectType.attainment;
    }

    public boolean isQualitySubject(eSubjectType subjectType) {
        // Only watermelon counts; this is the first gate in checkSubjectNeedShowDoc.
        return subjectType == eSubjectType.watermelon;
    }

    public int getFreeDate(eSubjectType type) {
        // Free value per type: 14 for watermelon, 0 for every other type.
        int freeDate = 0;

        if (type == eSubjectType.watermelon) {
            freeDate = 14;
        }

        return freeDate;
    }

    public boolean checkSubjectNeedShowDoc(int validDate) {
        // Uses this instance's own subject as the type.
        return checkSubjectNeedShowDoc(subjectModel, validDate);
    }

    public boolean checkSubjectNeedShowDoc(eSubjectType type, int validDate) {
        // True only for a quality subject whose dialog flag is unset and whose validDate exceeds
        // the free value: watermelon with validDate 20 gives 20 > 14, true, while 14 gives false;
        // a non-watermelon type fails the first test.
        return isQualitySubject(type) && !getSubjectShowDocChecked(type) && validDate > getFreeDate(type);
    }

    public boolean getSubjectShowDocChecked(eSubjectType subjectType) {
        // Only watermelon has a stored flag, read from kidsSetting; every other type reports
        // unchecked.
        boolean isChoosed = false;

        if (subjectType == eSubjectType.watermelon) {
            isChoosed = AppInitializer.kidsSetting.whShowDocDialogChecked;
        }

        return isChoosed;
    }

    public boolean studyFinishIsNeedTimer() {
        return false;
    }

    public boolean achievementDialogIsNeedTimer() {
        return false;
    }

    public boolean needReviewOrder() {
        return AppInitializer.userSession.campusInfo.instExtendConfig != null && AppInitializer.userSession.campusInfo.instExtendConfig.needReviewOrder;
    }

    public int getIndexOfMyContent() {
        // Base returns -1 here and in getIndexOfLearnSattus.
        return -1;
    }

    public int getIndexOfLearnSattus(){
        return -1;
    }

    public boolean isEnglishSubject(){
        // Compares the stored subject, so overrides do not affect it.
        return subjectModel == eSubjectType.english;
    }

    public boolean isNewPointReadMode(){
		// Needs both the kidsSetting switch and the English subject.
		return AppInitializer.kidsSetting.isNewReadPoint && isEnglishSubject();
	}

    // 是否隐藏消声朗读和跟读
    public boolean hiddenSilenceReadAndFollowRead() {
        return false;
    }

    // 隐藏主页面的年度报告
    public boolean hideMainViewAnnualReport(){
        // Hidden when any one holds: not the personal version, a null or empty annual report URL,
        // no achievement flag, or the campus explicitly hiding it; the report shows only when all
        // four checks pass.
        return !AppInitializer.userSession.isPersonalVersion()
                || TextUtils.isEmpty(AppInitializer.userSession.userInfo.annualReportUrl)
                || !isHasAchievement()
                || (AppInitializer.userSession.campusInfo.instExtendConfig != null
                    && AppInitializer.userSession.campusInfo.instExtendConfig.hideMainViewAnnualReport);
    }

    public boolean hasSpecialWritingModeText(ResourceItem resource) {
        return false;
    }

    public boolean NoHasSpecialWritingMode(ResourceItem resource) {
        return true;
    }

    /**
     * Combines the showMainProductionItem hook, true for art and dance, with the session not being
     * in group mode.
     */
    public boolean showNewProduction() {
        // 展示个人作品（家庭）
        return showMainProductionItem() && !AppInitializer.userSession.isGroupMode();
    }

    // 是否显示主页作品
    public boolean showMainProductionItem() {
        // Base false; art and dance return true.
        return false;
    }

    // 是否已经展示过作品了
    public boolean hasStarProduction() {
        // False for a null or empty starProductions list in the app runtime.
        return AppInitializer.appRuntime.starProductions != null && AppInitializer.appRuntime.starProductions.size() > 0;
    }

    // 图文点读 是否显示底图
    public boolean showFrameBackground() {
        return false;
    }

    public boolean showPhotoWithPlayAudio() {
        return false;
    }

    // 是否支持播放列表
    public boolean isSupportPlaylist() {
        return false;
    }

    public boolean recordShowBigCard() {
        return false;
    }

    /**
     * 自录作品时 是否展示该背景乐规则
     */
    public boolean recordAddBgm() {
        return true;
    }

    /**
     * 是否勾选多个教师
     */
    public boolean isTeacherHasAllMaterical() {
        return false;
    }

    /**
     * 是否可以把book包，独立包的资源分享到其他资源。
     */
    public boolean isShareToAllMaterical() {
        return false;
    }

    public boolean customReviewSinglePagePlay() {
        return false;
    }

    public boolean isWaterMelonStyle() {
        // WaterMelonSubjectModel returns true.
        return false;
    }

    public boolean isAttainmentStyle(){
        // AttainmentSubjectModel returns true.
        return false;
    }

    /**
     * 是不是幼启
     */
    public boolean isPreschoolInfant() {
        return false;
    }

    public int homeWorkVideoMaxCount() {
        // Base homework video limit; art lowers it to 1.
        return 5;
    }

    public int homeWorkArtPhotoMaxCount() {
        // -1 in the base; art returns 3.
        return -1;
    }

    // 科学类型分类、二级目录
    public boolean isScienceClassify() {
        return false;
    }

    //肢体类型
    public boolean isPostureStyle() {
        return false;
    }

    // 教师端课堂是否可打开显示器
    public boolean isLiveCanOpenStaff() {
        return false;
    }


    // 音乐还是体育（打拍子方式不一）
    public boolean isMusicClass() {
        return false;
    }

    // 设置毕业证书弹窗是否展示
    public boolean needPoster() {
        return false;
    }

    // 进阶跟读环节
    public boolean isProgressFollowSubject() {
        return false;
    }

    /**
     * 音乐
     * @return
     */
    public boolean isMusicalInstruments(){
        return false;
    }

    /**
     * 篮球
     * @return
     */
    public boolean likeBasketball() {
        return false;
    }

    /**
     * 口才
     * @return
     */
    public boolean isSpeechClass() {
        return false;
    }

    public boolean hasAddress() {
        // This hook and the next two default to true; art makes hasAttaches session-dependent, and
        // art and dance turn off hasContentManage.
        return true;
    }

    public boolean hasAttaches() {
        return true;
    }

    public boolean hasContentManage() {
        return true;
    }


    /**
     * 是否存在特异化数据，其中绘本的播放模式 和 “宝石”的显示等
     * @return
     */
    protected MaterialLibrary getMaterialLibrary() {
        // Null by default, so myMaterialLibrary stays null unless a subclass returns a library, as
        // art and dance do.
        return null;
    }

}
