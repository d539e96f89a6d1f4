/*
 * Template setup screen. It hosts a SetupRemarkTemplateSubview and, for users that are not
 * read-only, an add button that opens a RemarkTemplateDialog. That dialog's finish callback is
 * forwarded to the subview, which refreshes its list.
 */
package com.quanevan.tyty.inst.ui.course.remark.template;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.ui.ClickFilter;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.customView.RemarkTemplateDialog;
import com.quanevan.tyty.inst.ui.common.header.HeaderTopMenuActivity;

import solid.ren.skinlibrary.b.g;

public class SetupRemarkTemplateActivity extends HeaderTopMenuActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, SetupRemarkTemplateActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHeaderTitle(g.c(R.string.description_szpfmb));

        SetupRemarkTemplateSubview subview = new SetupRemarkTemplateSubview(this, "");
        addPageItem(subview);

        // Read-only users get no add button; editing inside rows is left to the cells.
        if (!AppInitializer.userSession.isReadOnlyUser()) {
            getTopMenu().addButton(R.string.button_title_add_score_template).setOnClickListener(v -> onAddTemplateClick(subview, v));
        }
    }

    private void onAddTemplateClick(SetupRemarkTemplateSubview subview, View v) {
        // ClickFilter.canClick gates the tap; when it returns false, no dialog is created.
        if (!ClickFilter.canClick()) {
            return;
        }

        // The callback forwards to subview.onFinish, which refreshes the list whatever isSuccess
        // is.
        new RemarkTemplateDialog(this, true, new FinishCallback() {
            @Override
            public void onFinish(boolean isSuccess) {
                subview.onFinish(isSuccess);
            }
        }).show();
    }

}
