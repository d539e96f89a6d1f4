/*
 * Screen for picking a remark template. It builds a title with an optional highlighted hint and
 * adds a setup button for admin roles. It also hosts a SelectRemarkTemplateSubview, which shows
 * the list and returns the choice. The caller's template id travels in the template_id extra into
 * the subview, which uses it to decide which row starts checked.
 */
package com.quanevan.tyty.inst.ui.course.remark.template;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;

import com.quanevan.common.UI.activity.ActivityResultHost;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.ui.HighlightText;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.header.HeaderTopMenuActivity;

import solid.ren.skinlibrary.b.g;

public class SelectRemarkTemplateActivity extends HeaderTopMenuActivity {

    private SelectRemarkTemplateSubview templateAdapter;
    private ColorFiltButton setupButton;

    /**
     * The id is read back in onCreate and handed to the subview; an empty templateId makes the
     * subview check the first row instead.
     */
    public static void start(BaseActivity aty, String templateId, ActivityResultHost.ActivityResultCallback callback) {
        Intent intent = new Intent(aty, SelectRemarkTemplateActivity.class);
        intent.putExtra("template_id", templateId);
        aty.startForResult(intent, callback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String titleText = g.c(R.string.description_xzpfmb);
        String switchHint = "";

        // The hint is appended only when kidsSetting.isEn() is false; otherwise switchHint stays
        // empty and the title is titleText alone.
        if(!AppInitializer.kidsSetting.isEn()) {
            switchHint = g.c(R.string.description_qdchmb);
        }
        // switchHint is both appended to the text and passed as the part to highlight, in white at
        // the small button font size.
        SpannableString title = HighlightText.create(titleText + switchHint, switchHint, Color.WHITE, ViewUtils.getDimensionSize(getBaseActivity(), R.dimen.text_button_normal_font_small));
        setSpannedTitle(title);

        // Only these four admin roles get the setup button; for every other user setupButton stays
        // null and no setup entry is shown.
        if(AppInitializer.userSession.isTeacherAdmin()
                || AppInitializer.userSession.isSchoolAdmin()
                || AppInitializer.userSession.isInstitutionAdmin()
                || AppInitializer.userSession.isCampusAdmin()) {
            setupButton = getTopMenu().addButton(R.string.description_szpfmb);
            setupButton.setOnClickListener(this::onSetupClick);
        }

        templateAdapter = new SelectRemarkTemplateSubview(this, getIntent().getStringExtra("template_id"));
        addPageItem(templateAdapter);
    }

    /**
     * Opens the setup screen as a plain activity; this screen's list is not reloaded when it comes
     * back.
     */
    private void onSetupClick(View v) {
        SetupRemarkTemplateActivity.start(this);
    }
}
