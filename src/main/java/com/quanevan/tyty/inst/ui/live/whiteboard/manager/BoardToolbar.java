/*
 * Wires five buttons of a board toolbar to a TEduBoardSubview. Cursor, pen and eraser are
 * selections tracked in selectedTool, while undo and clear call the board at once and leave the
 * selection alone. The last drawing tool chosen is remembered so restoreSelectedTool can return to
 * it, and setDocMode swaps the cursor and clear buttons in and out.
 */
package com.quanevan.tyty.inst.ui.live.whiteboard.manager;

import android.view.View;
import android.view.ViewGroup;

import com.quanevan.tyty.inst.ui.live.whiteboard.TEduBoardSubview;

/**
 * The tool buttons of the live board: cursor, pen, eraser, undo and clear. Each button drives the
 * board; the board switches the toolbar between its normal and document forms.
 */
public class BoardToolbar {
    private final ViewGroup toolbarView;
    private final TEduBoardSubview board;
    private final View cursorButton;
    private final View penButton;
    private final View eraserButton;
    private final View undoButton;
    private final View clearButton;
    private View selectedTool;
    /**
     * Holds only the pen or the eraser; picking the cursor leaves it unchanged.
     */
    private View lastDrawTool;

    public BoardToolbar(ViewGroup toolbarView, View cursorButton, View penButton, View eraserButton, View undoButton, View clearButton, TEduBoardSubview board) {
        this.toolbarView = toolbarView;
        this.board = board;
        this.cursorButton = cursorButton;
        this.penButton = penButton;
        this.eraserButton = eraserButton;
        this.undoButton = undoButton;
        this.clearButton = clearButton;
        cursorButton.setOnClickListener(v -> select(v));
        penButton.setOnClickListener(v -> select(v));
        eraserButton.setOnClickListener(v -> select(v));
        undoButton.setOnClickListener(v -> board.undo());
        clearButton.setOnClickListener(v -> board.clearBoard());
    }

    private void select(View tool) {
        // Deselecting the previous tool first keeps exactly one of the three selectable buttons
        // marked.
        if (selectedTool != null) {
            selectedTool.setSelected(false);
        }
        selectedTool = tool;
        tool.setSelected(true);
        if (tool == cursorButton) {
            board.selectCursorTool();
        } else if (tool == penButton) {
            lastDrawTool = tool;
            board.setToolType(1);
        } else if (tool == eraserButton) {
            lastDrawTool = tool;
            board.selectPenTool();
        }
    }

    public void selectDefaultTool() {
        select(penButton);
    }

    public void restoreSelectedTool() {
        // When no drawing tool has been chosen yet, the pen is used; for example, after only
        // cursor taps lastDrawTool is null and the pen is selected.
        select(lastDrawTool != null ? lastDrawTool : penButton);
    }

    public void showOpwTools() {
        setDocMode(true);
    }

    public void showDefaultTools() {
        setDocMode(false);
    }

    /**
     * In document mode the cursor is offered to turn the pages; clearing stays with the plain
     * board.
     */
    public void setDocMode(boolean docMode) {
        cursorButton.setVisibility(docMode ? View.VISIBLE : View.GONE);
        clearButton.setVisibility(docMode ? View.GONE : View.VISIBLE);
    }

    public void setEnabled(boolean enabled) {
        // This covers every child of the toolbar layout, not only the five buttons held in fields,
        // and it leaves the selection untouched.
        for (int i = 0; i < toolbarView.getChildCount(); i++) {
            toolbarView.getChildAt(i).setEnabled(enabled);
        }
    }

    /**
     * The cursor and clear buttons keep their enabled state.
     */
    public void setDrawToolsEnabled(boolean enabled) {
        penButton.setEnabled(enabled);
        eraserButton.setEnabled(enabled);
        undoButton.setEnabled(enabled);
    }

    public void cancelEraser() {
        // Acts only when the eraser is current; with the cursor selected, nothing changes.
        if (selectedTool == eraserButton) {
            select(penButton);
        }
    }

    public void setVisible(boolean visible) {
        toolbarView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
