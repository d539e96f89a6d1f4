package com.quanevan.tyty.inst.ui.opw.ui.step;

import com.quanevan.tyty.inst.ui.opw.beans.StepItem;

/**
 * Told when a page of the teaching flow begins and when its drawing can be undone or redone.
 */
public interface StepListener {
    void onStepBegin(StepItem step, BaseStep baseStep);

    void onUndoRedoChanged(boolean canRedo, boolean canUndo);
}
