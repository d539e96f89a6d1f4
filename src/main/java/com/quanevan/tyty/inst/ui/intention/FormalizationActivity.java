/*
 * Hosts a FormalizationPresenter for one SIntendUser carried in the intent extras and hands a
 * result code back to the caller. start puts the user into the intent and launches for a result;
 * onCreate reads the same user back, picks the header title from its trace state, then builds and
 * binds the presenter. When the screen finishes, only the result code reaches the IndexCallback.
 */
package com.quanevan.tyty.inst.ui.intention;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.IndexCallback;
import com.quanevan.service.social.model.SIntendUser;
import com.quanevan.service.user.model.eTraceState;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.WorkcellHeader;

public class FormalizationActivity extends ViewBaseActivity {

    private FormalizationPresenter presenter;

    public static void start(BaseActivity activity, SIntendUser user, IndexCallback callback) {
        Intent intent = new Intent(activity, FormalizationActivity.class);
        IntentExtras.put(intent, user);

        activity.getResultLauncher().startForResult(intent, (resultCode, data) -> {
            notifyResult(callback, resultCode, data);
        });
    }

    private static void notifyResult(IndexCallback callback, int resultCode, Intent data) {
        // A null callback is allowed and the result is dropped; the returned Intent is never
        // passed on, only the code.
        if (null == callback) return;
        callback.onFinish(resultCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SIntendUser user = IntentExtras.get(getIntent(), SIntendUser.class);
        // The title depends on whether the user is already FORMALIZED; isFormalized treats a null
        // user as not formalized.
        setHeader(new WorkcellHeader(solid.ren.skinlibrary.b.g.c(isFormalized(user) ? R.string.message_append_course : R.string.description_z_zheng)));
        presenter = new FormalizationPresenter(getActivity(), user);
        presenter.bind(getContentContainer());
    }

    private boolean isFormalized(SIntendUser user){
        if(null == user) return false;
        return eTraceState.FORMALIZED.mState.equals(user.traceType);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // presenter.busy is read without a null check, so this relies on onCreate having assigned
        // the presenter before any key event arrives.
        if (keyCode == KeyEvent.KEYCODE_BACK && presenter.busy) {
            // 提交过程中忽略返回键
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
