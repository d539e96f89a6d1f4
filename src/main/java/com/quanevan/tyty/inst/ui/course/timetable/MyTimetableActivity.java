/*
 * Screen showing the signed-in user's lectures through a StudentTimetableView, under a header
 * whose buttons depend on the user session. Creation finishes the activity early when
 * ClassPermissionChecker denies access. Teachers may get a lecture-type spinner, a how-to tip, a
 * live-now notice and an all-courses button; other users get a my-course button; everyone gets a
 * timetable button. Header actions and lifecycle callbacks reach the list through the
 * timetableView field, cast to StudentTimetableView, and onDestroy clears that field so later
 * callbacks skip it.
 */
package com.quanevan.tyty.inst.ui.course.timetable;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.quanevan.common.UI.PageItem;
import com.quanevan.common.UI.activity.ActivityResultHost;
import com.quanevan.common.app.eLan;
import com.quanevan.service.social.model.course.eLiveLectureType;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.customView.ActionSheet;
import com.quanevan.tyty.common.customView.ConfirmDialog;
import com.quanevan.tyty.common.customView.MessageDialog;
import com.quanevan.tyty.common.customView.SheetMenuControllerView;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.activity.evaluate.ClassPermissionChecker;
import com.quanevan.tyty.inst.activity.MyCourseDetailAcivity;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.WorkcellHeader;
import com.quanevan.tyty.inst.ui.course.courselist.LiveNowDialog;
import com.quanevan.tyty.inst.ui.user.info.StudentInfoActivity;

public class MyTimetableActivity extends ViewBaseActivity {
    /**
     * Holds a StudentTimetableView, which the header listeners cast back to that type; it is set
     * to null in onDestroy.
     */
    PageItem timetableView;

    public static void start(Activity context) {
        Intent intent = new Intent(context, MyTimetableActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without permission the activity finishes before any header or view is built, so
        // timetableView stays null and the lifecycle overrides skip it.
        if (!ClassPermissionChecker.hasPermission(this)) {
            finish();
            return;
        }
        WorkcellHeader v = new WorkcellHeader(solid.ren.skinlibrary.b.g.c(R.string.title_jrkc));
        setHeaderWithHeight(v, AppInitializer.appRuntime.densityUtil.scale(95));

        // The spinner appears only for teachers whose session does not hide the lecture filter.
        if (AppInitializer.userSession.isTeacher() && !AppInitializer.userSession.isLectureFilterHidden()) {
            SheetMenuControllerView lectureTypeSpinner = v.addSpinner(false, R.dimen.spinner_4_length_w);

            // Chinese (eLan.ch) uses font t4 and every other language uses t5.
            lectureTypeSpinner.setTextSize(AppInitializer.kidsSetting.language == eLan.ch ? R.dimen.font_text_t4 : R.dimen.font_text_t5);
            // Each of the three items sets the spinner text and reloads lectures for
            // teacherLecture, patrolLecture or all respectively; the first item is the default
            // selection.
            new ActionSheet.SheetMenuBuilder().addItem(solid.ren.skinlibrary.b.g.c(R.string.button_course_s_ke), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    lectureTypeSpinner.setText(solid.ren.skinlibrary.b.g.c(R.string.button_course_s_ke));
                    ((StudentTimetableView) timetableView).refreshLectures(eLiveLectureType.teacherLecture);
                }
            }).addItem(solid.ren.skinlibrary.b.g.c(R.string.button_course_x_ke), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    lectureTypeSpinner.setText(solid.ren.skinlibrary.b.g.c(R.string.button_course_x_ke));
                    ((StudentTimetableView) timetableView).refreshLectures(eLiveLectureType.patrolLecture);
                }
            }).addItem(solid.ren.skinlibrary.b.g.c(R.string.button_course_q_bu), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    lectureTypeSpinner.setText(solid.ren.skinlibrary.b.g.c(R.string.button_course_q_bu));
                    ((StudentTimetableView) timetableView).refreshLectures(eLiveLectureType.all);
                }
            }).setOffset(AppInitializer.appRuntime.densityUtil.scale(5)).setDefaultItem(solid.ren.skinlibrary.b.g.c(R.string.button_course_s_ke)).setShowSelection(true).bindTo(getActivity(), lectureTypeSpinner).build();
        }

        if (AppInitializer.userSession.isTeacher()) {
            TextView howToButton = v.addTextButton(solid.ren.skinlibrary.b.g.c(R.string.description_how_jsbj), R.dimen.spinner_5_length_w);
            howToButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyTimetableActivity.this.showHowToDialog();
                }
            });
        }

        if (AppInitializer.userSession.isTeacher()) {
            TextView liveNowButton = v.addTextButton(solid.ren.skinlibrary.b.g.c(R.string.button_live_now), R.dimen.spinner_5_length_w);
            liveNowButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyTimetableActivity.this.showLiveNowRemind();
                }
            });
        }

        if (AppInitializer.userSession.isTeacher()) {
            // Teachers get the all-course button unless their session hides it, while non-teachers
            // always get the my-course button instead.
            if (!AppInitializer.userSession.isAllCourseHidden()) {
                TextView allCourseButton = v.addTextButton(solid.ren.skinlibrary.b.g.c(R.string.button_all_course), R.dimen.spinner_6_length_w);
                allCourseButton.setEllipsize(TextUtils.TruncateAt.END);
                allCourseButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyCourseDetailAcivity.start(MyTimetableActivity.this);
                    }
                });
            }
        } else {
            TextView myCourseButton = v.addTextButton(solid.ren.skinlibrary.b.g.c(R.string.button_wdkc), R.dimen.spinner_6_length_w);
            myCourseButton.setEllipsize(TextUtils.TruncateAt.END);
            myCourseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The ordinary course version opens the course detail screen; otherwise the
                    // current user's own student info page opens, keyed by their user id.
                    if (AppInitializer.isOrdinaryCourseVersion()) {
                        MyCourseDetailAcivity.start(MyTimetableActivity.this);
                    } else {
                        StudentInfoActivity.start(getActivity(), AppInitializer.userSession.currentUser.userId);
                    }
                }
            });
        }

        TextView timetableButton = v.addTextButton(solid.ren.skinlibrary.b.g.c(R.string.button_k_biao), R.dimen.spinner_2_length_w);
        timetableButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result callback resets the timetable to today when AllMyTimetableActivity
                // returns, whatever the result code. The refresh below runs right after launching,
                // not on return.
                AllMyTimetableActivity.start(getResultActivity(), new ActivityResultHost.ActivityResultCallback() {
                    @Override
                    public void onActivityForResult(int resultCode, Intent data) {
                        if (timetableView != null) {
                            ((StudentTimetableView) timetableView).changeDate(DateUtils.shared.today());
                        }
                    }
                });
                if (timetableView != null) {
                    ((StudentTimetableView) timetableView).refreshTimetable();
                }
            }
        });


        timetableView = new StudentTimetableView(getActivity(), false);
        // The content area uses the full-screen left and right margins, with no top or bottom
        // margin.
        ViewGroup itemView = createContentView(ViewUtils.getDimensionPixelSize(getActivity(), R.dimen.full_screen_margin_left), 0, ViewUtils.getDimensionPixelSize(getActivity(), R.dimen.full_screen_margin_right), 0);
        timetableView.attachTo(itemView);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (timetableView != null) timetableView.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (timetableView != null) timetableView.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (timetableView != null) timetableView.onStop();
    }

    @Override
    public void goBack() {
        onBackPressed();
    }

    @Override
    protected void refreshTimetable() {
        super.refreshTimetable();

        // Event 42 with true is posted on the app event bus before the timetable and the lecture
        // list reload; refreshLectures receives null rather than a lecture type.
        AppInitializer.appRuntime.eventBus.post(42, true);

        if (timetableView != null) {
            ((StudentTimetableView) timetableView).refreshTimetable();
            ((StudentTimetableView) timetableView).refreshLectures(null);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The view is destroyed and the field cleared before super.onDestroy, so a late result
        // callback finds null and does nothing.
        if (timetableView != null) {
            timetableView.onDestroy();
            timetableView = null;
        }
        super.onDestroy();
    }

    private void showLiveNowRemind() {
        // When the stored flag is true, the reminder is skipped and the live dialog opens at once.
        // Otherwise the reminder shows with its checkbox unchecked; ticking it stores true so
        // later clicks skip the reminder, and confirming opens the live dialog.
        boolean isShowAgainKey = AppInitializer.kidsSetting.getBooleanValueByKey("paramShowLiveNowAgain");
        if (isShowAgainKey) {
            showLiveNowDialog();
        } else {
            MessageDialog d = new MessageDialog(getActivity());
            d.setMessage(solid.ren.skinlibrary.b.g.c(R.string.description_live_immediately_remind));
            d.setButtonText(solid.ren.skinlibrary.b.g.c(R.string.button_zdl));
            d.setCheckBoxVisible(true);
            d.show();
            d.setCheckBoxChecked(false);
            d.setOnCheckedChangeListener((buttonView, isChecked) -> {
                saveLiveNowRemindFlag(buttonView, isChecked);
            });
            d.setOnConfirmListener(() -> showLiveNowDialog());
        }
    }

    /**
     * This method is static and ignores buttonView; only the checked state is written under
     * paramShowLiveNowAgain.
     */
    private static void saveLiveNowRemindFlag(final CompoundButton buttonView, boolean isChecked) {
        AppInitializer.kidsSetting.saveByKey("paramShowLiveNowAgain", isChecked);
    }

    private void showLiveNowDialog() {
        SUser suser = AppInitializer.userSession.currentUser.toSUser();
        String name = UserNameFormatter.format(suser);
        String time = DateUtils.currentTimeText();
        // The time text is wrapped in parentheses before formatting, so a time text T becomes
        // "(T)", passed as the second argument after the formatted user name.
        String message = String.format(solid.ren.skinlibrary.b.g.c(R.string.description_tea_live_course_enq_s), name, "(" + time + ")");
        LiveNowDialog.launch(getActivity(), message);
    }

    /**
     * This dialog opens on every click. The doNotShowAgain flag only restores the checkbox, and
     * toggling the checkbox writes the new state back.
     */
    private void showHowToDialog() {
        String message = solid.ren.skinlibrary.b.g.c(R.string.message_layout_tip_show);

        final MessageDialog dialog = new MessageDialog(getActivity());
        dialog.setMessage(message);
        dialog.setButtonText(solid.ren.skinlibrary.b.g.c(R.string.button_zdl));
        dialog.setMessageGravity(Gravity.LEFT);
        // The button only dismisses the dialog and stores nothing.
        dialog.setButtonListener(new ConfirmDialog.DialogClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setCheckBoxVisible(true);
        dialog.show();
        boolean isShowAgain = AppInitializer.kidsSetting.getBooleanValueByKey("doNotShowAgain");
        dialog.setCheckBoxChecked(isShowAgain);
        dialog.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppInitializer.kidsSetting.saveByKey("doNotShowAgain", isChecked);
            }
        });

    }

}
