/*
 * Runs the dialogs behind a group header's actions for one activity and one group: renaming
 * through an input dialog, a new photo from an image pick, and deletion after a confirm dialog.
 * Each action calls groupService and checks the answer with ResponseChecker, passing a title built
 * from description. On success it updates the local group object and posts events on the app event
 * bus before it calls back. release clears the activity, and every action uses the activity, so
 * none should start after it.
 */
package com.quanevan.tyty.inst.ui.group;

import android.text.TextUtils;
import android.view.View;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.FileUtils;
import com.quanevan.common.cominterface.FinishCallback2;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.customView.ConfirmDialog;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.common.model.event.EventKeys;
import com.quanevan.tyty.inst.customView.MedialSelector.MediaSelector;
import com.quanevan.tyty.inst.R;

import java.io.File;

import solid.ren.skinlibrary.b.g;

/**
 * The dialogs of a class or group header: rename, change the avatar and delete. Screens that
 * change or delete the group report it with RESULT_CHANGED or RESULT_DELETED.
 */
public class GroupDialogHelper {

    /**
     * Result codes put on the activity; confirmDelete sets RESULT_DELETED just before it finishes
     * the activity after a successful delete.
     */
    public static final int RESULT_CHANGED = 177;
    public static final int RESULT_DELETED = 178;

    public interface BoolCallback {
        void onResult(boolean isSuccess);
    }

    public interface AvatarCallback {
        void onResult(boolean isSuccess, String photoUrl);
    }

    private BaseActivity activity;
    private final String description;
    private final SGroupInfo groupInfo;
    /**
     * Name from the last successful rename; it stays null until one succeeds.
     */
    private String editedName;

    private GroupDialogHelper(BaseActivity activity, String description, SGroupInfo groupInfo) {
        this.activity = activity;
        this.description = description;
        this.groupInfo = groupInfo;
    }

    /**
     * description names the group kind ("class" or "group") in the dialog titles.
     */
    public static GroupDialogHelper create(BaseActivity activity, String description, SGroupInfo groupInfo) {
        return new GroupDialogHelper(activity, description, groupInfo);
    }

    public String getEditedName() {
        return editedName;
    }

    /**
     * Asks for a new name of at most maxLength characters and renames the group. On success the
     * group's title is updated and NAME_CHANGED is posted with the group.
     */
    public void editName(final SGroupInfo group, final int maxLength, final BoolCallback callback, String hint) {
        // The dialog opens with the group's current title as its text.
        InputDialog dialog = new InputDialog(activity, group.title, hint, new InputDialog.OnAcceptListener() {
            @Override
            public void OnAcceptClick(String input) {
                // The input is trimmed first, so "  ab " is checked and saved as "ab"; null or
                // blank input asks for a name, and input longer than maxLength shows the hint as a
                // toast, and in both cases the server is not called.
                final String name = input == null ? "" : input.trim();
                if (TextUtils.isEmpty(name)) {
                    activity.showToast(g.c(R.string.message_tst_input_name));
                    return;
                }
                if (name.length() > maxLength) {
                    activity.showToast(hint);
                    return;
                }
                // The trimmed name is passed as both name arguments of renameGroup.
                ServiceLocator.groupService.renameGroup(group.id, name, name, (response, e) -> {
                    boolean ok = ResponseChecker.check(activity, response, e, g.c(R.string.title_x_gai) + description);
                    if (ok) {
                        editedName = name;
                        group.title = name;
                        // Both the general change event and the name change event carry the same
                        // group object, which already holds the new title.
                        AppInitializer.appRuntime.eventBus.post(EventKeys.groupChanged, group);
                        AppInitializer.appRuntime.eventBus.post(EventKeys.groupNameChanged, group);
                    }
                    // The callback hears only success; after a failed rename it is not called at
                    // all.
                    if (callback != null && ok) {
                        callback.onResult(true);
                    }
                });
            }
        });
        dialog.show();
    }

    /**
     * Picks a picture and uploads it as the group's photo.
     */
    public void changeAvatar(final AvatarCallback callback) {
        MediaSelector.create().pickImage(activity, new FinishCallback2() {
            @Override
            public void onFinish(Object data) {
                // A null result means nothing was picked, so nothing is uploaded.
                if (data == null) {
                    return;
                }
                // The picked path is passed as a string and as the File to upload; the file is
                // deleted once the upload answers, whether it succeeded or not.
                final File file = new File((String) data);
                activity.showLoading();
                ServiceLocator.groupService.uploadGroupPhoto((String) data, groupInfo.id, file, (response, e) -> {
                    activity.hideLoading();
                    boolean ok = ResponseChecker.check(activity, response, e, g.c(R.string.message_tst_upload_picture));
                    if (ok) {
                        groupInfo.photoUrl = response.fileurl;
                        AppInitializer.appRuntime.eventBus.post(EventKeys.groupChanged, groupInfo);
                    }
                    FileUtils.delete(file, true);
                    // Unlike the other actions, this callback is called without a null check and
                    // also hears failure, with a null URL.
                    callback.onResult(ok, ok ? response.fileurl : null);
                });
            }
        });
    }

    /**
     * Asks with the given message, then deletes the group; a success closes the screen.
     */
    public void confirmDelete(String message, final BoolCallback callback) {
        ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setTitle(g.c(R.string.title_t_shi));
        dialog.setMessage(message);
        dialog.setNegativeButton(g.c(R.string.button_q_xiao), null);
        // The cancel button has no listener; only the confirm button deletes.
        dialog.setConfirmButton(R.string.button_q_ding, new ConfirmDialog.DialogClickListener() {
            @Override
            public void onClick(View view) {
                deleteGroup(new BoolCallback() {
                    @Override
                    public void onResult(boolean isSuccess) {
                        if (callback != null) {
                            callback.onResult(isSuccess);
                        }
                        // This runs only after a successful delete, because deleteGroup calls back
                        // only then; the result code tells the screen that opened this one that
                        // the group is gone.
                        activity.setResult(RESULT_DELETED);
                        activity.finish();
                    }
                });
            }
        });
        dialog.show();
    }

    public void deleteGroup(BoolCallback callback) {
        // The failure title is the delete message followed by description.
        deleteGroup(callback, g.c(R.string.message_tst_delete) + description);
    }

    /**
     * Deletes the group; failureTitle heads the message shown when it fails. The callback runs
     * only when the group was deleted.
     */
    public void deleteGroup(final BoolCallback callback, String failureTitle) {
        activity.showLoading();
        ServiceLocator.groupService.deleteGroup(groupInfo.id, (result, e) -> {
            activity.hideLoading();
            // The deleted event is posted before the callback, so listeners get it even when the
            // callback finishes the activity.
            if (ResponseChecker.check(activity, result, e, failureTitle, true)) {
                AppInitializer.appRuntime.eventBus.post(EventKeys.groupDeleted, groupInfo);
                callback.onResult(true);
            }
        });
    }

    public void release() {
        // Only the activity reference is dropped; the group object and editedName stay.
        activity = null;
    }
}
