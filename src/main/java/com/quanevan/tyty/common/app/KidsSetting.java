/*
 * Holds app-wide settings as public fields, calling the inherited load in the constructor before
 * patching in defaults. A null language falls back to English when AppInitializer.isPhaseEleven is
 * true and to Chinese otherwise, and an empty themeColor takes the caller's default. The language
 * helpers turn the current eLan into checks and description strings. A separate preference file
 * named myRecentSubject keeps recent-subject lists as JSON, one entry per key.
 */
package com.quanevan.tyty.common.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.quanevan.common.app.eLan;
import com.quanevan.common.config.ConfigBase;
import com.quanevan.common.config.ConfigStore;
import com.quanevan.service.social.model.course.eClassColorType;
import com.quanevan.service.social.model.course.eClassLayoutType;
import com.quanevan.service.user.model.SSubject;
import com.quanevan.service.user.model.eMainMode;
import com.quanevan.service.user.model.eSubjectType;
import com.quanevan.tyty.common.R;
import com.quanevan.tyty.common.model.eDictationOrder;
import com.quanevan.tyty.common.model.eValidityType;

import java.util.ArrayList;
import java.util.List;

public class KidsSetting extends ConfigBase {

    public String adminToken;//app认证的token
    public String Download;
    public String currentUser;//当前用户的名字

    public String deviceId;//设备id
    public int campusPosition = 0;

    public boolean isInst = false;
    public boolean whShowDocDialogChecked;//文化中心是否显示已阅读过讲义
    public boolean languageModified = false;//用户手动切换语言了

    public boolean isOnlineMode;
    public boolean isAllowPravicy;//使用必读

    public boolean notSupportAndroidMux;
    public boolean isGMT08;//是否东八区
    public boolean isDifTimezone;//是否为夏令时
    public long eyeCareModeTime;
    public int eyeCareMode;//0,不开启，1 silent 2  loud
    public long eyeDialogShowTime;
    public boolean isNewReadPoint = false;
    public boolean isFirstUseReadPoint = true;

    public int dataVersion;
    public int coreVersion;
    public int logoVersion;
    public String showUpdateDialogDate;
    public boolean enableNoDusturb;
    /**
     * Field initializers such as this one set the starting values before load runs in the
     * constructor.
     */
    public eDictationOrder currentOrder = eDictationOrder.sequence;
    public int currentReadAloudCount = 2;
    public int currentReadWordInterval = 6000;

    public boolean not_showAgain_outtime_review;
    public boolean showAgain_noScreen_one_more;
    public boolean showAgain_noScreen_one_one;
    public boolean showAgain_screenRecord;
    public String lastBgImgUrl;

    public boolean isWebViewMainModeEnable;
    public int currentSelectGrade;

    public int currentSelectVolume;
    public int maxCreatCount;
    public int maxBookOpenCount;
    public boolean canSystemEvaluate;
    public eLan language;

    public eValidityType lastValidityType;//上次的有效类型
    public String lastValidityDate;//上次的有效日期

    public String themeColor;//主题色
    public eMainMode lastMainMode = eMainMode.manage;//判断上次启动的是哪个端

    public eSubjectType subjectModel;//小班课场景显示

    public boolean click_voice = true;//使用答题器 标准答案播放参数
    public boolean mNotShowRoleDialog;
    public boolean hideRecordLiveDialog;//隐藏小班课直播提示弹框

    public boolean lastInitDBFail ;

    public float KeyboardHight ;
    public boolean enterMainSuccess;
    public String lastConfigWebSite;
    public boolean show_main_guide;//首页导览
    public boolean allowUseApp;
    public boolean isFirstUseWaterMelon = true;
    public boolean isShowTransText;//显示翻译

    public eClassLayoutType classLayoutType;
    public eClassColorType classColorType = eClassColorType.standard;

    /**
     * load runs before the fallbacks, so a stored language or theme color wins and the defaults
     * fill only what is missing.
     */
    public KidsSetting(Context context, String defThemeColor) {
        super(context);
        this.load();
        if (language == null) {
            if (AppInitializer.isPhaseEleven()) {
                language = eLan.en;
            } else {
                language = eLan.ch;
            }
        }
        //设置之前的自定义主题色
        if (TextUtils.isEmpty(themeColor)) {
            themeColor = defThemeColor;
        }
    }


    /**
     * Applies the same rule as the constructor fallback but returns the value without changing
     * language.
     */
    public eLan getDefaultLan() {
        if (AppInitializer.isPhaseEleven()) {
            return eLan.en;
        } else {
            return eLan.ch;
        }
    }


    /**
     * Static, so it can run without an instance; it clears the ConfigStore entries stored under
     * KidsSetting's fully qualified class name.
     */
    public static void clearSetting(Context context) {
        ConfigStore.clear(context, KidsSetting.class.getName());
    }


    /**
     * Returns false when language is null.
     */
    public boolean isCh() {
        return language != null && language == eLan.ch;
    }

    public boolean isEn() {
        return language != null && language == eLan.en;
    }

    public String getCurLanguageDesc() {
        // A null language is filled with the default first, because a switch on a null enum would
        // throw; any language not listed gets the Chinese description.
        if (language == null) {
            if (AppInitializer.isPhaseEleven()) {
                language = eLan.en;
            } else {
                language = eLan.ch;
            }
        }
        switch (language) {
            case en:
                return solid.ren.skinlibrary.b.g.c(R.string.description_y_wen);
            case ch:
                return solid.ren.skinlibrary.b.g.c(R.string.description_z_wen);
            case jp:
                return solid.ren.skinlibrary.b.g.c(R.string.description_r_wen);
            default:
                return solid.ren.skinlibrary.b.g.c(R.string.description_z_wen);
        }
    }

    /**
     * Returns null rather than an empty list when the key has no stored JSON. Gson builds an
     * ArrayList for a List type, so the assignment holds.
     */
    public ArrayList<SSubject> getMyRecentSubject(String key) {
        SharedPreferences sharedPreferences = ConfigStore.getPreferences(mContext, "myRecentSubject");
        String subjectJson = sharedPreferences.getString(key, "");
        if (!TextUtils.isEmpty(subjectJson)) {
            ArrayList<SSubject> subjectList = new com.google.gson.Gson().fromJson(subjectJson, new com.google.gson.reflect.TypeToken<List<SSubject>>() {
            }.getType());
            return subjectList;
        }
        return null;
    }

    /**
     * The caller's JSON is stored as given, and apply writes it to disk asynchronously.
     */
    public void saveMyRecentSubject(String key, String json) {
        ConfigStore.getPreferences(mContext, "myRecentSubject").edit().putString(key, json).apply();
    }

}
