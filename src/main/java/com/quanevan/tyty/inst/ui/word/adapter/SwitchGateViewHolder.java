package com.quanevan.tyty.inst.ui.word.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import com.quanevan.tyty.common.ui.base.ViewHolderBase;
import com.quanevan.tyty.inst.R;

/**
 * A gate of a word book in the gate switcher: its name.
 */
public class SwitchGateViewHolder extends ViewHolderBase {
    public final TextView gateText;

    public SwitchGateViewHolder(ViewGroup parent, int viewType) {
        super(R.layout.cell_switch_gate, parent, viewType);
        gateText = findView(R.id.gate_name_tv);
    }
}
