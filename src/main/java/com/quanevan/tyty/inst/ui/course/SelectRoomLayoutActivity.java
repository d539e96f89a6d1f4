/*
 * Builds a row of equal-width buttons, one for each constant of either the colour enum or the
 * layout enum, each with a name and a picture. The first tap closes the screen with that constant
 * as the result. Which enum is shown depends only on the EXTRA_CLASS_COLOR flag in the intent, and
 * the current constant passed in is marked selected.
 */
package com.quanevan.tyty.inst.ui.course;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.quanevan.common.UI.activity.ActivityResultHost;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.course.eClassColorType;
import com.quanevan.service.social.model.course.eClassLayoutType;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.WorkcellHeader;

import java.io.Serializable;

import solid.ren.skinlibrary.b.g;

/**
 * Picks the live class colour or the live class layout. The pick is returned with RESULT_OK under
 * EXTRA_CLASS_COLOR or EXTRA_CLASS_LAYOUT; the current one is shown selected.
 */
public class SelectRoomLayoutActivity extends ViewBaseActivity {
    /**
     * Used in two ways: as a boolean flag in the start intent and as the key of the picked colour
     * in the result.
     */
    public static final String EXTRA_CLASS_COLOR = "kClassColorType";
    /**
     * Used in the same two ways for the layout, though onCreate reads only the colour flag, so any
     * intent without that flag opens the layout picker.
     */
    public static final String EXTRA_CLASS_LAYOUT = "kClassLayoutType";
    /** The key under which a picker screen returns its pick. */
    public static final String EXTRA_RESULT_TYPE = "kResultType";
    /**
     * The constant to mark as selected; when it is absent, no button is selected.
     */
    private static final String EXTRA_CURRENT = "kCurrentType";
    /** EXTRA_CLASS_COLOR and EXTRA_CLASS_LAYOUT under the names the class-style dialog reads. */
    public static final String EXTRA_COLOR_TYPE = EXTRA_CLASS_COLOR, EXTRA_LAYOUT_TYPE = EXTRA_CLASS_LAYOUT;

    public static void startForColor(BaseActivity activity, eClassColorType current, ActivityResultHost.ActivityResultCallback callback) {
        Intent intent = new Intent(activity, SelectRoomLayoutActivity.class);
        intent.putExtra(EXTRA_CLASS_COLOR, true);
        intent.putExtra(EXTRA_CURRENT, current);
        activity.startForResult(intent, callback);
    }

    /**
     * Leaving the colour flag unset is what makes onCreate list the layout constants; the layout
     * flag itself is never read back.
     */
    public static void startForLayout(BaseActivity activity, eClassLayoutType current, ActivityResultHost.ActivityResultCallback callback) {
        Intent intent = new Intent(activity, SelectRoomLayoutActivity.class);
        intent.putExtra(EXTRA_CLASS_LAYOUT, true);
        intent.putExtra(EXTRA_CURRENT, current);
        activity.startForResult(intent, callback);
    }

    /** startForColor, as the class-style dialog calls it. */
    public static void start(BaseActivity activity, eClassColorType current, ActivityResultHost.ActivityResultCallback callback) {
        startForColor(activity, current, callback);
    }

    /** startForLayout, as the class-style dialog calls it. */
    public static void start(BaseActivity activity, eClassLayoutType current, ActivityResultHost.ActivityResultCallback callback) {
        startForLayout(activity, current, callback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag defaults to false, so an intent without it shows the layouts.
        boolean pickColor = getIntent().getBooleanExtra(EXTRA_CLASS_COLOR, false);
        Serializable current = getIntent().getSerializableExtra(EXTRA_CURRENT);
        setHeader(new WorkcellHeader(g.c(pickColor ? R.string.description_jsps : R.string.description_jsbj)));
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.HORIZONTAL);
        getContentContainer().addView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // There is one button per enum constant, so adding a constant adds a button. Its name
        // comes from CourseUtils.getNameRes, which maps any colour other than cartoon to standard
        // and any unlisted layout to top.
        Enum<?>[] choices = pickColor ? eClassColorType.values() : eClassLayoutType.values();
        for (Enum<?> choice : choices) {
            Button button = new Button(this);
            button.setText(g.c(choice instanceof eClassColorType ? CourseUtils.getNameRes((eClassColorType) choice) : CourseUtils.getNameRes((eClassLayoutType) choice)));
            button.setCompoundDrawablesWithIntrinsicBounds(0, getImageRes(choice), 0, 0);
            // Enum constants keep their identity through the intent's serialization, so == finds
            // the current one.
            button.setSelected(choice == current);
            button.setTag(choice);
            button.setOnClickListener(v -> {
                Intent data = new Intent();
                // The result key follows the mode: a colour pick comes back under
                // EXTRA_CLASS_COLOR and a layout pick under EXTRA_CLASS_LAYOUT, each with the enum
                // constant as a Serializable value.
                data.putExtra(pickColor ? EXTRA_CLASS_COLOR : EXTRA_CLASS_LAYOUT, (Serializable) v.getTag());
                setResult(Activity.RESULT_OK, data);
                finish();
            });
            // Width 0 and weight 1 give every button the same share of the row; two colours, for
            // example, take half the width each.
            list.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
    }

    /**
     * Returns the picture for a constant; any constant not listed here falls back to the
     * video-set-top picture.
     */
    private static int getImageRes(Enum<?> choice) {
        if (choice == eClassColorType.cartoon) return R.drawable.bg_live_cartoon;
        if (choice == eClassColorType.standard) return R.drawable.bg_img_live_phone;
        if (choice == eClassLayoutType.around) return R.drawable.img_live_surrounded_by_video;
        if (choice == eClassLayoutType.video) return R.drawable.img_live_all_video;
        return R.drawable.img_live_video_set_top;
    }
}
