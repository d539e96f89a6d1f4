/*
 * Holds the views of one plain warning row. inflateView finds the row's child views and stores the
 * holder as the view's tag. bindInfo, which must run after inflateView, sets the name, the
 * reminder state text and the selection icon from an SWarningInfo. positionView, leftWarningView
 * and the edit, call and notify icons are only looked up here and are not set by this holder.
 */
package com.quanevan.tyty.inst.ui.warn;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.service.social.model.SWarningInfo;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.adapter.cell.BaseStudentCell;

public class WarningItemViewHolder extends BaseStudentCell {

    public TextView positionView;
    public ImageView warningIcon;
    public TextView nameView;
    public TextView leftWarningView;
    public ImageView editIcon;
    public TextView stateView;
    public ImageView callIcon;
    public ImageView notifyIcon;

    public WarningItemViewHolder() {
        super(R.drawable.user_head);
    }

    @Override
    public View inflateView(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.warning_list_item, parent, false);
        positionView = (TextView) ViewUtils.findView(view, R.id.tv_position);
        warningIcon = (ImageView) ViewUtils.findView(view, R.id.iv_warning);
        nameView = (TextView) ViewUtils.findView(view, R.id.tv_name);
        leftWarningView = (TextView) ViewUtils.findView(view, R.id.tv_left_warning);
        editIcon = (ImageView) ViewUtils.findView(view, R.id.iv_edit_warning);
        stateView = (TextView) ViewUtils.findView(view, R.id.tv_state);
        callIcon = (ImageView) ViewUtils.findView(view, R.id.iv_call);
        notifyIcon = (ImageView) ViewUtils.findView(view, R.id.iv_notify);

        // Storing the holder as the tag lets code with only the row view get back to these fields
        // through getTag.
        view.setTag(this);

        return view;
    }

    public void bindInfo(SWarningInfo info) {

        // A non-empty nicknameNote wins; null or "" falls back to nickname.
        nameView.setText(TextUtils.isEmpty(info.nicknameNote) ? info.nickname : info.nicknameNote);
        stateView.setText(info.getRemindShowText());

        boolean isSelected = info.isSelected;
        // isSelected picks which of the two chooseuser drawables is passed along with warningIcon.
        solid.ren.skinlibrary.b.g.a(warningIcon,isSelected?R.drawable.ls_icon_chooseuser_selected:R.drawable.ls_icon_chooseuser);


    }

    @Override
    public void onStateChanged(int index, Object object, boolean selectMode) {

    }
}
