package com.quanevan.tyty.inst.ui.course.courselist;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.course.SCourseArgu;
import com.quanevan.tyty.common.customView.BaseDialog2;
import com.quanevan.tyty.inst.ui.course.courselist.model.ChargeAdapter;
import com.quanevan.tyty.inst.ui.course.courselist.model.ChargeEntry;

/**
 * Shows a course's prices, grouped by charge type (ChargeAdapter).
 */
public class CoursePriceHelper {

    public static BaseDialog2 show(BaseActivity activity, SCourseArgu course) {
        BaseDialog2 dialog = new BaseDialog2(activity) {
            @Override
            protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setDialogTitle(course.title);
                showCloseButton(true);
                RecyclerView list = new RecyclerView(activity);
                list.setLayoutManager(new LinearLayoutManager(activity));
                list.setAdapter(new ChargeAdapter(ChargeEntry.group(course.coursePrices)));
                getContentContainer().addView(list);
            }
        };
        dialog.show();
        return dialog;
    }
}
