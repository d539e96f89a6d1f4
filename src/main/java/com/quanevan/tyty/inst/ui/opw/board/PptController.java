package com.quanevan.tyty.inst.ui.opw.board;

import com.quanevan.tyty.inst.ui.opw.whiteboard.BoardHelper;
import com.quanevan.tyty.inst.ui.opw.whiteboard.BoardListener;
import com.tencent.teduboard.TEduBoardController;

/**
 * The slides of the teaching flow on its board: page turning and the page it is on.
 */
public class PptController extends BoardHelper {

    public PptController(TEduBoardController controller) {
        super(controller);
    }

    public int getCurrentPage() {
        return getCurrentPageIndex();
    }

    public void setOnPageChangedListener(BoardListener listener) {
        setListener(listener);
    }
}
