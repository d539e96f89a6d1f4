/*
 * Turns a service answer and the request's exception into one success flag and, depending on two
 * flags, a short toast. The six-argument check holds all the logic: it computes success, logs
 * failures, and returns early when no toast is wanted or no context is found. Otherwise it picks
 * the toast text. Every other overload fills in defaults and calls it, and the many alias names
 * forward their arguments unchanged. Toast.makeText needs a thread with a Looper, so callers that
 * may toast should run on the UI thread.
 */
package com.quanevan.service.common;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.quanevan.service.R;
import com.quanevan.service.common.global.GlobalConfig;
import com.quanevan.service.utils.LSLogUtils;

/**
 * Decides whether a service answer succeeded (no error, an answer, code 0) and tells the user:
 * on failure the server's message (or the operation name with "failed", or a network hint), on
 * success, when asked, the operation name with "succeeded".
 */
public class ResponseChecker {

    /**
     * @param context     where the toast shows; null uses the application context
     * @param result      the answer
     * @param e           the error of the request
     * @param operation   what was done, for the toast texts
     * @param showSuccess toast on success
     * @param showFailure toast on failure
     */
    public static boolean check(Context context, ServiceResult result, Exception e, String operation,
                                boolean showSuccess, boolean showFailure) {
        // All four conditions must hold. isSucess and isValidResponse run only when result is
        // non-null, because && stops at the first false.
        boolean success = e == null && result != null && result.isSucess() && result.isValidResponse();
        if (!success) {
            // Logs every failure, whether or not it toasts; code and message log as null when
            // there is no result.
            LSLogUtils.d("request failed: %s, code %s, message %s, error %s", operation,
                    result == null ? null : result.code, result == null ? null : result.message, e);
        }
        // Picks the flag that matches the outcome. A success with showSuccess false, or a failure
        // with showFailure false, returns here with no toast and no context lookup.
        if (success ? !showSuccess : !showFailure) {
            return success;
        }
        Context ctx = context != null ? context : GlobalConfig.getContext();
        // With neither a given context nor an application context, the check still returns its
        // result, just without a toast.
        if (ctx == null) {
            return success;
        }
        String text;
        if (success) {
            // The success text needs an operation name; a null or empty name gives no success
            // toast.
            text = TextUtils.isEmpty(operation) ? null : ctx.getString(R.string.service_check_success, operation);
        } else if (result != null && !TextUtils.isEmpty(result.message)) {
            // The server's message beats every other text on failure, even when an exception is
            // also present.
            text = result.message;
        } else if (result == null && e != null && !(e instanceof LSHttpException)) {
            // Shows the network hint only when there is no answer and the exception is anything
            // other than LSHttpException. For example, an IOException with a null result lands
            // here, while an LSHttpException with code 500 falls through to the next branch.
            text = ctx.getString(R.string.service_check_network);
        } else {
            // Covers a result without a message and an HTTP status error. With no operation name
            // nothing is shown, though false is still returned.
            text = TextUtils.isEmpty(operation) ? null : ctx.getString(R.string.service_check_failure, operation);
        }
        if (text != null) {
            Toast.makeText(ctx, text, Toast.LENGTH_SHORT).show();
        }
        return success;
    }

    /**
     * Failure toasts stay on; the caller chooses only the success toast.
     */
    public static boolean check(Context context, ServiceResult result, Exception e, String operation, boolean showSuccess) {
        return check(context, result, e, operation, showSuccess, true);
    }

    public static boolean check(Context context, ServiceResult result, Exception e, String operation) {
        return check(context, result, e, operation, false, true);
    }

    /**
     * With no operation name, success never toasts. A failure toasts only the server's message or
     * the network hint.
     */
    public static boolean check(Context context, ServiceResult result, Exception e) {
        return check(context, result, e, null, false, true);
    }

    /** Without a context: the application context shows the toasts that are asked for. */
    public static boolean check(ServiceResult result, Exception e, String operation, boolean showSuccess, boolean showFailure) {
        // Passes a null context, so any toast uses GlobalConfig.getContext().
        return check(null, result, e, operation, showSuccess, showFailure);
    }

    /**
     * Without a context and flags: checks; a refusal that the server explains (its answer's
     * message) is shown to the user, nothing else is.
     */
    public static boolean check(ServiceResult result, Exception e, String operation) {
        // showFailure is true only when the answer carries a message. Network errors and failures
        // without a message return false silently, and success never toasts here.
        boolean refused = result != null && !TextUtils.isEmpty(result.message);
        return check(null, result, e, operation, false, refused);
    }

    // The same check under the names that the app's callers use (the arguments mean what they mean for check).

    public static boolean checkResponse(Context context, ServiceResult result, Exception e) {
        // Each checkResponse overload forwards to the check that takes the same arguments.
        return check(context, result, e);
    }

    public static boolean checkResponse(Context context, ServiceResult result, Exception e, String operation) {
        return check(context, result, e, operation);
    }

    public static boolean checkResponse(Context context, ServiceResult result, Exception e, String operation, boolean showSuccess) {
        return check(context, result, e, operation, showSuccess);
    }

    public static boolean checkResponse(Context context, ServiceResult result, Exception e, String operation, boolean showSuccess, boolean showFailure) {
        return check(context, result, e, operation, showSuccess, showFailure);
    }

    public static boolean checkResponse(ServiceResult result, Exception e, String operation) {
        return check(result, e, operation);
    }

    /**
     * Each checkResult overload forwards to the check that takes the same arguments.
     */
    public static boolean checkResult(Context context, ServiceResult result, Exception e) {
        return check(context, result, e);
    }

    public static boolean checkResult(Context context, ServiceResult result, Exception e, String operation, boolean showSuccess) {
        return check(context, result, e, operation, showSuccess);
    }

    public static boolean checkResult(Context context, ServiceResult result, Exception e, String operation, boolean showSuccess, boolean showFailure) {
        return check(context, result, e, operation, showSuccess, showFailure);
    }

    public static boolean checkResult(ServiceResult result, Exception e, String operation, boolean showSuccess, boolean showFailure) {
        return check(result, e, operation, showSuccess, showFailure);
    }

    /**
     * isSuccess still toasts on failure, as check does; checkQuietly gives a silent test.
     */
    public static boolean isSuccess(Context context, ServiceResult result, Exception e) {
        return check(context, result, e);
    }

    public static boolean isSuccess(Context context, ServiceResult result, Exception e, String operation) {
        return check(context, result, e, operation);
    }

    public static boolean isSuccess(Context context, ServiceResult result, Exception e, String operation, boolean showSuccess, boolean showFailure) {
        return check(context, result, e, operation, showSuccess, showFailure);
    }

    public static boolean isSuccess(ServiceResult result, Exception e, String operation) {
        return check(result, e, operation);
    }

    /**
     * Same as check(context, result, e): failure toasts, success does not.
     */
    public static boolean checkSuccess(Context context, ServiceResult result, Exception e) {
        return check(context, result, e);
    }

    public static boolean checkResponseSimple(Context context, ServiceResult result, Exception e) {
        return check(context, result, e);
    }

    /**
     * checkWithTip, checkWithHint, checkWithMessage and the aliases after them forward their
     * arguments to check unchanged.
     */
    public static boolean checkWithTip(Context context, ServiceResult result, Exception e, String operation) {
        return check(context, result, e, operation);
    }

    public static boolean checkWithTip(Context context, ServiceResult result, Exception e, String operation, boolean showSuccess) {
        return check(context, result, e, operation, showSuccess);
    }

    public static boolean checkWithHint(Context context, ServiceResult result, Exception e, String operation) {
        return check(context, result, e, operation);
    }

    public static boolean checkWithHint(Context context, ServiceResult result, Exception e, String operation, boolean showSuccess, boolean showFailure) {
        return check(context, result, e, operation, showSuccess, showFailure);
    }

    public static boolean checkWithMessage(Context context, ServiceResult result, Exception e, String operation) {
        return check(context, result, e, operation);
    }

    public static boolean checkResponseWithMessage(Context context, ServiceResult result, Exception e, String operation) {
        return check(context, result, e, operation);
    }

    public static boolean checkWithContext(Context context, ServiceResult result, Exception e, String operation) {
        return check(context, result, e, operation);
    }

    public static boolean checkForActivity(Context context, ServiceResult result, Exception e, String operation) {
        return check(context, result, e, operation);
    }

    /**
     * The checkWithToast overloads add nothing to check; the failure toast is on unless
     * showFailure is passed as false.
     */
    public static boolean checkWithToast(Context context, ServiceResult result, Exception e, String operation) {
        return check(context, result, e, operation);
    }

    public static boolean checkWithToast(Context context, ServiceResult result, Exception e, String operation, boolean showSuccess) {
        return check(context, result, e, operation, showSuccess);
    }

    public static boolean checkWithToast(Context context, ServiceResult result, Exception e, String operation, boolean showSuccess, boolean showFailure) {
        return check(context, result, e, operation, showSuccess, showFailure);
    }

    public static boolean isSuccessWithToast(Context context, ServiceResult result, Exception e, String operation, boolean showSuccess) {
        return check(context, result, e, operation, showSuccess);
    }

    public static boolean checkWithToastOption(Context context, ServiceResult result, Exception e, String operation, boolean showSuccess) {
        return check(context, result, e, operation, showSuccess);
    }

    public static boolean checkWithFlag(Context context, ServiceResult result, Exception e, String operation, boolean showSuccess) {
        return check(context, result, e, operation, showSuccess);
    }

    public static boolean checkAndTip(Context context, ServiceResult result, Exception e, String operation, boolean showSuccess) {
        return check(context, result, e, operation, showSuccess);
    }

    public static boolean checkWithFlags(Context context, ServiceResult result, Exception e, String operation, boolean showSuccess, boolean showFailure) {
        return check(context, result, e, operation, showSuccess, showFailure);
    }

    public static boolean checkWithOptions(Context context, ServiceResult result, Exception e, String operation, boolean showSuccess, boolean showFailure) {
        return check(context, result, e, operation, showSuccess, showFailure);
    }

    public static boolean checkResponseWithOptions(Context context, ServiceResult result, Exception e, String operation, boolean showSuccess, boolean showFailure) {
        return check(context, result, e, operation, showSuccess, showFailure);
    }

    public static boolean checkWithToasts(Context context, ServiceResult result, Exception e, String operation, boolean showSuccess, boolean showFailure) {
        return check(context, result, e, operation, showSuccess, showFailure);
    }

    /**
     * The six-argument check under another name, with no extra handling for logins.
     */
    public static boolean checkLogin(Context context, ServiceResult result, Exception e, String operation, boolean showSuccess, boolean showFailure) {
        return check(context, result, e, operation, showSuccess, showFailure);
    }

    /** The check without any toast. */
    public static boolean checkQuietly(Context context, ServiceResult result, Exception e) {
        // Both flags are false, so check returns at its early exit before the context is used; a
        // null context is fine here.
        return check(context, result, e, null, false, false);
    }

    /**
     * True for any non-empty string; null and an empty string give false.
     */
    public static boolean isNotEmpty(String value) {
        return !TextUtils.isEmpty(value);
    }
}
