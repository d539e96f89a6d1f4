package com.quanevan.tyty.inst.ui.opw.ui.step;

/**
 * A page that must be told when it is left (it stops what it plays).
 */
public interface Flagged {
}
