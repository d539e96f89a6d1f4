package com.quanevan.service.storage;

import android.os.Handler;

import com.quanevan.service.common.BaseService;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.global.GlobalConfig;

/**
 * Calls of the storageFile service: POST SocialServiceBaseUrl/storageFile/<method> with the arguments as a JSON object.
 */
public class StorageFileService extends BaseService {
    public StorageFileService(Handler handler) {
        super(handler);
    }

    @Override
    public String getServiceUrl() {
        return GlobalConfig.SocialServiceBaseUrl + "/storageFile";
    }
}
