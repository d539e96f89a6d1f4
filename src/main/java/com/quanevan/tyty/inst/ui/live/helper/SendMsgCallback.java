/*
 * Adapts the IM SDK's TIMCallBack into one abstract onSendResult(boolean), which is always
 * delivered by posting to the app runtime handler rather than run inside the SDK callback. It also
 * supplies no-op instances for callers that need a callback object but ignore the result.
 */
package com.quanevan.tyty.inst.ui.live.helper;

import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.utils.LSLogUtils;
import com.quanevan.tyty.common.app.AppInitializer;
import com.tencent.imsdk.TIMCallBack;

public abstract class SendMsgCallback implements TIMCallBack {
    /**
     * Each call returns a new instance whose result is discarded.
     */
    public static SendMsgCallback empty() {
        return new SendMsgCallback() {
            @Override
            public void onSendResult(boolean success) {
            }
        };
    }
    public static FinishCallback emptyFinishCallback() {
        return new FinishCallback() {
            @Override
            public void onFinish(boolean success) {
            }
        };
    }

    public abstract void onSendResult(boolean success);

    /**
     * The failure code and message are only logged; subclasses receive just false.
     */
    @Override
    public void onError(int i, String s) {
        LSLogUtils.dLive("发送消息失败, code" + i + ", message:" + s);
        AppInitializer.appRuntime.handler.post(new Runnable() {
            @Override
            public void run() {
                onSendResult(false);
            }
        });
    }

    @Override
    public void onSuccess() {
        AppInitializer.appRuntime.handler.post(new Runnable() {
            @Override
            public void run() {
                onSendResult(true);
            }
        });
    }
}
