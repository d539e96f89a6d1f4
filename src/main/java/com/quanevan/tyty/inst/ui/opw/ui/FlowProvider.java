package com.quanevan.tyty.inst.ui.opw.ui;

import com.quanevan.tyty.inst.ui.opw.ui.step.StepHost;
import com.quanevan.tyty.inst.ui.opw.ui.step.StepListener;

/**
 * Hands the pages of the teaching flow the objects they report to.
 */
public interface FlowProvider {
    StepHost getStepHost();

    ProcedureSubview.ProcedureCallback getProcedureCallback();

    StepListener getStepListener();
}
