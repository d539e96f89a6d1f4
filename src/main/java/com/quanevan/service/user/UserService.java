/*
 * Builds and sends the HTTP requests for user accounts: startup, login and logout, registration,
 * passwords, profile edits, SMS codes, user lookups and switching role, course or subject. Each
 * method creates a ServiceRequest or NamedServiceRequest against a base URL taken from
 * GlobalConfig. It attaches a handler and the caller's callback, picks an AuthMode, and adds path
 * segments, params, queries, headers or a body before passing the request to the inherited
 * execute. Three URL helpers choose the base: the user service, the social service, or the login
 * service with a fallback. startUp is the only method with shared state; it sends the same request
 * to several addresses and hands exactly one result to its caller. Several methods are thin
 * aliases that forward to another method with the same arguments.
 */
package com.quanevan.service.user;

import android.os.Handler;
import android.text.TextUtils;

import com.quanevan.service.common.AuthMode;
import com.quanevan.service.common.BaseService;
import com.quanevan.service.common.ServiceRequest;
import com.quanevan.service.common.ServiceResult;
import com.quanevan.service.common.global.config.AppTypeInfo;
import com.quanevan.service.common.global.GlobalConfig;
import com.quanevan.service.common.model.eFindUserOption;
import com.quanevan.service.common.NamedServiceRequest;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.order.model.OrderDetailBaseResponse;
import com.quanevan.service.social.model.UserInfoResponse;
import com.quanevan.service.social.model.UserListResponse;
import com.quanevan.service.user.model.ApplicantResponse;
import com.quanevan.service.user.model.AuthResponse;
import com.quanevan.service.user.model.CreateSubjectUserArgu;
import com.quanevan.service.user.model.DeleteStudentMessage;
import com.quanevan.service.user.model.FileUploadOption;
import com.quanevan.service.user.model.FindUsersResponse;
import com.quanevan.service.user.model.GetUserResponse;
import com.quanevan.service.user.model.MyProfileResponse;
import com.quanevan.service.user.model.NicknameArgu;
import com.quanevan.service.user.model.PasswordArgu;
import com.quanevan.service.user.model.RegisterOption;
import com.quanevan.service.user.model.SChangeUserRole;
import com.quanevan.service.user.model.SInstApplicant;
import com.quanevan.service.user.model.SLocation;
import com.quanevan.service.user.model.SResetPasswordArgu;
import com.quanevan.service.user.model.StartupResponse;
import com.quanevan.service.user.model.StudentSubjectResponse;
import com.quanevan.service.user.model.UserIdsArgu;
import com.quanevan.service.user.model.UserSubjectArgu;
import com.quanevan.service.user.model.UsersArgu;
import com.quanevan.service.user.model.eRegisterType;
import com.quanevan.service.user.model.eSuperSwitchRole;
import com.quanevan.service.user.model.eTimeDurType;
import com.quanevan.service.user.model.eTimeType;
import com.quanevan.service.user.model.gson_ChangePasswordOption;
import com.quanevan.service.user.model.gson_ChangeUserRole;
import com.quanevan.service.user.model.gson_Location;
import com.quanevan.service.user.model.gson_MobileBindArgu;
import com.quanevan.service.user.model.gson_NicknameArgu;
import com.quanevan.service.user.model.gson_OAuthLogin;
import com.quanevan.service.user.model.gson_RegisterOption;
import com.quanevan.service.user.model.gson_ResetPasswordArgu;
import com.quanevan.service.user.model.gson_SmsArgu;
import com.quanevan.service.user.model.gson_UpdateUserNickname;
import com.quanevan.service.user.model.gson_UpdateUsernameOption;
import com.quanevan.service.user.model.gson_UserIdsArgu;
import com.quanevan.service.user.model.gson_UserPhotoUrl;
import com.quanevan.service.utils.LSLogUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Declares no fields of its own. Most requests are bound to the uiHandler given to the
 * constructor, and every base URL is read from GlobalConfig at call time, so a changed address
 * applies from the next request onward.
 */
public class UserService extends BaseService {
    /**
     * The handler goes to BaseService; the methods below attach the inherited uiHandler field to
     * their requests.
     */
    public UserService(Handler uiHandler) {
        super(uiHandler);
    }

    /**
     * Base for most endpoints here: the user service address plus "/user".
     */
    public String getUserServiceUrl() {
        return GlobalConfig.UserServiceBaseUrl + "/user";
    }

    /**
     * Static, so it can be used without an instance; deleteStudents and getAllSubjectList build on
     * it.
     */
    public static String getSocialUserUrl() {
        return GlobalConfig.SocialServiceBaseUrl + "/user";
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so either case falls back to
     * centerUserBaseUrl. Only login uses this URL.
     */
    public String getLoginUserUrl() {
        if (TextUtils.isEmpty(GlobalConfig.LoginServiceBaseUrl)) {
            return GlobalConfig.centerUserBaseUrl + "/user";
        }
        return GlobalConfig.LoginServiceBaseUrl + "/user";
    }

    /**
     * Posts a body holding the role name to "/Switch" on the user URL and expects a new
     * AuthResponse.
     */
    public void switchRole(eSuperSwitchRole role, String userId, ServiceCallback<AuthResponse> callback) {
        ServiceRequest request = new ServiceRequest<AuthResponse>(getUserServiceUrl() + "/Switch",
                AuthResponse.class);
        request.setHandler(uiHandler);
        request.setCallback(callback);
        request.setAuth(AuthMode.submit());
        SChangeUserRole body = new SChangeUserRole();
        // With a null role the body's role field is left at its default and the request is still
        // sent.
        if (role != null) {
            body.role = role.toString();
        }

        request.setBody(new gson_ChangeUserRole(body));
        // The userId argument travels as the "token" header, not in the body.
        request.addHeader("token", userId);
        execute(request);
    }

    /**
     * Uses the startup base address rather than the user URL, under the name "userInner" with the
     * extra segment "doNothing", and asks for query auth.
     */
    public void pingUserInner(ServiceCallback<ServiceResult> callback) {
        NamedServiceRequest request = new NamedServiceRequest<ServiceResult>(GlobalConfig.starupServiceBaseUrl, "userInner", ServiceResult.class);
        request.appendPath("doNothing");
        request.setHandler(uiHandler);
        request.setCallback(callback);
        request.setAuth(AuthMode.query());
        execute(request);

    }

    /**
     * 同时向启动地址和各线上地址发送 Startup 请求, 只回调第一个有效的结果;
     * 全部返回仍无有效结果时, 回调最后一个结果
     *
     * @param callback
     */
    public void startUp(final ServiceCallback<StartupResponse> callback) {

        // Single-element arrays let the anonymous callback change these locals. isSucceed stays
        // true until one result has been handed on, then drops to false for good, so the caller's
        // callback runs at most once.
        final boolean[] isSucceed = {true};//true 还没有成功拼合
        // Counts every response that arrives, valid or not.
        final int[] startUpCallBackCount = {0};
        // Starts at one per line URL plus one for the startup base. For example, two line URLs
        // give 3. It is lowered to 1 below for test addresses.
        final int[] expectedCount = {GlobalConfig.startUpLineUrls.length + 1};


        ServiceCallback<StartupResponse> startupCallback = new ServiceCallback<StartupResponse>() {

            @Override
            public void onFinish(StartupResponse startupResponse, Exception e) {
                handleResponse(startupResponse, e);
            }

            // Every request started by startUp shares this one callback instance and therefore the
            // three counters above.
            public void handleResponse(StartupResponse startupResponse, Exception e) {
                startUpCallBackCount[0]++;
                // Locks on the shared callback, so the check and the flip of isSucceed happen for
                // one response at a time.
                synchronized (this) {
                      // Hands on this response when none has been delivered yet and any of three
                      // holds: it passes ResponseChecker, it is non-null and in offline mode, or
                      // it is the last expected response. For example, with expected 3 and the
                      // first two failing the check, the third is delivered even with an error. If
                      // the first passes, the later ones find isSucceed false and are dropped.
                      if (  isSucceed[0] && (ResponseChecker.checkResponse(startupResponse,e,"startUp")
                              ||
                              startupResponse!=null && startupResponse.isOfflineMode()
                              || startUpCallBackCount[0] == expectedCount[0]
                                                                          )) {

                            // Cleared before the caller's callback runs, so responses handled
                            // afterwards are ignored even if the caller starts more work.
                            isSucceed[0] = false;

                            LSLogUtils.d("走了几次:startUpCallBackCount "+startUpCallBackCount[0]);

                            callback.onFinish(startupResponse, e);

                        }

                }

            }


        };

        // A test address is detected by substring. Every entry of testServicesUrls contained in
        // starupServiceBaseUrl marks it, and the loop does not stop at the first match, so the log
        // line can print more than once.
        boolean isTestUrl = false;
        // 测试地址只请求 starupServiceBaseUrl
        for (String url : GlobalConfig.testServicesUrls) {
            if (GlobalConfig.starupServiceBaseUrl.contains(url)) {
                isTestUrl = true;
                LSLogUtils.d("isTestUrl:" + isTestUrl);
            }
        }


        // With a single expected response, the first one to arrive reaches the caller through the
        // count rule, whether or not it is valid.
        if (isTestUrl) {
            expectedCount[0] = 1;
        }
        // The startup base is requested in every case.
        startUpFromUrl(GlobalConfig.starupServiceBaseUrl, startupCallback);


        // Line URLs are only tried outside test mode. They all share startupCallback and its
        // counters, so the number sent matches the initial expectedCount.
        if (!isTestUrl) {
            for (String url : GlobalConfig.startUpLineUrls) {
                startUpFromUrl(url, startupCallback);
            }

        }

    }

    /**
     * Public and usable on its own. Called directly with another callback, it skips startUp's
     * single-delivery logic.
     */
    public void startUpFromUrl(String url, ServiceCallback<StartupResponse> callback) {

        // Callers pass bare base addresses; "/user" is appended here.
        url += "/user";
        LSLogUtils.d("startUp url :" + url);

        NamedServiceRequest request = new NamedServiceRequest<StartupResponse>(url, "Startup", StartupResponse.class);
        request.setHandler(uiHandler);
        request.setCallback(callback);
        request.setAuth(AuthMode.query());
        request.setRetainCache(true);
        // The AppType query is added only when the configured app type reports itself enabled.
        if (AppTypeInfo.appType.isEnabled()) {
            request.addQuery("AppType", AppTypeInfo.appType.value);
        }
        execute(request);
    }


    /**
     * The username, then the password, are appended as path segments on the login base URL.
     * isGraduate is passed twice to the request constructor, and cookies are turned on for this
     * request.
     */
    public void login(boolean isGraduate, String username, String password, ServiceCallback<AuthResponse> callback) {
        NamedServiceRequest request = new NamedServiceRequest<AuthResponse>(getLoginUserUrl(), "Login", AuthResponse.class, isGraduate, isGraduate);
		request.setWithCookie(true);
		request.setHandler(uiHandler);
        request.setCallback(callback);
        request.setAuth(AuthMode.account());
        request.appendPath(username);
        request.appendPath(password);
        execute(request);
    }


    /**
     * An account-auth POST with no body.
     */
    public void logout(ServiceCallback<ServiceResult> callback) {
        NamedServiceRequest request = new NamedServiceRequest<ServiceResult>(getUserServiceUrl(), "Logout", ServiceResult.class);
        request.setHandler(uiHandler);
        request.setCallback(callback);
        request.setAuth(AuthMode.account());
        request.setPost();
        execute(request);
    }

    /**
     * Plain registration: forwards to registerWithDuration with no time type, end date or duration
     * type, and a duration of 0.
     */
    public void register(String username, String password, String repassword,
                         eRegisterType registerType, String regCode, String smsCode, ServiceCallback<AuthResponse> callback) {
        registerWithDuration(username, password, repassword, registerType, regCode, smsCode, null, null, null, 0, callback);
    }


    /**
     * 注册
     *
     * @param username
     * @param password
     * @param repassword
     * @param registerType
     * @param regCode      注册码
     * @param smsCode      验证码
     * @param timeType
     * @param endDate
     * @param timeDurType
     * @param duration
     * @param callback
     */
    public void registerWithDuration(String username, String password, String repassword,
                                     eRegisterType registerType, String regCode, String smsCode,
                                     eTimeType timeType, String endDate, eTimeDurType timeDurType,
                                     int duration, ServiceCallback<AuthResponse> callback) {
        // The URL ends in "/", as in registerWithOption and registerBasic, all three posting to
        // the same address.
        ServiceRequest request = new ServiceRequest<AuthResponse>(getUserServiceUrl() + "/",
                AuthResponse.class);
        gson_RegisterOption routerOption = new gson_RegisterOption();
        request.setHandler(uiHandler);
        request.setCallback(callback);
        request.setAuth(AuthMode.submit());
        routerOption.RegisterOption.username = username;
        routerOption.RegisterOption.password = password;
        routerOption.RegisterOption.repassword = repassword;
        routerOption.RegisterOption.registerType = registerType;
        routerOption.RegisterOption.smsCode = smsCode;

        // isTrial and regCode are filled only when regCode is non-null and non-empty; otherwise
        // both keep the defaults of gson_RegisterOption.
        if (!TextUtils.isEmpty(regCode)) {
            routerOption.RegisterOption.isTrial = true;
            routerOption.RegisterOption.regCode = regCode;
        }

        // 时间选项
        routerOption.RegisterOption.timeType = timeType;
        // startDate is always sent as null; only endDate comes from the caller.
        routerOption.RegisterOption.startDate = null;
        routerOption.RegisterOption.endDate = endDate;

        // 时长选项
        routerOption.RegisterOption.timeDurType = timeDurType;
        routerOption.RegisterOption.duration = duration;

        request.setBody(routerOption);
        execute(request);
    }

    /**
     * 注册
     *
     * @param callback
     */
    public void registerWithOption(RegisterOption option, ServiceCallback<AuthResponse> callback) {
        ServiceRequest request = new ServiceRequest<AuthResponse>(getUserServiceUrl() + "/",
                AuthResponse.class);
        // The caller's RegisterOption is wrapped whole; no field is checked or changed here.
        gson_RegisterOption routerOption = new gson_RegisterOption(option);
        request.setHandler(uiHandler);
        request.setCallback(callback);
        request.setAuth(AuthMode.submit());
        request.setBody(routerOption);
        execute(request);
    }


    public void registerBasic(final String username, final String password, final String repassword, final eRegisterType registerType,
                              final ServiceCallback<AuthResponse> callback) {
        // An anonymous subclass whose instance initializer configures the request as it is built.
        // The body carries only the username, both passwords and the register type, with no SMS
        // code, registration code or time fields.
        ServiceRequest request = new ServiceRequest<AuthResponse>(getUserServiceUrl() + "/",
                AuthResponse.class) {

            {
                gson_RegisterOption option = new gson_RegisterOption();
                // UserService.this makes the outer service's handler explicit from inside the
                // anonymous subclass.
                this.setHandler(UserService.this.uiHandler);
                this.setCallback(callback);
                this.setAuth(AuthMode.submit());
                option.RegisterOption.username = username;
                option.RegisterOption.password = password;
                option.RegisterOption.repassword = repassword;
                option.RegisterOption.registerType = registerType;
                this.setBody(option);
            }
        };
        execute(request);
    }

    /**
     * The option's name is appended as a path segment and target goes in the "searchKey" param. A
     * null option throws NullPointerException at toString before anything is sent.
     */
    public void findUsers(eFindUserOption option, String target,
                          ServiceCallback<FindUsersResponse> callback) {
        NamedServiceRequest request = new NamedServiceRequest<FindUsersResponse>(getUserServiceUrl(),
                "FindUsers", FindUsersResponse.class);
        request.setHandler(uiHandler);
        request.setCallback(callback);
        request.setAuth(AuthMode.query());
        request.appendPath(option.toString());
        request.addParam("searchKey", target);
        execute(request);
    }

    /**
     * Sets a new password proven by a mobile number and SMS code, with account auth. Unlike
     * resetPassword, this method does not call setPost.
     */
    public void setPasswordByMobile(String mobile, String smsCode, String password, ServiceCallback<ServiceResult> callback) {
        ServiceRequest request = new ServiceRequest<ServiceResult>(getUserServiceUrl(), "Password", ServiceResult.class);
        request.setHandler(uiHandler);
        request.setCallback(callback);
        request.setAuth(AuthMode.account());
        PasswordArgu argu = new PasswordArgu();
        argu.PasswordArgu.mobile = mobile;
        argu.PasswordArgu.smsCode = smsCode;
        argu.PasswordArgu.password = password;
        request.setBody(argu);
        execute(request);
    }

    /**
     * 重设  用户密码
     *
     * @param uid
     * @param password
     * @param callback
     */
    public void resetPassword(String uid, String password, ServiceCallback<ServiceResult> callback) {
        // Sets the password of the user given by uid, wrapped as gson_ResetPasswordArgu and sent
        // by POST.
        ServiceRequest request = new ServiceRequest<ServiceResult>(getUserServiceUrl(), "ResetPassword", ServiceResult.class);
        request.setHandler(uiHandler);
        request.setCallback(callback);
        request.setAuth(AuthMode.account());
        SResetPasswordArgu s = new SResetPasswordArgu();
        s.userId = uid;
        s.password = password;
        request.setBody(new gson_ResetPasswordArgu(s));
        request.setPost();
        execute(request);
    }

    /**
     * 修改 个人用户密码
     *
     * @param old
     * @param newPassword
     * @param repeatNewPassword
     * @param callback
     */
    public void changePassword(String old, String newPassword, String repeatNewPassword, ServiceCallback<ServiceResult> callback) {
        ServiceRequest request = new ServiceRequest<ServiceResult>(getUserServiceUrl(), "ChangePassword", ServiceResult.class);
        request.setHandler(uiHandler);
        request.setCallback(callback);
        request.setAuth(AuthMode.account());
        request.setPost();

        gson_ChangePasswordOption option = new gson_ChangePasswordOption();
        // oldPassword is written only when old is non-empty; with null or "", the field keeps the
        // option's default.
        if (!TextUtils.isEmpty(old)) {
            option.ChangePasswordOption.oldPassword = old;
        }
        option.ChangePasswordOption.newPassword = newPassword;
        option.ChangePasswordOption.repeatNewPassword = repeatNewPassword;

        request.setBody(option);
        execute(request);
    }

    /**
     * An account's own profile, fetched by POST with query auth and setRetainCache(true).
     */
    public void getMyProfile(ServiceCallback<MyProfileResponse> callback) {
        NamedServiceRequest request = new NamedServiceRequest<MyProfileResponse>(getUserServiceUrl(),
                "MyProfile", MyProfileResponse.class);
        request.setHandler(uiHandler);
        request.setCallback(callback);
        request.setAuth(AuthMode.query());
        request.setRetainCache(true);
        request.setPost();

        execute(request);

    }

    /**
     * uid itself is the request name, so the address is the user URL followed by the id.
     */
    public void getUserByPath(String uid, ServiceCallback<GetUserResponse> callback) {
        NamedServiceRequest request = new NamedServiceRequest<GetUserResponse>(getUserServiceUrl(),
                uid, GetUserResponse.class);
        request.setHandler(uiHandler);
        request.setCallback(callback);
        request.setAuth(AuthMode.query());
        request.setRetainCache(true);
        request.setPost();

        execute(request);
    }

    /**
     * The name "User/TxUser" is followed by txUid as one more path segment.
     */
    public void getTxUser(String txUid, ServiceCallback<GetUserResponse> callback) {
        NamedServiceRequest request = new NamedServiceRequest<GetUserResponse>(getUserServiceUrl(),
                "User/TxUser", GetUserResponse.class);
        request.setHandler(uiHandler);
        request.setCallback(callback);
        request.appendPath(txUid);
        request.setAuth(AuthMode.query());
        request.setRetainCache(true);
        request.setPost();

        execute(request);
    }

    /**
     * Sends the provider, access token and openId in an OAuthOption body with account auth.
     */
    public void oauthLogin(String authProvider, String accessToken, String openId, boolean isGraduate, ServiceCallback<AuthResponse> callback) {
        ServiceRequest request = new ServiceRequest<AuthResponse>(getUserServiceUrl(), "OAuthLogin", AuthResponse.class);

        gson_OAuthLogin routerOption = new gson_OAuthLogin();
        routerOption.OAuthOption.authProvider = authProvider;
        routerOption.OAuthOption.accessToken = accessToken;
        routerOption.OAuthOption.openId = openId;

        request.setHandler(uiHandler);
        request.setCallback(callback);
        request.setAuth(AuthMode.account());
        request.setBody(routerOption);

        // POST is set only when isGraduate is true; otherwise the request keeps its default
        // method.
        if (isGraduate) {
            request.setPost();
        }

        execute(request);
    }


    /**
     * updateProfile writes the constant's name as the JSON key, for example homeAddress becomes
     * "homeAddress".
     */
    public enum eUpdateProfileKey {
        nickname, gender, birthday,wxUsername,wxTip,phone,grade,school,homeAddress,address
    }

    public void updateProfile(eUpdateProfileKey key, String value, ServiceCallback<ServiceResult> callback) {
        // The key goes in unescaped, since enum names contain no quotes or backslashes; the value
        // is escaped. The template ends with a space.
        String format = "{\"UserProfile\": {\"%s\" : \"%s\"}} ";
        // Example: key nickname and value Tom "T" give {"UserProfile": {"nickname" : "Tom
        // \"T\""}}. A null value becomes the quoted string "null", not a JSON null.
        String body = String.format(format, key.toString(), escapeJson(value));

        NamedServiceRequest request = new NamedServiceRequest<ServiceResult>(getUserServiceUrl(),
                "MyProfile", ServiceResult.class);
        request.setHandler(uiHandler);
        request.setCallback(callback);
        request.setAuth(AuthMode.account());
        request.setPost();
        request.setRawBody(body);
        execute(request);
    }

    /**
     * Same endpoint and auth as updateProfile, but sends several fields in one body, escaping both
     * keys and values.
     */
    public void updateProfileMap(Map<String, String> map, final ServiceCallback<ServiceResult> callback) {

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("{\"UserProfile\": {");

        // An explicit iterator is used so hasNext can decide whether a comma follows the current
        // entry.
        Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {

            Map.Entry<String, String> next = iterator.next();
            stringBuilder.append("\"");
            stringBuilder.append(escapeJson(next.getKey()));
            stringBuilder.append("\"");
            stringBuilder.append(":");
            stringBuilder.append("\"");
            stringBuilder.append(escapeJson(next.getValue()));
            stringBuilder.append("\"");
            // Example: entries nickname=Tom and school=X give {"UserProfile":
            // {"nickname":"Tom","school":"X"}}. Entry order follows the map's iteration order.
            if (iterator.hasNext()) {
                stringBuilder.append(",");
            }
        }

        // An empty map yields {"UserProfile": {}}.
        stringBuilder.append("}}");

        NamedServiceRequest request = new NamedServiceRequest<ServiceResult>(getUserServiceUrl(),
                "MyProfile", ServiceResult.class);
        request.setHandler(uiHandler);
        request.setCallback(callback);
        request.setAuth(AuthMode.account());
        request.setPost();
        request.setRawBody(stringBuilder.toString());
        execute(request);
    }

    // 转义后可放入 JSON 字符串字面量中; null 仍输出为 "null"
    private static String escapeJson(String value) {
        // The bare word null comes back here; callers put it inside quotes, so it arrives as a
        // string.
        if (value == null) {
            return "null";
        }
        // Backslashes are replaced first, so the backslashes added by the later replacements are
        // not doubled. Example: a\b"c becomes a\\b\"c. Only backslash, quote, newline and carriage
        // return are rewritten.
        return value.replace("\\", "\\\\").replace("\"", "\\\"")
                .replace("\n", "\\n").replace("\r", "\\r");
    }



    /*
  更新姓名
   */
    public void updateNickname(String name, String uid, ServiceCallback<ServiceResult> callback) {
        // Built on UserServiceBaseUrl directly, not on getUserServiceUrl, with uid as the last
        // segment. setPost is not called, and the body holds only the nickname.
        String path = "userInner/UserProfile/1/" + uid;

        ServiceRequest request = new ServiceRequest<ServiceResult>(GlobalConfig.UserServiceBaseUrl,
                path, ServiceResult.class);
        gson_UpdateUserNickname updateUser = new gson_UpdateUserNickname();
        updateUser.UserProfile.nickname = name;
        request.setHandler(uiHandler);
        request.setCallback(callback);
        request.setAuth(AuthMode.account());
        request.setBody(updateUser);
        execute(request);

    }

    /**
     * Binds a mobile number to the account, using its SMS code and the password, by POST with
     * submit auth.
     */
    public void bindMobile(String mobile, String code, String password, ServiceCallback<ServiceResult> callback) {
        ServiceRequest request = new ServiceRequest<ServiceResult>(getUserServiceUrl(), "Mobile/Bind", ServiceResult.class);
        request.setHandler(uiHandler);
        request.setCallback(callback);
        gson_MobileBindArgu argu = new gson_MobileBindArgu();
        argu.MobileBindArgu.mobile = mobile;
        argu.MobileBindArgu.smsCode = code;
        argu.MobileBindArgu.password = password;
        request.setBody(argu);
        request.setPost();
        request.setAuth(AuthMode.submit());
        execute(request);
    }

    /**
     * Changes the username. The new value and its type go with the password and SMS code in one
     * body, and the reply is an AuthResponse.
     */
    public void updateUsername(eRegisterType type, String value, String password, String smsCode, ServiceCallback<AuthResponse> callback) {
        ServiceRequest request = new ServiceRequest<AuthResponse>(getUserServiceUrl(), "UpdateUsername", AuthResponse.class);
        gson_UpdateUsernameOption option = new gson_UpdateUsernameOption();
        option.UserOption.type = type;
        option.UserOption.value = value;
        option.UserOption.password = password;
        option.UserOption.smsCode = smsCode;
        request.setHandler(uiHandler);
        request.setCallback(callback);
        request.setAuth(AuthMode.account());
        request.setBody(option);
        request.setPost();
        execute(request);
    }

    /**
     * 切换云课堂
     *
     * @param domain
     * @param userId
     * @param serverId
     * @param callback
     */
    public void switchCourse(String domain, String userId, String serverId, ServiceCallback<AuthResponse> callback) {
        // The address is always https, built from the given domain with a fixed path. The userId
        // argument is sent as the "courseInstId" param and serverId as a query.
        String url = "https://" + domain + "/user/services/rest/user";
        NamedServiceRequest request = new NamedServiceRequest<AuthResponse>(url, "Course/Switch", AuthResponse.class);
        request.setHandler(uiHandler);
        request.setCallback(callback);
        request.addParam("courseInstId", userId);
        request.setAuth(AuthMode.account());
        request.setPost();
        request.addQuery("serverId", serverId);
        execute(request);
    }


    /**
     * Configured in an anonymous initializer like registerBasic; the SLocation object goes into
     * the body as given.
     */
    public void setLocation(final SLocation location, final ServiceCallback<ServiceResult> callback) {
        ServiceRequest request = new ServiceRequest<ServiceResult>(getUserServiceUrl(), "SetLocation", ServiceResult.class) {
            {
                gson_Location body = new gson_Location();
                body.Location = location;
                this.setHandler(UserService.this.uiHandler);
                this.setCallback(callback);
                this.setAuth(AuthMode.submit());
                this.setBody(body);
                this.setPost();
            }
        };
        execute(request);
    }

    public void setUserPhoto(final String userId, final String photoUrl,
                             final FileUploadOption.eUploadImage imageType, final ServiceCallback<ServiceResult> callback) {
        ServiceRequest request = new ServiceRequest<ServiceResult>(getUserServiceUrl(), "UserPhoto", ServiceResult.class) {
            {
                gson_UserPhotoUrl body = new gson_UserPhotoUrl();
                body.UserPhotoOption.userId = userId;
                body.UserPhotoOption.photoUrl = photoUrl;
                // A null imageType throws NullPointerException here, while the request is still
                // being built.
                body.UserPhotoOption.picType = imageType.toString();
                this.setHandler(UserService.this.uiHandler);
                this.setCallback(callback);
                this.setAuth(AuthMode.account());
                this.setBody(body);
                this.setPost();
            }
        };
        execute(request);
    }

    /**
     * 获取用户列表
     *
     * @param startPos 起始位置
     * @param endPos   结束位置
     * @param callback
     */
    public void listUsers(int startPos, int endPos, ServiceCallback<UserListResponse> callback) {
        // startPos and endPos are sent as plain params; this method does no check on their range
        // or order.
        ServiceRequest request = new ServiceRequest<UserListResponse>(getUserServiceUrl(), "ListUsers", UserListResponse.class);
        request.setHandler(uiHandler);
        request.setCallback(callback);
        request.addParam("startPos", startPos);
        request.addParam("endPos", endPos);
        request.setAuth(AuthMode.query());
        execute(request);
    }

    /**
     * 获取用户详情
     *
     * @param userId   待获取用户Id
     * @param callback
     */
    public void getUserInfo(String userId, ServiceCallback<UserInfoResponse> callback) {
        // This constructor takes no request name, so userId is the only segment added after the
        // user URL.
        NamedServiceRequest<UserInfoResponse> request = new NamedServiceRequest<UserInfoResponse>(getUserServiceUrl(), UserInfoResponse.class);
        request.setHandler(uiHandler);
        request.setCallback(callback);
        request.appendPath(userId);
        request.setPost();
        request.setAuth(AuthMode.query());
        execute(request);
    }

    /**
     * sendSms sends the constant's name as the type string; verifySms writes "bind" and "password"
     * as literals.
     */
    public enum eSMSType {
        register, bind, password
    }

    /**
     * 短信发送
     *
     * @param mobile      目标手机号
     * @param countryCode 国家区别码
     * @param smsType     短信业务类型  注册 绑定 修改密码
     * @param callback
     */
    public void sendSms(String mobile, String countryCode, eSMSType smsType, ServiceCallback<ServiceResult> callback) {
        ServiceRequest<ServiceResult> request = new ServiceRequest<ServiceResult>(getUserServiceUrl(), "SMS", ServiceResult.class);
        request.setHandler(uiHandler);
        // gson_SmsArgu takes the mobile, the type name and the country code in that order, which
        // differs from this method's parameter order.
        request.setBody(new gson_SmsArgu(mobile, smsType.toString(), countryCode));
        request.setCallback(callback);
        // Only the bind type switches to POST; register and password SMS requests keep the default
        // method.
        if (smsType == eSMSType.bind) {
            request.setPost();
        }
        request.setAuth(AuthMode.submit());
        execute(request);
    }

    /**
     * 获取用户详细信息
     *
     * @param userId
     * @param callback
     */

    public void getUserDetail(String userId, ServiceCallback<GetUserResponse> callback) {
        // The name "GetUser" is followed by userId; query auth, with no setPost or cache flag.
        NamedServiceRequest request = new NamedServiceRequest<GetUserResponse>(getUserServiceUrl(),
                "GetUser", GetUserResponse.class);
        request.setHandler(uiHandler);
        request.setCallback(callback);
        request.appendPath(userId);
        request.setAuth(AuthMode.query());
        execute(request);
    }

    /**
     * 验证短信
     *
     * @param mobile   目标手机号
     * @param smsCode  短信验证码
     * @param isBind   true 为绑定短信, false 为修改密码短信
     * @param callback
     */
    public void verifySms(String mobile, String smsCode, boolean isBind, ServiceCallback<ServiceResult> callback) {
        NamedServiceRequest request = new NamedServiceRequest<ServiceResult>(getUserServiceUrl(),
                "SMS", ServiceResult.class);
        request.setHandler(uiHandler);
        request.setCallback(callback);
        request.appendPath("Verify");
        request.appendPath(mobile);
        // The segments after the name are "Verify", the mobile, the SMS type and the code. For
        // example, isBind false gives Verify/<mobile>/password/<code>.
        request.appendPath(isBind ? "bind" : "password");
        request.appendPath(smsCode);
        request.setAuth(AuthMode.query());
        execute(request);
    }

    /**
     * 根据用户id获取用户的头像及呢称
     *
     * @param uid      用户id
     * @param callback 回调函数
     */

    public void getUserName(String uid, ServiceCallback<UserInfoResponse> callback) {
        // The name "Name" is followed by uid, sent by POST with query auth.
        NamedServiceRequest request = new NamedServiceRequest<UserInfoResponse>(getUserServiceUrl(), "Name", UserInfoResponse.class);
        request.setHandler(uiHandler);
        request.setCallback(callback);
        request.appendPath(uid);
        request.setAuth(AuthMode.query());
        request.setPost();
        execute(request);
    }

    /**
     * 设置呢称
     *
     * @param argu
     * @param callback 回调函数
     */

    public void setNickname(NicknameArgu argu, ServiceCallback<GetUserResponse> callback) {
        // The NicknameArgu is wrapped as gson_NicknameArgu and posted to "Nickname" with account
        // auth.
        ServiceRequest request = new ServiceRequest<GetUserResponse>(getUserServiceUrl(), "Nickname", GetUserResponse.class);
        request.setHandler(uiHandler);
        request.setCallback(callback);
        request.setBody(new gson_NicknameArgu(argu));
        request.setAuth(AuthMode.account());
        request.setPost();
        execute(request);
    }

    public void setNicknameDetail(String uid, String first, String middle, String last, ServiceCallback<GetUserResponse> callback) {
        // Builds the argument from its parts, then sends the same request as setNickname.
        NicknameArgu argu = new NicknameArgu(uid, first, middle, last);
        ServiceRequest request = new ServiceRequest<GetUserResponse>(getUserServiceUrl(), "Nickname", GetUserResponse.class);
        request.setHandler(uiHandler);
        request.setCallback(callback);
        request.setBody(new gson_NicknameArgu(argu));
        request.setAuth(AuthMode.account());
        request.setPost();
        execute(request);
    }

    /**
     * 查询用户认证情况
     *
     * @param uid      用户id
     * @param callback 回调函数
     */

    public void getApplicantStatus(String uid, ServiceCallback<ApplicantResponse> callback) {
        // The name "Status/Name" is followed by uid, sent by POST with query auth.
        NamedServiceRequest request = new NamedServiceRequest<ApplicantResponse>(getUserServiceUrl(),
                "Status/Name", ApplicantResponse.class);
        request.setHandler(uiHandler);
        request.setCallback(callback);
        request.appendPath(uid);
        request.setAuth(AuthMode.query());
        request.setPost();
        execute(request);
    }

    /**
     * 切换帐号，切换云课堂
     *
     * @param domain   云课堂域名
     * @param uid      用户iD
     * @param serverId 云课堂ID
     * @param callback 回调函数
     */


    public void shadowSwitch(String domain, String uid, String serverId, ServiceCallback<AuthResponse> callback) {
        // Same https address form as switchCourse. uid and then serverId are appended as path
        // segments under "Shadow/Switch".
        String url = "https://" + domain + "/user/services/rest/user";
        ServiceRequest request = new ServiceRequest<AuthResponse>(url, "Shadow/Switch", AuthResponse.class);
        request.setHandler(uiHandler);
        request.setCallback(callback);
        request.appendPath(uid);
        request.appendPath(serverId);
        request.setAuth(AuthMode.account());
        request.setPost();
        request.addQuery("serverId", uid);
        execute(request);
    }

    /**
     * 删除学生
     */
    public void deleteStudents(String userIdListString, ServiceCallback<DeleteStudentMessage> callback) {
        // Goes to the social user URL with social auth. The list arrives as one preformatted
        // string in the "userIdListString" param.
        NamedServiceRequest request = new NamedServiceRequest<DeleteStudentMessage>(getSocialUserUrl(), "delete/students", DeleteStudentMessage.class);
        request.setHandler(uiHandler);
        request.setCallback(callback);
        request.addParam("userIdListString", userIdListString);
        request.setAuth(AuthMode.social());
        request.setPost();
        execute(request);
    }

    /**
     * 根据用户id, 批量获取用户信息
     *
     * @param userIds
     * @param startPos
     * @param endPos
     * @param callback
     */
    public void getUserInfos(String[] userIds, int startPos, int endPos, ServiceCallback<OrderDetailBaseResponse> callback) {
        // The position range goes in params and the ids go in the body, wrapped as
        // gson_UserIdsArgu.
        ServiceRequest request = new ServiceRequest<OrderDetailBaseResponse>(getUserServiceUrl(), "userInfos", OrderDetailBaseResponse.class);
        request.setHandler(uiHandler);
        request.setCallback(callback);
        request.addParam("startPos", startPos);
        request.addParam("endPos", endPos);
        UserIdsArgu userIdsArgu = new UserIdsArgu(userIds);
        request.setBody(new gson_UserIdsArgu(userIdsArgu));
        request.setAuth(AuthMode.submit());
        request.setPost();
        execute(request);
    }

    /**
     * The caller's UsersArgu is the body as given, sent by POST with submit auth.
     */
    public void batchDeleteUsers(UsersArgu usersArgu, ServiceCallback<ServiceResult> callback) {

        ServiceRequest request = new ServiceRequest<ServiceResult>(getUserServiceUrl(), "batchDeleteUsers", ServiceResult.class);
        request.setHandler(uiHandler);
        request.setCallback(callback);
        request.setAuth(AuthMode.submit());
        request.setBody(usersArgu);
        request.setPost();
        execute(request);
    }


    /**
     * On the social user URL, the userId argument is sent under the param name "userName".
     */
    public void getAllSubjectList(String userId, ServiceCallback<StudentSubjectResponse> callback) {
        ServiceRequest request = new ServiceRequest<StudentSubjectResponse>(getSocialUserUrl(), "allSubjectList", StudentSubjectResponse.class);
        request.setHandler(uiHandler);
        request.setCallback(callback);
        request.addParam("userName", userId);
        request.setAuth(AuthMode.query());
        execute(request);
    }


    public void updateUserSubjectExtension(UserSubjectArgu argu, ServiceCallback<ServiceResult> callback) {

        // Singular endpoint "userSubjectExtension"; createSubjectUsers posts to the plural
        // "usersSubjectExtension".
        ServiceRequest request = new ServiceRequest<ServiceResult>(getUserServiceUrl(), "userSubjectExtension", ServiceResult.class);
        request.setHandler(uiHandler);
        request.setCallback(callback);

        request.setAuth(AuthMode.submit());
        request.setBody(argu);
        request.setPost();
        execute(request);
    }

    public void createSubjectUsers(CreateSubjectUserArgu argu, ServiceCallback<ServiceResult> callback) {

        ServiceRequest request = new ServiceRequest<ServiceResult>(getUserServiceUrl(), "usersSubjectExtension", ServiceResult.class);
        request.setHandler(uiHandler);
        request.setCallback(callback);
        request.setAuth(AuthMode.submit());
        request.setBody(argu);
        request.setPost();
        execute(request);

    }


    public void checkSms(String mobile, String smsCode, String serialNo, ServiceCallback<ServiceResult> callback){

        ServiceRequest<ServiceResult> request = new ServiceRequest<ServiceResult>(getUserServiceUrl(), "checkSms", ServiceResult.class);
        request.setHandler(uiHandler);
        request.setCallback(callback);

        // The mobile is sent as "username" and serialNo as "deviceUniqueId", with query auth.
        request.addParam("username", mobile);
        request.addParam("smsCode", smsCode);
        request.addParam("deviceUniqueId", serialNo);
        request.setAuth(AuthMode.query());
        execute(request);

    }

    /**
     * 找到或创建机构用户(学生或老师), 指定班级时加入班级
     */
    public void addInstUser(SInstApplicant applicant, String groupId, boolean teacher, ServiceCallback<UserInfoResponse> callback) {
        // The body is a plain map with three keys. groupId is stored even when null, and teacher
        // is boxed to Boolean.
        Map<String, Object> body = new HashMap<>();
        body.put("applicant", applicant);
        body.put("groupId", groupId);
        body.put("teacher", teacher);
        NamedServiceRequest request = new NamedServiceRequest<UserInfoResponse>(getUserServiceUrl(), "InstUser", UserInfoResponse.class);
        // Uses the inherited handler field rather than uiHandler, as refreshSession does.
        request.setHandler(handler);
        request.setCallback(callback);
        request.setAuth(AuthMode.submit());
        request.setBody(body);
        request.setPost();
        execute(request);
    }

    /**
     * 刷新当前会话 (the name the timetables call it by; GroupTimetableLoader calls it refreshSession)
     */
    public void refresh(ServiceCallback<ServiceResult> callback) {
        // Forwards unchanged, so the two names always send the same request.
        refreshSession(callback);
    }

    /**
     * 刷新当前会话
     */
    public void refreshSession(ServiceCallback<ServiceResult> callback) {
        // An account-auth POST to "RefreshSession" with no body.
        NamedServiceRequest request = new NamedServiceRequest<ServiceResult>(getUserServiceUrl(), "RefreshSession", ServiceResult.class);
        request.setHandler(handler);
        request.setCallback(callback);
        request.setAuth(AuthMode.account());
        request.setPost();
        execute(request);
    }

    /** Sets the user's nickname: the call setNickname makes. */
    public void updateNickname(NicknameArgu argu, ServiceCallback<GetUserResponse> callback) {
        // This overload reaches the "Nickname" endpoint through setNickname, while
        // updateNickname(name, uid) posts to the userInner profile path.
        setNickname(argu, callback);
    }

    /** Switches to the subject (course institution) on its server: the call switchCourse makes. */
    public void switchSubject(String domain, String instId, String serverId, ServiceCallback<AuthResponse> callback) {
        // Forwards to switchCourse, so instId is sent as "courseInstId" and serverId as a query.
        switchCourse(domain, instId, serverId, callback);
    }
}
