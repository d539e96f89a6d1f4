package com.quanevan.tyty.inst.ui.live.whiteboard.manager;

/**
 * What the live board tells its host when it shows a document, a video or an exam.
 */
public class BoardOperationManager {
    public interface BoardOperationListener {
        void onDocShown();

        void onVideoShown();

        void onExamShown();
    }
}
