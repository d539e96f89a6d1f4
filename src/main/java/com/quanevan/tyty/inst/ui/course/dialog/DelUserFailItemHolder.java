/*
 * Builds and fills a row for one student whose removal failed, showing the nickname and the
 * failure message. The adapter gets rows through the shared factory. createView inflates the row
 * and tags it with a new holder, and onBind passes each item to bindData.
 */
package com.quanevan.tyty.inst.ui.course.dialog;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanevan.service.user.model.DeleteStudentMessage;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.common.ui.adapter.cell.AdapterCallback;
import com.quanevan.tyty.common.ui.adapter.cell.HolderFactory;
import com.quanevan.tyty.common.ui.adapter.cell.HolderFactoryImpl;
import com.quanevan.tyty.inst.R;

public class DelUserFailItemHolder implements AdapterCallback {

    public TextView tvName;
    public TextView tvMessage;

    /**
     * One factory shared by every list that uses this row type.
     */
    private static HolderFactory<DelUserFailItemHolder> FACTORY = new HolderFactoryImpl<>(DelUserFailItemHolder.class);

    public static HolderFactory<DelUserFailItemHolder> getFactory() {
        return FACTORY;
    }

    /**
     * Returns null if inflation throws, after printing the stack trace.
     */
    public static View createItemView(LayoutInflater inflater, ViewGroup parent) {
        View convertView;

        try {
            convertView = inflater.inflate(R.layout.item_del_user_fail_dialog_list, parent, false);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }

        DelUserFailItemHolder holder = new DelUserFailItemHolder();
        holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
        holder.tvMessage = (TextView) convertView.findViewById(R.id.tv_message);
        // Both texts get the same scaled pixel size, and each view is scaled on its own.
        holder.tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getScaledTextSize(parent.getContext(), R.dimen.font_text_t4));
        holder.tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getScaledTextSize(parent.getContext(), R.dimen.font_text_t4));
        ViewUtils.scaleViews(parent.getContext(), new View[]{holder.tvName});
        ViewUtils.scaleViews(parent.getContext(), new View[]{holder.tvMessage});
        // Lets the adapter find this holder again from a recycled row view.
        convertView.setTag(holder);

        return convertView;
    }

    public void bindData(Object data) {
        // Items of any other type are ignored, and the row keeps its previous text.
        if (data instanceof DeleteStudentMessage.studentMessage) {
            DeleteStudentMessage.studentMessage student = (DeleteStudentMessage.studentMessage) data;
            // Appends a colon to the nickname, so a nickname X is shown as "X:" before the
            // message.
            tvName.setText(String.format("%s:",student.nickName));
            tvMessage.setText(student.failMessage);
        }
    }

    @Override
    public View createView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return createItemView(layoutInflater, viewGroup);
    }

    @Override
    public void onBind(int index, Object data, boolean isAdmin) {
        bindData(data);
    }

    @Override
    public void onStateChanged(boolean isAdmin) {

    }
}
