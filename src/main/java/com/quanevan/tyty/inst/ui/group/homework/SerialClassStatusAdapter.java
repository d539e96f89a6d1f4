package com.quanevan.tyty.inst.ui.group.homework;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.FinishCallback2;
import com.quanevan.service.social.model.eWorkcellType;
import com.quanevan.tyty.inst.ui.group.homework.adapter.ClassHomeworkAdapter;

/**
 * How the class stands on one day of a serial homework.
 */
public class SerialClassStatusAdapter extends ClassHomeworkAdapter {

    public SerialClassStatusAdapter(BaseActivity activity) {
        super(activity, null, eWorkcellType.serial);
    }

    /**
     * The homework and its day; the callback hears the homework's name once loaded.
     */
    public void load(String workcellId, String workcellName, String date, FinishCallback2 callback) {
        this.workcellId = workcellId;
        if (date != null) {
            this.date = date;
        }
        refresh();
        if (callback != null) {
            callback.onFinish(workcellName);
        }
    }
}
