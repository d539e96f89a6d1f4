package com.quanevan.tyty.inst.ui.opw.whiteboard;

import com.tencent.teduboard.TEduBoardController;

/**
 * Told the file page the teaching board shows whenever it changes.
 */
public interface BoardListener {
    void onPageChanged(TEduBoardController.TEduBoardFileInfo fileInfo);
}
