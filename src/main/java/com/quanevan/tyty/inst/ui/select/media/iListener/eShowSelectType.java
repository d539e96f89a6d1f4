package com.quanevan.tyty.inst.ui.select.media.iListener;

/**
 * What a picker is choosing for, where it changes what the picker offers (null: anything).
 */
public enum eShowSelectType {
    eExam
}
