/*
 * Connects the live room's help-request dispatcher to the room controller. The dispatcher asks the
 * callback for the people who can be reported, ordered master user, assistant, then online
 * students, and hands back the chosen item with a description. A lecturer or assistant choosing a
 * same-role entry, or a report with no item, opens the problem-report screen directly; any other
 * choice sends that user an UPLOAD_ROOM_STATUS command. syncDispatcherState enables the user list
 * for everyone but students.
 */
package com.quanevan.tyty.inst.ui.live.helper2;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.ilive.bean.eCmdType;
import com.quanevan.service.social.model.course.SLiveOnlineUser;
import com.quanevan.service.utils.LSLogUtils;
import com.quanevan.tyty.common.R;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.ui.ProblemReportHelper;
import com.quanevan.tyty.inst.ui.live.controller.LiveRoomController;
import com.tencent.imsdk.TIMCallBack;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.a_2;

public class SeekHelpManager {
    public interface SeekHelpCallback {
        List<SeekHelpItem> getHelpItems();

        void onHelpReport(SeekHelpItem item, String desc);};
    /**
     * One selectable row in the dispatcher's user list; userId holds the txImUserId passed to the
     * constructor.
     */
    public static class SeekHelpItem {
        public boolean selected;
        public String name;
        public String userId;
        public SeekHelpItem(String name, String txImUserId) {
            this.name = name;
            this.userId = txImUserId;
        }
        @Override
        public String toString() {
            return "SeekHelpItem{" +
                    "name='" + name + '\'' +
                    ", txImUserId='" + userId + '\'' +
                    '}';
        }
    }

    private final SeekHelpDispatcher dispatcher;
    private final LiveRoomController controller;
    private final BaseActivity activity;

    /**
     * The callback is installed in the constructor, so the dispatcher has it from the start.
     */
    public SeekHelpManager(BaseActivity activity,LiveRoomController controller) {
        this.controller = controller;
        this.activity = activity;
        this.dispatcher = new SeekHelpDispatcher(activity);
        this.bindDispatcher();
    }

    private void bindDispatcher() {
        this.dispatcher.setCallback(new SeekHelpCallback() {
            @Override
            public void onHelpReport(SeekHelpItem item, String desc) {
                // A null item is handled as a self report by the session user.
                if (item != null) {
                    // The session user and the chosen item both pass isLecturer, so the report
                    // screen opens for that id instead of sending a command.
                    if(controller.isLecturer(AppInitializer.userSession.user.txImUserId) && controller.isLecturer(item.userId)) {
                        // 主讲上报自己
                        LSLogUtils.dLiveTag("LS_SEEK_HELP INFO", String.format("主讲自行上报, txImUserId：%s\n描述：%s", AppInitializer.userSession.user.txImUserId, desc));
                        ProblemReportHelper.open(activity, controller.getRoomInfo(), item.userId);
                    }else if(controller.isAssistant(AppInitializer.userSession.user.txImUserId) && controller.isAssistant(item.userId)) {
                        // 助教上报自己
                        LSLogUtils.dLiveTag("LS_SEEK_HELP INFO", String.format("助教自行上报, txImUserId：%s\n描述：%s", AppInitializer.userSession.user.txImUserId, desc));
                        // Same rule for assistants: both the session user and the chosen item pass
                        // isAssistant.
                        ProblemReportHelper.open(activity, controller.getRoomInfo(), item.userId);

                    }else {
                        // Success shows a toast; errors are logged here, and the IM manager shows the
                        // send error to the reporter.
                        controller.sendUserCommand(item.userId, eCmdType.UPLOAD_ROOM_STATUS, new TIMCallBack() {
                            @Override
                            public void onError(int code, String message) {
                                LSLogUtils.dLiveTag("LS_SEEK_HELP ERROR", String.format("出问题的用户：%s\n描述：%s\ncode：%d, message：%s", item.toString(), desc, code, message));
                            }
                            @Override
                            public void onSuccess() {
                                LSLogUtils.dLiveTag("LS_SEEK_HELP INFO", String.format("出问题的用户：%s\n描述：%s", item.toString(), desc));
                                ToastUtils.showSuccessToastRes(activity,a_2.c(R.string.message_tst_commit_success));
                            }
                        });
                    }
                } else {
                    // The log and the report screen both use the session user's id.
                    LSLogUtils.dLiveTag("LS_SEEK_HELP INFO", String.format("学员自行上报, txImUserId：%s\n描述：%s", AppInitializer.userSession.user.txImUserId, desc));
                    ProblemReportHelper.open(activity, controller.getRoomInfo(),AppInitializer.userSession.user.txImUserId);

                }
            }
            @Override
            public List<SeekHelpItem> getHelpItems() {
                List<SLiveOnlineUser> onlineUsers = controller.getOnlineUserList().getUsers();
                List<SeekHelpItem> helpItems = new ArrayList<>();
                // A null or empty online list yields an empty item list, even if a master or
                // assistant user exists.
                if (onlineUsers != null && onlineUsers.size() > 0) {
                    // Master and assistant go first, in that order, ahead of all students.
                    SLiveOnlineUser master = controller.getMasterUser();
                    if(master!=null){
                        helpItems.add(new SeekHelpItem(master.getShowName(),master.txImUserId));
                    }

                    SLiveOnlineUser assistantUser = controller.getAssistantUser();
                    if (assistantUser != null) {
                        helpItems.add(new SeekHelpItem(assistantUser.getShowName(), assistantUser.txImUserId));
                    }
                    for (SLiveOnlineUser user : onlineUsers) {
                        boolean isAssistant = controller.isAssistant(user.txImUserId);
                        // Lecturers, assistants and offline users are skipped, so staff appear
                        // only through the entries added above.
                        if (!controller.isLecturer(user.txImUserId)
                                && !isAssistant
                                && user.online) {
                            helpItems.add(new SeekHelpItem(user.getShowName(), user.txImUserId));
                        }
                    }
                }
                return helpItems;
            }
        });
    }

    /**
     * Does nothing without a controller; otherwise the user list is disabled whenever isStudent is
     * true.
     */
    public void syncDispatcherState(){
        if(controller == null) return;
        this.dispatcher.setUserListEnabled(!controller.isStudent());
    }


}
