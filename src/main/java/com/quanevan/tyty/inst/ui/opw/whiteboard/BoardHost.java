package com.quanevan.tyty.inst.ui.opw.whiteboard;

/**
 * What the pages of the teaching flow draw with: the board that shows slides and the pen.
 */
public interface BoardHost {
    BoardHelper getBoardHelper();

    int getDefaultPenSize();

    int getPenColor();

    int getBoardWidth();

    int getBoardHeight();

    void release();
}
