/*
 * Exposes the enrollment back end's clue, plan, pool, recycle-bin, account and registration
 * endpoints, plus one bill endpoint, as asynchronous calls on top of BaseService. Each GET method
 * adds its filters as parameters, selects query options and calls applyDefaults. Each POST method
 * sends either a wrapper object under wrappedBody, a plain argument object under plainBody, or,
 * for deleteTrace, a parameter under postQuery. Apart from the inherited handler, the only shared
 * instance state is the public traceType field, which getPoolList and getIntentionStudents both
 * read at call time. getAccountStatus looks up an account by the unique key that was supplied when
 * it was created.
 */
package com.quanevan.service.user;

import android.os.Handler;
import android.text.TextUtils;

import com.quanevan.service.common.BaseService;
import com.quanevan.service.common.ServiceResult;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.GetRequest;
import com.quanevan.service.common.PostRequest;
import com.quanevan.service.social.model.AutonomouslyRegisterResponse;
import com.quanevan.service.social.model.BatchClaimReq;
import com.quanevan.service.social.model.BillResponse;
import com.quanevan.service.social.model.CheckInCycleBinResponse;
import com.quanevan.service.social.model.ClaimClueResponse;
import com.quanevan.service.social.model.DeleteUserListResponse;
import com.quanevan.service.social.model.EnrollSourceResponse;
import com.quanevan.service.social.model.EnumListResponse;
import com.quanevan.service.social.model.FormalizePollingResponse;
import com.quanevan.service.social.model.FormalizeResponse;
import com.quanevan.service.social.model.InstSubject;
import com.quanevan.service.social.model.IntendLogResponse;
import com.quanevan.service.social.model.IntendTraceResponse;
import com.quanevan.service.social.model.IntendTracerResponse;
import com.quanevan.service.social.model.IntendUserInfoResponse;
import com.quanevan.service.social.model.IntentionStudentsListResponse;
import com.quanevan.service.social.model.IntroducerResponse;
import com.quanevan.service.social.model.RecycleRestoreDelete;
import com.quanevan.service.social.model.TraceDetailResponse;
import com.quanevan.service.social.model.TraceManageResponse;
import com.quanevan.service.social.model.gson_BillRequestArgu;
import com.quanevan.service.user.model.AddIntentionStudents;
import com.quanevan.service.user.model.AddTraceArgu;
import com.quanevan.service.user.model.AddTracerArgu;
import com.quanevan.service.user.model.AppoiontmentAuditionCreateAccount;
import com.quanevan.service.user.model.AutonomouslyRegisterReq;
import com.quanevan.service.user.model.CancelTraceArgu;
import com.quanevan.service.user.model.DelectIntentionStudents;
import com.quanevan.service.user.model.EditIntendUserInfoArgu;
import com.quanevan.service.user.model.EditSubjectArgu;
import com.quanevan.service.user.model.EditTraceArgu;
import com.quanevan.service.user.model.FormalizeUserArgu;
import com.quanevan.service.user.model.GiveUpArgu;
import com.quanevan.service.user.model.TraceManageArgu;
import com.quanevan.service.user.model.gson_AddIntentionStudents;
import com.quanevan.service.user.model.gson_AddTrace;
import com.quanevan.service.user.model.gson_AddTracer;
import com.quanevan.service.user.model.gson_AppoiontmentAuditionCreateAccount;
import com.quanevan.service.user.model.gson_AutonomouslyRegister;
import com.quanevan.service.user.model.gson_DelectIntentionStudents;
import com.quanevan.service.user.model.gson_EditIntendInfo;
import com.quanevan.service.user.model.gson_EditSubjectInfo;
import com.quanevan.service.user.model.gson_FormalizeInfo;

import java.util.List;

/**
 * Every call builds one request bound to handler, attaches the callback and enqueues it. Nothing is
 * returned, so results arrive only through the callback. The endpoint is chosen by the g, m and a
 * query values in each path.
 */
public class EnrollmentApi extends BaseService {
    /**
     * The handler given here is passed to BaseService, and every request built by the methods
     * below is bound to it.
     */
    public EnrollmentApi(Handler handler) {
        super(handler);
    }

    /**
     * The domain is read from GlobalConfig on every request, so a config change takes effect on
     * the next call.
     */
    public String getBaseUrl() {
        // Every request path in this class is resolved against this domain, including the bill
        // path, which sits outside the enrollment module.
        return com.quanevan.service.common.global.GlobalConfig.OssBaseDomain;
    }

    /**
     * 获取意向线索详情
     *
     * @param id 线索ID
     */
    public void getClueDetail(String id, ServiceCallback<IntendUserInfoResponse> swListener) {
        // The clue id is the only filter, and it travels as a query parameter because query
        // options are selected.
        GetRequest req = new GetRequest<>(getBaseUrl(), "index.php?g=enrollment&m=clue&a=detail", IntendUserInfoResponse.class);
        req.bind(handler)
                .setCallback(swListener)
                .addParam("id", id)
                .setOptions(com.quanevan.service.common.RequestOptions.query())
                .applyDefaults();
        enqueue(req);
    }

    /**
     * 获取意向线索列表
     *
     * @param page                页码
     * @param pageSize            页大小
     * @param intentionLevel      用户意向等级
     * @param traceType           跟踪类型
     * @param enrollmentSourceId  招生来源ID
     * @param tracerAccount       用户账户、姓名或手机号
     * @param startDate           起始日期
     * @param endDate             结束日期
     * @param studentName         用户姓名
     * @param grade               年级
     * @param searchType          搜索类型
     * @param traceStage          跟踪阶段
     * @param quickSearch         模糊搜索
     */

    public void getClueList(int page, int pageSize, String intentionLevel, String traceType, String enrollmentSourceId, String tracerAccount,
                            String startDate, String endDate, String studentName, String grade, String searchType, String traceStage,
                            String quickSearch, String subjectId, ServiceCallback<IntentionStudentsListResponse> swListener) {
        // All fourteen values are added without checks, unlike getTracerList and
        // getIntroducerList, which omit empty or non-positive arguments. How a null or empty value
        // is then encoded is up to the request class.
        GetRequest req = new GetRequest<>(getBaseUrl(), "index.php?g=enrollment&m=clue&a=getList", IntentionStudentsListResponse.class);
        req.bind(handler).setCallback(swListener)
                .addParam("page", page)
                .addParam("pageSize", pageSize)
                .addParam("traceType", traceType)
                .addParam("tracerAccount", tracerAccount)
                .addParam("intentionLevel", intentionLevel)
                .addParam("enrollmentSourceId", enrollmentSourceId)
                .addParam("startDate", startDate)
                .addParam("endDate", endDate)
                .addParam("studentName", studentName)
                .addParam("grade", grade)
                .addParam("searchType", searchType)
                .addParam("traceStage", traceStage)
                .addParam("quickSearch", quickSearch)
                .addParam("subjectId", subjectId)
                .setOptions(com.quanevan.service.common.RequestOptions.query()).applyDefaults();
        enqueue(req);
    }

    /**
     * 跟踪计划所有
     */
    public void getPlanList(String intendedStudentId, String userName, String formalstuId, boolean isFormalStudent, ServiceCallback<IntendTraceResponse> swListener) {
        // The id parameters sent depend on the student kind. A formal student is identified by
        // userName plus formalstuId, and an intended student by intendedStudentId alone.
        GetRequest req = new GetRequest<>(getBaseUrl(), "index.php?g=enrollment&m=plan&a=getAllList", IntendTraceResponse.class);
        req.bind(handler)
                .setCallback(swListener);
        // For example, getPlanList("7", "amy", "42", true, cb) sends userName=amy and
        // formalstuId=42 and drops "7". With false, it sends only intendedStudentId=7.
        if (isFormalStudent) {
            req.addParam("userName", userName);
            req.addParam("formalstuId", formalstuId);
        } else {
            req.addParam("intendedStudentId", intendedStudentId);
        }
        req.setOptions(com.quanevan.service.common.RequestOptions.query())
                .applyDefaults();
        enqueue(req);
    }

    /**
     * 计划管理
     */
    public void getTraceList(int page, int pageSize, TraceManageArgu arguHold, ServiceCallback<TraceManageResponse> swListener) {
        // arguHold is dereferenced for each of its eleven fields, so it must not be null. Every
        // field is sent whether or not it is set.
        GetRequest req = new GetRequest<>(getBaseUrl(), "index.php?g=enrollment&m=plan&a=getTraceList", TraceManageResponse.class);
        req.bind(handler)
                .setCallback(swListener)
                .addParam("page", page)
                .addParam("pageSize", pageSize)
                .addParam("tabKey", arguHold.tabKey)
                .addParam("quickSearch", arguHold.quickSearch)
                .addParam("traceStatus", arguHold.traceStatus)
                .addParam("traceStage", arguHold.traceStage)
                .addParam("tracerId", arguHold.tracerId)
                .addParam("tracerAccount", arguHold.tracerAccount)
                .addParam("level", arguHold.level)
                .addParam("instId", arguHold.instId)
                .addParam("studentName", arguHold.studentName)
                .addParam("startDate", arguHold.startDate)
                .addParam("endDate", arguHold.endDate)
                .setOptions(com.quanevan.service.common.RequestOptions.query())
                .applyDefaults();
        enqueue(req);
    }

    public void getPlanSummaryList(int page, int pageSize, TraceManageArgu arguHold, ServiceCallback<TraceManageResponse> swListener) {
        // This uses the same argument and response types as getTraceList but calls the plan
        // getList action. It reads only tabKey, quickSearch and traceStatus from arguHold, so any
        // other filters set on it are ignored here.
        GetRequest req = new GetRequest<>(getBaseUrl(), "index.php?g=Enrollment&m=plan&a=getList", TraceManageResponse.class);
        req.bind(handler)
                .setCallback(swListener)
                .addParam("page", page)
                .addParam("pageSize", pageSize)
                .addParam("tabKey", arguHold.tabKey)
                .addParam("quickSearch", arguHold.quickSearch)
                .addParam("traceStatus", arguHold.traceStatus)
                .setOptions(com.quanevan.service.common.RequestOptions.query())
                .applyDefaults();
        enqueue(req);
    }

    /**
     * 新建跟踪计划
     */
    public void addTrace(AddTraceArgu addTraceArgu, ServiceCallback<ServiceResult> swListener) {
        PostRequest req = new PostRequest<>(getBaseUrl(), "index.php?g=enrollment&m=plan&a=add", ServiceResult.class);
        // The caller's argument is converted into the gson_AddTrace wrapper that wrappedBody
        // options expect as the body. This POST sets no query parameters and does not call
        // applyDefaults.
        gson_AddTrace addTrace = new gson_AddTrace(addTraceArgu);
        req.bind(handler)
                .setCallback(swListener)
                .setOptions(com.quanevan.service.common.RequestOptions.wrappedBody())
                .setBody(addTrace);
        enqueue(req);

    }

    public void completeTrace(AddTraceArgu addTraceArgu, ServiceCallback<ServiceResult> swListener) {
        // This builds the same body as addTrace and differs only in the plan action, so a single
        // AddTraceArgu can be used both to create and to complete a plan.
        PostRequest req = new PostRequest<>(getBaseUrl(), "index.php?g=enrollment&m=plan&a=complete", ServiceResult.class);
        gson_AddTrace addTrace = new gson_AddTrace(addTraceArgu);
        req.bind(handler)
                .setCallback(swListener)
                .setOptions(com.quanevan.service.common.RequestOptions.wrappedBody())
                .setBody(addTrace);
        enqueue(req);

    }

    /**
     * 编辑跟踪计划
     */
    public void editTrace(String id, String planTime, String traceContent, ServiceCallback<ServiceResult> swListener) {
        // Options are set before the body here. The plain EditTraceArgu assembled below is the
        // whole payload, with no wrapper object.
        PostRequest req = new PostRequest<>(getBaseUrl(), "index.php?g=enrollment&m=plan&a=edit", ServiceResult.class);
        req.bind(handler)
                .setCallback(swListener)
                .setOptions(com.quanevan.service.common.RequestOptions.plainBody());

        // All three fields are copied as given, with no check, so a null planTime or traceContent
        // is passed into the body unchanged.
        EditTraceArgu editTraceArgu = new EditTraceArgu();
        editTraceArgu.id = id;
        editTraceArgu.planTime = planTime;
        editTraceArgu.traceContent = traceContent;

        req.setBody(editTraceArgu);
        enqueue(req);
    }

    /**
     * 取消跟踪计划
     */
    public void cancelTrace(String id, String cancelContent, ServiceCallback<ServiceResult> swListener) {
        PostRequest req = new PostRequest<>(getBaseUrl(), "index.php?g=enrollment&m=plan&a=cancel", ServiceResult.class);
        req.bind(handler)
                .setCallback(swListener)
                .setOptions(com.quanevan.service.common.RequestOptions.plainBody());
        // The plan id and the cancellation reason form the entire plain body. This call adds no
        // query parameters.
        CancelTraceArgu cancelTraceArgu = new CancelTraceArgu();
        cancelTraceArgu.id = id;
        cancelTraceArgu.cancelContent = cancelContent;

        req.setBody(cancelTraceArgu);
        enqueue(req);
    }

    /**
     * 删除跟踪计划
     */
    public void deleteTrace(String id, ServiceCallback<ServiceResult> swListener) {
        PostRequest req = new PostRequest<>(getBaseUrl(), "index.php?g=enrollment&m=plan&a=delete", ServiceResult.class);
        // Unlike the other plan writes, the id is sent as a parameter under postQuery options
        // rather than in a body object, and applyDefaults is called.
        req.bind(handler)
                .setCallback(swListener)
                .addParam("id", id)
                .setOptions(com.quanevan.service.common.RequestOptions.postQuery())
                .applyDefaults();
        enqueue(req);
    }

    /**
     * 执行日志列表
     */
    public void getExecLog(String userId, int page, int pageSize, ServiceCallback<IntendLogResponse> swListener) {
        GetRequest req = new GetRequest<>(getBaseUrl(), "index.php?g=enrollment&m=student&a=getExecLog", IntendLogResponse.class);
        // The user id scopes the log, and page and pageSize page through it. All three are sent
        // unconditionally.
        req.bind(handler)
                .setCallback(swListener)
                .addParam("userId", userId)
                .addParam("page", page)
                .addParam("pageSize", pageSize)
                .setOptions(com.quanevan.service.common.RequestOptions.query())
                .applyDefaults();
        enqueue(req);
    }

    /**
     * 获取跟学老师列表(所有意向老师)
     */
    public void getTracerList(ServiceCallback<IntendTracerResponse> swListener) {
        // This passes page 0 and pageSize 0, so no paging parameters are sent. It also passes
        // filterType 2, isCount 1 and isAll 1, and an empty search, which is then omitted.
        getTracerList(0, 0, 2, 1, 1, "", swListener);
    }

    /**
     * 获取跟学老师列表(所有意向老师)
     *
     * @param filterType  筛选方式
     * @param isCount     是否统计待接分配，小于0时不传
     * @param isAll       是否统计所有
     * @param search      搜索条件，为空时不传
     */
    public void getTracerList(int page, int pageSize, int filterType, int isCount, int isAll, String search, ServiceCallback<IntendTracerResponse> swListener) {
        GetRequest req = new GetRequest<>(getBaseUrl(), "index.php?g=enrollment&m=clue&a=getTracerList", IntendTracerResponse.class);
        req.bind(handler).setCallback(swListener);

        // Paging is included only when both values are positive. For example, (1, 20) adds page=1
        // and pageSize=20, while (0, 20) or (1, 0) adds neither.
        if (page > 0 && pageSize > 0) {
            req.addParam("page", page)
                    .addParam("pageSize", pageSize);
        }

        req.addParam("filterType", filterType);

        // A negative isCount leaves the parameter out entirely. For example, -1 omits it, while 0
        // sends isCount=0.
        if (isCount >= 0)
            req.addParam("isCount", isCount);

        req.addParam("isAll", isAll);

        // TextUtils.isEmpty is true for both null and "", so either one leaves the search
        // parameter off the request.
        if (!TextUtils.isEmpty(search))
            req.addParam("search", search);

        req.setOptions(com.quanevan.service.common.RequestOptions.query()).applyDefaults();
        enqueue(req);
    }

    /**
     * 分配跟学老师
     */
    public void allocateTracer(AddTracerArgu addTracerArgu, ServiceCallback<ServiceResult> swListener) {
        PostRequest req = new PostRequest<>(getBaseUrl(), "index.php?g=enrollment&m=intendedStudent&a=allocate", ServiceResult.class);
        // The allocation argument is converted into gson_AddTracer for the wrappedBody body. This
        // request adds no parameters and does not call applyDefaults.
        gson_AddTracer gsonAddTracer = new gson_AddTracer(addTracerArgu);
        req.bind(handler)
                .setCallback(swListener)
                .setOptions(com.quanevan.service.common.RequestOptions.wrappedBody())
                .setBody(gsonAddTracer);
        enqueue(req);
    }

    /**
     * 获取招生来源
     */
    public void getSourceList(ServiceCallback<EnrollSourceResponse> swListener) {
        // The type filter is fixed inside the path string as type=1, so this call has no arguments
        // to add.
        GetRequest req = new GetRequest<>(getBaseUrl(), "index.php?g=enrollment&m=intendedStudent&a=getSourceList&type=1", EnrollSourceResponse.class);
        req.bind(handler)
                .setCallback(swListener)
                .setOptions(com.quanevan.service.common.RequestOptions.query())
                .applyDefaults();
        enqueue(req);
    }

    /**
     * 获取介绍人列表
     */
    public void getIntroducerList(ServiceCallback<IntroducerResponse> swListener) {
        // An empty search is passed, and the overload below omits it, so this requests the
        // unfiltered first page.
        getIntroducerList("", swListener);
    }

    /**
     * 获取介绍人列表
     *
     * @param search 搜索条件，为空时不传
     */
    public void getIntroducerList(String search, ServiceCallback<IntroducerResponse> swListener) {
        GetRequest req = new GetRequest<>(getBaseUrl(), "index.php?g=Enrollment&m=intendedStudent&a=getIntroducerList", IntroducerResponse.class);

        req.bind(handler)
                .setCallback(swListener);

        if (!TextUtils.isEmpty(search))
            req.addParam("search", search);

        // The page is fixed at 1 and the size at 500, so at most one page of up to 500 introducers
        // is requested. Neither overload lets the caller page further.
        req.addParam("page", 1)
                .addParam("pageSize", 500)
                .setOptions(com.quanevan.service.common.RequestOptions.query())
                .applyDefaults();

        enqueue(req);
    }

    /**
     * 编辑意向学员
     */
    public void editIntendedStudent(EditIntendUserInfoArgu arguHold, ServiceCallback<ServiceResult> swListener) {
        PostRequest req = new PostRequest<>(getBaseUrl(), "index.php?g=enrollment&m=intendedStudent&a=edit", ServiceResult.class);
        // This uses the same edit action as editIntendedSubject. The two differ only in the
        // wrapper type built for the body: gson_EditIntendInfo here, gson_EditSubjectInfo there.
        gson_EditIntendInfo editInfo = new gson_EditIntendInfo(arguHold);
        req.bind(handler)
                .setCallback(swListener)
                .setOptions(com.quanevan.service.common.RequestOptions.wrappedBody())
                .setBody(editInfo);
        enqueue(req);
    }

    /**
     * 编辑意向课程
     */
    public void editIntendedSubject(EditSubjectArgu arguHold, ServiceCallback<ServiceResult> swListener) {
        PostRequest req = new PostRequest<>(getBaseUrl(), "index.php?g=enrollment&m=intendedStudent&a=edit", ServiceResult.class);
        // The subject argument is wrapped as gson_EditSubjectInfo and posted to the same
        // intendedStudent edit action as editIntendedStudent.
        gson_EditSubjectInfo editSubjectArgu = new gson_EditSubjectInfo(arguHold);
        req.bind(handler)
                .setCallback(swListener)
                .setOptions(com.quanevan.service.common.RequestOptions.wrappedBody())
                .setBody(editSubjectArgu);
        enqueue(req);
    }

    /**
     * 删除意向学员
     *
     * @param idList     待删除id列表
     * @param remark     删除原因
     */
    public void deleteIntendedStudents(int[] idList, String remark, ServiceCallback<ServiceResult> swListener) {
        PostRequest req = new PostRequest<>(getBaseUrl(), "index.php?g=enrollment&m=intendedStudent&a=delete", ServiceResult.class);
        // The id array and remark are first combined into a DelectIntentionStudents and then
        // wrapped for the wrappedBody format. The array reference is handed on as given.
        gson_DelectIntentionStudents delect = new gson_DelectIntentionStudents(new DelectIntentionStudents(idList, remark));
        req.bind(handler)
                .setCallback(swListener)
                .setOptions(com.quanevan.service.common.RequestOptions.wrappedBody())
                .setBody(delect);
        enqueue(req);
    }

    /**
     * 放弃
     *
     * @param idList     用户权限意向ID
     */
    public void giveUpClues(List<String> idList, ServiceCallback<ServiceResult> swListener) {
        PostRequest req = new PostRequest<>(getBaseUrl(), "index.php?g=enrollment&m=clue&a=giveUp", ServiceResult.class);
        req.bind(handler)
                .setCallback(swListener)
                .setOptions(com.quanevan.service.common.RequestOptions.plainBody());
        // The caller's list is placed directly into the plain body object, so it is serialized
        // when the request is sent, not when this method runs.
        GiveUpArgu giveUpArgu = new GiveUpArgu();
        giveUpArgu.idList = idList;
        req.setBody(giveUpArgu);
        enqueue(req);
    }

    /**
     * 转正式学员
     */
    public void formalizeStudent(FormalizeUserArgu arguHold, ServiceCallback<FormalizeResponse> swListener) {
        PostRequest req = new PostRequest<>(getBaseUrl(), "index.php?g=enrollment&m=studentV2&a=turnRegular", FormalizeResponse.class);
        // The formalize argument is wrapped as gson_FormalizeInfo. The reply type is
        // FormalizeResponse, the same type that createAccount returns.
        gson_FormalizeInfo formalizeUserArgu = new gson_FormalizeInfo(arguHold);
        req.bind(handler)
                .setCallback(swListener)
                .setOptions(com.quanevan.service.common.RequestOptions.wrappedBody())
                .setBody(formalizeUserArgu);
        enqueue(req);
    }

    /**
     * 查询帐号状态
     *
     * @param uniqueId          创建时传输的唯一key
     */
    public void getAccountStatus(String uniqueId, ServiceCallback<FormalizePollingResponse> swListener) {
        GetRequest req = new GetRequest<>(getBaseUrl(), "index.php?g=Enrollment&m=poll&a=getAccountStatus", FormalizePollingResponse.class);
        // The unique key from account creation is the only parameter, so this call can be repeated
        // with the same key to read the current account status.
        req.bind(handler).setCallback(swListener)
                .addParam("uniqueId", uniqueId)
                .setOptions(com.quanevan.service.common.RequestOptions.query())
                .applyDefaults();
        enqueue(req);
    }

    /**
     * 添加意向学员(添加试听试用)
     */
    public void addIntendedStudent(AddIntentionStudents addIntentionStudents, ServiceCallback<ServiceResult> swListener) {
        PostRequest req = new PostRequest<>(getBaseUrl(), "index.php?g=enrollment&m=intendedStudent&a=add", ServiceResult.class);
        // The new student data is wrapped in gson_AddIntentionStudents and posted with wrappedBody
        // options, without applyDefaults.
        gson_AddIntentionStudents gsonAddIntentionStudents = new gson_AddIntentionStudents(addIntentionStudents);
        req.bind(handler)
                .setCallback(swListener)
                .setOptions(com.quanevan.service.common.RequestOptions.wrappedBody())
                .setBody(gsonAddIntentionStudents);
        enqueue(req);
    }

    /**
     * 创建帐号
     */
    public void createAccount(AppoiontmentAuditionCreateAccount appoiontmentAuditionCreateAccount, ServiceCallback<FormalizeResponse> swListener) {
        PostRequest req = new PostRequest<>(getBaseUrl(), "index.php?g=enrollment&m=studentV2&a=createAccount", FormalizeResponse.class);
        // The account data is wrapped for wrappedBody and posted to the studentV2 action. The
        // reply uses FormalizeResponse, like formalizeStudent.
        gson_AppoiontmentAuditionCreateAccount gsonAppoiontmentAuditionCreateAccount = new gson_AppoiontmentAuditionCreateAccount(appoiontmentAuditionCreateAccount);
        req.bind(handler)
                .setCallback(swListener)
                .setOptions(com.quanevan.service.common.RequestOptions.wrappedBody())
                .setBody(gsonAppoiontmentAuditionCreateAccount);
        enqueue(req);
    }


    /**
     * 获取跟踪详情
     */
    public void getTraceDetail(String id, ServiceCallback<TraceDetailResponse> swListener) {
        GetRequest req = new GetRequest<>(getBaseUrl(), "index.php?g=enrollment&m=plan&a=getInfo", TraceDetailResponse.class);
        // The plan record id is the single query parameter. The result type is TraceDetailResponse
        // rather than the list type that getPlanList uses.
        req.bind(handler)
                .setCallback(swListener)
                .addParam("id", id)
                .setOptions(com.quanevan.service.common.RequestOptions.query())
                .applyDefaults();
        enqueue(req);
    }

    /**
     * 获取所有枚举列表
     */
    public void getEnumList(ServiceCallback<EnumListResponse> swListener) {
        GetRequest req = new GetRequest<>(getBaseUrl(), "index.php?g=enrollment&m=enum&a=getEnumList", EnumListResponse.class);
        // No parameters are added, so the request carries only the path and whatever applyDefaults
        // contributes.
        req.bind(handler)
                .setCallback(swListener)
                .setOptions(com.quanevan.service.common.RequestOptions.query())
                .applyDefaults();
        enqueue(req);
    }

    /**
     * This public, mutable field is read when getPoolList and getIntentionStudents build their
     * requests, not when it is assigned. Callers therefore set it before calling either method,
     * and nothing in this class assigns it.
     */
    public String traceType;// 待分配列表查询时传的跟踪类型

    /**
     * 获取删除操作人列表
     */
    public void getDeleteUserList(ServiceCallback<DeleteUserListResponse> swListener) {
        GetRequest req = new GetRequest<>(getBaseUrl(), "index.php?g=Enrollment&m=cycleBin&a=getDeleteUserList", DeleteUserListResponse.class);
        // No filters are added here. This is a separate GET from the cycleBin getList request
        // built by getCycleBinList.
        req.bind(handler)
                .setCallback(swListener)
                .setOptions(com.quanevan.service.common.RequestOptions.query())
                .applyDefaults();
        enqueue(req);
    }

    /**
     * 获取待分配列表
     *
     * @param page               页码
     * @param pageSize           页大小
     * @param intentionLevel     用户意向等级
     * @param enrollmentSourceId 招生来源ID
     * @param startDate          起始日期
     * @param endDate            结束日期
     * @param studentName        用户姓名
     * @param gender             性别
     * @param grade              年级
     * @param minAge             最小年龄
     * @param maxAge             最大年龄
     * @param subjectId          跟进课程
     */
    public void getPoolList(int page, int pageSize, String intentionLevel, String enrollmentSourceId, String startDate, String endDate, String studentName, String gender, String grade, String minAge, String maxAge, String subjectId, ServiceCallback<IntentionStudentsListResponse> swListener) {
        GetRequest req = new GetRequest<>(getBaseUrl(), "index.php?g=enrollment&m=pool&a=getList", IntentionStudentsListResponse.class);
        // The traceType value sent here comes from the instance field, not from an argument, so
        // two calls with identical arguments can differ if the field changes in between.
        req.bind(handler)
                .setCallback(swListener)
                .addParam("page", page)
                .addParam("pageSize", pageSize)
                .addParam("intentionLevel", intentionLevel)
                .addParam("traceType", traceType)
                .addParam("enrollmentSourceId", enrollmentSourceId)
                .addParam("startDate", startDate)
                .addParam("endDate", endDate)
                .addParam("studentName", studentName)
                .addParam("gender", gender)
                .addParam("grade", grade)
                .addParam("minAge", minAge)
                .addParam("maxAge", maxAge)
                .addParam("subjectId", subjectId)
                .setOptions(com.quanevan.service.common.RequestOptions.query())
                .applyDefaults();
        enqueue(req);
    }

    /**
     * 公域池的意向学员, 按关键字、来源、阶段、年级、姓名、意向等级、性别、跟进人、跟进状态和科目筛选
     */
    public void getIntentionStudents(int page, int pageSize, String searchKeyword, String sourceId, String stageId, String gradeId,
                                     String studentName, String levelId, String genderValue, String tracerId, String statusId, String subjectId,
                                     ServiceCallback<IntentionStudentsListResponse> swListener) {
        // This hits the same pool getList action as getPoolList and also sends the traceType
        // field. It uses a different filter set, adding quickSearch, traceStage, tracerId and
        // traceStatus and dropping the date range and the age bounds.
        GetRequest req = new GetRequest<>(getBaseUrl(), "index.php?g=enrollment&m=pool&a=getList", IntentionStudentsListResponse.class);
        req.bind(handler)
                .setCallback(swListener)
                .addParam("page", page)
                .addParam("pageSize", pageSize)
                .addParam("traceType", traceType)
                .addParam("quickSearch", searchKeyword)
                .addParam("enrollmentSourceId", sourceId)
                .addParam("traceStage", stageId)
                .addParam("grade", gradeId)
                .addParam("studentName", studentName)
                .addParam("intentionLevel", levelId)
                .addParam("gender", genderValue)
                .addParam("tracerId", tracerId)
                .addParam("traceStatus", statusId)
                .addParam("subjectId", subjectId)
                .setOptions(com.quanevan.service.common.RequestOptions.query())
                .applyDefaults();
        enqueue(req);
    }

    /**
     * 获取回收站列表
     *
     * @param page               页码
     * @param pageSize           页大小
     * @param enrollmentSourceId 招生来源ID
     * @param startDate          起始日期
     * @param endDate            结束日期
     * @param startDateDelete    删除起始日期
     * @param endDateDelete      删除结束日期
     * @param studentName        用户姓名
     * @param deleteUserId       删除的ID
     * @param deleteUserAccount  删除的操作人
     * @param deleteReason       删除的原因
     */
    public void getCycleBinList(int page, int pageSize, String enrollmentSourceId, String startDate, String endDate, String startDateDelete, String endDateDelete, String studentName, String deleteUserId, String deleteUserAccount, String deleteReason, ServiceCallback<IntentionStudentsListResponse> swListener) {
        GetRequest req = new GetRequest<>(getBaseUrl(), "index.php?g=enrollment&m=cycleBin&a=getList", IntentionStudentsListResponse.class);

        // Two independent date ranges are sent, one on the record dates and one on the deletion
        // dates, plus three filters on who deleted and why.
        req.bind(handler)
                .setCallback(swListener)
                .addParam("page", page)
                .addParam("pageSize", pageSize)
                .addParam("enrollmentSourceId", enrollmentSourceId)
                .addParam("startDate", startDate)
                .addParam("endDate", endDate)
                .addParam("startDateDelete", startDateDelete)
                .addParam("endDateDelete", endDateDelete)
                .addParam("studentName", studentName)
                .addParam("deleteUserId", deleteUserId)
                .addParam("deleteUserAccount", deleteUserAccount)
                .addParam("deleteReason", deleteReason)
                .setOptions(com.quanevan.service.common.RequestOptions.query())
                .applyDefaults();

        enqueue(req);
    }

    /**
     * 批量领取意向用户
     */
    public void claimClues(String[] clueIds, ServiceCallback<ClaimClueResponse> swListener) {
        PostRequest req = new PostRequest<>(getBaseUrl(), "index.php?g=enrollment&m=pool&a=claim", ClaimClueResponse.class);
        // The id array is wrapped in BatchClaimReq as a plain body. Unlike the wrappedBody posts,
        // this request also calls applyDefaults.
        req.bind(handler)
                .setCallback(swListener)
                .setBody(new BatchClaimReq(clueIds))
                .setOptions(com.quanevan.service.common.RequestOptions.plainBody())
                .applyDefaults();
        enqueue(req);
    }

    /**
     * 执行回收站意向学生操作，批量执行
     *
     * @param execType   执行方式：恢复或删除
     * @param idlist     表记录id集合
     */
    public void execCycleBin(String execType, String[] idlist, ServiceCallback<ServiceResult> swListener) {
        PostRequest req = new PostRequest<>(getBaseUrl(), "index.php?g=enrollment&m=cycleBin&a=exec", ServiceResult.class);
        req.bind(handler)
                .setCallback(swListener);

        // One execType applies to every id in the array, so restoring and deleting records takes
        // two separate calls.
        RecycleRestoreDelete recycleRestoreDelete = new RecycleRestoreDelete();
        recycleRestoreDelete.execType = execType;
        recycleRestoreDelete.idList = idlist;

        req.setBody(recycleRestoreDelete)
                .setOptions(com.quanevan.service.common.RequestOptions.plainBody())
                .applyDefaults();

        enqueue(req);
    }

    // 带 IG 头注册时使用的招生来源ID
    static int defaultSourceId = 1016;

    /**
     * 某一手机号码用户是否在回收站
     *
     * @param phone      手机号码
     */
    public void checkInCycleBin(String phone, ServiceCallback<CheckInCycleBinResponse> swListener) {
        // The phone number is the single query parameter, sent as given.
        GetRequest req = new GetRequest<>(getBaseUrl(), "index.php?g=enrollment&m=cycleBin&a=checkInCycleBin", CheckInCycleBinResponse.class);
        req.bind(handler)
                .setCallback(swListener)
                .addParam("phone", phone)
                .setOptions(com.quanevan.service.common.RequestOptions.query())
                .applyDefaults();
        enqueue(req);
    }


    /**
     * 用户自主注册
     */

    public void registerAutonomously(String openId, String phone, String code, List<InstSubject> instSubjects, ServiceCallback<AutonomouslyRegisterResponse> swListener) {

        PostRequest req = new PostRequest<>(getBaseUrl(), "index.php?g=enrollment&m=clueV2&a=register", AutonomouslyRegisterResponse.class);
        // The request body is built before the openId check, so the source id can still be
        // overwritten on the wrapper's data below.
        gson_AutonomouslyRegister autonomouslyRegister = new gson_AutonomouslyRegister(new AutonomouslyRegisterReq(phone, code, instSubjects));

        // A non-empty openId adds it as the IG header and replaces the body's enrollmentSourceId
        // with defaultSourceId. A null or empty openId sends neither change.
        if (!TextUtils.isEmpty(openId)) {
            req.addHeader("IG", openId);
            autonomouslyRegister.data.enrollmentSourceId = defaultSourceId;
        }

        req.bind(handler)
                .setCallback(swListener)
                .setOptions(com.quanevan.service.common.RequestOptions.wrappedBody())
                .setBody(autonomouslyRegister);
        enqueue(req);
    }

    public void registerAutonomously(String phone, String code, List<InstSubject> instSubjects, ServiceCallback<AutonomouslyRegisterResponse> swListener) {
        // Passing null for openId means no IG header is sent and the source id stays as
        // AutonomouslyRegisterReq set it.
        registerAutonomously(null, phone, code, instSubjects, swListener);
    }


    /**
     * 按日期加载订单列表
     */
    public void getBillList(String date, ServiceCallback<BillResponse> swListener) {

        // The session token is read at call time through GlobalConfig.user.
        gson_BillRequestArgu billRequest = new gson_BillRequestArgu(date, com.quanevan.service.common.global.GlobalConfig.user.token);


        // GlobalConfig.user must be non-null before this call, because the token is read from it
        // when the body is built.
        PostRequest req = new PostRequest<>(getBaseUrl(), "index.php?g=Api&m=Bill&a=billList", BillResponse.class);

        // applyDefaults runs here before the handler, callback, body and options are set. Every
        // other method that calls it does so last.
        req.applyDefaults();
        req.bind(handler)
                .setCallback(swListener)
                .setBody(billRequest)
                .setOptions(com.quanevan.service.common.RequestOptions.wrappedBody());
        // The bill reply is delivered as a BillResponse through the callback, like every other
        // call in this class.
        enqueue(req);
    }


}
