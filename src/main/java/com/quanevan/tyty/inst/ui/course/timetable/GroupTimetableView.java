/*
 * Subview that shows one group's timetable by building a GroupTimetableLoader for the given
 * SGroupInfo inside its container, which also becomes its root view. On message 40 it moves the
 * loader to today's date. Restart, stop and destroy are forwarded to the loader, and each call is
 * guarded against a loader that has not been created yet.
 */
package com.quanevan.tyty.inst.ui.course.timetable;

import android.view.ViewGroup;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.message.MessageListener;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.inst.ui.common.BaseSubview;

public class GroupTimetableView extends BaseSubview {
    private SGroupInfo groupInfo;
    private GroupTimetableLoader timetableView;

    public GroupTimetableView(BaseActivity context, SGroupInfo groupInfo) {
        super(context);
        this.groupInfo = groupInfo;
    }

    @Override
    protected void onCreateContent() {
        super.onCreateContent();
        // The loader exists only after onCreateContent runs, which is why every lifecycle method
        // below checks it for null.
        timetableView = new GroupTimetableLoader(getHostActivity(), groupInfo);
        ViewGroup itemView = getContainer();
        setRootView(itemView);
        timetableView.attachTo(itemView);
        registerMessage(40, new MessageListener() {
            @Override
            public void onNotifyMessage(int messageId, Object data) {
                if (timetableView != null){
                    timetableView.changeDate(DateUtils.shared.today());
                }
            }
        });
    }

    @Override
    public void onRestart() {
        if (timetableView != null) timetableView.onRestart();
    }

    @Override
    public void onStop() {
        if (timetableView != null) timetableView.onStop();
    }

    @Override
    public void onDestroy() {
        if (timetableView != null) timetableView.onDestroy();
    }
}
