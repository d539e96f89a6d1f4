/*
 * Wraps each remote method of the socialNote service in a Java method that hands BaseService.call
 * the remote method name, the response type, the caller's callback and the arguments as key
 * strings, each followed by its value. The URL comes from getServiceUrl, which appends /socialNote
 * to the shared social base URL. The Handler given to the constructor goes to BaseService, and
 * this class keeps no fields of its own. Every method returns void, so results reach the caller
 * only through the ServiceCallback passed in. uploadGroupPhoto builds its own multipart
 * PostRequest instead of using call, and getRecommendRemarks forwards to the evaluation service.
 */
package com.quanevan.service.social;

import com.quanevan.service.social.model.WarningListResponse;

import com.quanevan.service.common.ServiceResult;
import com.quanevan.service.social.model.Campuses;
import com.quanevan.service.social.model.CheckGroupResponse;
import com.quanevan.service.social.model.GetGroupResponse;
import com.quanevan.service.social.model.GroupsResponse;
import com.quanevan.service.social.model.SWarningFilter;
import com.quanevan.service.social.model.StuPeriodResponse;
import com.quanevan.service.social.model.UserListResponse;
import com.quanevan.service.social.model.UserPeriodListResponse;
import com.quanevan.service.social.model.UserRankingResponse;
import com.quanevan.service.social.model.eGroupQueryType;
import com.quanevan.service.social.model.eGroupRole;
import com.quanevan.service.social.model.eGroupType;
import com.quanevan.service.social.model.eQueryActiveType;
import com.quanevan.service.social.model.eUserType;
import com.quanevan.service.social.model.gson_WarnPushArgu;
import com.quanevan.service.user.model.PhotoUploadResponse;
import com.quanevan.service.user.model.UserIdsArgu;
import com.quanevan.service.user.model.UsersPeriodResponse;
import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;


import android.os.Handler;

import com.quanevan.service.common.BaseService;
import com.quanevan.service.common.PostRequest;
import com.quanevan.service.common.multipart.MultipartBody;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.global.GlobalConfig;

/**
 * Calls of the socialNote service: POST SocialServiceBaseUrl/socialNote/<method> with the arguments as a JSON object.
 */
public class SocialNoteService extends BaseService {
    /**
     * The handler is passed straight to BaseService; nothing else is set up here.
     */
    public SocialNoteService(Handler handler) {
        super(handler);
    }

    @Override
    public String getServiceUrl() {
        // The socialNote segment is appended to the social base URL from GlobalConfig;
        // uploadGroupPhoto passes this result to its PostRequest.
        return GlobalConfig.SocialServiceBaseUrl + "/socialNote";
    }

    // CALLS-BEGIN
    public void getGroups(eGroupType groupType, int startPos, int endPos, ServiceCallback<GroupsResponse> callback) {
        // The pattern for every call below is the remote method name, then the response type, then
        // the callback, then key and value pairs. For getGroups(type, 0, 19, cb) the pairs are
        // groupType=type, startPos=0 and endPos=19. Adding a parameter means adding both its key
        // string and its value, key first.
        call("getGroups", GroupsResponse.class, callback, "groupType", groupType, "startPos", startPos, "endPos", endPos);
    }

    /**
     * This overload uses the same remote name as the one below but passes only the two paging
     * keys, with no groupType or search key.
     */
    public void getMyGroups(int startPos, int endPos, ServiceCallback<GroupsResponse> callback) {
        call("getMyGroups", GroupsResponse.class, callback, "startPos", startPos, "endPos", endPos);
    }

    public void getMyGroups(eGroupType groupType, int startPos, int endPos, String search, ServiceCallback<GroupsResponse> callback) {
        // Passes groupType and search as well as the paging keys, under the same remote name
        // getMyGroups.
        call("getMyGroups", GroupsResponse.class, callback, "groupType", groupType, "startPos", startPos, "endPos", endPos, "search", search);
    }

    public void getUserGroups(String userId, int startPos, int endPos, ServiceCallback<GroupsResponse> callback) {
        call("getUserGroups", GroupsResponse.class, callback, "userId", userId, "startPos", startPos, "endPos", endPos);
    }

    public void sendWarnPush(List<gson_WarnPushArgu.SWarnPushUser> users, String type, ServiceCallback<ServiceResult> callback) {
        // The whole users list goes under the single key users, with type as a plain string beside
        // it; the answer is typed as a bare ServiceResult.
        call("sendWarnPush", ServiceResult.class, callback, "users", users, "type", type);
    }

    public void getWarningList(int mode, SWarningFilter filter, int startPos, int count, ServiceCallback<WarningListResponse> callback) {
        // Unlike most list calls here, this one pages by startPos and count instead of startPos
        // and endPos. It sends mode as an int and the SWarningFilter object under filter.
        call("getWarningList", WarningListResponse.class, callback, "mode", mode, "filter", filter, "startPos", startPos, "count", count);
    }

    public void removeGroupMember(String groupId, String userId, String reason, ServiceCallback<ServiceResult> callback) {
        // There are three separate removal methods: removeGroupMember also sends a reason,
        // removeGroupUser sends a groupType string, and removeMember sends only groupId and
        // userId.
        call("removeGroupMember", ServiceResult.class, callback, "groupId", groupId, "userId", userId, "reason", reason);
    }

    public void bindCourse(String groupId, String courseId, ServiceCallback<ServiceResult> callback) {
        call("bindCourse", ServiceResult.class, callback, "groupId", groupId, "courseId", courseId);
    }

    public void getGroupRanking(String groupId, ServiceCallback<UserRankingResponse> callback) {
        call("getGroupRanking", UserRankingResponse.class, callback, "groupId", groupId);
    }

    public void getGroupInfo(String groupId, ServiceCallback<GroupsResponse> callback) {
        // Asks for getGroupInfo but types the answer as GroupsResponse, the list form, whereas
        // getGroup below uses GetGroupResponse.
        call("getGroupInfo", GroupsResponse.class, callback, "groupId", groupId);
    }

    public void queryUsersExtended(String groupId, eGroupQueryType queryType, int startPos, int endPos, String search, String grade, String courseId, String role, ServiceCallback<UserListResponse> callback) {
        // Adds grade, courseId and role strings on top of the keys that queryUsers sends; the keys
        // go in parameter order.
        call("queryUsersExtended", UserListResponse.class, callback, "groupId", groupId, "queryType", queryType, "startPos", startPos, "endPos", endPos, "search", search, "grade", grade, "courseId", courseId, "role", role);
    }

    public void queryUsers(String groupId, eGroupQueryType queryType, int startPos, int endPos, String search, ServiceCallback<UserListResponse> callback) {
        call("queryUsers", UserListResponse.class, callback, "groupId", groupId, "queryType", queryType, "startPos", startPos, "endPos", endPos, "search", search);
    }

    public void addMember(String groupId, String userId, ServiceCallback<ServiceResult> callback) {
        call("addMember", ServiceResult.class, callback, "groupId", groupId, "userId", userId);
    }

    public void queryCandidateStudents(String groupId, int startPos, int endPos, String search, ServiceCallback<UserListResponse> callback) {
        call("queryCandidateStudents", UserListResponse.class, callback, "groupId", groupId, "startPos", startPos, "endPos", endPos, "search", search);
    }

    public void queryGroupUsers(String groupId, eGroupQueryType queryType, int startPos, int endPos, String search, String active, ServiceCallback<UserListResponse> callback) {
        // This overload sends active as a String under the key active. The longer overload below
        // sends activeType as an eQueryActiveType instead, and adds courseId, withPeriod and
        // grade.
        call("queryGroupUsers", UserListResponse.class, callback, "groupId", groupId, "queryType", queryType, "startPos", startPos, "endPos", endPos, "search", search, "active", active);
    }

    public void getUserPeriodList(int startPos, int count, String courseId, String groupId, String search, String teacherId, String startDate, String endDate, String leftName, String consumeName, String sysNum, ServiceCallback<UserPeriodListResponse> callback) {
        // Eleven filter and paging values each go under the key of their own parameter name. No
        // formatting or checks happen here, so startDate, endDate and the other strings go exactly
        // as the caller gives them.
        call("getUserPeriodList", UserPeriodListResponse.class, callback, "startPos", startPos, "count", count, "courseId", courseId, "groupId", groupId, "search", search, "teacherId", teacherId, "startDate", startDate, "endDate", endDate, "leftName", leftName, "consumeName", consumeName, "sysNum", sysNum);
    }

    /**
     * The wildcard lets a callback typed for GroupsResponse or ServiceResult receive the answer,
     * since GetGroupResponse extends GroupsResponse, which extends ServiceResult.
     */
    public void getGroup(String groupId, ServiceCallback<? super GetGroupResponse> callback) {
        call("getGroup", GetGroupResponse.class, callback, "groupId", groupId);
    }

    public void createGroup(String title, String name, String instCode, Campuses campuses, ServiceCallback<GetGroupResponse> callback) {
        // campuses goes as a Campuses object; createGroupWithCourse further down sends courseId
        // instead of campuses.
        call("createGroup", GetGroupResponse.class, callback, "title", title, "name", name, "instCode", instCode, "campuses", campuses);
    }

    public void addGroupMembers(UserIdsArgu users, ServiceCallback<ServiceResult> callback) {
        // All user ids travel inside one UserIdsArgu under the key users; no group id is passed
        // separately here.
        call("addGroupMembers", ServiceResult.class, callback, "users", users);
    }

    public void getStudentPeriod(String userId, ServiceCallback<StuPeriodResponse> callback) {
        call("getStudentPeriod", StuPeriodResponse.class, callback, "userId", userId);
    }

    public void updateUserPeriod(String userId, String lessonCount, ServiceCallback<ServiceResult> callback) {
        // lessonCount is a String, not an int, and is passed on unchanged.
        call("updateUserPeriod", ServiceResult.class, callback, "userId", userId, "lessonCount", lessonCount);
    }

    public void searchUsers(int startPos, int count, String search, ServiceCallback<UserListResponse> callback) {
        // Pages by startPos and count, not by endPos.
        call("searchUsers", UserListResponse.class, callback, "startPos", startPos, "count", count, "search", search);
    }

    public void removeGroupUser(String groupId, String userId, String groupType, ServiceCallback<ServiceResult> callback) {
        call("removeGroupUser", ServiceResult.class, callback, "groupId", groupId, "userId", userId, "groupType", groupType);
    }

    public void getTeacherAllClasses(int startPos, int endPos, String search, ServiceCallback<GroupsResponse> callback) {
        call("getTeacherAllClasses", GroupsResponse.class, callback, "startPos", startPos, "endPos", endPos, "search", search);
    }

    public void getAllClasses(int startPos, int endPos, String search, ServiceCallback<GroupsResponse> callback) {
        call("getAllClasses", GroupsResponse.class, callback, "startPos", startPos, "endPos", endPos, "search", search);
    }

    public void sortTeacherClass(String appFlavor, String sortIndex, String groupId, ServiceCallback<ServiceResult> callback) {
        // sortTeacherClass, sortClass, sortInstitutionGroup and sortGroup send the same three
        // string keys and differ only in the remote method named; sortIndex is sent as a string.
        call("sortTeacherClass", ServiceResult.class, callback, "appFlavor", appFlavor, "sortIndex", sortIndex, "groupId", groupId);
    }

    public void sortClass(String appFlavor, String sortIndex, String groupId, ServiceCallback<ServiceResult> callback) {
        call("sortClass", ServiceResult.class, callback, "appFlavor", appFlavor, "sortIndex", sortIndex, "groupId", groupId);
    }

    public void addUserToGroup(String groupId, String userId, ServiceCallback<ServiceResult> callback) {
        call("addUserToGroup", ServiceResult.class, callback, "groupId", groupId, "userId", userId);
    }

    public void queryGroupMembers(String groupId, String search, int startPos, int endPos, eQueryActiveType activeType, ServiceCallback<UserListResponse> callback) {
        call("queryGroupMembers", UserListResponse.class, callback, "groupId", groupId, "search", search, "startPos", startPos, "endPos", endPos, "activeType", activeType);
    }

    public void queryGroupMembers(String groupId, eGroupQueryType queryType, eQueryActiveType activeType, String courseId, boolean withPeriod, String grade, String search, int startPos, int endPos, ServiceCallback<UserListResponse> callback) {
        // This second queryGroupMembers overload uses the same remote name but adds queryType,
        // courseId, withPeriod and grade. Its keys also go in a different order from the five-key
        // overload above, with search near the end.
        call("queryGroupMembers", UserListResponse.class, callback, "groupId", groupId, "queryType", queryType, "activeType", activeType, "courseId", courseId, "withPeriod", withPeriod, "grade", grade, "search", search, "startPos", startPos, "endPos", endPos);
    }

    public void queryGroupUsers(String groupId, eGroupQueryType queryType, eQueryActiveType activeType, String courseId, boolean withPeriod, String grade, String search, int startPos, int endPos, ServiceCallback<UserListResponse> callback) {
        // Takes the same argument list as the ten-argument queryGroupMembers and getUserList, but
        // names the remote method queryGroupUsers.
        call("queryGroupUsers", UserListResponse.class, callback, "groupId", groupId, "queryType", queryType, "activeType", activeType, "courseId", courseId, "withPeriod", withPeriod, "grade", grade, "search", search, "startPos", startPos, "endPos", endPos);
    }

    public void submitRecord(String recordId, ServiceCallback<ServiceResult> callback) {
        call("submitRecord", ServiceResult.class, callback, "recordId", recordId);
    }

    public void updateUserStatus(String roomId, String userId, String status, ServiceCallback<ServiceResult> callback) {
        call("updateUserStatus", ServiceResult.class, callback, "roomId", roomId, "userId", userId, "status", status);
    }

    public void setMicPermission(String roomId, String userId, String scope, String permission, ServiceCallback<ServiceResult> callback) {
        // scope and permission are forwarded as strings with no checking.
        call("setMicPermission", ServiceResult.class, callback, "roomId", roomId, "userId", userId, "scope", scope, "permission", permission);
    }

    public void renameGroup(String groupId, String title, String name, ServiceCallback<? super GetGroupResponse> callback) {
        // Uses the same wildcard callback as getGroup, so a callback written for a supertype of
        // GetGroupResponse can take the answer.
        call("renameGroup", GetGroupResponse.class, callback, "groupId", groupId, "title", title, "name", name);
    }

    /** The picture (a File) goes up as a form with the group's id; the answer's fileurl serves it back. */
    public void uploadGroupPhoto(String fileName, String groupId, Object filePart, ServiceCallback<PhotoUploadResponse> callback) {
        // The request is built directly instead of through call because its body is set as
        // multipart. The remote method name is given to PostRequest along with the service URL.
        PostRequest<PhotoUploadResponse> request = new PostRequest<>(getServiceUrl(), "uploadGroupPhoto", PhotoUploadResponse.class);
        // The callback is attached before the body is built. The IOException branch below reports
        // to the callback directly, not through the request.
        request.setCallback(callback);
        // A LinkedHashMap keeps insertion order, so the fields are handed over as fileName, then
        // groupId.
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("fileName", fileName);
        fields.put("groupId", groupId);
        try {
            // filePart must be a java.io.File, or this cast throws ClassCastException, which is
            // not caught here. The file goes under the form part name filePart.
            request.setMultipart(MultipartBody.form(fields, "filePart", (File) filePart));
        } catch (IOException e) {
            // If building the form throws, the callback gets a null result and the exception.
            // Returning here keeps the request from being executed.
            callback.onFinish(null, e);
            return;
        }
        // This is reached only when the multipart body was built.
        execute(request);
    }

    public void deleteGroup(String groupId, ServiceCallback<ServiceResult> callback) {
        call("deleteGroup", ServiceResult.class, callback, "groupId", groupId);
    }

    public void exitGroup(String groupId, String userId, ServiceCallback<ServiceResult> callback) {
        call("exitGroup", ServiceResult.class, callback, "groupId", groupId, "userId", userId);
    }

    public void assignGroups(String userId, List<String> removedGroupIds, List<String> addedGroupIds, ServiceCallback<ServiceResult> callback) {
        // Both id lists go as given in one request, beside the single userId.
        call("assignGroups", ServiceResult.class, callback, "userId", userId, "removedGroupIds", removedGroupIds, "addedGroupIds", addedGroupIds);
    }

    public void removeMember(String groupId, String userId, ServiceCallback<ServiceResult> callback) {
        call("removeMember", ServiceResult.class, callback, "groupId", groupId, "userId", userId);
    }

    public void listAllGroups(int startPos, int count, String search, String filter, ServiceCallback<GroupsResponse> callback) {
        // listAllGroups and listMyGroups page by startPos and count and pass a free-form filter
        // string.
        call("listAllGroups", GroupsResponse.class, callback, "startPos", startPos, "count", count, "search", search, "filter", filter);
    }

    public void listMyGroups(int startPos, int count, String search, String filter, ServiceCallback<GroupsResponse> callback) {
        call("listMyGroups", GroupsResponse.class, callback, "startPos", startPos, "count", count, "search", search, "filter", filter);
    }

    public void sortInstitutionGroup(String appFlavor, String sortIndex, String groupId, ServiceCallback<ServiceResult> callback) {
        call("sortInstitutionGroup", ServiceResult.class, callback, "appFlavor", appFlavor, "sortIndex", sortIndex, "groupId", groupId);
    }

    public void sortGroup(String appFlavor, String sortIndex, String groupId, ServiceCallback<ServiceResult> callback) {
        call("sortGroup", ServiceResult.class, callback, "appFlavor", appFlavor, "sortIndex", sortIndex, "groupId", groupId);
    }

    public void listGroups(int startPos, int endPos, ServiceCallback<GroupsResponse> callback) {
        call("listGroups", GroupsResponse.class, callback, "startPos", startPos, "endPos", endPos);
    }

    public void searchGroups(int startPos, int endPos, String search, eGroupType groupType, ServiceCallback<GroupsResponse> callback) {
        // groupType comes last in the key list here, unlike getGroupsByType, which sends it first.
        call("searchGroups", GroupsResponse.class, callback, "startPos", startPos, "endPos", endPos, "search", search, "groupType", groupType);
    }

    public void createGroupWithCourse(String title, String name, String courseId, String instCode, ServiceCallback<GetGroupResponse> callback) {
        call("createGroupWithCourse", GetGroupResponse.class, callback, "title", title, "name", name, "courseId", courseId, "instCode", instCode);
    }

    public void checkGroupName(String name, ServiceCallback<CheckGroupResponse> callback) {
        // The boolean data field is the only field that CheckGroupResponse adds to ServiceResult.
        call("checkGroupName", CheckGroupResponse.class, callback, "name", name);
    }

    public void updateGroup(String instCode, String groupId, String title, String name, String courseId, ServiceCallback<? super GetGroupResponse> callback) {
        // instCode is sent first and courseId last; the callback wildcard matches the one on
        // getGroup.
        call("updateGroup", GetGroupResponse.class, callback, "instCode", instCode, "groupId", groupId, "title", title, "name", name, "courseId", courseId);
    }

    public void queryGroups(String name, ServiceCallback<GroupsResponse> callback) {
        call("queryGroups", GroupsResponse.class, callback, "name", name);
    }

    public void getUserPeriods(String groupId, eGroupQueryType queryType, eQueryActiveType activeType, boolean withPeriod, String courseId, String search, int startPos, int endPos, ServiceCallback<UsersPeriodResponse> callback) {
        // The answer type, UsersPeriodResponse, comes from the user model package. withPeriod is
        // sent before courseId here, the reverse of getUserList.
        call("getUserPeriods", UsersPeriodResponse.class, callback, "groupId", groupId, "queryType", queryType, "activeType", activeType, "withPeriod", withPeriod, "courseId", courseId, "search", search, "startPos", startPos, "endPos", endPos);
    }

    public void getUserList(String groupId, eGroupQueryType queryType, eQueryActiveType activeType, String courseId, boolean withPeriod, String grade, String search, int startPos, int endPos, ServiceCallback<UserListResponse> callback) {
        call("getUserList", UserListResponse.class, callback, "groupId", groupId, "queryType", queryType, "activeType", activeType, "courseId", courseId, "withPeriod", withPeriod, "grade", grade, "search", search, "startPos", startPos, "endPos", endPos);
    }

    public void searchGroupUsers(String groupId, String search, eUserType userType, int startPos, int endPos, ServiceCallback<UserListResponse> callback) {
        call("searchGroupUsers", UserListResponse.class, callback, "groupId", groupId, "search", search, "userType", userType, "startPos", startPos, "endPos", endPos);
    }

    public void getManagedClasses(int startPos, int endPos, String search, ServiceCallback<GroupsResponse> callback) {
        call("getManagedClasses", GroupsResponse.class, callback, "startPos", startPos, "endPos", endPos, "search", search);
    }

    public void getTeacherClasses(int startPos, int endPos, String search, ServiceCallback<GroupsResponse> callback) {
        call("getTeacherClasses", GroupsResponse.class, callback, "startPos", startPos, "endPos", endPos, "search", search);
    }

    public void getGroupsByType(eGroupType groupType, int startPos, int endPos, String search, ServiceCallback<GroupsResponse> callback) {
        call("getGroupsByType", GroupsResponse.class, callback, "groupType", groupType, "startPos", startPos, "endPos", endPos, "search", search);
    }

    public void getGroupUsers(String groupId, int startPos, int endPos, String search, String queryType, eGroupRole role, ServiceCallback<UserListResponse> callback) {
        // queryType is a plain String here, while the other user queries use eGroupQueryType; role
        // goes as an eGroupRole.
        call("getGroupUsers", UserListResponse.class, callback, "groupId", groupId, "startPos", startPos, "endPos", endPos, "search", search, "queryType", queryType, "role", role);
    }
    // CALLS-END

    /** Recommended remarks (and their categories): the call of the evaluation service (ServiceLocator.evaluationService). */
    public void getRecommendRemarks(int startPos, int endPos, com.quanevan.service.social.model.remark.eCommentType type, boolean hideRemarks, String categoryId,
                                    ServiceCallback<com.quanevan.service.social.model.remark.RecommendRemarkListResponse> callback) {
        // The socialNote URL is not used here: the arguments and callback pass unchanged, in the
        // same order, to loadRemarkAndCategory, so the evaluation service answers.
        com.quanevan.service.common.ServiceLocator.evaluationService.loadRemarkAndCategory(startPos, endPos, type, hideRemarks, categoryId, callback);
    }
}
