/*
 * Client for the social circle's workcell and assignment calls. Each method forwards a remote
 * method name, the expected response class, the callback and alternating names and values to the
 * base class's call. Paging comes in three forms: pageIndex with pageSize, startPos with endPos,
 * and startPos with count. Workcell methods create, fetch, update, publish and delete by
 * workcellId, and task settings are added, updated or removed within one workcell. Most of these
 * methods return WorkcellResponse.
 */
package com.quanevan.service.social;

import com.quanevan.service.social.model.eWorkcellType;

import com.quanevan.service.common.ServiceResult;
import com.quanevan.service.media.model.eTaskType;
import com.quanevan.service.social.model.AssignmentRecordsResponse;
import com.quanevan.service.social.model.AssignmentResponse;
import com.quanevan.service.social.model.AssignmentsResponse;
import com.quanevan.service.social.model.CheckWorkcellResponse;
import com.quanevan.service.social.model.CircleConfigResponse;
import com.quanevan.service.social.model.EvaluationScoreResponse;
import com.quanevan.service.social.model.LessonExamCountResponse;
import com.quanevan.service.social.model.LessonQuestionResponse;
import com.quanevan.service.social.model.SEvaluationScore;
import com.quanevan.service.social.model.STaskSetting;
import com.quanevan.service.social.model.SWorkcell;
import com.quanevan.service.social.model.SWorkcellArgu;
import com.quanevan.service.social.model.SerialCustomSettingArgu;
import com.quanevan.service.social.model.WorkCellDayResponse;
import com.quanevan.service.social.model.WorkcellResponse;
import java.util.List;


import android.os.Handler;

import com.quanevan.service.common.BaseService;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.global.GlobalConfig;

/**
 * Calls of the socialCircle service: POST SocialServiceBaseUrl/socialCircle/<method> with the arguments as a JSON object.
 */
public class SocialCircleService extends BaseService {
    public SocialCircleService(Handler handler) {
        super(handler);
    }

    @Override
    public String getServiceUrl() {
        return GlobalConfig.SocialServiceBaseUrl + "/socialCircle";
    }

    // CALLS-BEGIN
    public void getAssignments(ServiceCallback<AssignmentResponse> callback) {
        // This no-argument overload is answered with AssignmentResponse; the paged overloads below
        // use AssignmentsResponse instead.
        call("getAssignments", AssignmentResponse.class, callback);
    }

    public void getConfig(ServiceCallback<CircleConfigResponse> callback) {
        // Sends no parameters; the circle configuration comes back as CircleConfigResponse.
        call("getConfig", CircleConfigResponse.class, callback);
    }

    public void fetchAssignment(ServiceCallback<AssignmentResponse> callback) {
        // Uses the same response class as the no-argument getAssignments but calls a distinct
        // remote method.
        call("fetchAssignment", AssignmentResponse.class, callback);
    }

    public void getEvaluationScores(String ownerId, String assignmentId, int startPos, int count, ServiceCallback<EvaluationScoreResponse> callback) {
        // Uses a startPos plus count window, narrowed to one owner and one assignment.
        call("getEvaluationScores", EvaluationScoreResponse.class, callback, "ownerId", ownerId, "assignmentId", assignmentId, "startPos", startPos, "count", count);
    }

    public void submitScores(String ownerId, List<SEvaluationScore> scores, String assignmentId, ServiceCallback<ServiceResult> callback) {
        // The whole list of SEvaluationScore goes in one request, between ownerId and
        // assignmentId.
        call("submitScores", ServiceResult.class, callback, "ownerId", ownerId, "scores", scores, "assignmentId", assignmentId);
    }

    public void getAssignments(String workcellId, int pageIndex, int pageSize, ServiceCallback<AssignmentsResponse> callback) {
        // Page-number paging with pageIndex and pageSize, unlike the day overload below, which
        // uses a position range.
        call("getAssignments", AssignmentsResponse.class, callback, "workcellId", workcellId, "pageIndex", pageIndex, "pageSize", pageSize);
    }

    public void getAssignments(String workcellId, String day, int startPos, int endPos, ServiceCallback<AssignmentsResponse> callback) {
        // The day overload: a day string narrows the workcell's assignments, with a startPos to
        // endPos range.
        call("getAssignments", AssignmentsResponse.class, callback, "workcellId", workcellId, "day", day, "startPos", startPos, "endPos", endPos);
    }

    public void getSerialAssignments(String workcellId, String date, int pageIndex, int pageSize, ServiceCallback<AssignmentsResponse> callback) {
        // Works like the paged getAssignments with a date string added, but calls a different
        // remote method.
        call("getSerialAssignments", AssignmentsResponse.class, callback, "workcellId", workcellId, "date", date, "pageIndex", pageIndex, "pageSize", pageSize);
    }

    public void remindWorkcell(String workcellId, String date, ServiceCallback<ServiceResult> callback) {
        // Sends the workcell and date; only a plain ServiceResult comes back.
        call("remindWorkcell", ServiceResult.class, callback, "workcellId", workcellId, "date", date);
    }

    public void checkWorkcell(String workcellId, String date, ServiceCallback<CheckWorkcellResponse> callback) {
        // Sends the same two values as remindWorkcell and is answered with CheckWorkcellResponse.
        call("checkWorkcell", CheckWorkcellResponse.class, callback, "workcellId", workcellId, "date", date);
    }

    public void getAssignmentRecords(String userId, int startPos, int count, eTaskType taskType, String filter, boolean reviewed, ServiceCallback<AssignmentRecordsResponse> callback) {
        // filter goes as a plain string, sent next to a typed eTaskType and a reviewed boolean.
        call("getAssignmentRecords", AssignmentRecordsResponse.class, callback, "userId", userId, "startPos", startPos, "count", count, "taskType", taskType, "filter", filter, "reviewed", reviewed);
    }

    public void getLessonExamCount(STaskSetting taskSetting, ServiceCallback<LessonExamCountResponse> callback) {
        // Sends the whole STaskSetting rather than an id.
        call("getLessonExamCount", LessonExamCountResponse.class, callback, "taskSetting", taskSetting);
    }

    public void createWorkcell(eWorkcellType workcellType, String title, int days, ServiceCallback<WorkcellResponse> callback) {
        // days is an int sent with the workcell type and title, and the reply is a
        // WorkcellResponse.
        call("createWorkcell", WorkcellResponse.class, callback, "workcellType", workcellType, "title", title, "days", days);
    }

    public void publishWorkcell(String workcellId, List<String> groupIds, ServiceCallback<ServiceResult> callback) {
        // Sends one workcell id together with the full list of group ids in a single request.
        call("publishWorkcell", ServiceResult.class, callback, "workcellId", workcellId, "groupIds", groupIds);
    }

    public void deleteWorkcell(String workcellId, ServiceCallback<ServiceResult> callback) {
        call("deleteWorkcell", ServiceResult.class, callback, "workcellId", workcellId);
    }

    public void updateWorkcell(SWorkcell workcell, ServiceCallback<WorkcellResponse> callback) {
        // Two overloads send either an SWorkcell or an SWorkcellArgu under the same name,
        // workcell, to the same remote method. Which fields the service receives therefore depends
        // on the overload chosen.
        call("updateWorkcell", WorkcellResponse.class, callback, "workcell", workcell);
    }

    public void updateWorkcell(SWorkcellArgu workcell, ServiceCallback<WorkcellResponse> callback) {
        call("updateWorkcell", WorkcellResponse.class, callback, "workcell", workcell);
    }

    public void getWorkcell(String workcellId, ServiceCallback<WorkcellResponse> callback) {
        call("getWorkcell", WorkcellResponse.class, callback, "workcellId", workcellId);
    }

    public void getLessonQuestion(String lessonId, ServiceCallback<LessonQuestionResponse> callback) {
        // Sends only lessonId and expects a LessonQuestionResponse.
        call("getLessonQuestion", LessonQuestionResponse.class, callback, "lessonId", lessonId);
    }

    public void updateTaskSetting(String workcellId, String taskId, STaskSetting taskSetting, ServiceCallback<WorkcellResponse> callback) {
        // Names the task by both workcellId and taskId and sends the new STaskSetting with them.
        call("updateTaskSetting", WorkcellResponse.class, callback, "workcellId", workcellId, "taskId", taskId, "taskSetting", taskSetting);
    }

    public void deleteTaskSetting(String workcellId, String taskId, ServiceCallback<WorkcellResponse> callback) {
        // Sends the same two ids as updateTaskSetting, without a setting.
        call("deleteTaskSetting", WorkcellResponse.class, callback, "workcellId", workcellId, "taskId", taskId);
    }

    public void addTaskSetting(String workcellId, STaskSetting taskSetting, ServiceCallback<WorkcellResponse> callback) {
        // No taskId is sent, unlike update and delete; only the workcell and the setting are
        // passed.
        call("addTaskSetting", WorkcellResponse.class, callback, "workcellId", workcellId, "taskSetting", taskSetting);
    }

    public void getWorkcellDays(String workcellId, ServiceCallback<WorkCellDayResponse> callback) {
        // Sends only workcellId, and the reply is a WorkCellDayResponse.
        call("getWorkcellDays", WorkCellDayResponse.class, callback, "workcellId", workcellId);
    }

    public void saveSerialSetting(SerialCustomSettingArgu setting, String workcellId, ServiceCallback<STaskSetting> callback) {
        // The response class is STaskSetting itself rather than a ServiceResult subclass, and
        // setting comes before workcellId in the pairs.
        call("saveSerialSetting", STaskSetting.class, callback, "setting", setting, "workcellId", workcellId);
    }
    // CALLS-END
}
