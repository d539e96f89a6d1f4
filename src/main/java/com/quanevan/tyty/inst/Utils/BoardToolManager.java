package com.quanevan.tyty.inst.Utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * The whiteboard's text tool: while it is chosen the soft keyboard is shown for the board, and
 * hidden again when another tool is chosen.
 */
public class BoardToolManager {
    private final Activity activity;
    private final View boardView;

    private BoardToolManager(Activity activity, View boardView) {
        this.activity = activity;
        this.boardView = boardView;
    }

    public static BoardToolManager create(Activity activity, View boardView) {
        return new BoardToolManager(activity, boardView);
    }

    public void showTextInput() {
        boardView.setFocusableInTouchMode(true);
        boardView.requestFocus();
        keyboard().showSoftInput(boardView, InputMethodManager.SHOW_IMPLICIT);
    }

    public void hideTextInput() {
        keyboard().hideSoftInputFromWindow(boardView.getWindowToken(), 0);
    }

    private InputMethodManager keyboard() {
        return (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
