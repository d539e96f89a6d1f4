package com.quanevan.tyty.inst.ui.books.opus;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.user.model.SOpus;
import com.quanevan.tyty.common.customView.ConfirmDialog;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.g;

/**
 * Edits one of the user's works from the works grid: asks to confirm, then deletes it on the
 * server; the callback gets whether it was deleted (false when cancelled or refused).
 */
public class OpusEditHelper {

    public void edit(BaseActivity activity, SOpus opus, FinishCallback callback) {
        ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setMessage(g.c(R.string.message_dig_delete_opus));
        dialog.setConfirmButton(R.string.button_s_chu, v -> {
            activity.showLoading();
            ServiceLocator.mediaVoiceService.removeContent(opus.id, opus.contentType, (result, e) -> {
                activity.hideLoading();
                callback.onFinish(ResponseChecker.check(activity, result, e, g.c(R.string.button_s_chu), true));
            });
        });
        dialog.setNegativeButton(g.c(R.string.button_q_xiao), v -> callback.onFinish(false));
        dialog.show();
    }
}
