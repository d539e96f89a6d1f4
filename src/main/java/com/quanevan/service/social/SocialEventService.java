/*
 * Exposes the social event endpoint's course, lecture, period, room and series operations, with
 * one Java method per remote call. Each method passes the inherited call the remote method name,
 * the class its answer is read into, the caller's callback and alternating name/value pairs, so
 * the names written here are the keys the server receives. Several remote methods are reached
 * through more than one overload, and each overload sends its own set of keys. The class declares
 * no fields, so any shared state comes from BaseService and the Handler handed to its constructor.
 */
package com.quanevan.service.social;

import com.quanevan.service.social.model.course.CourseDetailResponse;

import com.quanevan.service.social.model.course.SLectureLeaveArgu;

import com.quanevan.service.apppages.model.NextLectureInfo;
import com.quanevan.service.common.ServiceResult;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.social.model.RefundCourseResponse;
import com.quanevan.service.social.model.UserLecturesDateResponse;
import com.quanevan.service.social.model.course.ArrangedCourseResponse;
import com.quanevan.service.social.model.course.ConsumePeriodResponse;
import com.quanevan.service.social.model.course.CourseActivityResponse;
import com.quanevan.service.social.model.course.CourseArgResponse;
import com.quanevan.service.social.model.course.CourseEndLogResponse;
import com.quanevan.service.social.model.course.CourseInfoAndStateResponse;
import com.quanevan.service.social.model.course.CourseListResponse;
import com.quanevan.service.social.model.course.CourseUsersResponse;
import com.quanevan.service.social.model.course.DeletedResponse;
import com.quanevan.service.social.model.course.ExceedUsersResponse;
import com.quanevan.service.social.model.course.LeaveCommentResponse;
import com.quanevan.service.social.model.course.LectureResponse;
import com.quanevan.service.social.model.course.LectureUsersResponse;
import com.quanevan.service.social.model.course.LecturesResponse;
import com.quanevan.service.social.model.course.SCourseArgu;
import com.quanevan.service.social.model.course.SCourseArrangeArgu;
import com.quanevan.service.social.model.course.SCourseDeductionResponse;
import com.quanevan.service.social.model.course.SCourseOrderArgu;
import com.quanevan.service.social.model.course.SCourseOrderResponse;
import com.quanevan.service.social.model.course.SLectureArgu;
import com.quanevan.service.social.model.course.SPeriodSearchParam;
import com.quanevan.service.social.model.course.SurplusCourseLessonResponse;
import com.quanevan.service.social.model.course.UserPeriodsResponse;
import com.quanevan.service.social.model.course.V2RoomOnlineResponse;
import com.quanevan.service.social.model.course.eAvailableOrder;
import com.quanevan.service.social.model.course.eDataOper;
import com.quanevan.service.social.model.course.eLectureType;
import com.quanevan.service.social.model.course.eLiveLectureType;
import com.quanevan.service.social.model.course.eSearchTypeType;
import com.quanevan.service.social.model.offlineCourse.CourseBookListResponse;
import com.quanevan.service.social.model.offlineCourse.CourseLessonResponse;
import com.quanevan.service.social.model.offlineCourse.CourseResponse;
import com.quanevan.service.social.model.offlineCourse.SeriesResponse;
import java.math.BigDecimal;
import java.util.List;


import android.os.Handler;

import com.quanevan.service.common.BaseService;
import com.quanevan.service.social.model.course.eOpenType;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.global.GlobalConfig;

/**
 * Calls of the socialEvent service: POST SocialServiceBaseUrl/socialEvent/<method> with the arguments as a JSON object.
 */
public class SocialEventService extends BaseService {
    /**
     * The Handler is passed straight to BaseService, and this class keeps no field of its own.
     */
    public SocialEventService(Handler handler) {
        super(handler);
    }

    /**
     * Reads GlobalConfig.SocialServiceBaseUrl each time it runs instead of caching it, so the path
     * always follows the base URL set at that moment.
     */
    @Override
    public String getServiceUrl() {
        return GlobalConfig.SocialServiceBaseUrl + "/socialEvent";
    }

    // CALLS-BEGIN
    public void fetchNextLecture(ServiceCallback<NextLectureInfo> callback) {
        // Passes no name/value pairs, so the arguments object sent carries no keys.
        call("fetchNextLecture", NextLectureInfo.class, callback);
    }

    /**
     * One of two overloads of the remote getLectureDates. This one sends groupId and lectureType,
     * and the other sends startDate and endDate. Java picks between them by the second parameter's
     * type, eLectureType or String.
     */
    public void getLectureDates(String groupId, eLectureType lectureType, ServiceCallback<UserLecturesDateResponse> callback) {
        call("getLectureDates", UserLecturesDateResponse.class, callback, "groupId", groupId, "lectureType", lectureType);
    }

    /**
     * The dates travel as plain strings, and nothing here checks their format or their order. A
     * literal null as the second argument does not compile, because it matches both overloads.
     */
    public void getLectureDates(String startDate, String endDate, ServiceCallback<UserLecturesDateResponse> callback) {
        call("getLectureDates", UserLecturesDateResponse.class, callback, "startDate", startDate, "endDate", endDate);
    }

    /**
     * getCourseLesson, getCourseLessonBySource and getCourseLessonByContent all answer with
     * CourseLessonResponse. They are still separate remote methods, and each sends only the keys
     * in its own signature.
     */
    public void getCourseLesson(String lessonId, ServiceCallback<CourseLessonResponse> callback) {
        call("getCourseLesson", CourseLessonResponse.class, callback, "lessonId", lessonId);
    }

    public void getCourseLessonBySource(String lessonId, String sourceId, ServiceCallback<CourseLessonResponse> callback) {
        call("getCourseLessonBySource", CourseLessonResponse.class, callback, "lessonId", lessonId, "sourceId", sourceId);
    }

    /**
     * Takes contentId before contentType, the reverse of getAgcContent in the collect service.
     * Each value travels with its own key, so only the pairing matters, not the position.
     */
    public void getCourseLessonByContent(String contentId, eContentType contentType, ServiceCallback<CourseLessonResponse> callback) {
        call("getCourseLessonByContent", CourseLessonResponse.class, callback, "contentId", contentId, "contentType", contentType);
    }

    /**
     * Two overloads share the remote name queryUserPeriods. This one sends only instId, and the
     * other sends search, courseId, filter and a page window. They differ in parameter count, so
     * overload choice is never ambiguous.
     */
    public void queryUserPeriods(String instId, ServiceCallback<UserPeriodsResponse> callback) {
        call("queryUserPeriods", UserPeriodsResponse.class, callback, "instId", instId);
    }

    /**
     * Both ints are autoboxed into the pair list and sent unchecked, so a negative startPos or
     * count reaches the server as is.
     */
    public void queryUserPeriods(String search, String courseId, String filter, int startPos, int count, ServiceCallback<UserPeriodsResponse> callback) {
        call("queryUserPeriods", UserPeriodsResponse.class, callback, "search", search, "courseId", courseId, "filter", filter, "startPos", startPos, "count", count);
    }

    /**
     * The answer is read into UserLecturesDateResponse, the same class the lecture-date calls use.
     * The eOpenType value goes out under the key state.
     */
    public void setWhiteBoardState(String lectureId, eOpenType state, ServiceCallback<UserLecturesDateResponse> callback) {
        call("setWhiteBoardState", UserLecturesDateResponse.class, callback, "lectureId", lectureId, "state", state);
    }

    /**
     * Calls like this one read their answer into the general ServiceResult type instead of a
     * dedicated response class.
     */
    public void leaveRoom(String roomId, ServiceCallback<ServiceResult> callback) {
        call("leaveRoom", ServiceResult.class, callback, "roomId", roomId);
    }

    public void getRoomOnline(String lectureId, ServiceCallback<V2RoomOnlineResponse> callback) {
        call("getRoomOnline", V2RoomOnlineResponse.class, callback, "lectureId", lectureId);
    }

    /**
     * The primitive boolean is boxed when it is placed in the pair list, so a value is always
     * sent, false included.
     */
    public void setStatus(String courseId, boolean on, ServiceCallback<ServiceResult> callback) {
        call("setStatus", ServiceResult.class, callback, "courseId", courseId, "on", on);
    }

    /**
     * The window here is named startPos and endPos, unlike getCourseUsers and similar calls that
     * use startPos and count. The second int goes out under the key endPos, so a count must not be
     * passed in its place.
     */
    public void getCourseBookList(String courseId, int startPos, int endPos, ServiceCallback<CourseBookListResponse> callback) {
        call("getCourseBookList", CourseBookListResponse.class, callback, "courseId", courseId, "startPos", startPos, "endPos", endPos);
    }

    /**
     * scheduleCourse and arrangeCourse take the same SCourseArrangeArgu and answer type but reach
     * different remote methods. The whole argument object is nested under the single key argu.
     */
    public void scheduleCourse(SCourseArrangeArgu argu, ServiceCallback<ArrangedCourseResponse> callback) {
        call("scheduleCourse", ArrangedCourseResponse.class, callback, "argu", argu);
    }

    /**
     * Sends the same payload shape as scheduleCourse, and only the remote method name differs.
     */
    public void arrangeCourse(SCourseArrangeArgu argu, ServiceCallback<ArrangedCourseResponse> callback) {
        call("arrangeCourse", ArrangedCourseResponse.class, callback, "argu", argu);
    }

    /**
     * All four keys are sent on every call, including both date and filterDate.
     */
    public void getLectures(String userId, eLiveLectureType lectureType, String date, String filterDate, ServiceCallback<LecturesResponse> callback) {
        call("getLectures", LecturesResponse.class, callback, "userId", userId, "lectureType", lectureType, "date", date, "filterDate", filterDate);
    }

    /**
     * Pages with startPos and count; compare getCourseBookList, which sends endPos instead.
     */
    public void getCourseUsers(String courseId, int startPos, int count, ServiceCallback<CourseUsersResponse> callback) {
        call("getCourseUsers", CourseUsersResponse.class, callback, "courseId", courseId, "startPos", startPos, "count", count);
    }

    /**
     * Sends the same keys as getLectureDates(groupId, lectureType), but to the remote method
     * getUserLecturesDate.
     */
    public void getUserLecturesDate(String groupId, eLectureType lectureType, ServiceCallback<UserLecturesDateResponse> callback) {
        call("getUserLecturesDate", UserLecturesDateResponse.class, callback, "groupId", groupId, "lectureType", lectureType);
    }

    /**
     * ids goes out whole as one list under a single key. amount stays a BigDecimal, so its exact
     * decimal value is kept up to the call.
     */
    public void updateUserPeriods(List<Integer> ids, eDataOper oper, BigDecimal amount, String desc, ServiceCallback<UserPeriodsResponse> callback) {
        call("updateUserPeriods", UserPeriodsResponse.class, callback, "ids", ids, "oper", oper, "amount", amount, "desc", desc);
    }

    /**
     * queryCourseList, fetchCourseList, getLectureCourses and getCourses share this exact
     * signature and answer type. They differ only in the remote method name, so choosing the wrong
     * one still compiles.
     */
    public void queryCourseList(eLectureType lectureType, int startPos, int count, String search, ServiceCallback<CourseListResponse> callback) {
        call("queryCourseList", CourseListResponse.class, callback, "lectureType", lectureType, "startPos", startPos, "count", count, "search", search);
    }

    /**
     * getCourseDetail, updateCoursePrice and getCourseArgu each send only courseId and read the
     * answer into CourseArgResponse.
     */
    public void getCourseDetail(String courseId, ServiceCallback<CourseArgResponse> callback) {
        call("getCourseDetail", CourseArgResponse.class, callback, "courseId", courseId);
    }

    /**
     * Like fetchNextLecture, this call sends no keys.
     */
    public void getSurplusCourseLesson(ServiceCallback<SurplusCourseLessonResponse> callback) {
        call("getSurplusCourseLesson", SurplusCourseLessonResponse.class, callback);
    }

    /**
     * Here lectureType is a plain String, not an enum, and paging uses pageIndex and pageSize, for
     * nine pairs in all.
     */
    public void getLectureRemarkList(String lectureType, String groupId, String subjectId, String gradeId, String startDate, String endDate, int pageIndex, int pageSize, ServiceCallback<LecturesResponse> callback) {
        call("getLectureRemarkList", LecturesResponse.class, callback, "lectureType", lectureType, "groupId", groupId, "subjectId", subjectId, "gradeId", gradeId, "startDate", startDate, "endDate", endDate, "pageIndex", pageIndex, "pageSize", pageSize);
    }

    /**
     * Keyed by both courseId and userId, as getCourseEndLog and getCourseDeduction also are.
     */
    public void getCourseInfoAndStates(String courseId, String userId, ServiceCallback<CourseInfoAndStateResponse> callback) {
        call("getCourseInfoAndStates", CourseInfoAndStateResponse.class, callback, "courseId", courseId, "userId", userId);
    }

    /**
     * courseIds is a Java array placed whole under one key, so several courses go out in one
     * request with a single end flag and userId.
     */
    public void setCourseEnd(String userId, boolean end, String[] courseIds, ServiceCallback<ServiceResult> callback) {
        call("setCourseEnd", ServiceResult.class, callback, "userId", userId, "end", end, "courseIds", courseIds);
    }

    public void getCourseEndLog(String courseId, String userId, ServiceCallback<CourseEndLogResponse> callback) {
        call("getCourseEndLog", CourseEndLogResponse.class, callback, "courseId", courseId, "userId", userId);
    }

    public void fetchCourseList(eLectureType lectureType, int startPos, int count, String search, ServiceCallback<CourseListResponse> callback) {
        call("fetchCourseList", CourseListResponse.class, callback, "lectureType", lectureType, "startPos", startPos, "count", count, "search", search);
    }

    /**
     * Sends only courseId, with no price value among the arguments.
     */
    public void updateCoursePrice(String courseId, ServiceCallback<CourseArgResponse> callback) {
        call("updateCoursePrice", CourseArgResponse.class, callback, "courseId", courseId);
    }

    public void unbindCourse(String groupId, String courseId, ServiceCallback<ServiceResult> callback) {
        call("unbindCourse", ServiceResult.class, callback, "groupId", groupId, "courseId", courseId);
    }

    /**
     * The SPeriodSearchParam object is nested under param, while startPos and count stay at the
     * top level of the arguments.
     */
    public void getConsumePeriods(SPeriodSearchParam param, int startPos, int count, ServiceCallback<ConsumePeriodResponse> callback) {
        call("getConsumePeriods", ConsumePeriodResponse.class, callback, "param", param, "startPos", startPos, "count", count);
    }

    public void getCourseArgu(String courseId, ServiceCallback<CourseArgResponse> callback) {
        call("getCourseArgu", CourseArgResponse.class, callback, "courseId", courseId);
    }

    /**
     * overdueLimit is a BigDecimal sent beside the two ids.
     */
    public void getCourseDeduction(String courseId, String userId, BigDecimal overdueLimit, ServiceCallback<SCourseDeductionResponse> callback) {
        call("getCourseDeduction", SCourseDeductionResponse.class, callback, "courseId", courseId, "userId", userId, "overdueLimit", overdueLimit);
    }

    public void getLecture(String lectureId, ServiceCallback<LectureResponse> callback) {
        call("getLecture", LectureResponse.class, callback, "lectureId", lectureId);
    }

    /**
     * getSeriesList and getSeries take identical parameters and answer types but name different
     * remote methods.
     */
    public void getSeriesList(int startPos, int endPos, ServiceCallback<SeriesResponse> callback) {
        call("getSeriesList", SeriesResponse.class, callback, "startPos", startPos, "endPos", endPos);
    }

    public void getLeaveComment(String lectureId, String userId, ServiceCallback<LeaveCommentResponse> callback) {
        call("getLeaveComment", LeaveCommentResponse.class, callback, "lectureId", lectureId, "userId", userId);
    }

    /**
     * applyLeave and updateConsumePeriod both send an SLectureLeaveArgu under argu and answer with
     * ServiceResult.
     */
    public void applyLeave(SLectureLeaveArgu argu, ServiceCallback<ServiceResult> callback) {
        call("applyLeave", ServiceResult.class, callback, "argu", argu);
    }

    public void updateConsumePeriod(SLectureLeaveArgu argu, ServiceCallback<ServiceResult> callback) {
        call("updateConsumePeriod", ServiceResult.class, callback, "argu", argu);
    }

    /**
     * Answers with LectureResponse, while addLecture, which takes the same SLectureArgu, answers
     * only with ServiceResult.
     */
    public void updateLecture(SLectureArgu argu, ServiceCallback<LectureResponse> callback) {
        call("updateLecture", LectureResponse.class, callback, "argu", argu);
    }

    /**
     * The singular form is keyed by courseId. getArrangedCourses searches over a window and
     * answers with the same class.
     */
    public void getArrangedCourse(String courseId, ServiceCallback<ArrangedCourseResponse> callback) {
        call("getArrangedCourse", ArrangedCourseResponse.class, callback, "courseId", courseId);
    }

    /**
     * Two overloads of the remote getSeriesCourses exist, and the longer one also sends search.
     * They differ in parameter count.
     */
    public void getSeriesCourses(String seriesId, int startPos, int endPos, ServiceCallback<CourseResponse> callback) {
        call("getSeriesCourses", CourseResponse.class, callback, "seriesId", seriesId, "startPos", startPos, "endPos", endPos);
    }

    public void getSeriesCourses(String seriesId, int startPos, int endPos, String search, ServiceCallback<CourseResponse> callback) {
        call("getSeriesCourses", CourseResponse.class, callback, "seriesId", seriesId, "startPos", startPos, "endPos", endPos, "search", search);
    }

    /**
     * Sends the keys getLectures sends plus groupId, placed between lectureType and date.
     */
    public void getGroupLectures(String userId, eLiveLectureType lectureType, String groupId, String date, String filterDate, ServiceCallback<LecturesResponse> callback) {
        call("getGroupLectures", LecturesResponse.class, callback, "userId", userId, "lectureType", lectureType, "groupId", groupId, "date", date, "filterDate", filterDate);
    }

    public void getInstLectures(String instId, String date, ServiceCallback<LecturesResponse> callback) {
        call("getInstLectures", LecturesResponse.class, callback, "instId", instId, "date", date);
    }

    public void getArrangedCourses(String search, int startPos, int endPos, ServiceCallback<ArrangedCourseResponse> callback) {
        call("getArrangedCourses", ArrangedCourseResponse.class, callback, "search", search, "startPos", startPos, "endPos", endPos);
    }

    public void getArrangedLectures(String courseId, int startPos, int count, ServiceCallback<LecturesResponse> callback) {
        call("getArrangedLectures", LecturesResponse.class, callback, "courseId", courseId, "startPos", startPos, "count", count);
    }

    public void addLecture(SLectureArgu argu, ServiceCallback<ServiceResult> callback) {
        call("addLecture", ServiceResult.class, callback, "argu", argu);
    }

    /**
     * deleteLecture and deleteLectureAndFollowing send an identical lectureId payload, so only the
     * remote method name separates them.
     */
    public void deleteLecture(String lectureId, ServiceCallback<ServiceResult> callback) {
        call("deleteLecture", ServiceResult.class, callback, "lectureId", lectureId);
    }

    public void deleteLectureAndFollowing(String lectureId, ServiceCallback<ServiceResult> callback) {
        call("deleteLectureAndFollowing", ServiceResult.class, callback, "lectureId", lectureId);
    }

    /**
     * The ordinaryCourse flag is boxed and always sent, next to startPos and count.
     */
    public void getLectureUsers(String lectureId, boolean ordinaryCourse, int startPos, int count, ServiceCallback<LectureUsersResponse> callback) {
        call("getLectureUsers", LectureUsersResponse.class, callback, "lectureId", lectureId, "ordinaryCourse", ordinaryCourse, "startPos", startPos, "count", count);
    }

    public void getExceedUsers(String lectureId, ServiceCallback<ExceedUsersResponse> callback) {
        call("getExceedUsers", ExceedUsersResponse.class, callback, "lectureId", lectureId);
    }

    /**
     * startSigninAll and getSigninStatus send the same single key and both answer with
     * ServiceResult.
     */
    public void startSigninAll(String lectureId, ServiceCallback<ServiceResult> callback) {
        call("startSigninAll", ServiceResult.class, callback, "lectureId", lectureId);
    }

    public void getSigninStatus(String lectureId, ServiceCallback<ServiceResult> callback) {
        call("getSigninStatus", ServiceResult.class, callback, "lectureId", lectureId);
    }

    /**
     * Same parameters and answer type as getSeriesList, under its own remote name.
     */
    public void getSeries(int startPos, int endPos, ServiceCallback<SeriesResponse> callback) {
        call("getSeries", SeriesResponse.class, callback, "startPos", startPos, "endPos", endPos);
    }

    /**
     * The callback is typed ? super CourseDetailResponse, so a callback declared for
     * CourseDetailResponse or any supertype of it is accepted. The answer is still read as
     * CourseDetailResponse.
     */
    public void createCourse(SCourseArgu argu, ServiceCallback<? super CourseDetailResponse> callback) {
        call("createCourse", CourseDetailResponse.class, callback, "argu", argu);
    }

    /**
     * Takes the same SCourseArgu as createCourse, but answers with CourseArgResponse and needs an
     * exact callback type.
     */
    public void updateCourse(SCourseArgu argu, ServiceCallback<CourseArgResponse> callback) {
        call("updateCourse", CourseArgResponse.class, callback, "argu", argu);
    }

    public void searchCourses(String userId, eSearchTypeType searchType, eAvailableOrder availableOrder, ServiceCallback<RefundCourseResponse> callback) {
        call("searchCourses", RefundCourseResponse.class, callback, "userId", userId, "searchType", searchType, "availableOrder", availableOrder);
    }

    /**
     * getCourseOrders and queryCourseOrders send the same SCourseOrderArgu under argu and answer
     * with SCourseOrderResponse.
     */
    public void getCourseOrders(SCourseOrderArgu argu, ServiceCallback<SCourseOrderResponse> callback) {
        call("getCourseOrders", SCourseOrderResponse.class, callback, "argu", argu);
    }

    public void queryCourseOrders(SCourseOrderArgu argu, ServiceCallback<SCourseOrderResponse> callback) {
        call("queryCourseOrders", SCourseOrderResponse.class, callback, "argu", argu);
    }

    public void getLectureCourses(eLectureType lectureType, int startPos, int count, String search, ServiceCallback<CourseListResponse> callback) {
        call("getLectureCourses", CourseListResponse.class, callback, "lectureType", lectureType, "startPos", startPos, "count", count, "search", search);
    }

    public void getCourseBooks(String courseId, int startPos, int endPos, ServiceCallback<CourseBookListResponse> callback) {
        call("getCourseBooks", CourseBookListResponse.class, callback, "courseId", courseId, "startPos", startPos, "endPos", endPos);
    }

    /**
     * Like createCourse, this call accepts a callback for DeletedResponse or any of its
     * supertypes.
     */
    public void deleteCourse(String courseId, ServiceCallback<? super DeletedResponse> callback) {
        call("deleteCourse", DeletedResponse.class, callback, "courseId", courseId);
    }

    /**
     * Sends the same courseId payload as deleteCourse, but reads a ServiceResult and needs an
     * exact callback type.
     */
    public void removeCourse(String courseId, ServiceCallback<ServiceResult> callback) {
        call("removeCourse", ServiceResult.class, callback, "courseId", courseId);
    }

    public void getCourseActivity(String courseId, ServiceCallback<CourseActivityResponse> callback) {
        call("getCourseActivity", CourseActivityResponse.class, callback, "courseId", courseId);
    }

    /**
     * Last of the four list calls that share queryCourseList's signature; only the remote name
     * getCourses differs.
     */
    public void getCourses(eLectureType lectureType, int startPos, int count, String search, ServiceCallback<CourseListResponse> callback) {
        call("getCourses", CourseListResponse.class, callback, "lectureType", lectureType, "startPos", startPos, "count", count, "search", search);
    }
    // CALLS-END
}
