package com.quanevan.tyty.inst.ui.recordshow;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.social.model.SShare;
import com.quanevan.tyty.inst.activity.UserRecordActivity;

/**
 * Opens a work in the record screen, where it can be played, given flowers or deleted.
 */
public class ProductionDetailHelper {
    private final BaseActivity activity;

    public ProductionDetailHelper(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Opens the work; canAddFlower lets the viewer give it flowers there.
     */
    public void show(boolean canAddFlower, SShare share) {
        open(activity, share, canAddFlower, null);
    }

    public static void show(BaseActivity activity, SShare share) {
        open(activity, share, null);
    }

    /**
     * The callback hears whether the work was changed there (result OK).
     */
    public static void open(BaseActivity activity, SShare share, FinishCallback callback) {
        open(activity, share, true, callback);
    }

    static void open(BaseActivity activity, SShare share, boolean canAddFlower, FinishCallback callback) {
        if (share == null) {
            return;
        }
        Intent intent = new Intent(activity, UserRecordActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("SShare", share);
        bundle.putBoolean("CanAddFlower", canAddFlower);
        bundle.putBoolean("starKey", false);
        intent.putExtras(bundle);
        activity.getResultHost().startForResult(intent, (resultCode, data) -> {
            if (callback != null) {
                callback.onFinish(resultCode == Activity.RESULT_OK);
            }
        });
    }
}
