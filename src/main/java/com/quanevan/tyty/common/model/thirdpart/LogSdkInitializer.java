package com.quanevan.tyty.common.model.thirdpart;

import android.content.Context;

import com.quanevan.common.app.AppGlobals;
import com.quanevan.common.log.alilog.AliLogSender;
import com.quanevan.common.log.model.AliLogBase;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.tyty.common.model.thirdpart.config.AliLogConfig;

/**
 * Sets up the log service's sender (ServiceLocator.analyticsLogService) with its keys; from then
 * on the app's log queue (AppGlobals.appInitializer.scheduledTask) sends its logs through it.
 */
public class LogSdkInitializer {

    public void init(Context context, AliLogConfig config) {
        if (config == null || !config.isValid()) return;
        AliLogSender sender = ServiceLocator.analyticsLogService.sender;
        sender.init(config.accessKey, config.secretKey, config.endPoint, config.projectName);
        AppGlobals.appInitializer.scheduledTask = log -> {
            if (log instanceof AliLogBase) ServiceLocator.analyticsLogService.send((AliLogBase) log);
        };
    }
}
