/*
 * Shows a two-choice dialog that edits either a class layout type or a class color type. A
 * non-null layoutType puts it in layout mode; otherwise it is in color mode. The static show
 * method builds the dialog, stores both types and both listeners, and then shows it, so onCreate
 * sees every value. Tapping the icon opens SelectRoomLayoutActivity, and the type it returns
 * replaces the field and the title text. Confirm passes the current color type, the layout type
 * and the main-teacher radio state to the confirm listener.
 */
package com.quanevan.tyty.inst.ui.course.timetable;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.common.UI.activity.ActivityResultHost;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.course.eClassColorType;
import com.quanevan.service.social.model.course.eClassLayoutType;
import com.quanevan.tyty.common.customView.BaseDialog2;
import com.quanevan.tyty.common.customView.ConfirmDialog.DialogClickListener;
import com.quanevan.tyty.common.customView.LayoutRadioButton.CustomLayoutRadioButton;
import com.quanevan.tyty.common.customView.LayoutRadioButton.RadioGroupManager;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.course.CourseUtils;
import com.quanevan.tyty.inst.ui.course.SelectRoomLayoutActivity;

public class ClassLayoutColorDialog extends BaseDialog2 {
    private TextView titleView;
    private TextView descriptionView;
    private ImageView selectIcon;

    private RadioGroupManager radioGroup;
    private CustomLayoutRadioButton mainTeacherRadio;
    private CustomLayoutRadioButton lessonTeacherRadio;
    /**
     * Only layoutType chooses the mode. onCreate and the icon click test it for null, so colorType
     * drives the dialog only when layoutType is null.
     */
    private eClassColorType colorType;
    private eClassLayoutType layoutType;
    private ConfirmListener confirmListener;
    private DialogClickListener cancelListener;


    /**
     * Both types are passed as they stand, so in color mode layoutType arrives null.
     * isMainTeacherClass is read from mainTeacherRadio.
     */
    public interface ConfirmListener {
        void onConfirm(eClassColorType colorType, eClassLayoutType layoutType, boolean isMainTeacherClass);
    }

    public static void show(BaseActivity activity, eClassLayoutType layoutType, eClassColorType colorType, ConfirmListener confirmListener, DialogClickListener cancelListener) {
        ClassLayoutColorDialog dialog = new ClassLayoutColorDialog(activity);
        dialog.setLayoutType(layoutType);
        dialog.setColorType(colorType);
        dialog.setConfirmListener(confirmListener);
        dialog.setCancelListener(cancelListener);
        dialog.show();
    }

    public ClassLayoutColorDialog(BaseActivity activity) {
        super(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setWideLayout(true);
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.dialog_select_course_public_teacher);
        // The title text depends on the mode: the layout text when layoutType was set, the color
        // text otherwise.
        if (layoutType != null) {
            setTitleText(solid.ren.skinlibrary.b.g.c(R.string.description_select_classlayout_mode));
        }else{
            setTitleText(solid.ren.skinlibrary.b.g.c(R.string.description_select_classcolor_mode));
        }
        setCloseVisible(false);
        descriptionView = (TextView) findView(R.id.course_public_teacher_des);
        titleView = (TextView) findView(R.id.course_public_teacher);
        selectIcon = (ImageView) findView(R.id.select_course_public_teacher);
        mainTeacherRadio = (CustomLayoutRadioButton) findView(R.id.set_course_main_teacher);
        lessonTeacherRadio = (CustomLayoutRadioButton) findView(R.id.set_course_lesson_teacher);
        if(layoutType != null) {
            lessonTeacherRadio.setText(solid.ren.skinlibrary.b.g.c(R.string.description_jswbjjsbj));
            mainTeacherRadio.setText(solid.ren.skinlibrary.b.g.c(R.string.description_swckcjsbj));
        }else{
            lessonTeacherRadio.setText(solid.ren.skinlibrary.b.g.c(R.string.description_jswbjjsps));
            mainTeacherRadio.setText(solid.ren.skinlibrary.b.g.c(R.string.description_swckecjsps));
        }


        // Each radio is registered with the group manager under its own view id. Confirm reads
        // only mainTeacherRadio.isChecked(), so the lesson-teacher radio stands for the other
        // answer.
        radioGroup = new RadioGroupManager();
        radioGroup.add(lessonTeacherRadio, lessonTeacherRadio.getId());
        radioGroup.add(mainTeacherRadio, mainTeacherRadio.getId());

        if(layoutType != null) {
            descriptionView.setText(solid.ren.skinlibrary.b.g.c(R.string.description_select_classlayout_mode_sub));
            // The title shows the name resource of the current type. pickLayout and pickColor
            // rewrite this same view after a new choice.
            titleView.setText(solid.ren.skinlibrary.b.g.c(CourseUtils.getNameRes(layoutType)));
        }else{
            descriptionView.setText(solid.ren.skinlibrary.b.g.c(R.string.description_select_classcolor_mode_sub));
            titleView.setText(solid.ren.skinlibrary.b.g.c(CourseUtils.getNameRes(colorType)));
        }


        // Clicking the icon opens the picker for whichever mode layoutType selected.
        selectIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               if(layoutType != null) {
                   pickLayout();
               }else{
                   pickColor();
               }

            }
        });

        // Cancel dismisses first and then forwards the clicked view to the cancel listener. With a
        // null listener it just closes.
        setNegativeButton(solid.ren.skinlibrary.b.g.c(R.string.button_q_xiao), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (cancelListener != null) {
                    cancelListener.onClick(v);
                }
            }
        });

        // Confirm reports the state before dismissing, so a type picked through the icon is
        // included.
        setPositiveButton(solid.ren.skinlibrary.b.g.c(R.string.button_q_ding), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmListener.onConfirm(colorType, layoutType, mainTeacherRadio.isChecked());
                dismiss();
            }
        });

    }

    /**
     * Starts the room-layout picker with the current layout type. On result it reads
     * EXTRA_LAYOUT_TYPE from the returned intent into layoutType and retitles the dialog.
     */
    private void pickLayout() {
        SelectRoomLayoutActivity.start(getBaseActivity(), layoutType, new ActivityResultHost.ActivityResultCallback() {
            @Override
            public void onActivityForResult(int resultCode, Intent data) {
                layoutType = (eClassLayoutType) data.getSerializableExtra(SelectRoomLayoutActivity.EXTRA_LAYOUT_TYPE);
                titleView.setText(solid.ren.skinlibrary.b.g.c(CourseUtils.getNameRes(layoutType)));
            }
        });
    }

    /**
     * Uses the same picker activity, but passes the color type and reads EXTRA_COLOR_TYPE back.
     */
    private void pickColor() {
        SelectRoomLayoutActivity.start(getBaseActivity(), colorType, new ActivityResultHost.ActivityResultCallback() {
            @Override
            public void onActivityForResult(int resultCode, Intent data) {
                colorType = (eClassColorType) data.getSerializableExtra(SelectRoomLayoutActivity.EXTRA_COLOR_TYPE);
                titleView.setText(solid.ren.skinlibrary.b.g.c(CourseUtils.getNameRes(colorType)));
            }
        });
    }

    public void setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    /**
     * The setters only store values, and onCreate reads them once. To affect the title and mode,
     * they must be called before show.
     */
    public void setColorType(eClassColorType colorType) {
        this.colorType = colorType;
    }

    public void setLayoutType(eClassLayoutType layoutType) {
        this.layoutType = layoutType;
    }


    public void setCancelListener(DialogClickListener cancelListener) {
        this.cancelListener = cancelListener;
    }
}
