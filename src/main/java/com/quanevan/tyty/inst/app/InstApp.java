/*
 * Bootstraps the institution app: initialize builds the static config, kids-setting and
 * media-helper holders, installs the crash handler, starts the shared AppInitializer with the
 * configured institution values and, when settings migration is enabled, rewrites the stored
 * institution code and group. registerActivities then fills AppInitializer.appHelper with this
 * app's activity classes and delegates and registers two router paths. The static fields stay null
 * until initialize runs, and instMediaHelper stays null unless the migration branch runs.
 */
package com.quanevan.tyty.inst.app;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.quanevan.CoreConfig;
import com.quanevan.common.app.AppGlobals;
import com.quanevan.tyty.common.app.ActivityRegistrar;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.tools.CrashHandler;
import com.quanevan.tyty.inst.activity.RegistWithRedcodeActivity;
import com.quanevan.tyty.inst.activity.UserLoginRegistActivity;
import com.quanevan.tyty.inst.activity.delegate.InstMessageDelegate;
import com.quanevan.tyty.inst.activity.delegate.InstPageDelegate;
import com.quanevan.tyty.inst.activity.delegate.InstShareDelegate;
import com.quanevan.tyty.inst.activity.delegate.InstUserDelegate;
import com.quanevan.tyty.inst.activity.main.MainNoveltyActivity;
import com.quanevan.tyty.inst.ui.common.tools.media.CommonMediaHelper;
import com.quanevan.tyty.inst.ui.opw.ui.TeachFlowActivity;
import com.quanevan.tyty.inst.ui.start.SignupActivityOL;

import java.io.File;

public class InstApp implements ActivityRegistrar {

    public static CommonMediaHelper mediaHelperHolder;
    public static InstKidsSetting kidsSettingHolder;
    public static InstConfig config;
    public static KidsSettingData kidsSetting;
    public static InstMediaHelper instMediaHelper;

    /**
     * config must be built first because its fields feed start2 below; kidsSettingHolder must
     * exist before the migration branch reads and saves it.
     */
    public static void initialize(Context context, String channelId, String deviceToken) {

        config = new InstConfig();
        kidsSetting = new KidsSettingData();
        mediaHelperHolder = new CommonMediaHelper(context);
        kidsSettingHolder = new InstKidsSetting(context);


        // The handler is initialised with the channel and crash-log folder before its instance
        // becomes the default handler for uncaught exceptions on threads that have no handler of
        // their own.
        CrashHandler.init(context, channelId, AppGlobals.environment.crashLogDir);
        // 设置Thread Exception Handler
        Thread.setDefaultUncaughtExceptionHandler(CrashHandler.getInstance());

        AppInitializer.start2(context, channelId, config.institutionCode, config.institutionGroup,
                config.hasPrivacyPolicy, config.hasDefaultWxAppID, deviceToken);

        // Queried only after start2 has run with the channel and institution values.
        CoreConfig.setPhaseSeventeen(AppInitializer.isPhaseSeventeen());

        if (AppInitializer.commonAppConfig.migrateSettings) {
            File backupKidsFolder = new File(AppInitializer.appRuntime.backupKidsFolderPath);

            String oldIC, oldIG, newIC, newIG;

            oldIC = kidsSettingHolder.institutionCode;
            newIC = config.institutionCode;
            // Null code or group values become empty strings, so the saved setting never holds
            // null; for example, a properties file without an IG key saves an empty group.
            if (oldIC == null) {
                oldIC = "";
            }

            if (newIC == null) {
                newIC = "";
            }

            oldIG = kidsSettingHolder.institutionGroup;
            newIG = config.institutionGroup;
            if (oldIG == null) {
                oldIG = "";
            }

            if (newIG == null) {
                newIG = "";
            }

            kidsSettingHolder.institutionCode = newIC;
            kidsSettingHolder.institutionGroup = newIG;
            kidsSettingHolder.save();

            // File.delete removes only a plain file or an empty folder.
            backupKidsFolder.delete();

            instMediaHelper = new InstMediaHelper();
            instMediaHelper.initMediaHelper(context);
        }
    }


    /**
     * Points the shared appHelper at this app's main, login, red-code and signup activities and at
     * its page, user, share and message delegates.
     */
    @Override
    public void registerActivities() {
        AppInitializer.appHelper.mainActivityClass = MainNoveltyActivity.class;
        AppInitializer.appHelper.pageDelegate = new InstPageDelegate();
        AppInitializer.appHelper.userDelegate = new InstUserDelegate();
        AppInitializer.appHelper.shareDelegate = new InstShareDelegate();
        AppInitializer.appHelper.messageDelegate = new InstMessageDelegate();
        AppInitializer.appHelper.loginActivityClass = UserLoginRegistActivity.class;
        AppInitializer.appHelper.redcodeRegistActivityClass = RegistWithRedcodeActivity.class;
        AppInitializer.appHelper.signupActivityClass = SignupActivityOL.class;
        // The routes that RouteNavigator opens.
        ARouter.getInstance()
                .register("/login/user/login/", UserLoginRegistActivity.class)
                .register("/course/teachflow", TeachFlowActivity.class);
    }
}
