package com.quanevan.tyty.inst.ui.evaluatecenter;

/**
 * The data an evaluation entry form edits (a student's base information), whether it may be
 * changed, and who hears when it changes.
 */
public class EvaluateInputModel {

    /** A student's base information and which of its parts the evaluation asks for. */
    public static class BaseInfo {
        public boolean hasHeight = true;
        public boolean hasWeight = true;
        public boolean hasBirthday = true;
        public boolean hasGender = true;
        public String height;
        public String weight;
        public String birthday;
        public String gender;
        public int age;
    }

    public interface OnDataChangeListener {
        void onDataChanged();
    }

    public BaseInfo info = new BaseInfo();
    public boolean readOnly;
    private OnDataChangeListener listener;

    public void setOnDataChangeListener(OnDataChangeListener listener) {
        this.listener = listener;
    }

    public void notifyDataChanged() {
        if (listener != null) {
            listener.onDataChanged();
        }
    }
}
