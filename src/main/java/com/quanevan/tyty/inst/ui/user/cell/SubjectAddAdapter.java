package com.quanevan.tyty.inst.ui.user.cell;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.customView.subject.SubjectItem;

/**
 * The subjects picked for a user: each shows its name; a tap takes it off the list.
 */
public class SubjectAddAdapter extends BaseQuickAdapter<SubjectItem, BaseViewHolder> {

    public SubjectAddAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, SubjectItem item) {
        helper.setText(R.id.subject_name_tv, item.getName());
    }
}
