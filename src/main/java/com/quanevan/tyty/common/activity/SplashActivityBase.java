/*
 * Base splash screen that picks the orientation, shows its layout and spins a loading image, then
 * gates startup on privacy consent and permissions before running startup tasks in parallel and
 * opening the login or main screen. Two FinishAggregator fields join the asynchronous work:
 * transitionTimer waits for the loading animation and then runs the privacy and permission check,
 * and startupTimer waits for cache cleanup, the online-mode or institution check and the update
 * check before onInitComplete runs. In both, each waiter is created before setCallback is called.
 * Most decisions read and write shared static state on AppInitializer.
 */
package com.quanevan.tyty.common.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.FileUtils;
import com.quanevan.common.Utils.FinishAggregator;
import com.quanevan.common.Utils.PermissionUtils;
import com.quanevan.common.Utils.permission.PermissionCodes;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.common.log.model.eLogTopic;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.common.global.GlobalConfig;
import com.quanevan.service.user.model.GetInstitutionResponse;
import com.quanevan.service.user.model.RegisterCheckInfoRes;
import com.quanevan.service.utils.LSLogUtils;
import com.quanevan.tyty.common.R;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.customView.ConfirmDialog;
import com.quanevan.tyty.common.model.update.AppUpdateChecker;
import com.quanevan.tyty.common.tools.CrashLogStore;
import com.quanevan.tyty.common.tools.UploadLiveLog;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.ui.HighlightText;
import com.quanevan.tyty.common.ui.StringUtils2;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.common.ui.webview.main.WebViewHelper;
import com.quanevan.tyty.common.ui.bgm.BgmManager;
import com.mob.MobSDK;
import com.mob.OperationCallback;
import com.mob.tools.utils.ResHelper;

import solid.ren.skinlibrary.b.g;

public abstract class SplashActivityBase extends BaseActivity {

    private ImageView loadingImage, splashImage;
    private AnimationDrawable splashAnimation;
    private View splashRootView;
    private int layoutResId, loadingImageResId, splashImageResId;
    /**
     * Joins the startup tasks created in startSplashFlow; its callback is onInitComplete.
     */
    FinishAggregator startupTimer = new FinishAggregator("WaitStartup");
    /**
     * Joins only the loading animation; its callback is checkPrivacyThenStart.
     */
    FinishAggregator transitionTimer = new FinishAggregator("startActivityWithAnimation");
    /**
     * Holds the delayed navigation posted by showSplashAdThenEnter, so onDestroy can remove it.
     */
    private Handler delayHandler;
    /**
     * Kept so onDestroy can cancel the rotation and drop its listener.
     */
    private ObjectAnimator loadingAnimator;
    AppUpdateChecker appUpdateChecker = new AppUpdateChecker();

    /**
     * Subclasses pass their own layout and the ids of the splash and loading image views inside
     * it.
     */
    public SplashActivityBase(int layoutResId, int splashImageResId, int loadingImageResId) {
        this.layoutResId = layoutResId;
        this.splashImageResId = splashImageResId;
        this.loadingImageResId = loadingImageResId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Orientation is requested before super.onCreate: tablets and logged-in sessions get
        // sensor landscape, and everything else is locked to portrait.
        if (ViewUtils.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else if (AppInitializer.userSession != null && AppInitializer.userSession.isLoggedIn()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        super.onCreate(savedInstanceState);
        splashRootView = View.inflate(this, layoutResId, null);
        setContentView(splashRootView);

        splashImage = splashRootView.findViewById(splashImageResId);
        loadingImage = splashRootView.findViewById(loadingImageResId);

        // The waiter completes when the rotation ends, or at once if the layout has no loading
        // image.
        startSplashAnimation(transitionTimer.createWaiter("mWaitAnim"));

        transitionTimer.setCallback(this::checkPrivacyThenStart);

        UploadLiveLog.Uploader.getInstance().attach(this);
    }

    private void checkPrivacyThenStart(boolean isFinish) {
        // Three outcomes. A third-party channel build without privacy consent shows the dialog.
        // Missing required permissions start a permission request that continues in
        // onPrivacyConfirmed. Otherwise init is ensured and the startup flow runs directly.
        if (AppInitializer.isThirdPartyChannel(getActivity()) && !AppInitializer.kidsSetting.isAllowPravicy) {
            showPrivacyDialog();
        } else if (!PermissionUtils.instance.hasRequiredPermissions(this)) {
            checkPermissions(false, PermissionCodes.DEFAULT_GROUP, this::onPrivacyConfirmed);
        } else {
            // The permissions came after the app's start (start2 could not run init then).
            AppInitializer.ensureInit(AppInitializer.appContext);
            startSplashFlow();
        }
    }

    /**
     * Permission-request continuation: records the lesson-version flag it receives, runs full
     * init, then starts the startup flow.
     */
    private void onPrivacyConfirmed(boolean isLessonV2) {
        AppInitializer.lessonVersion2Enabled = isLessonV2;
        AppInitializer.init(AppInitializer.appContext);
        startSplashFlow();
    }

    private void startSplashFlow() {
        // Cleanup runs on the thread pool and always reports true, so a failed delete never blocks
        // startup.
        prepareCacheDirs(startupTimer.createWaiter("delTempFile"));

        // Either branch registers exactly one waiter. The institution branch first runs
        // checkOnlineMode and then fetches institution info.
        if (AppInitializer.isPhaseFour() || AppInitializer.isPhaseSeventeen() || AppInitializer.isFeatureEnabled()) {
            prepareInstitution(startupTimer.createWaiter("checkRegister"));
        } else {
            checkOnlineMode(startupTimer.createWaiter("startUp"));
        }

        // Reports the consent result to MobSDK. The outcome is only logged and is not one of
        // startupTimer's waiters.
        MobSDK.submitPolicyGrantResult(true, new OperationCallback<Void>() {

            @Override
            public void onComplete(Void data) {
                LSLogUtils.d("隐私协议回传成功" + data);
            }

            @Override
            public void onFailure(Throwable t) {
                LSLogUtils.d("隐私协议回传失败" + t);
            }
        });

        appUpdateChecker.check(activity, startupTimer.createWaiter("checkUpdate"));
        startupTimer.setCallback(this::onInitComplete);
    }

    /**
     * isFinish is the aggregated result. Crash upload, WebView resources and background music are
     * started here but never awaited; their callbacks only log.
     */
    private void onInitComplete(boolean isFinish) {
        if (isFinish) {
            uploadCrashLog();

            if (AppInitializer.kidsSetting.isWebViewMainModeEnable) {
                WebViewHelper.getInstance().apply(getApplicationContext(), new FinishCallback() {
                    @Override
                    public void onFinish(boolean success) {
                        Log.i("WebViewApply", "onFinish: " + success);
                    }
                });
            }

            BgmManager.getInstance().apply(getApplicationContext(), new FinishCallback() {
                @Override
                public void onFinish(boolean success) {
                    Log.i("BgmResApply", "onFinish: " + success);
                }
            });
        }

        // With no institution code, navigation happens at once. Otherwise the institution is
        // ensured and then synced, and the sync's success replaces isFinish. If the sync reports
        // false, goToNextActivity only finishes this screen.
        if (StringUtils2.isEmpty(AppInitializer.commonAppConfig.institutionInfo.institutionCode)) {
            showSplashAdThenEnter(isFinish);
            return;
        }
        IntentExtras.ensureInstitution(getActivity(), new FinishCallback() {
            @Override
            public void onFinish(boolean success) {
                IntentExtras.syncInstitution(activity, new FinishCallback() {
                    @Override
                    public void onFinish(boolean success) {
                        showSplashAdThenEnter(success);
                    }
                });
            }
        });
    }

    /**
     * Runs the online-mode check first, ignores its result, then fetches institution info with the
     * same continuation.
     */
    private void prepareInstitution(FinishCallback nextAction) {
        checkOnlineMode(new FinishCallback() {
            @Override
            public void onFinish(boolean isOnlineMode) {
                fetchInstitutionInfo(nextAction);
            }
        });
    }

    /**
     * Every branch that does not check registration calls nextAction with true, so a failed
     * request or a null institution still lets the startup waiter complete.
     */
    private void fetchInstitutionInfo(FinishCallback nextAction) {
        ServiceLocator.socialChatService.getInstitution(GlobalConfig.user.institutionId, new ServiceCallback<GetInstitutionResponse>() {
            @Override
            public void onFinish(GetInstitutionResponse resp, Exception exception) {
                if (ResponseChecker.check(getActivity(), resp, exception, "", false, false)) {
                    if (resp.institution != null) {
                        if (resp.institution.instExtendConfig.hasOpenRegistration) {
                            checkRegisterStatus(resp.institution.id, nextAction);
                        } else nextAction.onFinish(true);

                    } else nextAction.onFinish(true);
                } else nextAction.onFinish(true);
            }
        });
    }

    /**
     * The register flag and institution id are stored only when the response passes the check.
     * nextAction is called with true in either case.
     */
    private void checkRegisterStatus(String id, FinishCallback nextAction) {
        ServiceLocator.userSessionService.checkRegisterInfo(id, new ServiceCallback<RegisterCheckInfoRes>() {
            @Override
            public void onFinish(RegisterCheckInfoRes res, Exception exception) {
                if (ResponseChecker.check(getActivity(), res, exception, "", false, false)) {
                    AppInitializer.canRegister = res.hasCanRegister;
                    AppInitializer.userSession.institution.id = id;
                }
                nextAction.onFinish(true);
            }
        });
    }

    private void showPrivacyDialog() {
        //1.初始化对话框
        ConfirmDialog dlg = new ConfirmDialog(true, getActivity());
        //2.加载布局内容
        String content =
                "\t\t欢迎您使用星河乐园APP，我们非常重视您的个人信息和隐私保护，为了更好地保障您的个人权益，请您在使用我们的产品前，认真阅读并充分理解《隐私政策》和《服务使用协议》，帮助您了解我们收集、使用、存储和共享个人信息的情况，以便我们更好地为您提供服务。\n" +
                        "\t\t为了帮助您更好地使用我们的产品或服务，我们会收集相关信息。例如观看历史、收藏、设备信息、操作日志等个人信息；\n" +
                        "\t\t您可以在个人中心页面访问、更正、删除您的个人信息并管理您的授权；\n" +
                        "\t\t我们已使用符合业界标准的安全防护措施保护您提供的个人信息，防止数据遭到未经授权访问、公开披露、使用、修改、损坏或丢失。我们会采取一切合理可行的措施，保护您的个人信息。\n" +
                        "\t\t您可以通过阅读完整版《隐私政策》和《服务使用协议》了解详细信息。\n" +
                        "\t\t如您同意，请点击“同意”开始接受 我们的服务。";

        // Substitutes the app's own name into the fixed dialog text.
        content = content.replace("星河乐园", g.c(R.string.app_name));

        // The dialog cannot be dismissed, so the user must press one of the two buttons.
        dlg.setCancelable(false);
        // These strings are highlighted in the theme colour, so they must appear in the content
        // text exactly as written.
        String[] stringLinks = new String[]{"《隐私政策》", "《服务使用协议》"};
        //4.内容加载富文本
        SpannableStringBuilder spannableString = HighlightText.build(this, content, g.a(R.color.ls_color_theme), stringLinks);
        //5.设置对话框内容
        dlg.addButton("暂不使用", SplashActivityBase::onRefusePrivacy);
        dlg.addButton("同意", this::onAgreePrivacy);
        //设置领头
        dlg.setTitleText("用户服务协议和隐私政策概要");
        //设置内容
        dlg.setContentText(spannableString);
        //6.展示出来
        dlg.show();
    }

    /**
     * Refusing consent exits the app.
     */
    private static void onRefusePrivacy(View v) {
        IntentExtras.exitApp();
    }

    /**
     * Consent is stored first. With lessonVersion2Enabled off, permissions are requested and then
     * init runs before the flow starts. With it on, the flow starts at once and init is not called
     * here.
     */
    private void onAgreePrivacy(View v) {
        AppInitializer.kidsSetting.isAllowPravicy = true;
        if (!AppInitializer.lessonVersion2Enabled) {
            this.checkPermissions(false, PermissionCodes.DEFAULT_GROUP, new FinishCallback() {
                @Override
                public void onFinish(boolean isLessonV2) {
                    AppInitializer.lessonVersion2Enabled = isLessonV2;
                    AppInitializer.init(AppInitializer.appContext);
                    startSplashFlow();
                }
            });
        } else {
            this.startSplashFlow();
        }
    }

    private void startSplashAnimation(FinishCallback callback) {
        if (loadingImage != null) {
            loadingImage.setBackgroundResource(R.drawable.bg_color);
            loadingImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            loadingImage.setImageResource(R.drawable.ani_login_loading_21);

            // 486 degrees per run. With repeat count 1 the animation plays twice at 1350 ms each,
            // so the waiter completes after about 2.7 s.
            int degres = 446 + 40;

            ObjectAnimator loadingAnim0 = ObjectAnimator.ofFloat(loadingImage, "rotation", 0.0F, degres);
            TimeInterpolator timeInterpolator = new LinearInterpolator();
            loadingAnim0.setInterpolator(timeInterpolator);
            // onAnimationEnd fires once, after the repeat has finished, and completes the
            // transition waiter.
            loadingAnim0.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    callback.onFinish(true);
                }
            });

            loadingAnim0.setRepeatCount(1);
            loadingAnim0.setDuration((long) (1000 * 1.35));
            loadingAnim0.start();
            loadingAnimator = loadingAnim0;
            loadingImage.setVisibility(View.VISIBLE);
        } else {
            callback.onFinish(true);
        }
    }

    /**
     * Fetches the online-mode flag and then continues in applyOnlineMode with the same
     * continuation.
     */
    private void checkOnlineMode(FinishCallback nextAction) {
        AppInitializer.commonAppConfig.fetchOnlineMode(new FinishCallback() {
            @Override
            public void onFinish(boolean isOnlineMode) {
                applyOnlineMode(nextAction, isOnlineMode);
            }
        });
    }

    /**
     * Persists the fetched flag before running the shared startup step, which calls nextAction
     * when done.
     */
    private void applyOnlineMode(FinishCallback nextAction, boolean isOnlineMode) {
        AppInitializer.kidsSetting.isOnlineMode = isOnlineMode;
        AppInitializer.kidsSetting.save();
        IntentExtras.startUp(activity, true, nextAction);
    }

    /**
     * Does nothing when there is no stored crash log path.
     */
    private void uploadCrashLog() {
        String crashFilePath = CrashLogStore.getInstance().getCrashLog();
        if (crashFilePath == null)
            return;
        ServiceLocator.analyticsLogService.uploadLog(eLogTopic.crash, "crash", "crash_log", crashFilePath);
    }

    /**
     * With isNecessary false no activity is started. The splash screen always finishes.
     */
    protected void goToNextActivity(boolean isNecessary) {
        if (isNecessary) {
            if (AppInitializer.userSession == null || !AppInitializer.userSession.isLoggedIn()) {
                startActivity(new Intent(this, AppInitializer.appHelper.loginActivityClass));
            } else {
                Intent intent = new Intent(this, AppInitializer.appHelper.mainActivityClass);
                // Special-course builds ask the main screen to open the series-courses action.
                if (AppInitializer.isSpecialCourse()) {
                    intent.putExtra("action", "seriesCourses");
                }
                startActivity(intent);
            }
        }

        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Listeners are removed before cancel because cancelling an Android animator still
        // delivers onAnimationEnd, which would otherwise complete the transition waiter after
        // destroy.
        startupTimer = null;

        if (loadingAnimator != null) {
            loadingAnimator.removeAllListeners();
            loadingAnimator.cancel();
            loadingAnimator = null;
        }

        if (splashAnimation != null) {
            splashAnimation.stop();
        }

        // Drops a pending delayed navigation so no activity is started after this one is
        // destroyed.
        if (delayHandler != null) {
            delayHandler.removeCallbacksAndMessages(null);
            delayHandler = null;
        }
    }

    /**
     * The callback runs on the pool thread, not the main thread, in both the success and the error
     * path.
     */
    private void prepareCacheDirs(FinishCallback callback) {
        AppInitializer.appRuntime.threadPool.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    FileUtils.delete(FileUtils.toFile(AppInitializer.appRuntime.tempDir), true);
                    FileUtils.clearDir(ResHelper.getCachePath(SplashActivityBase.this, "images"));
                    callback.onFinish(true);
                } catch (Throwable e) {
                    e.printStackTrace();
                    callback.onFinish(true);
                }
            }
        });
    }

    /**
     * The stored splash image is shown for 2000 ms only when its key holds a non-empty value and
     * the main screen was entered successfully before. Otherwise navigation is immediate.
     */
    public void showSplashAdThenEnter(final boolean isFinish) {
        if (!TextUtils.isEmpty(AppInitializer.kidsSetting.getStringValueByKey(IntentExtras.SPLASH_IMAGE_KEY))
                && AppInitializer.kidsSetting.enterMainSuccess) {
            AppInitializer.imageLoader.loadImage(AppInitializer.kidsSetting.getStringValueByKey(IntentExtras.SPLASH_IMAGE_KEY), splashImage, 0);
            splashImage.setVisibility(View.VISIBLE);
            splashImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            delayHandler = new Handler();
            delayHandler.postDelayed(() -> enterMainActivity(isFinish), 2000);
        } else {
            goToNextActivity(isFinish);
        }
    }

    private void enterMainActivity(boolean isFinish) {
        goToNextActivity(isFinish);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // On return from the permission request screen with denied permissions recorded, only
        // those are requested again in the same mode, and the flow resumes in onAgreeRetry.
        if (requestCode == PermissionCodes.REQUEST_CODE && deniedPermissions != null) {
            requestPermissionsAgain(requestMode, deniedPermissions.toArray(new String[deniedPermissions.size()]), this::onAgreeRetry);
        }
    }

    /**
     * Same continuation as onPrivacyConfirmed: records the flag, runs init, then starts the
     * startup flow.
     */
    private void onAgreeRetry(boolean isLessonV2) {
        AppInitializer.lessonVersion2Enabled = isLessonV2;
        AppInitializer.init(AppInitializer.appContext);
        startSplashFlow();
    }
}
