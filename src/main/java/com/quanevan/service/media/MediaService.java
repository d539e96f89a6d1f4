/*
 * Client for the media and folder endpoints. Each public method builds a QueryRequest (path
 * segments and query parameters) or a BodyRequest (a gson_ wrapper as the body) against
 * getServiceUrl() or getFolderUrl(), attaches the service's handler and the caller's callback,
 * picks the HTTP method through RequestOptions and passes the request to BaseService.submit. Enum
 * arguments reach the server through toString(), so their constant names become path segments or
 * parameter values. Media creation and media transfer build their whole request inside private
 * BodyRequest subclasses. Several public methods only forward to another method and send nothing
 * of their own.
 */
package com.quanevan.service.media;

import android.os.Handler;
import android.text.TextUtils;

import com.quanevan.common.tracking.Tracker;
import com.quanevan.service.common.BaseService;
import com.quanevan.service.common.BodyRequest;
import com.quanevan.service.common.QueryRequest;
import com.quanevan.service.common.RequestOptions;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResult;
import com.quanevan.service.common.global.GlobalConfig;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.CreateContentResponse;
import com.quanevan.service.media.model.CreateMediaResponse;
import com.quanevan.service.media.model.GetMediaResponse;
import com.quanevan.service.media.model.GetShowDetailResponse;
import com.quanevan.service.media.model.MediasResponse;
import com.quanevan.service.media.model.RelatedLessonResponse;
import com.quanevan.service.media.model.SMediaBase;
import com.quanevan.service.media.model.ShowListResponse;
import com.quanevan.service.media.model.StoryInfoResponse;
import com.quanevan.service.media.model.eContentRelationType;
import com.quanevan.service.media.model.eMediaPermission;
import com.quanevan.service.media.model.eMediaType;
import com.quanevan.service.media.model.eMyMediaQueryType;
import com.quanevan.service.media.model.gson.gson_ContentFileArgu;
import com.quanevan.service.media.model.gson.gson_CreateContentArgu;
import com.quanevan.service.media.model.gson.gson_MediaBase;
import com.quanevan.service.media.model.gson.gson_TransferMediaOption;
import com.quanevan.service.media.model.gson.gson_UpdateContentArgu;
import com.quanevan.service.social.model.PapersResponse;
import com.quanevan.service.social.model.ShareUrlArgu;
import com.quanevan.service.social.model.ShareUrlResponse;
import com.quanevan.service.social.model.eBookType;
import com.quanevan.service.social.model.eSearchType;
import com.quanevan.service.social.model.gson_ShareUrlArgu;
import com.quanevan.service.social.model.literacy.Enshrine;
import com.quanevan.service.social.model.offlineCourse.QuestionUrlResponse;
import com.quanevan.service.social.model.offlineCourse.eCourseOpenType;

public class MediaService extends BaseService {

    public MediaService(Handler handler) {
        super(handler);
    }

    @Override
    public String getServiceUrl() {
        // Base for most calls; the action name given to each request is appended after /media.
        return GlobalConfig.MediaServiceBaseUrl + "/media";
    }

    public String getFolderUrl() {
        // Base for the paper searches, content searches and paper listings.
        return GlobalConfig.MediaServiceBaseUrl + "/folder";
    }

    /**
     * Builds Show/Latest/{mediaId}, adding /{contentType} only when a type is given: mediaId "m1"
     * with EduLesson gives Show/Latest/m1/EduLesson, and with null it gives just Show/Latest/m1.
     */
    public void getLatestShow(String mediaId, eContentType contentType,
                              ServiceCallback<GetShowDetailResponse> callback) {
        QueryRequest<GetShowDetailResponse> request = new QueryRequest<>(
                getServiceUrl(),
                "Show/Latest",
                GetShowDetailResponse.class);

        request.setHandler(handler);
        request.setCallback(callback);
        request.appendPath(mediaId);
        if (contentType != null) {
            request.appendPath(contentType.toString());
        }
        request.setOptions(RequestOptions.get());
        request.prepare();

        submit(request);
    }

    /**
     * Same path shape as getLatestShow but under MyShow: the media id first, then the optional
     * content type.
     */
    public void getMyShow(String mediaId, eContentType contentType,
                          ServiceCallback<GetShowDetailResponse> callback) {
        QueryRequest<GetShowDetailResponse> request = new QueryRequest<>(
                getServiceUrl(),
                "MyShow",
                GetShowDetailResponse.class);

        request.setHandler(handler);
        request.setCallback(callback);
        request.appendPath(mediaId);
        if (contentType != null) {
            request.appendPath(contentType.toString());
        }
        request.setOptions(RequestOptions.get());
        request.prepare();

        submit(request);
    }

    /**
     * A PUT carrying only the show id in the path; no body is set.
     */
    public void syncShow(String showId,
                         ServiceCallback<ServiceResult> callback) {
        BodyRequest<ServiceResult> request = new BodyRequest<>(
                getServiceUrl(),
                "SyncShow",
                ServiceResult.class);

        request.setHandler(handler);
        request.setCallback(callback);
        request.setOptions(RequestOptions.put());
        request.appendPath(showId);
        request.prepare();

        submit(request);
    }

    /**
     * A PUT on Content whose fields all travel in the gson_UpdateContentArgu body; courseWare is a
     * Boolean here, unlike the String that uploadContentInfo takes.
     */
    public void updateContent(String id, String contentId, eContentType contentType,
                              String provider, Boolean courseWare, ServiceCallback<ServiceResult> callback) {
        BodyRequest request = new BodyRequest<>(
                getServiceUrl(),
                "Content",
                ServiceResult.class);
        request.setHandler(handler);
        request.setCallback(callback);
        request.setBody(new gson_UpdateContentArgu(id, contentId, contentType, provider, courseWare));
        request.setOptions(RequestOptions.put());
        request.prepare();
        submit(request);
    }

    /**
     * A POST on Content with the three-argument gson_CreateContentArgu body: show id, show type,
     * content id.
     */
    public void createContent(String showId, eContentType showType, String contentId,
                              ServiceCallback<CreateContentResponse> callback) {
        BodyRequest<CreateContentResponse> request = new BodyRequest<>(
                getServiceUrl(),
                "Content",
                CreateContentResponse.class);

        request.setHandler(handler);
        request.setCallback(callback);
        request.setBody(new gson_CreateContentArgu(showId, showType, contentId));
        request.setOptions(RequestOptions.post());
        request.prepare();

        submit(request);
    }

    public void createRelatedContent(String showId, eContentType showType,
                                     String contentId, String relatedContentId, eContentType contentType,
                                     ServiceCallback<CreateContentResponse> callback) {
        BodyRequest<CreateContentResponse> request = new BodyRequest<>(
                getServiceUrl(),
                "Content",
                CreateContentResponse.class);

        request.setHandler(handler);
        request.setCallback(callback);
        // The five-argument gson_CreateContentArgu takes the related content and its type first,
        // then the show, its type and the content, which is not the order of this method's
        // parameters.
        request.setBody(new gson_CreateContentArgu(relatedContentId, contentType, showId, showType, contentId));
        request.setOptions(RequestOptions.post());
        request.prepare();

        submit(request);
    }

    /**
     * The caller's title becomes the first path segment after /folder, which gives {title}/Papers.
     */
    public void searchPapers(String title, int fromPos, int size, String search, eSearchType searchType,
                             ServiceCallback<PapersResponse> callback) {
        QueryRequest<PapersResponse> request = new QueryRequest<>(
                getFolderUrl(),
                title,
                PapersResponse.class
        );

        request.setHandler(handler);
        request.setCallback(callback);
        request.appendPath("Papers");
        // searchType is required: a null one throws NullPointerException here, before anything is
        // sent.
        request.addParam("searchType", searchType.toString());
        request.addParam("startPos", fromPos);
        // size goes out unchanged under the name endPos, e.g. fromPos 0 and size 20 send
        // startPos=0&endPos=20; the two values are never added together.
        request.addParam("endPos", size);
        request.addParam("search", search);
        request.setOptions(RequestOptions.get());
        request.prepare();

        submit(request);
    }

    /**
     * Lists papers under Mine/Papers, with /{bookType} appended when a book type is given; search
     * is always sent, and searchType must be non-null.
     */
    public void getMinePapers(eBookType eBookType, int fromPos, int size, String search, eSearchType searchType,
                              ServiceCallback<PapersResponse> callback) {
        QueryRequest<PapersResponse> request = new QueryRequest<>(
                getFolderUrl(),
                "Mine",
                PapersResponse.class
        );

        request.setHandler(handler);
        request.setCallback(callback);
        request.appendPath("Papers");

        if (eBookType != null) {
            request.appendPath(eBookType.toString());
        }

        request.addParam("startPos", fromPos);
        request.addParam("endPos", size);
        request.addParam("search", search);
        request.addParam("searchType", searchType.toString());

        request.setOptions(RequestOptions.get());
        request.prepare();

        submit(request);
    }

    public void createMedia(SMediaBase mediaBase, ServiceCallback<CreateMediaResponse> callback) {
        // CreateMediaRequest sets the handler, callback, options and body and prepares itself in
        // its constructor, so it can be submitted directly.
        CreateMediaRequest request = new CreateMediaRequest(mediaBase, callback);
        submit(request);
    }

    /** Adds the library's book to the user's media under the parent ("0": the book itself). */
    public void createMedia(String mediaId, String parentId, ServiceCallback<CreateMediaResponse> callback) {
        SMediaBase mediaBase = new SMediaBase();
        mediaBase.mediaId = mediaId;
        // Only mediaId and parentId are set; every other SMediaBase field keeps whatever the
        // no-argument constructor gave it.
        mediaBase.parentId = parentId;
        createMedia(mediaBase, callback);
    }

    /**
     * Optional filters are left out rather than sent empty: bookType when null, search when null
     * or empty (TextUtils.isEmpty covers both), mediaPermission when null. queryType must be
     * non-null.
     */
    public void getMyMedias(eBookType eBookType, eMyMediaQueryType queryType, int fromPos, int size, String search, eMediaPermission permission,
                            ServiceCallback<MediasResponse> callback) {
        QueryRequest<MediasResponse> request = new QueryRequest<>(
                getServiceUrl(),
                "MyMedias",
                MediasResponse.class
        );

        request.setHandler(handler);
        request.setCallback(callback);
        request.setOptions(RequestOptions.get());

        if (eBookType != null) {
            request.addParam("bookType", eBookType.toString());
        }

        request.addParam("queryType", queryType.toString());
        request.addParam("startPos", fromPos);
        request.addParam("endPos", size);

        if (!TextUtils.isEmpty(search)) {
            request.addParam("search", search);
        }

        if (permission != null) {
            // String.valueOf on a non-null enum gives its constant name, the same text as
            // toString().
            request.addParam("mediaPermission", String.valueOf(permission));
        }

        request.prepare();

        submit(request);
    }

    /**
     * Mirrors getMyMedias against the folder base and parses papers, but the book type goes into
     * the path (MyMedias/{bookType}) instead of a bookType parameter.
     */
    public void getMyMediaPapers(eBookType eBookType, eMyMediaQueryType queryType, int fromPos, int size, String search,
                                 eMediaPermission permission, ServiceCallback<PapersResponse> callback) {
        QueryRequest<PapersResponse> request = new QueryRequest<>(
                getFolderUrl(),
                "MyMedias",
                PapersResponse.class
        );

        request.setHandler(handler);
        request.setCallback(callback);
        request.setOptions(RequestOptions.get());

        if (eBookType != null) {
            request.appendPath(eBookType.toString());
        }


        request.addParam("queryType", queryType.toString());
        request.addParam("startPos", fromPos);
        request.addParam("endPos", size);

        if (!TextUtils.isEmpty(search)) {
            request.addParam("search", search);
        }

        if (permission != null) {
            request.addParam("mediaPermission", String.valueOf(permission));
        }

        request.prepare();

        submit(request);
    }

    public void getMyMediasByType(eBookType eBookType, eMyMediaQueryType queryType, int fromPos, int size, String search,
                                  ServiceCallback<MediasResponse> callback) {
        // Passing a null permission leaves the mediaPermission parameter out entirely.
        this.getMyMedias(eBookType, queryType, fromPos, size, search, null, callback);
    }

    /**
     * Sends a DELETE on /media/{mediaId} with no action segment and expects a plain ServiceResult.
     */
    public void fetchMediaInfo(String mediaId, ServiceCallback<ServiceResult> callback) {
        QueryRequest<ServiceResult> request = new QueryRequest<>(
                getServiceUrl(),
                ServiceResult.class
        );

        request.setHandler(handler);
        request.setCallback(callback);
        request.setOptions(RequestOptions.delete());
        // String.valueOf turns a null id into the text "null", so the path still gets a segment.
        request.appendPath(String.valueOf(mediaId));
        request.prepare();

        submit(request);
    }

    public void addFavorite(String mediaId, ServiceCallback<ServiceResult> callback) {
        // A DELETE on Favorite/{mediaId}; removeFavorite forwards here, so both calls send the
        // same request.
        QueryRequest<ServiceResult> request = new QueryRequest<>(
                getServiceUrl(),
                "Favorite",
                ServiceResult.class);

        request.setHandler(handler);
        request.setCallback(callback);
        request.setOptions(RequestOptions.delete());
        request.appendPath(String.valueOf(mediaId));
        request.prepare();

        submit(request);
    }

    /** Collects the book: the user's favourites list it with this parent ("0": the book itself). */
    public void addFavorite(String mediaId, String parentId, ServiceCallback<CreateMediaResponse> callback) {
        createMedia(mediaId, parentId, callback);
    }

    /** Uncollects the book: the DELETE on Favorite/{mediaId} that addFavorite(mediaId, callback) sends. */
    public void removeFavorite(String mediaId, ServiceCallback<ServiceResult> callback) {
        addFavorite(mediaId, callback);
    }

    public void transferMedia(String mediaId, String destUserId, ServiceCallback<CreateMediaResponse> callback) {
        // TransferMediaRequest builds and prepares the POST in its constructor.
        TransferMediaRequest request = new TransferMediaRequest(mediaId, destUserId, callback);
        submit(request);
    }

    /**
     * GETs V2/GetStory/{mediaId}; the tracker is attached after prepare, as in getContentShow and
     * getLessonStory.
     */
    public void getStoryInfo(String mediaId, Tracker tracker,
                             ServiceCallback<StoryInfoResponse> callback) {
        QueryRequest<StoryInfoResponse> request = new QueryRequest<>(
                getServiceUrl(),
                "V2/GetStory",
                StoryInfoResponse.class);

        request.setHandler(handler);
        request.setCallback(callback);
        request.setOptions(RequestOptions.get());
        request.appendPath(mediaId);
        request.prepare();
        request.setTracker(tracker);

        submit(request);
    }

    public void getMediaInfo(String mediaId, Tracker tracker,
                             ServiceCallback<GetMediaResponse> callback) {
        QueryRequest<GetMediaResponse> request = new QueryRequest<>(
                getServiceUrl(),
                GetMediaResponse.class);

        request.setHandler(handler);
        request.setCallback(callback);
        request.setOptions(RequestOptions.get());
        request.appendPath(mediaId);
        request.setTracker(tracker);
        // Marks the request cacheable; the path is /media/{mediaId} with no action, the same shape
        // that fetchMediaInfo uses with DELETE.
        request.setCacheable(true);

        submit(request);
    }

    // 获取所有lesson型资源
    public void getLessonIds(eMediaType mediaType, ServiceCallback<MediasResponse> callback) {
        // The path is Helpers/lessonIds/{mediaType}; mediaType must be non-null.
        QueryRequest<MediasResponse> request = new QueryRequest<>(
                getServiceUrl(),
                "Helpers/lessonIds",
                MediasResponse.class);

        request.setHandler(handler);
        request.setCallback(callback);
        request.appendPath(mediaType.toString());
        request.setOptions(RequestOptions.get());

        submit(request);
    }

    /**
     * The path order is Content/{contentType}/{mediaId}, type before id, which is the reverse of
     * getLatestShow; here the type is required.
     */
    public void getContentShow(String mediaId, eContentType contentType, Tracker tracker, ServiceCallback<GetShowDetailResponse> callback) {
        QueryRequest<GetShowDetailResponse> request = new QueryRequest<>(
                getServiceUrl(),
                "Content",
                GetShowDetailResponse.class);

        request.setHandler(handler);
        request.setCallback(callback);
        request.appendPath(contentType.toString());
        request.appendPath(mediaId);
        request.setOptions(RequestOptions.get());
        request.prepare();

        request.setTracker(tracker);

        submit(request);
    }

    /**
     * GETs Contents/{contentType}/Mine/Lesson, passing startPos and endPos through unchanged.
     */
    public void listMineLessons(eContentType contentType, int startPos, int endPos, ServiceCallback<ShowListResponse> callback) {
        QueryRequest<ShowListResponse> request = new QueryRequest<>(
                getServiceUrl(),
                "Contents",
                ShowListResponse.class);

        request.setHandler(handler);
        request.setCallback(callback);

        request.appendPath(contentType.toString());
        request.appendPath("Mine/Lesson");
        request.addParam("startPos", startPos);
        request.addParam("endPos", endPos);

        request.setOptions(RequestOptions.get());

        request.prepare();
        submit(request);
    }

    // 删除内容
    public void removeContent(String id, eContentType eContentType, ServiceCallback<ServiceResult> callback) {
        // A DELETE on Content/{contentType}/{id}, the same path shape that getContentShow reads
        // with GET.
        QueryRequest<ServiceResult> request = new QueryRequest<>(
                getServiceUrl(),
                "Content",
                ServiceResult.class);

        request.setHandler(handler);
        request.setCallback(callback);

        request.appendPath(eContentType.toString());
        request.appendPath(id);

        request.setOptions(RequestOptions.delete());

        request.prepare();

        submit(request);
    }

    /**
     * GETs Shows/Media/{mediaId}, which lists the shows of one media.
     */
    public void getShowsByMedia(String mediaId, ServiceCallback<ShowListResponse> callback) {
        QueryRequest<ShowListResponse> request = new QueryRequest<>(
                getServiceUrl(),
                "Shows/Media",
                ShowListResponse.class);

        request.setHandler(handler);
        request.setCallback(callback);
        request.appendPath(mediaId);
        request.setOptions(RequestOptions.get());
        request.prepare();

        submit(request);
    }

    /**
     * A PUT on V2/Content/Upload/Info; all six values travel in the body, and courseWare is a
     * String here, not the Boolean that updateContent takes.
     */
    public void uploadContentInfo(eContentType contentType, String contentId, eContentType newContentType, String provider,
                                  String courseWare, String extensionName, ServiceCallback<ServiceResult> callback) {
        BodyRequest request = new BodyRequest<>(
                getServiceUrl(),
                "V2/Content/Upload/Info",
                ServiceResult.class);

        request.setHandler(handler);
        request.setCallback(callback);

        request.setOptions(RequestOptions.put());

        // The factory receives the six arguments in the method's order, and its result is the
        // whole request body.
        gson_ContentFileArgu contentFileArgu = gson_ContentFileArgu.createArgu(contentType, contentId, newContentType, provider,
                courseWare, extensionName);
        request.setBody(contentFileArgu);

        request.prepare();

        submit(request);
    }

    /**
     * GETs Story/Lesson/{eduLessonId} as a cacheable request; the path is appended before the
     * handler and callback are set.
     */
    public void getLessonStory(String eduLessonId, Tracker tracker,
                               ServiceCallback<StoryInfoResponse> callback) {
        QueryRequest<StoryInfoResponse> request = new QueryRequest<>(
                getServiceUrl(),
                "Story/Lesson",
                StoryInfoResponse.class);

        request.appendPath(eduLessonId);
        request.setHandler(handler);
        request.setCallback(callback);
        request.setOptions(RequestOptions.get());
        request.prepare();
        request.setCacheable(true);

        request.setTracker(tracker);

        submit(request);
    }

    /**
     * Same shape as searchPapers, {title}/Contents under the folder base, but without a searchType
     * parameter.
     */
    public void searchContents(String title, int fromPos, int size, String search,
                               ServiceCallback<PapersResponse> callback) {
        QueryRequest<PapersResponse> request = new QueryRequest<>(
                getFolderUrl(),
                title,
                PapersResponse.class
        );

        request.setHandler(handler);
        request.setCallback(callback);
        request.appendPath("Contents");
        request.addParam("startPos", fromPos);
        request.addParam("endPos", size);
        request.addParam("search", search);
        request.setOptions(RequestOptions.get());
        request.prepare();

        submit(request);
    }

    // shareUrl
    public void createShareUrl(ShareUrlArgu shareUrlArgu, ServiceCallback<ShareUrlResponse> callback) {
        // A null argument or a null sharePlatformType returns before any request is built, so the
        // callback is never called.
        if (shareUrlArgu == null || shareUrlArgu.sharePlatformType == null) {
            return;
        }

        // Built on the bare MediaServiceBaseUrl, not on /media, which gives share/Share/Url under
        // the service root.
        BodyRequest<ShareUrlResponse> request = new BodyRequest<>(
                GlobalConfig.MediaServiceBaseUrl,
                "share/Share/Url",
                ShareUrlResponse.class);

        request.setHandler(handler);
        request.setCallback(callback);
        request.prepare();

        // The ShareUrlArgu is wrapped for Gson and posted as the body; the reply parses as
        // ShareUrlResponse.
        request.setBody(new gson_ShareUrlArgu(shareUrlArgu));
        request.setOptions(RequestOptions.post());
        submit(request);
    }

    public void getNationalGeographicLessons(String lessonId, ServiceCallback<RelatedLessonResponse> callback) {
        // Fixes the relation type to nationalGeographicExplain.
        getRelatedLessons(lessonId, eContentRelationType.nationalGeographicExplain, callback);
    }

    /** The lessons related to the lesson, of any relation type. */
    public void getRelatedLessons(String lessonId, ServiceCallback<RelatedLessonResponse> callback) {
        getRelatedLessons(lessonId, null, callback);
    }

    public void getRelatedLessons(String lessonId, eContentRelationType relationType, ServiceCallback<RelatedLessonResponse> callback) {
        QueryRequest<RelatedLessonResponse> request = new QueryRequest<>(
                getServiceUrl(),
                "RelatedLesson",
                RelatedLessonResponse.class);

        request.setHandler(handler);
        request.setCallback(callback);

        request.appendPath(lessonId);
        // Without a relation type, the relationType parameter is left out.
        if (relationType != null) {
            request.addParam("relationType", relationType.toString());
        }

        request.setOptions(RequestOptions.get());
        request.prepare();

        submit(request);
    }

    public void getQuestionUrl(String courseId, eCourseOpenType eCourseOpenType,
                               ServiceCallback<QuestionUrlResponse> callback) {
        // GETs Lesson/QuestionUrl/{courseId}/{openType}; both segments must be non-null.
        QueryRequest<QuestionUrlResponse> request = new QueryRequest<>(
                getServiceUrl(),
                "Lesson/QuestionUrl",
                QuestionUrlResponse.class
        );

        request.appendPath(courseId);
        request.appendPath(eCourseOpenType.toString());
        request.setHandler(handler);
        request.setCallback(callback);
        request.setOptions(RequestOptions.get());

        submit(request);
    }

    public void getEnshrineSign(String bookId, ServiceCallback<Enshrine> callback) {
        // GETs book/enshrineSign/{bookId} and parses the reply into Enshrine.
        QueryRequest<Enshrine> request = new QueryRequest<>(
                getServiceUrl(),
                "book/enshrineSign",
                Enshrine.class);

        request.appendPath(bookId);

        request.setOptions(RequestOptions.get());
        request.setHandler(handler);
        request.setCallback(callback);

        submit(request);
    }

    /**
     * A self-contained POST on TransferMedia: the constructor sets the handler, callback and
     * options, fills in the body and prepares, so callers only have to submit it.
     */
    private class TransferMediaRequest extends BodyRequest<CreateMediaResponse> {

        public TransferMediaRequest(String mediaId, String destUserId, ServiceCallback<CreateMediaResponse> callback) {
            super(MediaService.this.getServiceUrl(),
                    "TransferMedia",
                    CreateMediaResponse.class);

            setHandler(MediaService.this.handler);
            setCallback(callback);
            setOptions(RequestOptions.post());

            gson_TransferMediaOption transferOption = new gson_TransferMediaOption();
            // The ids go into the TransferOption object that the wrapper holds, and the
            // destination user id is sent under the name destId.
            transferOption.TransferOption.mediaId = mediaId;
            transferOption.TransferOption.destId = destUserId;
            setBody(transferOption);

            prepare();
        }
    }

    /**
     * A POST on the bare /media URL with no action; the media travels wrapped under a MediaBase
     * field.
     */
    private class CreateMediaRequest extends BodyRequest<CreateMediaResponse> {

        public CreateMediaRequest(SMediaBase mediaBase, ServiceCallback<CreateMediaResponse> callback) {
            super(MediaService.this.getServiceUrl(),
                    CreateMediaResponse.class);

            setHandler(MediaService.this.handler);
            setCallback(callback);
            setOptions(RequestOptions.post());

            gson_MediaBase mediaBaseWrapper = new gson_MediaBase();
            // The caller's SMediaBase object itself is stored in the wrapper, so the fields set on
            // it by createMedia(mediaId, parentId) are what get sent.
            mediaBaseWrapper.MediaBase = mediaBase;
            setBody(mediaBaseWrapper);

            prepare();
        }
    }

    /** A media's information: the call getMediaInfo makes. */
    public void getMedia(String mediaId, Tracker tracker, ServiceCallback<GetMediaResponse> callback) {
        getMediaInfo(mediaId, tracker, callback);
    }

    /** The user's media of a query type, with no permission filter: the call getMyMediasByType makes. */
    public void getMyMedias(eBookType eBookType, eMyMediaQueryType queryType, int fromPos, int size, String search,
                            ServiceCallback<MediasResponse> callback) {
        getMyMediasByType(eBookType, queryType, fromPos, size, search, callback);
    }

    /** Whether the user collected the book: the call getEnshrineSign makes. */
    public void getEnshrine(String bookId, ServiceCallback<Enshrine> callback) {
        getEnshrineSign(bookId, callback);
    }

    /** Shares the media with a user: the transfer that transferMedia sends. */
    public void shareToUser(String mediaId, String destUserId, ServiceCallback<CreateMediaResponse> callback) {
        transferMedia(mediaId, destUserId, callback);
    }
}
