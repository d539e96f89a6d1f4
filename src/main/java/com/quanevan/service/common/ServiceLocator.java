/*
 * Static registry that builds the app's service objects once and exposes them as public static
 * fields. init must run before any field is read, and until then every field is null. init first
 * sets up GlobalConfig with the context, then creates each service, passing the same Handler to
 * each constructor that takes one. Finally it points the alias fields at instances already built,
 * so each alias and its original refer to one object. Calling init again replaces every instance
 * with a new one, aliases included.
 */
package com.quanevan.service.common;

import android.content.Context;
import android.os.Handler;

import com.quanevan.service.common.global.GlobalConfig;
import com.quanevan.service.social.ShareService;
import com.quanevan.service.user.UserService;

public class ServiceLocator {
    /**
     * Like every field here, it is assigned only in init and reads as null before that.
     */
    public static UserService userService;
    public static com.quanevan.service.user.UserSessionService userSessionService;
    public static com.quanevan.service.user.UserAddressService userAddressService;
    public static com.quanevan.service.user.UserAuthService userAuthService;
    public static com.quanevan.service.user.UserAccountService userAccountService;
    /**
     * userProfileService holds an EnrollmentApi, and userRoleService on the next line holds a
     * SocialInitApi. Callers reach those classes through these names.
     */
    public static com.quanevan.service.user.EnrollmentApi userProfileService;
    public static com.quanevan.service.user.SocialInitApi userRoleService;
    public static com.quanevan.service.social.SocialFriendService socialFriendService;
    /**
     * The field names here and below often differ from their types. Code using a field gets the
     * methods of its declared type, whatever the name suggests.
     */
    public static com.quanevan.service.social.ExamService socialMomentService;
    public static com.quanevan.service.social.PeriodService socialNoticeService;
    public static com.quanevan.service.social.SocialInviteService socialInviteService;
    public static com.quanevan.service.social.PageinDependentStudyService socialBlockService;
    public static com.quanevan.service.social.SocialFeedService socialFeedService;
    public static com.quanevan.service.social.MusicService socialSearchService;
    public static com.quanevan.service.social.SocialFollowService socialFollowService;
    public static com.quanevan.service.social.SocialChannelService socialChannelService;
    public static com.quanevan.service.social.SocialCollectService socialCollectService;
    public static com.quanevan.service.social.FriendService socialStarService;
    public static com.quanevan.service.social.SocialTopicService socialTopicService;
    public static com.quanevan.service.social.SocialCircleService socialCircleService;
    public static com.quanevan.service.social.InstitutionService socialChatService;
    public static com.quanevan.service.social.GeocoderService socialCommentService;
    public static com.quanevan.service.social.SocialNoteService socialNoteService;
    /**
     * Social EvaluationService. mediaCacheService holds a different class with the same simple
     * name from the media package.
     */
    public static com.quanevan.service.social.EvaluationService evaluationService;
    public static com.quanevan.service.social.FolderService socialPraiseService;
    public static com.quanevan.service.social.SocialMessageService socialMessageService;
    public static com.quanevan.service.social.SocialEventService socialEventService;
    public static com.quanevan.service.social.ExternalService socialRankService;
    public static com.quanevan.service.social.InstitutionManagementService socialReportService;
    public static com.quanevan.service.social.SocialDiscussService socialDiscussService;
    public static com.quanevan.service.message.MessageCenterService messageCenterService;
    public static com.quanevan.service.storage.StorageFileService storageFileService;
    /**
     * One of the few services built without the handler.
     */
    public static com.quanevan.service.storage.OssUploadHelper storageCacheService;
    public static ShareService shareService;
    public static com.quanevan.service.order.OrderService orderService;
    public static com.quanevan.service.recommend.RecommendService recommendService;
    public static com.quanevan.service.social.LevelTestService socialTeamService;
    public static com.quanevan.service.community.CommunityService communityService;
    public static com.quanevan.service.mars.MarsService marsService;
    /**
     * Holds the MediaService instance. showService is later built around this same object.
     */
    public static com.quanevan.service.media.MediaService mediaVoiceService;
    /**
     * After init, mediaService refers to this same instance.
     */
    public static com.quanevan.service.media.MediaSpeechService mediaSpeechService;
    public static com.quanevan.service.media.MediaRecordService mediaRecordService;
    public static com.quanevan.service.media.MediaVideoService mediaVideoService;
    public static com.quanevan.service.media.MediaPlaybackService mediaPlaybackService;
    public static com.quanevan.service.media.MediaPlayerService mediaPlayerService;
    public static com.quanevan.service.media.MediaUploadService mediaUploadService;
    public static com.quanevan.service.media.MediaDownloadService mediaDownloadService;
    /**
     * Media EvaluationService. It is a separate type and a separate instance from
     * evaluationService in the social package.
     */
    public static com.quanevan.service.media.EvaluationService mediaCacheService;
    public static com.quanevan.service.ai.AiServiceClient aiService;
    public static com.quanevan.service.live.LiveService liveService;
    /**
     * After init, logService refers to this single instance too.
     */
    public static com.quanevan.service.common.log.alilog.AnalyticsLogService analyticsLogService;
    public static com.quanevan.service.mall.MallService mallService;

    /**
     * Service for the apppages package, whose area and item models come from the page template
     * responses.
     */
    public static com.quanevan.service.apppages.AppPagesService appPagesService;

    /*
     * Further names the callers use for services built above: course and lecture calls
     * (SocialEventService), group calls (SocialNoteService), homework calls (SocialCircleService),
     * lesson lists (MediaSpeechService), the show details kept from the media service and the
     * analytics log (logService).
     */
    public static com.quanevan.service.social.SocialEventService courseApi;
    /**
     * Differs from courseApi only in letter case. Both names, and courseService, end up holding
     * socialEventService.
     */
    public static com.quanevan.service.social.SocialEventService CourseApi;
    public static com.quanevan.service.social.SocialEventService courseService;
    public static com.quanevan.service.social.SocialNoteService groupService;
    /**
     * Differs from groupService only in letter case.
     */
    public static com.quanevan.service.social.SocialNoteService GroupService;
    /**
     * socialService and socialPeriodService are further names for the socialNoteService instance,
     * not separate services.
     */
    public static com.quanevan.service.social.SocialNoteService socialService;
    public static com.quanevan.service.social.SocialNoteService socialPeriodService;
    /**
     * assignmentService and workcellService both share the socialCircleService instance.
     */
    public static com.quanevan.service.social.SocialCircleService assignmentService;
    public static com.quanevan.service.social.SocialCircleService workcellService;
    public static com.quanevan.service.media.MediaSpeechService mediaService;
    /**
     * The only field in this group that gets a new object of its own. It wraps mediaVoiceService
     * instead of taking the handler.
     */
    public static com.quanevan.service.media.ShowService showService;
    /**
     * Shares the analyticsLogService instance.
     */
    public static com.quanevan.service.common.log.alilog.AnalyticsLogService logService;


    /**
     * Each argument has one use. The context goes only to GlobalConfig. The handler goes to every
     * service constructor that takes one, so all those services share the same Handler.
     */
    public static void init(Context context, Handler handler) {
        // Global configuration is set up before any service object is created.
        GlobalConfig.init(context);
        // If a constructor throws, init stops at that line, and every field assigned after it
        // stays null, aliases included.
        socialFriendService = new com.quanevan.service.social.SocialFriendService(handler);
        userService = new UserService(handler);
        userSessionService = new com.quanevan.service.user.UserSessionService(handler);
        socialChatService = new com.quanevan.service.social.InstitutionService(handler);
        userAuthService = new com.quanevan.service.user.UserAuthService(handler);
        userAddressService = new com.quanevan.service.user.UserAddressService(handler);
        // The MediaService instance goes into mediaVoiceService. showService is built around this
        // same object at the end of init.
        mediaVoiceService = new com.quanevan.service.media.MediaService(handler);
        mediaSpeechService = new com.quanevan.service.media.MediaSpeechService(handler);

        shareService = new ShareService(handler);
        mediaVideoService = new com.quanevan.service.media.MediaVideoService(handler);
        socialStarService = new com.quanevan.service.social.FriendService(handler);
        socialMomentService = new com.quanevan.service.social.ExamService(handler);
        socialPraiseService = new com.quanevan.service.social.FolderService(handler);
        socialDiscussService = new com.quanevan.service.social.SocialDiscussService(handler);
        socialNoteService = new com.quanevan.service.social.SocialNoteService(handler);
        socialCircleService = new com.quanevan.service.social.SocialCircleService(handler);
        mediaPlaybackService = new com.quanevan.service.media.MediaPlaybackService(handler);
        socialChannelService = new com.quanevan.service.social.SocialChannelService(handler);
        socialCollectService = new com.quanevan.service.social.SocialCollectService(handler);
        storageFileService = new com.quanevan.service.storage.StorageFileService(handler);
        // AnalyticsLogService and OssUploadHelper are constructed without the handler, unlike
        // their neighbours.
        analyticsLogService = new com.quanevan.service.common.log.alilog.AnalyticsLogService();
        storageCacheService = new com.quanevan.service.storage.OssUploadHelper();
        messageCenterService = new com.quanevan.service.message.MessageCenterService(handler);
        socialEventService = new com.quanevan.service.social.SocialEventService(handler);
        userRoleService = new com.quanevan.service.user.SocialInitApi(handler);
        communityService = new com.quanevan.service.community.CommunityService(handler);
        mallService = new com.quanevan.service.mall.MallService(handler);

        socialTeamService = new com.quanevan.service.social.LevelTestService(handler);
        socialFeedService = new com.quanevan.service.social.SocialFeedService(handler);
        socialInviteService = new com.quanevan.service.social.SocialInviteService(handler);
        mediaPlayerService = new com.quanevan.service.media.MediaPlayerService(handler);
        mediaRecordService = new com.quanevan.service.media.MediaRecordService(handler);
        mediaDownloadService = new com.quanevan.service.media.MediaDownloadService(handler);

        aiService = new com.quanevan.service.ai.AiServiceClient(handler);
        socialMessageService = new com.quanevan.service.social.SocialMessageService(handler);
        socialCommentService = new com.quanevan.service.social.GeocoderService(handler);
        appPagesService = new com.quanevan.service.apppages.AppPagesService(handler);
        mediaUploadService = new com.quanevan.service.media.MediaUploadService(handler);
        userAccountService = new com.quanevan.service.user.UserAccountService(handler);
        userProfileService = new com.quanevan.service.user.EnrollmentApi(handler);
        socialFollowService = new com.quanevan.service.social.SocialFollowService(handler);
        recommendService = new com.quanevan.service.recommend.RecommendService(handler);
        // mediaCacheService and evaluationService are built from two different EvaluationService
        // classes, the media one and the social one.
        mediaCacheService = new com.quanevan.service.media.EvaluationService(handler);
        evaluationService = new com.quanevan.service.social.EvaluationService(handler);
        orderService = new com.quanevan.service.order.OrderService(handler);
        socialNoticeService = new com.quanevan.service.social.PeriodService(handler);
        socialTopicService = new com.quanevan.service.social.SocialTopicService(handler);
        socialRankService = new com.quanevan.service.social.ExternalService(handler);
        liveService = new com.quanevan.service.live.LiveService(handler);
        socialBlockService = new com.quanevan.service.social.PageinDependentStudyService(handler);
        socialReportService = new com.quanevan.service.social.InstitutionManagementService(handler);
        socialSearchService = new com.quanevan.service.social.MusicService(handler);
        // Last service built from the handler. After this line, init only assigns aliases or wraps
        // an existing instance.
        marsService = new com.quanevan.service.mars.MarsService(handler);

        // A chained assignment runs right to left, so all three names get the socialEventService
        // instance built above. The line has to stay after that construction, or the names would
        // hold null.
        courseApi = CourseApi = courseService = socialEventService;
        // Four more names for the one socialNoteService instance.
        groupService = GroupService = socialService = socialPeriodService = socialNoteService;
        // Two more names for the socialCircleService instance.
        assignmentService = workcellService = socialCircleService;
        // mediaService points at the MediaSpeechService instance, not at the MediaService held in
        // mediaVoiceService.
        mediaService = mediaSpeechService;
        // Depends on mediaVoiceService already being built, so it has to stay after that
        // assignment.
        showService = new com.quanevan.service.media.ShowService(mediaVoiceService);
        // logService and analyticsLogService end up as the same object.
        logService = analyticsLogService;
    }
}
