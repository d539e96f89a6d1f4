/*
 * Selects a word book by id through the media player service and reports back once the service
 * replies. The reply is passed to ResponseChecker. After that the caller's FinishCallback is
 * called with true, whatever the check returned.
 */
package com.quanevan.tyty.inst.ui.word;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.common.ServiceResult;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.g;

public class WordBookAdder {
    private BaseActivity activity;

    public WordBookAdder(BaseActivity activity) {
        this.activity = activity;
    }

    public void addWordBook(int id,FinishCallback callback){
        ServiceLocator.mediaPlayerService.selectWordBook(id, new ServiceCallback() {
            @Override
            public void onFinish(Object r, Exception e) {
                // The untyped result is cast to ServiceResult; a reply of another type would throw
                // ClassCastException here.
                onAddWordBookResult((ServiceResult)r,e);
            }

            public void onAddWordBookResult(ServiceResult result, Exception e) {
                ResponseChecker.checkResult(activity, result, e, g.c(R.string.tst_q_qiu), false, true);
                // Runs after the check regardless of its outcome, so callers cannot tell success
                // from failure through this flag.
                callback.onFinish(true);
            }
        });
    }
}
