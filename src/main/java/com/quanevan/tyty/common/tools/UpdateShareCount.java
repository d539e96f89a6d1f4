/*
 * Reports shares to the share service as a Runnable. A constructor fixes the kind of share and its
 * ids, addTarget collects destinations, and run sends one request per target for that kind before
 * clearing the targets. Content and punch-card replies with an accepted code can show an
 * achievement dialog on the given activity and post share-count and achievement events on the app
 * event bus. Plain share records go only to the first target, and their reply is ignored.
 * Exceptions thrown while dispatching are caught and printed.
 */
package com.quanevan.tyty.common.tools;

import android.app.Activity;
import android.text.TextUtils;

import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.common.ServiceResult;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.social.model.SShareCountArgu;
import com.quanevan.service.social.model.ShareCountResponse;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.model.event.EventKeys;
import com.quanevan.tyty.common.ui.common.ShareAchievementDialog;

import java.util.ArrayList;

public class UpdateShareCount implements Runnable {

    /**
     * Destinations for the next run, emptied after a run that completes without an exception, even
     * when that share type sent nothing to them.
     */
    private ArrayList<String> targetIds = new ArrayList<>();
    private String contentId;
    private eContentType contentType;
    private String secondContentId;
    private String comment;
    private ShareType shareType;
    private String shareId;
    private Activity activity;
    private String lessonId;
    private boolean punchFlag;
    /**
     * Set to true by a media run that has at least one target; other share types leave it
     * unchanged.
     */
    public boolean isSharedComplete = false;

    public UpdateShareCount(String shareId) {
        this.shareType = ShareType.share;
        this.shareId = shareId;
    }

    /**
     * The sourceId becomes the main contentId and the contentId argument becomes secondContentId,
     * which is sent alongside it.
     */
    public UpdateShareCount(eContentType contentType, String sourceId, String contentId) {
        this.shareType = ShareType.media;
        this.contentId = sourceId;
        this.lessonId = null;
        this.contentType = contentType;
        this.secondContentId = contentId;
    }

    /**
     * The two-string form is a lesson share, told apart from the one-string share-record form by
     * argument count; the content type is fixed to EduLesson.
     */
    public UpdateShareCount(String sourceId, String lessionId) {
        this.shareType = ShareType.lesson;
        this.contentId = sourceId;
        this.lessonId = lessionId;
        this.contentType = eContentType.EduLesson;
    }

    /**
     * Leaves lessonId and secondContentId null, so it suits types such as aiDialogue that need
     * only one id.
     */
    public UpdateShareCount(String id, eContentType contentType, ShareType shareType) {
        this.contentId = id;
        this.contentType = contentType;
        this.shareType = shareType;
    }

    public UpdateShareCount(String id, eContentType contentType) {
        this.shareType = ShareType.media;
        this.contentId = id;
        this.contentType = contentType;
    }

    // 打卡分享
    public UpdateShareCount(String primaryId, String punchCardId, eContentType contentType, boolean punchFlag) {
        // The primary id becomes the main contentId and the punch card id goes to secondContentId;
        // punchFlag is passed through to the request factory.
        this.shareType = ShareType.punchCard;
        this.contentId = primaryId;
        this.contentType = contentType;
        this.secondContentId = punchCardId;
        this.punchFlag = punchFlag;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Duplicates are kept, so adding one target twice sends two reports; removeTarget removes only
     * the first match.
     */
    public void addTarget(String targetId) {
        this.targetIds.add(targetId);
    }

    public void removeTarget(String targetId) {
        this.targetIds.remove(targetId);
    }

    @Override
    public void run() {
        try {
            switch (shareType) {
                case media:
                    // Media shares need a main id; without one, the targets are dropped unsent.
                    if (contentId != null) {
                        for (String targetId : targetIds) {
                            isSharedComplete = true;
                            shareContent(activity, targetId, contentType, contentId, comment, secondContentId);
                        }
                    }
                    break;
                case share:
                    // Only the first target receives the share record; any others are cleared
                    // unsent.
                    if (!TextUtils.isEmpty(shareId) && targetIds != null && targetIds.size() > 0) {
                        submitShareRecord(shareId, targetIds.get(0));
                    }
                    break;
                case lesson:
                    // Lesson shares need both the content id and the lesson id.
                    if (lessonId != null && contentId != null) {
                        for (String targetId : targetIds) {
                            shareLesson(targetId, contentId, lessonId, comment);
                        }
                    }
                    break;
                case punchCard:
                    // Punch-card shares are not checked here; sharePunchCard sends nothing when
                    // the factory returns no argument.
                    for (String targetId : targetIds) {
                        sharePunchCard(activity, punchFlag, targetId, contentType, secondContentId, contentId, comment);
                    }
                    break;
                case aiDialogue:
                    for (String targetId : targetIds) {
                        shareContent(activity, targetId, contentType, contentId, comment, secondContentId);
                    }
                    break;
            }
            // Because targets are cleared here, a second run sends nothing until new targets are
            // added.
            targetIds.clear();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Holds the most recent achievement dialog; each accepted reply replaces it.
     */
    private ShareAchievementDialog shareDialog;

    public void sharePunchCard(Activity mActivity, boolean punchFlag, String targetId, eContentType contentType, String secondContentId, String contentId, String comment) {
        SShareCountArgu argument = SShareCountArgu.createSharePunchCard(punchFlag, targetId, contentType, secondContentId, contentId, comment);
        if (argument != null) {
            ServiceLocator.shareService.updateShareCount(argument, new ServiceCallback<ShareCountResponse>() {
                @Override
                public void onFinish(ShareCountResponse response, Exception e) {
                    // Codes 0, -6000 and -6002 count as accepted. The dialog's first flag and the
                    // shareCountChanged value are true only for 0, and the last dialog flag is
                    // true only for -6002. Any other code, or no response, does nothing.
                    if (response != null && (response.code == 0 || response.code == -6000 || response.code == -6002)) {
                        // The dialog needs a live activity and an achievement-enabled subject
                        // config, but the events are posted either way.
                        if (AppInitializer.subjectModelConfig.isHasAchievement() && mActivity != null && !mActivity.isFinishing()) {
                            shareDialog = new ShareAchievementDialog(mActivity, response.code == 0, true, false, response.code == -6002);
                            shareDialog.showAchievement();
                        }
                        AppInitializer.appRuntime.eventBus.post(EventKeys.shareCountChanged, (response.code == 0), 2 * 1000);
                        AppInitializer.appRuntime.eventBus.post(EventKeys.achievementChanged, null, 2 * 1000);
                    }

                }
            });
        }
    }

    public void submitShareRecord(String shareId, String targetId) {
        // Nothing is done with the reply.
        ServiceLocator.socialChannelService.submitShareRecord(shareId, targetId, new ServiceCallback<ServiceResult>() {

            @Override
            public void onFinish(ServiceResult result, Exception ex) {
            }
        });
    }

    public void shareLesson(String targetId, String contentId, String lessonId, String comment) {
        SShareCountArgu argument = null;
        // The factory is only called when both ids are present; otherwise no request is sent.
        if (lessonId != null && contentId != null) {
            argument = SShareCountArgu.createShareLesson(targetId, contentId, lessonId, comment);
        }
        if (argument != null) {
            ServiceLocator.shareService.updateShareCount(argument, new ServiceCallback<ShareCountResponse>() {
                @Override
                public void onFinish(ShareCountResponse response, Exception ex) {
                }
            });
        }
    }

    /**
     * @param mActivity 此参数用于shareDialog显示。
     */
    public void shareContent(Activity mActivity, String targetId, eContentType contentType, String contenId, String comment, String secondContentId) {
        SShareCountArgu argument = null;
        // No request is made without a content type and id; targetId, comment and secondContentId
        // are passed to the factory unchecked.
        if (contentType != null && contenId != null) {
            argument = SShareCountArgu.createShareContent(targetId, contentType, contenId, comment, secondContentId);
        }

        if (argument != null) {
            ServiceLocator.shareService.updateShareCount(argument, new ServiceCallback<ShareCountResponse>() {
                @Override
                public void onFinish(ShareCountResponse response, Exception ex) {
                    // Same accepted codes and flags as sharePunchCard; here the dialog also
                    // receives the content type.
                    if (response != null && (response.code == 0 || response.code == -6000 || response.code == -6002)) {
                        if (mActivity != null && !mActivity.isFinishing()) {
                            if (AppInitializer.subjectModelConfig.isHasAchievement()) {
                                shareDialog = new ShareAchievementDialog(mActivity, contentType, response.code == 0, true, false, response.code == -6002);
                                shareDialog.showAchievement();
                            }
                        }
                        AppInitializer.appRuntime.eventBus.post(EventKeys.shareCountChanged, (response.code == 0), 2 * 1000);
                        AppInitializer.appRuntime.eventBus.post(EventKeys.achievementChanged, null, 2 * 1000);
                    }
                }

            });
        }
    }


    /**
     * Selects which branch of run handles the targets.
     */
    public enum ShareType {
        share,
        lesson,
        media,
        punchCard,
        aiDialogue
    }

}
