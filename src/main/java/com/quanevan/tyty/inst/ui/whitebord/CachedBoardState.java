package com.quanevan.tyty.inst.ui.whitebord;

import com.quanevan.tyty.inst.ui.live.whiteboard.TEduBoardSubview;

import java.util.LinkedList;

/**
 * A document once opened on the live board: its boards, file and mode, so that reopening it
 * shows it again without loading it anew.
 */
public class CachedBoardState {
    public final LinkedList<String> boardIds;
    public final String fileId;
    public final TEduBoardSubview.eDocMode docMode;
    public final WhiteBoardDocument document;

    public CachedBoardState(LinkedList<String> boardIds, String fileId, TEduBoardSubview.eDocMode docMode, WhiteBoardDocument document) {
        this.boardIds = boardIds;
        this.fileId = fileId;
        this.docMode = docMode;
        this.document = document;
    }
}
