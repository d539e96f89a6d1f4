package com.quanevan.tyty.inst.ui.course.deal.result;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.social.model.SUserPeriodInfo;
import com.quanevan.service.social.model.course.SCourseArgu;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.course.deal.way.PriceFormatter;
import com.quanevan.tyty.inst.ui.group.list.GroupListActivityNew;

import java.util.List;

/**
 * A period the student bought that still has to be handled: the student is not yet in a class
 * of the course. "Handle" opens the class list to place the student; the callback hears whether
 * that was done.
 */
public class OwningCell extends FrameLayout {
    private final BaseActivity activity;
    private final TextView titleTv;
    private final TextView countTv;
    private FinishCallback callback;

    public OwningCell(BaseActivity activity) {
        super(activity);
        this.activity = activity;
        LayoutInflater.from(activity).inflate(R.layout.cell_owning_period, this);
        titleTv = findViewById(R.id.owning_title);
        countTv = findViewById(R.id.owning_count);
    }

    public void setPeriod(SUser user, SUserPeriodInfo info, List<SCourseArgu> validCourses) {
        titleTv.setText(info.title);
        countTv.setText(PriceFormatter.Companion.format(info.available));
        findViewById(R.id.owning_handle).setOnClickListener(v ->
                GroupListActivityNew.startAllot(activity, user, false, null, (resultCode, data) -> {
                    if (callback != null) {
                        callback.onFinish(resultCode == Activity.RESULT_OK);
                    }
                }));
    }

    public void setCallback(FinishCallback callback) {
        this.callback = callback;
    }
}
