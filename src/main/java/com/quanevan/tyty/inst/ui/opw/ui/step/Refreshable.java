package com.quanevan.tyty.inst.ui.opw.ui.step;

/**
 * A page that shows its content afresh each time it is entered.
 */
public interface Refreshable {
    void refresh();
}
