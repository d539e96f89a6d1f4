/*
 * Builds and sends the requests for the social service's evaluation endpoints: teacher and student
 * evaluation summaries, remark categories and remarks, remark templates, lecture scores and
 * lecture evaluations. Each public method starts from getEvaluateUrl() and an endpoint name, fills
 * the request from its arguments, sets the inherited handler and the caller's callback, calls
 * prepare(), and then passes the request to sendRequest from BaseService. Reads are QueryRequest
 * GETs. Writes are JsonRequests whose body is a gson_ wrapper, sent with POST, update or delete.
 * No method returns a value or keeps state between calls, so the methods can be called in any
 * order, and each result arrives only through the callback typed to the response class given to
 * the request.
 */
package com.quanevan.service.social;

import android.os.Handler;

import com.alibaba.android.arouter.utils.TextUtils;
import com.aliyun.vod.common.utils.StringUtils;
import com.quanevan.service.common.BaseService;
import com.quanevan.service.common.HttpMethod;
import com.quanevan.service.common.JsonRequest;
import com.quanevan.service.common.QueryRequest;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceResult;
import com.quanevan.service.common.global.GlobalConfig;
import com.quanevan.service.social.model.course.AllCourseResponse;
import com.quanevan.service.social.model.course.ArrangedCourseResponse;
import com.quanevan.service.social.model.course.CourseClassResponse;
import com.quanevan.service.social.model.course.DefaultTemplateResponse;
import com.quanevan.service.social.model.course.GrowthDiaryResponse;
import com.quanevan.service.social.model.course.LectureRemarkDetailResponse;
import com.quanevan.service.social.model.course.LectureUserAchieveResponse;
import com.quanevan.service.social.model.course.RemarkListResponse;
import com.quanevan.service.social.model.course.SLectureRemarkArgu;
import com.quanevan.service.social.model.course.SLectureRemarkSubmitResponse;
import com.quanevan.service.social.model.course.SRemarkTemplate;
import com.quanevan.service.social.model.course.SRemarkTemplateResponse;
import com.quanevan.service.social.model.course.eDataOper;
import com.quanevan.service.social.model.course.eLectureType;
import com.quanevan.service.social.model.course.eRemarkType;
import com.quanevan.service.social.model.course.gson_LectureRemarkArgu;
import com.quanevan.service.social.model.eGroupType;
import com.quanevan.service.social.model.remark.MarkUsedCount;
import com.quanevan.service.social.model.remark.RecommendRemarkListResponse;
import com.quanevan.service.social.model.remark.RemarkCategoryArgu;
import com.quanevan.service.social.model.remark.RemarkDelArgu;
import com.quanevan.service.social.model.remark.RemarkTeacherArgu;
import com.quanevan.service.social.model.remark.RemarkUserReq;
import com.quanevan.service.social.model.remark.eCommentType;
import com.quanevan.service.social.model.remark.gson_MarkUsedCount;
import com.quanevan.service.social.model.remark.gson_RemarkCategoryArgu;
import com.quanevan.service.social.model.remark.gson_RemarkDelArgu;
import com.quanevan.service.social.model.remark.gson_RemarkTeacherReponse;
import com.quanevan.service.social.model.remark.gson_RemarkUserReq;
import com.quanevan.service.social.model.remark.gson_TemplateArgu;

import java.util.ArrayList;
import java.util.List;

/**
 * 点评服务模块
 *
 */
public class EvaluationService extends BaseService {

    /**
     * 点评服务模块 基地址
     *
     * @return
     */
    public String getEvaluateUrl() {
        // The path is rebuilt from GlobalConfig.SocialServiceBaseUrl on every call, so a changed
        // base address takes effect on the next request each method builds.
        return GlobalConfig.SocialServiceBaseUrl + "/evaluate";
    }

    /**
     * The handler goes to BaseService, and every method below sets the inherited handler field on
     * each request it builds, so all requests from one instance carry the same handler.
     */
    public EvaluationService(Handler handler) {
        super(handler);
    }

    /**
     * 加载老师点评汇总
     *
     * @param lectureType
     * @param courseId
     * @param groupId
     * @param startDate
     * @param endDate
     * @param startPos
     * @param endPos
     * @param callback
     */
    public void loadLecturerEvaluations(String lectureType, String courseId, String groupId, String teacherId, String startDate, String endDate, int startPos, int endPos,
                                        ServiceCallback<RemarkListResponse> callback) {
        // Paging bounds go in as ints, and the two date strings are added exactly as passed, with
        // no empty-string substitution.
        QueryRequest request = new QueryRequest(getEvaluateUrl(), "getLecturerEvaluations", RemarkListResponse.class);
        request.setHandler(handler);
        request.addParam("startPos", startPos);
        request.addParam("endPos", endPos);
        request.addParam("startDate", startDate);
        request.addParam("endDate", endDate);
        // A null or empty filter becomes "", so all four keys are always added, some with an empty
        // value, instead of being dropped.
        request.addParam("lectureType", StringUtils.isEmpty(lectureType) ? "" : lectureType);
        request.addParam("courseId", StringUtils.isEmpty(courseId) ? "" : courseId);
        request.addParam("groupId", StringUtils.isEmpty(groupId) ? "" : groupId);
        request.addParam("teacherId", StringUtils.isEmpty(teacherId) ? "" : teacherId);
        request.setCallback(callback);
        request.setMethod(HttpMethod.get());
        request.prepare();
        sendRequest(request);
    }


    /**
     * 加载学生点评汇总
     *
     * @param studentId
     * @param lectureId
     * @param courseId
     * @param groupId
     * @param startDate
     * @param endDate
     * @param startPos
     * @param endPos
     * @param callback
     */
    public void loadStudentEvaluates(String studentId, String lectureId, String courseId, String groupId, String teacherId, String startDate, String endDate, int startPos, int endPos,
                                     ServiceCallback<RemarkListResponse> callback) {
        // Builds the same query as loadLecturerEvaluations against a different endpoint, with the
        // student selected by a path segment instead of a query key.
        QueryRequest request = new QueryRequest(getEvaluateUrl(), "studentEvaluates", RemarkListResponse.class);
        request.setHandler(handler);
        // The student id is the only argument sent as a path segment. Everything else goes into
        // the query.
        request.addPath(studentId);
        request.addParam("startPos", startPos);
        request.addParam("endPos", endPos);
        request.addParam("startDate", startDate);
        request.addParam("endDate", endDate);
        request.addParam("lectureType", StringUtils.isEmpty(lectureId) ? "" : lectureId);
        request.addParam("courseId", StringUtils.isEmpty(courseId) ? "" : courseId);
        request.addParam("groupId", StringUtils.isEmpty(groupId) ? "" : groupId);
        request.addParam("teacherId", StringUtils.isEmpty(teacherId) ? "" : teacherId);
        request.setCallback(callback);
        request.setMethod(HttpMethod.get());
        request.prepare();
        sendRequest(request);
    }

    /**
     * 加载评语模板和点评语
     *
     * @param startPos
     * @param endPos
     * @param callback
     */
    public void loadRemarkAndCategory(int startPos, int endPos, eCommentType type, boolean hideRemarks, String categoryId,
                                      ServiceCallback<RecommendRemarkListResponse> callback) {
        // Fetches recommended remarks together with their categories in one GET, decoded into
        // RecommendRemarkListResponse.
        QueryRequest request = new QueryRequest(getEvaluateUrl(), "remark/getRemarkAndCategory", RecommendRemarkListResponse.class);
        request.setHandler(handler);
        request.addParam("startPos", startPos);
        request.addParam("endPos", endPos);
        // The flag is sent as its text, so true becomes "true" and false becomes "false".
        request.addParam("hideRemarks", String.valueOf(hideRemarks));
        // Unlike the summary loaders above, a null or empty categoryId leaves the key out
        // altogether rather than sending "".
        if (!TextUtils.isEmpty(categoryId)) {
            request.addParam("categoryId", categoryId);
        }
        // type is not null-checked: a null eCommentType throws NullPointerException here, before
        // the request is prepared or sent.
        request.addParam("commentType", type.toString());
        request.setCallback(callback);
        request.setMethod(HttpMethod.get());
        request.prepare();
        sendRequest(request);
    }

    /**
     * 新增评语模板
     *
     * @param remarkCategoryArgu
     * @param callback
     */
    public void submitRemarkCategory(RemarkCategoryArgu remarkCategoryArgu, ServiceCallback<ServiceResult> callback) {
        // Creates a category with POST. The argument is wrapped in gson_RemarkCategoryArgu for the
        // JSON body.
        JsonRequest request = new JsonRequest(getEvaluateUrl(), "remark/category", ServiceResult.class);
        request.setHandler(handler);
        request.setCallback(callback);
        request.setBody(new gson_RemarkCategoryArgu(remarkCategoryArgu));
        request.setMethod(HttpMethod.post());
        request.prepare();
        sendRequest(request);
    }

    /**
     * 更新评语模板
     *
     * @param remarkCategoryArgu
     * @param callback
     */
    public void updateRemarkCategory(RemarkCategoryArgu remarkCategoryArgu, ServiceCallback<ServiceResult> callback) {
        // Builds the same body as submitRemarkCategory, but sends it with the update method
        // instead of POST.
        JsonRequest request = new JsonRequest(getEvaluateUrl(), "remark/Category", ServiceResult.class);
        request.setHandler(handler);
        request.setCallback(callback);
        request.setBody(new gson_RemarkCategoryArgu(remarkCategoryArgu));
        request.setMethod(HttpMethod.update());
        request.prepare();
        sendRequest(request);
    }

    /**
     * 删除评语模板
     *
     * @param categoryId
     * @param callback
     */
    public void deleteRemarkCategory(String categoryId, ServiceCallback<ServiceResult> callback) {
        // The category to delete is named only by its id path segment. No body is set.
        JsonRequest request = new JsonRequest(getEvaluateUrl(), "remark/delCategory", ServiceResult.class);
        request.addPath(categoryId);
        request.setHandler(handler);
        request.setCallback(callback);
        request.setMethod(HttpMethod.delete());
        request.prepare();
        sendRequest(request);
    }

    /**
     * 添加评语
     *
     * @param categoryId
     * @param remarkUserReq
     * @param callback
     */
    public void addRemarkUser(String categoryId, RemarkUserReq remarkUserReq, ServiceCallback<ServiceResult> callback) {
        // categoryId is a path segment and the remark itself is the JSON body, so one request
        // places the remark under that category.
        JsonRequest request = new JsonRequest(getEvaluateUrl(), "remark/addRemarkUser", ServiceResult.class);
        request.setHandler(handler);
        request.setCallback(callback);
        request.addPath(categoryId);
        request.setBody(new gson_RemarkUserReq(remarkUserReq));
        request.setMethod(HttpMethod.post());
        request.prepare();
        sendRequest(request);
    }

    /**
     * 删除评语
     *
     * @param delids
     * @param callback
     */
    public void deleteRemarkUsers(ArrayList<String> delids, ServiceCallback<ServiceResult> callback) {
        JsonRequest request = new JsonRequest(getEvaluateUrl(), "remark/delRemarkUser", ServiceResult.class);
        request.setHandler(handler);
        request.setCallback(callback);
        // The id list is wrapped first in RemarkDelArgu and then in gson_RemarkDelArgu, and it is
        // sent with POST, with the ids carried in the body. An empty list is sent as it is.
        request.setBody(new gson_RemarkDelArgu(new RemarkDelArgu(delids)));
        request.setMethod(HttpMethod.post());
        request.prepare();
        sendRequest(request);
    }

    /**
     * 更新评语
     *
     * @param remarkTeacherArgu
     * @param callback
     */
    public void updateRemarkUser(RemarkTeacherArgu remarkTeacherArgu, ServiceCallback<ServiceResult> callback) {
        JsonRequest request = new JsonRequest(getEvaluateUrl(), "remark/RemarkUser", ServiceResult.class);
        request.setHandler(handler);
        request.setCallback(callback);
        // The RemarkTeacherArgu travels in a gson_RemarkTeacherReponse body with the update
        // method, and the reply is decoded as a plain ServiceResult.
        request.setBody(new gson_RemarkTeacherReponse(remarkTeacherArgu));
        request.setMethod(HttpMethod.update());
        request.prepare();
        sendRequest(request);
    }

    /**
     * 加载成长感言列表
     *
     * @param startPos
     * @param endPos
     * @param callback
     */
    public void loadGrowthDiary(int startPos, int endPos, ServiceCallback<GrowthDiaryResponse> callback) {
        // Unlike the other list loaders, this GET is built as a JsonRequest. Paging goes through
        // addParam and no body is set.
        JsonRequest request = new JsonRequest(getEvaluateUrl(), "growthDiary", GrowthDiaryResponse.class);
        request.setHandler(handler);
        request.setCallback(callback);
        request.addParam("startPos", startPos);
        request.addParam("endPos", endPos);
        request.setMethod(HttpMethod.get());
        request.prepare();
        sendRequest(request);
    }

    /**
     * 使用点评语后更新使用次数
     *
     * @param ids
     * @param type
     * @param callback
     */
    public void submitMarkUsedCount(List<String> ids, eCommentType type, ServiceCallback<ServiceResult> callback) {
        JsonRequest request = new JsonRequest(getEvaluateUrl(), "remark/userCount", ServiceResult.class);
        request.setHandler(handler);
        request.setCallback(callback);
        // The used remark ids and their comment type are packed into one MarkUsedCount and posted.
        // An empty list is not checked for and is sent as it is.
        request.setBody(new gson_MarkUsedCount(new MarkUsedCount(ids, type)));
        request.setMethod(HttpMethod.post());
        request.prepare();
        sendRequest(request);
    }

    /**
     * 获取分组信息
     *
     * @param courseId
     * @param groupType
     * @param startPos
     * @param endPos
     * @param callback
     */
    public void loadGroupByCourse(String courseId, eGroupType groupType, int startPos, int endPos, ServiceCallback<CourseClassResponse> callback) {
        QueryRequest request = new QueryRequest(getEvaluateUrl(), "getGroupByCourse", CourseClassResponse.class);
        request.setHandler(handler);
        // String.valueOf turns a null groupType into the text "null", so a segment is still added.
        // The group type segment is added before the course id.
        request.addPath(String.valueOf(groupType));
        request.addPath(courseId);
        request.addParam("startPos", startPos);
        request.addParam("endPos", endPos);
        request.setCallback(callback);
        request.setMethod(HttpMethod.get());
        request.prepare();
        sendRequest(request);
    }

    /**
     * 老师点评查询课程
     *
     * @param insId
     * @param title
     * @param type
     * @param status
     * @param startPos
     * @param endPos
     * @param callback
     */
    public void loadArrangedCourses(String insId, String title, eLectureType type, String status,
                                    int startPos, int endPos, ServiceCallback<ArrangedCourseResponse> callback) {
        QueryRequest request = new QueryRequest(getEvaluateUrl(), "remark/Arrangements/Inst", ArrangedCourseResponse.class);
        request.setHandler(handler);
        request.setCallback(callback);
        // insId is a path segment. The three filters are added only when non-null, so an empty
        // title or status is still sent, unlike the isEmpty checks used elsewhere.
        request.addPath(insId);
        if (title != null) {
            request.addParam("title", title);
        }
        if (type != null) {
            // The lecture type is sent as its toString text.
            request.addParam("type", type.toString());
        }
        if (status != null) {
            request.addParam("status", status);
        }
        request.addParam("startPos", startPos);
        request.addParam("endPos", endPos);
        request.setMethod(HttpMethod.get());
        request.prepare();
        sendRequest(request);
    }

    /**
     * 加载评语模板
     *
     * @param enable
     * @param startPos
     * @param endPos
     * @param callback
     */
    public void loadRemarkTemplates(String enable, int startPos, int endPos, ServiceCallback<SRemarkTemplateResponse> callback) {
        QueryRequest request = new QueryRequest(getEvaluateUrl(), "templates", SRemarkTemplateResponse.class);
        request.setHandler(handler);
        // enable is left out when null or empty, so the request then carries only the paging
        // bounds.
        if (!TextUtils.isEmpty(enable)) {
            request.addParam("enable", enable);
        }
        request.addParam("startPos", startPos);
        request.addParam("endPos", endPos);
        request.setCallback(callback);
        request.setMethod(HttpMethod.get());
        request.prepare();
        sendRequest(request);
    }

    /**
     * 加载课程
     *
     * @param nolimit
     * @param templateId
     * @param startPos
     * @param endPos
     * @param callback
     */
    public void loadAllCourses(boolean nolimit, String templateId, int startPos, int endPos, ServiceCallback<AllCourseResponse> callback) {
        QueryRequest request = new QueryRequest(getEvaluateUrl(), "courseList", AllCourseResponse.class);
        request.setHandler(handler);
        // When nolimit is true, templateId is ignored. When it is false, templateId is added even
        // if it is null.
        if (!nolimit) {
            request.addParam("templateId", templateId);
        }
        request.addParam("startPos", startPos);
        request.addParam("endPos", endPos);
        request.setCallback(callback);
        request.setMethod(HttpMethod.get());
        request.prepare();
        sendRequest(request);
    }

    /**
     * 保存评语模板
     *
     * @param bNewTemplate
     * @param callback
     */
    public void saveRemarkTemplate(SRemarkTemplate remarkTemplate, boolean bNewTemplate, ServiceCallback<ServiceResult> callback) {
        JsonRequest request = new JsonRequest(getEvaluateUrl(), "template", ServiceResult.class);
        request.setHandler(handler);
        request.setCallback(callback);
        request.setBody(new gson_TemplateArgu(remarkTemplate));
        // Creating and editing share the "template" endpoint and body. bNewTemplate true picks
        // POST, and false picks update.
        request.setMethod(bNewTemplate ? HttpMethod.post() : HttpMethod.update());
        request.prepare();
        sendRequest(request);
    }

    /**
     * 删除评语模板
     *
     * @param pathId
     * @param callback
     */
    public void deleteRemarkTemplate(String pathId, ServiceCallback<ServiceResult> callback) {
        // Uses the same "template" endpoint as saveRemarkTemplate, but with the delete method, the
        // template id as a path segment, and no body.
        JsonRequest request = new JsonRequest(getEvaluateUrl(), "template", ServiceResult.class);
        request.addPath(pathId);
        request.setHandler(handler);
        request.setCallback(callback);
        request.setMethod(HttpMethod.delete());
        request.prepare();
        sendRequest(request);
    }

    /**
     * 评语模板禁用启用
     *
     * @param pathId
     * @param enableType
     * @param callback
     */
    public void updateTemplateChangeEnable(String pathId, String enableType, ServiceCallback<ServiceResult> callback) {
        JsonRequest request = new JsonRequest(getEvaluateUrl(), "templateChangeEnable", ServiceResult.class);
        // Both values are path segments, the template id first and the enable state second. The
        // change is sent with update and no body.
        request.addPath(pathId);
        request.addPath(enableType);
        request.setHandler(handler);
        request.setCallback(callback);
        request.setMethod(HttpMethod.update());
        request.prepare();
        sendRequest(request);
    }

    /**
     * 加载课程上学生的得分
     *
     * @param lecId
     * @param attendType
     * @param oper
     * @param startPos
     * @param endPos
     * @param callback
     */
    public void loadLectureUserAchieves(String lecId, eRemarkType attendType, eDataOper oper,
                                        int startPos, int endPos, ServiceCallback<LectureUserAchieveResponse> callback) {
        QueryRequest request = new QueryRequest(getEvaluateUrl(), "Lecture", LectureUserAchieveResponse.class);
        request.setHandler(handler);
        request.addPath(lecId);
        // String.valueOf gives "null" for a null attendType, so the second path segment is always
        // present. A null oper leaves its query key out.
        request.addPath(String.valueOf(attendType));
        if (oper != null) {
            request.addParam("attendType", oper.toString());
        }
        request.addParam("startPos", startPos);
        request.addParam("endPos", endPos);
        request.setCallback(callback);
        request.setMethod(HttpMethod.get());
        request.prepare();
        sendRequest(request);
    }

    /**
     * 加载默认的评语模板
     *
     * @param instId
     * @param callback
     */
    public void loadDefaultTemplate(String instId, ServiceCallback<DefaultTemplateResponse> callback) {
        QueryRequest request = new QueryRequest(getEvaluateUrl(), "defualtTemplate", DefaultTemplateResponse.class);
        request.setHandler(handler);
        // Only the institution id path segment selects what is loaded. No paging bounds or other
        // parameters are added.
        request.addPath(instId);
        request.setCallback(callback);
        request.setMethod(HttpMethod.get());
        request.prepare();
        sendRequest(request);
    }

    /**
     * 课程评分
     *
     * @param param
     * @param bnew
     * @param callback
     */
    public void submitLectureRemark(SLectureRemarkArgu param, boolean bnew, ServiceCallback<SLectureRemarkSubmitResponse> callback) {
        // Unlike the other writes, the reply is decoded into SLectureRemarkSubmitResponse rather
        // than ServiceResult.
        JsonRequest request = new JsonRequest(getEvaluateUrl(), "evaluation", SLectureRemarkSubmitResponse.class);
        request.setHandler(handler);
        request.setCallback(callback);
        request.setBody(new gson_LectureRemarkArgu(param));
        // bnew true sends POST and false sends update. Both go to the same "evaluation" endpoint
        // with the same gson_LectureRemarkArgu body.
        request.setMethod(bnew ? HttpMethod.post() : HttpMethod.update());
        request.prepare();
        sendRequest(request);
    }

    /**
     * 加载老师对课程点评详情
     *
     * @param lecId
     * @param insId
     * @param callback
     */
    public void loadLectureRemarkDetail(String lecId, String insId, ServiceCallback<LectureRemarkDetailResponse> callback) {

        QueryRequest request = new QueryRequest(getEvaluateUrl(), "evaluateDetails", LectureRemarkDetailResponse.class);
        // The lecture id is the first path segment and the institution id the second, so swapping
        // the arguments changes the URL.
        request.addPath(lecId);
        request.addPath(insId);
        request.setHandler(handler);
        request.setCallback(callback);
        request.setMethod(HttpMethod.get());
        request.prepare();
        sendRequest(request);
    }
}
