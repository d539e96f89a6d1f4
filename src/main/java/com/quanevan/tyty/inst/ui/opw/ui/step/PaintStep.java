package com.quanevan.tyty.inst.ui.opw.ui.step;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

/**
 * A blank board page to write on; the pen is on from the start.
 */
public class PaintStep extends BaseStep {

    public PaintStep(Context context, StepHost host) {
        super(context, host);
    }

    @Override
    protected View createContent(ViewGroup parent) {
        View board = new View(context);
        board.setBackgroundColor(Color.WHITE);
        return board;
    }

    @Override
    protected boolean drawByDefault() {
        return true;
    }
}
