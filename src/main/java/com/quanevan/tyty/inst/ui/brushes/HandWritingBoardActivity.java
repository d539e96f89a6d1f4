/*
 * Builds a handwriting board from data passed in the launching intent and shows it inside this
 * screen's root layout. setupBoard runs once from onCreate, after the content view is set, because
 * it looks up R.id.root_handwrite in that layout. It reads an optional BoardData and two boolean
 * flags, hands them to a new HandWritingBoard, and attaches the board. onDestroy releases the
 * board.
 */
package com.quanevan.tyty.inst.ui.brushes;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.quanevan.tyty.common.R;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.ui.base.SubviewSplitActivity;

@Deprecated
public class HandWritingBoardActivity extends SubviewSplitActivity {

    private HandWritingBoard board;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_handwrite_root);
        setupBoard();
    }

    public void setupBoard() {
        // With no BoardData extra, the board gets a null id and a null path. Both boolean extras
        // default to false when they are absent.
        BoardData boarddata = IntentExtras.getExtra(getIntent(), BoardData.class);
        boolean complex = getIntent().getBooleanExtra(".complex", false);
        boolean hasWorks = getIntent().getBooleanExtra("HasWorks", false);
        board = new HandWritingBoard(activity, boarddata != null ? boarddata.dataId : null, boarddata != null ? boarddata.dataPath : null);
        board.setComplex(complex);
        board.setHasWorks(hasWorks);

        LinearLayout root = (LinearLayout) findViewById(R.id.root_handwrite);
        board.attachTo(root);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The board is released and its reference dropped. The null check makes a repeated call do
        // nothing.
        if (board != null) {
            board.release();
            board = null;
        }
    }

    /**
     * Carries the board's identifiers through the intent. The two-argument constructor leaves
     * dataTitle null, and setupBoard reads only dataId and dataPath.
     */
    public static class BoardData {
        public String dataId, dataPath, dataTitle;

        public BoardData(String dataId, String dataPath) {

            this.dataId = dataId;
            this.dataPath = dataPath;
        }

        public BoardData(String dataId, String dataPath, String dataTitle) {
            this(dataId, dataPath);
            this.dataTitle = dataTitle;
        }
    }
}
