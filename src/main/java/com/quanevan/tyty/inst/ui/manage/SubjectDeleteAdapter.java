/*
 * Binds each StudentSubjectResponse.UserVos row of item_delete_subject: courseName goes to
 * tv_subject, and item.check picks the selected or unselected drawable for img_icon. setEditMode
 * stores a flag that convert passes, inverted, with img_icon, then notifyDataSetChanged rebinds
 * every row so the change shows at once.
 */
package com.quanevan.tyty.inst.ui.manage;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanevan.service.user.model.StudentSubjectResponse;
import com.quanevan.tyty.inst.R;

import java.util.List;

import solid.ren.skinlibrary.b.g;

public class SubjectDeleteAdapter extends BaseQuickAdapter<StudentSubjectResponse.UserVos, BaseViewHolder> {

    private boolean editMode;

    public SubjectDeleteAdapter(List<StudentSubjectResponse.UserVos> data) {
        super(R.layout.item_delete_subject, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StudentSubjectResponse.UserVos item) {
        helper.a(R.id.tv_subject, item.courseName);

        ImageView imgView = helper.getView(R.id.img_icon);
        g.a(imgView, item.check ? R.drawable.ls_icon_blue_selected : R.drawable.login_ico_selected_n);

        helper.a(R.id.img_icon, !editMode);
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }
}
