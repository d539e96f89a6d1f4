/*
 * Copies a throwable's class name, message, a shortened stack trace and its direct cause into
 * public string fields of a log item; a null throwable leaves every field null.
 */
package com.quanevan.common.log.model;

import com.quanevan.common.Utils.SystemUtils;
import com.quanevan.common.log.alilog.LogItemBase;

public class ThrowableLogItem extends LogItemBase{
    public String causeExceptionName;
    public String causeExceptionDesc;
    public String exceptionName;
    public String exceptionDesc;
    public String stackTrace;

    public ThrowableLogItem(Throwable e){
        super(true);
        if (e != null) {
            // Uses the simple name here, while the cause below uses the fully qualified name.
            exceptionName = e.getClass().getSimpleName();
            exceptionDesc = e.getMessage();

            if (e.getStackTrace() != null) {
                stackTrace = SystemUtils.getStackTraceString(e, 6);
            }

            // Records only the immediate cause; deeper causes are dropped.
            if (e.getCause() != null) {
                causeExceptionName = e.getCause().getClass().getName();
                causeExceptionDesc = e.getCause().getMessage();
            }
        }
    }
}
