/*
 * Runs three kinds of server requests for the main activity. Subassembly data opens
 * ContentManagerActivity when any entries come back. The picture frame and background are stored
 * in AppInitializer.appRuntime. An external token is cached in cachedToken; once a non-empty token
 * is cached, getToken and requestToken return it at once without a request. Follower callers wait
 * 300 ms and re-check the cache before each fetch and retry failed fetches up to retryCount more
 * times, while other callers fetch once.
 */
package com.quanevan.tyty.inst.activity.main;

import android.text.TextUtils;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.FinishCallback2;
import com.quanevan.service.apppages.model.ManagerModuleSubDataResponse;
import com.quanevan.service.apppages.model.PictureBgResponse;
import com.quanevan.service.apppages.model.PictureFrameResponse;
import com.quanevan.service.apppages.model.SubassemblyBean;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.social.model.external.ExternalResponse;
import com.quanevan.service.utils.LSLogUtils;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.books.ContentManagerActivity;

public class MainDataLoader {
    private MainActivity    activity;
    private String          cachedToken;
    protected final int     maxRetries = 3;

    public MainDataLoader(MainActivity activity) {
        this.activity = activity;
    }

    /** MainActivity's name for loadSubassemblies. */
    protected void openSubassembly(SubassemblyBean subassemblyBean, String databaseUrl, String jsonUrl) {
        loadSubassemblies(subassemblyBean, databaseUrl, jsonUrl);
    }

    protected void loadSubassemblies(SubassemblyBean subassemblyBean, String databaseUrl, String jsonUrl) {
        // The request is keyed by the bean's id, the user's role text and the configured template
        // type. databaseUrl and jsonUrl are only passed through to ContentManagerActivity.
        ServiceLocator.appPagesService.getSubassemblies(subassemblyBean.id, AppInitializer.userSession.user.role.toString(), AppInitializer.appRuntime.customNoveltyConfig.template.templateType,
                (managerModuleSubDataResponse, exception) -> onSubassembliesLoaded(databaseUrl, jsonUrl, managerModuleSubDataResponse, exception));
    }

    private void onSubassembliesLoaded(String databaseUrl, String jsonUrl, ManagerModuleSubDataResponse managerModuleSubDataResponse, Exception exception) {
        if (ResponseChecker.checkWithHint(getActivity(), managerModuleSubDataResponse, exception, solid.ren.skinlibrary.b.g.c(R.string.message_tst_get_data), false, true)) {
            // A failed check or a null or empty list opens nothing.
            if (managerModuleSubDataResponse.subassemblys != null && managerModuleSubDataResponse.subassemblys.size() > 0) {
                ContentManagerActivity.start(getActivity(), managerModuleSubDataResponse, databaseUrl, jsonUrl);
            }
        }
    }

    /** MainActivity's name for loadPictures. */
    protected void showPictureFrame() {
        loadPictures();
    }

    protected void loadPictures() {
        // Both requests go out together and each callback hides the progress dialog. Each value is
        // stored only when its own response passes the check, so one can be updated while the
        // other keeps its old value.
        showLoading();
        ServiceLocator.appPagesService.getPictureFrames(0, 0, (pictureFrameResponse, exception) -> onPictureFrameLoaded(pictureFrameResponse, exception));
        ServiceLocator.appPagesService.getPictureBackgrounds(0, 0, (pictureBgResponse, exception) -> onPictureBgLoaded(pictureBgResponse, exception));
    }

    private void onPictureBgLoaded(PictureBgResponse pictureBgResponse, Exception exception) {
        hideLoading();
        if (ResponseChecker.check(getActivity(), pictureBgResponse, exception)) {
            AppInitializer.appRuntime.pictureBackground = pictureBgResponse.background;
        }
    }

    private void onPictureFrameLoaded(PictureFrameResponse pictureFrameResponse, Exception exception) {
        hideLoading();
        if (ResponseChecker.check(getActivity(), pictureFrameResponse, exception)) {
            AppInitializer.appRuntime.pictureFrame = pictureFrameResponse.pictureFrame;
        }
    }

    protected void getToken(FinishCallback2<String> finishCallback2, int retryCount, boolean follower) {
        // Example with retryCount 2 and every fetch failing: three requests go out, each after a
        // 300 ms delay, before the callback receives the still-empty token. The non-follower path
        // makes one request and does not retry.
        if (!TextUtils.isEmpty(cachedToken)) {
            if (finishCallback2 != null) {
                finishCallback2.onFinish(cachedToken);
            }
            return;
        }

        if (follower) {
            AppInitializer.appRuntime.handler.postDelayed(() -> requestToken(finishCallback2, retryCount, follower), 300);
        } else {
            requestServerToken((serverToken) -> onTokenFetched(finishCallback2, serverToken));
        }
    }

    protected void requestToken(FinishCallback2 finishCallback2, int retryCount, boolean follower) {
        // Re-checks the cache because it runs after the delay, when another request may have
        // stored a token. A null callback is accepted throughout.
        if (TextUtils.isEmpty(cachedToken)) {
            requestServerToken((serverToken) -> onTokenAttempt(finishCallback2, retryCount, follower, serverToken));
        } else {
            if (finishCallback2 != null) {
                finishCallback2.onFinish(cachedToken);
            }
        }
    }

    private void onTokenAttempt(FinishCallback2 finishCallback2, int retryCount, boolean follower, String serverToken) {
        // A non-empty server token is cached first. The callback fires once the cache is filled,
        // or once retryCount reaches 0, in which case it gets the empty cached value (null or an
        // empty string). Otherwise the next attempt goes back through getToken with one fewer
        // retry.
        if (!TextUtils.isEmpty(serverToken)) {
            setToken(serverToken);
        }

        if (!TextUtils.isEmpty(cachedToken)) {
            if (finishCallback2 != null) {
                finishCallback2.onFinish(cachedToken);
            }
        } else if (retryCount <= 0) {
            if (finishCallback2 != null) {
                finishCallback2.onFinish(cachedToken);
            }
        } else {
            getToken(finishCallback2, retryCount - 1, follower);
        }
    }

    private void onTokenFetched(FinishCallback2 finishCallback2, String token) {
        // Stores this token only while nothing non-empty is cached, so the first stored token
        // wins. The callback still gets this request's own token, which is empty when the fetch
        // failed and may differ from the cached one.
        if (TextUtils.isEmpty(cachedToken)) {
            setToken(token);
        }
        if (finishCallback2 != null) {
            finishCallback2.onFinish(token);
        }
    }

    private void requestServerToken(FinishCallback2<String> finishCallback2) {
        // Sends the user's institution id, user id, institution code and the configured server id.
        ServiceLocator.socialRankService.getExternalToken(AppInitializer.userSession.user.instId, AppInitializer.userSession.user.userId,
                AppInitializer.userSession.institution.code, AppInitializer.commonAppConfig.serverConfig.serverIdUser,
                (externalResponse, exception) -> onExternalTokenLoaded(finishCallback2, externalResponse, exception));
    }

    private void onExternalTokenLoaded(FinishCallback2 finishCallback2, ExternalResponse externalResponse, Exception exception) {
        // The callback is answered on both outcomes, with an empty string on failure, so the token
        // methods above see a failed fetch as an empty token. A failure is also logged, with the
        // exception message when there is one.
        if (ResponseChecker.checkWithHint(getActivity(), externalResponse, exception, "获取token", false, true)) {
            if (finishCallback2 != null) {
                finishCallback2.onFinish(externalResponse.token);
            }
        } else {
            if (finishCallback2 != null) {
                finishCallback2.onFinish("");
            }
            LSLogUtils.dAli("西瓜获取Token失败 ：" + (exception != null ? exception.getMessage() : ""));
        }
    }

    synchronized private void setToken(String token) {
        cachedToken = token;
    }

    private BaseActivity getActivity() {
        return activity;
    }

    private void showLoading() {
        // A null activity skips the dialog instead of throwing.
        if (activity != null) {
            activity.showProgressDialog();
        }
    }

    private void hideLoading() {
        if (activity != null) {
            activity.hideProgressDialog();
        }
    }
}
