/*
 * Client for the mediaSpeech calls on the media service base URL, which fetch lessons, lesson
 * lists, chapters and play history. Each method forwards a method name, response class, callback
 * and name/value pairs to the inherited call. Lesson lists come back as SimpleLessonResponse or
 * LessonResponse, and chapters come back as ChaptersResponse.
 */
package com.quanevan.service.media;

import com.quanevan.service.media.model.ChaptersResponse;
import com.quanevan.service.media.model.LessonResponse;
import com.quanevan.service.media.model.SimpleLessonResponse;


import android.os.Handler;

import com.quanevan.common.tracking.Tracker;
import com.quanevan.service.common.BaseService;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.global.GlobalConfig;

/**
 * Calls of the mediaSpeech service: POST MediaServiceBaseUrl/mediaSpeech/<method> with the arguments as a JSON object.
 */
public class MediaSpeechService extends BaseService {
    public MediaSpeechService(Handler handler) {
        super(handler);
    }

    @Override
    public String getServiceUrl() {
        return GlobalConfig.MediaServiceBaseUrl + "/mediaSpeech";
    }

    // CALLS-BEGIN
    public void getSimpleLessons(ServiceCallback<SimpleLessonResponse> callback) {
        // This has the same method name as the paged overload below, but it is sent with no
        // arguments at all.
        call("getSimpleLessons", SimpleLessonResponse.class, callback);
    }

    public void getPlayHistory(ServiceCallback<SimpleLessonResponse> callback) {
        // Play history reuses SimpleLessonResponse, so it arrives in simpleLessons.
        call("getPlayHistory", SimpleLessonResponse.class, callback);
    }

    public void getLesson(String lessonId, Tracker tracker, ServiceCallback<LessonResponse> callback) {
        // Only lessonId is sent with the request.
        call("getLesson", LessonResponse.class, callback, "lessonId", lessonId);
    }

    public void getLessons(String contentId, String chapterId, ServiceCallback<LessonResponse> callback) {
        // getLessons and getBookLessons share LessonResponse and chapterId. They differ in the
        // method name and in sending contentId or mediaId.
        call("getLessons", LessonResponse.class, callback, "contentId", contentId, "chapterId", chapterId);
    }

    public void getBookLessons(String mediaId, String chapterId, ServiceCallback<LessonResponse> callback) {
        call("getBookLessons", LessonResponse.class, callback, "mediaId", mediaId, "chapterId", chapterId);
    }

    public void getChapters(String mediaId, int startPos, int endPos, ServiceCallback<ChaptersResponse> callback) {
        // Chapters are paged by startPos and endPos.
        call("getChapters", ChaptersResponse.class, callback, "mediaId", mediaId, "startPos", startPos, "endPos", endPos);
    }

    public void getSimpleLessons(String chapterId, String search, int startPos, int endPos, ServiceCallback<SimpleLessonResponse> callback) {
        // Sends chapterId, the search text and the startPos/endPos range under the name
        // getSimpleLessons.
        call("getSimpleLessons", SimpleLessonResponse.class, callback, "chapterId", chapterId, "search", search, "startPos", startPos, "endPos", endPos);
    }
    // CALLS-END
}
