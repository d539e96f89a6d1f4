/*
 * Hosts two tabs, assigning homework and checking submitted work, and opens on the first. The
 * assign tab keeps the chosen classes in a list that the picker dialog replaces and a preset class
 * seeds, checks that classes and a title are present, then creates the homework on the server. On
 * success it opens the hand-built card editor for the by-hand kind, or the task editor otherwise,
 * passing a HomeworkContext with the class ids.
 */
package com.quanevan.tyty.inst.ui.homework;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quanevan.common.UI.BaseMusicPlayerView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.SWorkcell;
import com.quanevan.service.social.model.SWorkcellArgu;
import com.quanevan.service.social.model.eWorkcellType;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.header.HeaderTopMenuActivity;
import com.quanevan.tyty.inst.ui.group.GroupPickerDialog;
import com.quanevan.tyty.inst.ui.group.homework.CreateCardByHandActivity;
import com.quanevan.tyty.inst.ui.homework.workcell.EditTaskActivity;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.g;

/**
 * The homework screen of the home's homework tile: assigning a homework (its classes, its name
 * and its kind: a plan of tasks to do in a period, a serial homework of tasks by day, or a serial
 * homework built by hand day by day; the new homework opens in its editor, which publishes it to
 * the classes), and checking the works the students submitted (CheckCommentsPage, every task
 * type).
 */
public class AssignHomeworkActivity extends HeaderTopMenuActivity {

    /**
     * Days that a by-hand serial homework is created with and given as its duration; the other
     * kinds are created with 0.
     */
    public static final int SERIAL_DAYS = 7;

    /**
     * Opens the screen with the class already chosen (the class page's homework tab).
     */
    public static Intent createIntent(Context context, SGroupInfo group) {
        Intent intent = new Intent(context, AssignHomeworkActivity.class);
        IntentExtras.put(intent, group);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTabTitles(g.c(R.string.title_assign_homework), g.c(R.string.title_jczy));
        // Pages are added in the order of the tab titles; the class read from the intent is the
        // assign tab's preset and may be null.
        addPage(new AssignPage(getActivity(), IntentExtras.get(getIntent(), SGroupInfo.class)));
        addPage(new CheckCommentsPage(getActivity(), null));
        selectTab(0);
    }

    /**
     * The assigning tab.
     */
    private static class AssignPage extends BaseMusicPlayerView {

        /**
         * The chosen classes; the picker's result replaces them whole, and create reads them at
         * tap time.
         */
        private final List<SGroupInfo> groups = new ArrayList<>();
        private final SGroupInfo preset;
        private TextView classesText;
        private EditText titleEdit;

        AssignPage(BaseActivity activity, SGroupInfo preset) {
            super(activity, R.layout.activity_assign_homework);
            this.preset = preset;
        }

        @Override
        protected void initView() {
            classesText = findViewById(R.id.tv_assign_classes);
            classesText.setText(g.c(R.string.message_tst_pls_select_class));
            // Picking replaces the selection and shows the titles joined by slashes, e.g. Class A
            // and Class B give Class A/Class B; an empty pick restores the prompt.
            classesText.setOnClickListener(v -> new GroupPickerDialog(getActivity(), g.c(R.string.message_tst_pls_select_class), picked -> {
                groups.clear();
                groups.addAll(picked);
                StringBuilder names = new StringBuilder();
                for (SGroupInfo group : groups) {
                    names.append(names.length() > 0 ? "/" : "").append(group.title);
                }
                classesText.setText(groups.isEmpty() ? g.c(R.string.message_tst_pls_select_class) : names.toString());
            }).show());
            // The preset is added after the listener is set, so a later pick still replaces it.
            if (preset != null) {
                groups.add(preset);
                classesText.setText(preset.title);
            }
            titleEdit = findViewById(R.id.et_assign_title);
            titleEdit.setHint(g.c(R.string.description_input_title));
            bindKind(R.id.btn_assign_plan, R.string.button_assign_plan, eWorkcellType.plan, false);
            bindKind(R.id.btn_assign_serial, R.string.button_assign_serial, eWorkcellType.serial, false);
            // Two buttons share the serial type and differ only in byHand, which decides the day
            // count and which editor opens.
            bindKind(R.id.btn_assign_by_hand, R.string.button_assign_by_hand, eWorkcellType.serial, true);
        }

        private void bindKind(int buttonId, int labelRes, eWorkcellType type, boolean byHand) {
            Button button = findViewById(buttonId);
            button.setText(g.c(labelRes));
            button.setOnClickListener(v -> create(type, byHand));
        }

        private void create(eWorkcellType type, boolean byHand) {
            String title = titleEdit.getText().toString().trim();
            // Classes are checked before the title, so with neither only the class toast shows;
            // the title is trimmed, so spaces alone count as empty.
            if (groups.isEmpty()) {
                showToast(g.c(R.string.message_tst_no_select_class));
                return;
            }
            if (TextUtils.isEmpty(title)) {
                showToast(g.c(R.string.description_input_title));
                return;
            }
            List<String> groupIds = new ArrayList<>();
            for (SGroupInfo group : groups) {
                groupIds.add(group.id);
            }
            // Ids are copied now, so changing the selection while the request runs does not change
            // where the homework goes.
            HomeworkContext context = new HomeworkContext(groupIds);
            showLoading();
            ServiceLocator.socialCircleService.createWorkcell(type, title, byHand ? SERIAL_DAYS : 0, (response, e) -> {
                hideLoading();
                // The loading indicator is hidden first, so it goes away on failure too, and
                // nothing opens.
                if (!ResponseChecker.check(getActivity(), response, e, g.c(R.string.button_cjzy))) {
                    return;
                }
                SWorkcell workcell = response.workcell;
                if (byHand) {
                    // The by-hand editor gets an argument carrying the new id and title, the
                    // serial type and SERIAL_DAYS as duration.
                    SWorkcellArgu argu = new SWorkcellArgu();
                    argu.workcellId = workcell.workcellId;
                    argu.title = workcell.title;
                    argu.workcellType = eWorkcellType.serial;
                    argu.duration = SERIAL_DAYS;
                    CreateCardByHandActivity.start(getActivity(), context, argu, null);
                } else {
                    // The task editor gets the kind that was created, plan or serial, with the new
                    // id and title.
                    EditTaskActivity.start(getActivity(), context, type, workcell.workcellId, workcell.title, true);
                }
            });
        }
    }
}
