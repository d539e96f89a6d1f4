/*
 * Builds a two-item action sheet anchored on the activity's window and shows it at once. The paint
 * item opens the drawing board. Only when that board returns RESULT_OK with a non-empty image path
 * does it open CreateAgcActivity, with content built from the drawing and the onlyPaint creation
 * type. The photo item opens CreateAgcActivity directly with no content. Both branches hand the
 * same callback to CreateAgcActivity and never call it themselves.
 */
package com.quanevan.tyty.inst.ui.homework.custom;

import android.app.Activity;
import android.text.TextUtils;

import com.quanevan.common.UI.activity.ActivityResultHost;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.SAgcContent;
import com.quanevan.service.social.model.eWayCreationType;
import com.quanevan.tyty.common.customView.ActionSheet;
import com.quanevan.tyty.common.customView.LSSheetMenu;
import com.quanevan.tyty.common.ui.doodle.DoodleResult;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.brushes.DrawingBoardActivity;

import solid.ren.skinlibrary.b.g;

/**
 * Asks how to make a new work: draw a picture (the drawing board, then the work's editor with the
 * picture), or start from photos (the work's editor). The callback hears the editor's result.
 */
public class CreationModeSelector {

    public void show(BaseActivity activity, boolean forHomework, String workcellId, String title, boolean courseware, String subtitle,
                     ActivityResultHost.ActivityResultCallback callback) {
        ActionSheet.SheetMenuBuilder builder = new ActionSheet.SheetMenuBuilder();
        // The board starts from an empty DoodleResult. A cancelled drawing, or one without an
        // image path, opens nothing, so the callback never fires on that route.
        builder.addItem(g.c(R.string.button_creation_paint), v -> DrawingBoardActivity.start(activity, true, new DoodleResult(null, null), (resultCode, data) -> {
            if (resultCode == Activity.RESULT_OK && data != null && !TextUtils.isEmpty(data.imagePath)) {
                CreateAgcActivity.start(activity, drawing(data.title, data.description, data.imagePath), null, workcellId,
                        forHomework, callback, false, eWayCreationType.onlyPaint, title, subtitle);
            }
        }));
        // Passes null content and none of the title or subtitle arguments, using the shorter start
        // overload.
        builder.addItem(g.c(R.string.button_creation_photo), v -> CreateAgcActivity.start(activity, null, null, workcellId, forHomework, callback));
        builder.setStyle(LSSheetMenu.Style.itemStyle);
        builder.setWidth(300);
        // Anchors on the decor view, the root of the whole window, rather than on the view that
        // was tapped.
        builder.setAnchor(activity, activity.getWindow().getDecorView());
        builder.show();
    }

    /**
     * The content of a picture drawn on the drawing board.
     */
    private static SAgcContent drawing(String title, String description, String imagePath) {
        // Sets only title, description and image path; every other field of SAgcContent keeps its
        // default.
        SAgcContent content = new SAgcContent();
        content.title = title;
        content.description = description;
        content.imagePath = imagePath;
        return content;
    }
}
