package com.quanevan.tyty.inst.ui.evaluatecenter;

import com.quanevan.common.UI.BaseMusicPlayerView;
import com.quanevan.common.UI.activity.BaseActivity;

/**
 * A part of an evaluation entry form, made from a layout and titled; it edits its model and
 * checks its input before the evaluation is saved.
 */
public abstract class EvaluateInputView extends BaseMusicPlayerView {
    private final String title;
    protected final EvaluateInputModel inputModel;

    public EvaluateInputView(BaseActivity activity, int layoutId, String title, EvaluateInputModel model) {
        super(activity, layoutId);
        this.title = title;
        this.inputModel = model;
    }

    public String getTitle() {
        return title;
    }

    /** True when the input may be saved (otherwise the form tells the user why). */
    public abstract boolean checkInput();
}
