package com.quanevan.tyty.inst.ui.adapter.cell;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.ui.base.ViewHolderBase;
import com.quanevan.tyty.inst.R;

/**
 * One subject of the subject picker: its picture, name, a watermelon mark and the mark of the
 * subject in use. The picker sets the texts, marks and click handlers itself.
 */
public class SelectSubjectCell extends ViewHolderBase {
    public final View watermelonMark;
    public final View selectedMark;
    public final View contentLayout;
    public final View clickView;
    public final TextView nameView;
    public final ImageView photoView;

    public SelectSubjectCell(ViewGroup parent, int cellType, int subjectCount, boolean startFromMain, boolean landscape) {
        super(R.layout.cell_select_subject, parent, cellType);
        watermelonMark = findView(R.id.subject_watermelon_mark);
        selectedMark = findView(R.id.subject_selected_mark);
        contentLayout = findView(R.id.subject_content_layout);
        clickView = findView(R.id.subject_click_view);
        nameView = findView(R.id.subject_name_tv);
        photoView = findView(R.id.subject_photo_iv);
    }

    /**
     * Shows the subject's picture; without a picture the default one stays.
     */
    public void bindPhoto(int position, String photoUrl, boolean noCache) {
        if (!TextUtils.isEmpty(photoUrl)) {
            AppInitializer.imageLoader.loadImage(photoUrl, photoView, R.drawable.subject_default);
        } else {
            photoView.setImageResource(R.drawable.subject_default);
        }
    }
}
