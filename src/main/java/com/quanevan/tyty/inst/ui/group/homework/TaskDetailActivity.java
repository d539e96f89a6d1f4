/*
 * Opens the task detail screen for one workcell and one user, choosing a plan or a serial layout
 * from the arguments passed through start. start packs the type, workcell id, user id and date
 * into the intent through IntentExtras, and onCreate reads them back before building anything.
 * Plan workcells get a title header and a PlanHomeworkController. Serial workcells get a week
 * calendar whose date clicks are passed to a SerialHomeworkController.
 */
package com.quanevan.tyty.inst.ui.group.homework;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quanevan.service.social.model.eWorkcellType;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.customView.LSCalendarView;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.WorkcellHeader;
import com.quanevan.tyty.inst.ui.group.homework.check.PlanHomeworkController;
import com.quanevan.tyty.inst.ui.group.homework.check.SerialHomeworkController;
import com.quanevan.tyty.inst.ui.mine.model.UserRef;

/**
 * 作业任务详情页面
 */
public class TaskDetailActivity extends ViewBaseActivity {
    /**
     * Launch arguments carried in the intent. The date is used only by the serial layout.
     */
    public static final class TaskDetailArgs {
        public String workcellId;
        public eWorkcellType type;
        public String userId;
        public String date;

        public TaskDetailArgs(eWorkcellType type, String workcellId, String userId, String date) {
            this.type = type;
            this.workcellId = workcellId;
            this.userId = userId;
            this.date = date;
        }
    }

    public static void start(Activity activity,
            eWorkcellType workcellType,
            String workcellId,
            String userId,
            String date) {
        Intent intent = new Intent(activity, TaskDetailActivity.class);
        IntentExtras.put(intent, new TaskDetailArgs(workcellType, workcellId, userId, date));
        activity.startActivity(intent);
    }

    private TaskDetailArgs args;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments there is nothing to show, so the screen closes at once.
        args = IntentExtras.get(getIntent(), TaskDetailArgs.class);
        if (null == args) {
            finish();
            return;
        }

        // Types other than plan and serial leave the screen without content.
        if (args.type == eWorkcellType.plan) {
            showPlanTask();
        } else if (args.type == eWorkcellType.serial) {
            setupSerialCalendar();
        }
    }

    private void showPlanTask() {
        WorkcellHeader header = new WorkcellHeader(R.string.title_zyxq);
        setHeader(header);

        // The controller is given the viewed user and the session user, and then attaches its
        // views to the content area.
        PlanHomeworkController homeworkController = new PlanHomeworkController(getHostActivity(),
                args.workcellId,
                new UserRef(args.userId),
                AppInitializer.userSession.sessionUser.toSUser(),
                new PlanHomeworkController.Builder().build());
        homeworkController.attachTo(getContentView());
    }

    private void setupSerialCalendar() {
        // The calendar layout is set before the views below are looked up, because they come from
        // it.
        setContentLayout(R.layout.header_homeworklist);
        setBackButton(R.id.back_btn);
        ((ColorFiltButton) findViewById(R.id.homeworklist_backtoday)).setText(R.string.button_j_ri);

        LSCalendarView calendarView = findView(R.id.homeworklist_calendar_view);
        View lastWeekBtn = findView(R.id.homeworklist_lastweek_btn);
        View nextWeekBtn = findView(R.id.homeworklist_next_week_btn);
        View backToTodayBtn = findView(R.id.homeworklist_backtoday);

        // The controller starts on the launch date with a header, and it is loaded before it is
        // attached.
        SerialHomeworkController controller = new SerialHomeworkController(getHostActivity(),
                args.workcellId,
                new UserRef(args.userId),
                AppInitializer.userSession.sessionUser.toSUser(),
                new SerialHomeworkController
                        .Builder().withDefaults()
                        .withHeader()
                        .setDate(args.date)
                        .setFlag(false));
        controller.load();
        controller.attachTo(getContentView());

        // The calendar opens on the same launch date, so its selection matches the controller's
        // first load.
        calendarView.setInitialDate(args.date);
        calendarView.setAdapter(new LSCalendarView.CalendarAdapter(getHostActivity()));
        calendarView.setOnClickItemListener(new LSCalendarView.OnClickItemListener() {
            @Override
            public void onItemClick(String date, int position) {
                // Each picked date is passed to the controller, while the week buttons below only
                // move the calendar.
                controller.selectDate(date);
            }
        });

        lastWeekBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendarView.showPreviousWeek();
            }
        });
        nextWeekBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendarView.showNextWeek();
            }
        });
        backToTodayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendarView.backToToday();
            }
        });
    }
}
