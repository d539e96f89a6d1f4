package com.quanevan.tyty.inst.ui.user.info.holder;

/**
 * The action of a settings row.
 */
public class ProfileOptionHolder {

    public interface OnItemClickListener {
        void onItemClick();
    }
}
