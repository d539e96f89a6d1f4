/*
 * Per-institution feature switches and settings, mostly booleans, kept as public fields on a
 * ConfigBase subclass built from an Android Context. fromInstExtendConfig overwrites every field
 * declared here with another instance's values, and clear() sets most of them back to baseline
 * values. Each field therefore appears in three places: its declaration, the copy and the reset. A
 * new field left out of either method is not carried over, or not reset. For most fields the reset
 * values match the initializers, but not for every one.
 */
package com.quanevan.service.social.model;

import android.content.Context;

import com.quanevan.common.config.ConfigBase;

/**
 * Fields are read and written directly with no accessors, so any code holding the instance can
 * change a flag.
 */
public class InstExtendConfig extends ConfigBase {
    /**********************************推送设置****************************************************/
    public boolean classPush;
    public boolean schoolPush;
    /***********************************查看设置*************************************/
    public boolean hasChampion;
    public boolean hasHulala;
    public boolean hasShareBooks;

    /***********************************功能设置*************************************/
    //商城管理
    public boolean optimizedShoppingMall;
    //优化机构后台-商品管理
    public boolean optimizedStore;
    //购买立播套餐
    public boolean purchaseLiveCombo;
    public boolean hasHaiMaClass;

    public boolean hasAmuseLearn;
    public boolean hasLoveWithWord;
    public boolean hasBigCat;
    public boolean hasAttainment;
    public boolean hasChinese;
    public boolean hasEnglish;
    public boolean hasMathematical;
    //是否开启全身心秒算课程
    public boolean hasMentalarithmetic;
    public boolean whetherUseSimpleClear;
    public boolean showInstLogo; // 显示机构logo
    //是否有智慧课堂权限
    public boolean hasSmartClassroom;
    public boolean hasPalette; //miniApp 学生端显示画板
    public boolean hasGreatPicture; //miniApp 学生端显示大图
    //是否有测评中心权限
    public boolean hasMeasureCenter;
    public boolean hasProfilePic; //一起写学生端相册
    //是否有ai自动批改的权限
    public boolean hasAiAutoRecTask;

    /***********************************分班设置*************************************/
    //分班后是否需要绑定课程包否则无法上课
    public boolean groupNeedBindingCourse = true;
    public boolean useOrdinaryCourseVersion;// 是否启用普通课程版本
    /*****************************************云朵***************************************************/
    //商品直播
    public boolean hasLiveHD;

    /**********************************AiComment****************************************/
    public boolean hasAiComment;
    public boolean hasAiChinese;
    /**
     * Numeric evaluation level that starts at 1; the copy carries it as an int, and clear()
     * restores 1 rather than 0.
     */
    public int evaluteLevel = 1;
    //录音还没结束，就提交作品的提示
    public boolean submitWhenRecordNotFinished = true;
    /**
     * Flag kept as text rather than a boolean, with the string "true" as both its initial and its
     * reset value.
     */
    public String canStudentViewOrder = "true";
    // 机构二维码与书架放置在“活动”Tab
    public boolean openActivityCenter = true;
    /**
     * schema, agentId, companyId and appSecret are copied by fromInstExtendConfig but not touched
     * by clear(), so they survive a reset.
     */
    public String schema;
    public String agentId;
    public String companyId;
    public String appSecret;

    // 是否允许查看学校班级数
    public boolean hasStudentViewClassSize;
    //是否需要购买普通年课程时间才可以创建新版课程包
    public boolean shouldBuyOrdinaryCourseTime;
    //是否显示翻译
    public boolean hasShowLessonTranslation = true;

    public boolean hasOpenRegistration;
    // 是否允许过期登录
    public boolean hasOverdueLogin;
    //是否禁用机构激活码购买入口（包括老师端的购买规则以及报班、编辑班级的购买入口，包括小程序）
    public boolean forbidCodePurchaseEntrance;

    public boolean needReviewOrder; // 新机构订单是否需要审核

    //是否允许学校快速开课独立离班创建新班级
    public boolean hasLeaveIndependently;

    //过期试用机构是否允许新增普通课程包
    public boolean canAddOrdinaryCourse;

    public boolean hasAllowSharingOutside;//允许老师将App分享到外部

    //年度报告，只针对主站机构
    public boolean hideMainViewAnnualReport;

    public boolean closeWatermelonSpread; // 关闭公众号二维码推广点开图片放大

    /**
     * control_share_app：是否有管控App显示水印的权限，VIP版本是机构自己控制，启用水印开学生老师分享出去的文件都会有水印。
     */
    public boolean hasControlShareApp;

    /**
     * Passes the Context straight to ConfigBase; the field initializers above run after that super
     * call returns.
     */
    public InstExtendConfig(Context context) {
        super(context);
    }

    /**
     * Copies field by field from another instance. A field added to this class is carried over
     * only if it is also listed here.
     */
    public void fromInstExtendConfig(InstExtendConfig Config) {
        // Config must be non-null, since the first read would throw NullPointerException. Each
        // line is an independent assignment, so their order does not matter.
        this.hasChampion = Config.hasChampion;
        this.hasHulala = Config.hasHulala;
        this.hasShareBooks = Config.hasShareBooks;
        this.optimizedShoppingMall = Config.optimizedShoppingMall;
        this.optimizedStore = Config.optimizedStore;
        this.purchaseLiveCombo = Config.purchaseLiveCombo;
        this.hasHaiMaClass = Config.hasHaiMaClass;
        this.hasAmuseLearn = Config.hasAmuseLearn;
        this.hasLoveWithWord = Config.hasLoveWithWord;
        this.hasBigCat = Config.hasBigCat;
        this.hasAttainment = Config.hasAttainment;
        this.hasChinese = Config.hasChinese;
        this.hasEnglish = Config.hasEnglish;
        this.hasMathematical = Config.hasMathematical;
        this.hasMentalarithmetic = Config.hasMentalarithmetic;
        this.whetherUseSimpleClear = Config.whetherUseSimpleClear;
        this.showInstLogo = Config.showInstLogo;
        this.hasSmartClassroom = Config.hasSmartClassroom;
        this.hasMeasureCenter = Config.hasMeasureCenter;
        this.hasAiAutoRecTask = Config.hasAiAutoRecTask;
        this.classPush = Config.classPush;
        this.schoolPush = Config.schoolPush;
        // hasLiveHD is copied here even though clear() never resets it.
        this.hasLiveHD = Config.hasLiveHD;
        this.hasAiComment = Config.hasAiComment;
        this.evaluteLevel = Config.evaluteLevel;
        this.groupNeedBindingCourse = Config.groupNeedBindingCourse;
        this.submitWhenRecordNotFinished = Config.submitWhenRecordNotFinished;
        // String fields are assigned by reference; Java strings are immutable, so the two
        // instances cannot affect each other through them.
        this.canStudentViewOrder = Config.canStudentViewOrder;
        this.hasStudentViewClassSize = Config.hasStudentViewClassSize;
        this.shouldBuyOrdinaryCourseTime = Config.shouldBuyOrdinaryCourseTime;
        this.agentId = Config.agentId;
        this.companyId = Config.companyId;
        this.appSecret = Config.appSecret;
        this.schema = Config.schema;
        this.openActivityCenter = Config.openActivityCenter;
        this.hasShowLessonTranslation = Config.hasShowLessonTranslation;
        this.hasPalette = Config.hasPalette;
        this.hasGreatPicture = Config.hasGreatPicture;
        this.hasProfilePic = Config.hasProfilePic;
        this.useOrdinaryCourseVersion = Config.useOrdinaryCourseVersion;
        this.hasOpenRegistration = Config.hasOpenRegistration;
        this.hasOverdueLogin = Config.hasOverdueLogin;
        this.forbidCodePurchaseEntrance = Config.forbidCodePurchaseEntrance;
        this.needReviewOrder = Config.needReviewOrder;
        this.hasLeaveIndependently = Config.hasLeaveIndependently;
        this.canAddOrdinaryCourse = Config.canAddOrdinaryCourse;
        this.hasAiChinese = Config.hasAiChinese;
        this.hideMainViewAnnualReport = Config.hideMainViewAnnualReport;
        this.hasAllowSharingOutside = Config.hasAllowSharingOutside;
        this.hasControlShareApp = Config.hasControlShareApp;
        // closeWatermelonSpread, like hasLiveHD, is copied but left out of clear().
        this.closeWatermelonSpread = Config.closeWatermelonSpread;
    }

    /**
     * Restores baseline values rather than Java defaults: evaluteLevel goes to 1,
     * canStudentViewOrder to "true", and several flags to true.
     */
    @Override
    public void clear() {
        // From here through hasAiComment, every flag is switched off.
        this.hasChampion = false;
        this.hasHulala = false;
        this.hasShareBooks = false;
        this.optimizedShoppingMall = false;
        this.optimizedStore = false;
        this.purchaseLiveCombo = false;
        this.hasHaiMaClass = false;

        this.hasAmuseLearn = false;
        this.hasLoveWithWord = false;
        this.hasBigCat = false;
        this.hasAttainment = false;
        this.hasChinese = false;
        this.hasEnglish = false;
        this.hasMathematical = false;
        this.hasMentalarithmetic = false;
        this.whetherUseSimpleClear = false;
        this.showInstLogo = false;
        this.hasSmartClassroom = false;
        this.hasMeasureCenter = false;
        this.hasAiAutoRecTask = false;
        this.classPush = false;
        this.schoolPush = false;
        this.hasAiComment = false;
        this.evaluteLevel = 1;
        // groupNeedBindingCourse and submitWhenRecordNotFinished return to their initial true.
        this.groupNeedBindingCourse = true;
        this.submitWhenRecordNotFinished = true;
        this.canStudentViewOrder = "true";
        // hasStudentViewClassSize becomes true here, while a newly built instance starts with it
        // false.
        this.hasStudentViewClassSize = true;
        this.shouldBuyOrdinaryCourseTime = false;
        // openActivityCenter and hasShowLessonTranslation go back to their initial true.
        this.openActivityCenter = true;
        this.hasShowLessonTranslation = true;
        // hasPalette and hasGreatPicture also become true, though both start false in a new
        // instance.
        this.hasPalette = true;
        this.hasGreatPicture = true;
        this.hasProfilePic = false;
        this.useOrdinaryCourseVersion = false;
        this.hasOpenRegistration = false;
        this.hasOverdueLogin = false;
        this.forbidCodePurchaseEntrance = false;
        this.needReviewOrder = false;
        this.hasLeaveIndependently = false;
        this.canAddOrdinaryCourse = false;
        this.hasAiChinese = false;
        this.hideMainViewAnnualReport = false;
        this.hasAllowSharingOutside = false;
        // Not reset here: hasLiveHD, closeWatermelonSpread, schema, agentId, companyId and
        // appSecret keep whatever values they held.
        this.hasControlShareApp = false;
    }
}
