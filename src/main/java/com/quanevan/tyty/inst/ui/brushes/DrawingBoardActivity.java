/*
 * Hosts a HandWritingBoard on its own screen and returns the drawing through a static DoodleResult
 * rather than the result Intent. start stores the caller's result object in pendingResult and
 * registers a callback on the result host. done fills that object with the saved image path, title
 * and description and sets RESULT_OK. The callback then hands the same object back with the result
 * code. Only one drawing can be pending at a time, since a second start replaces the shared field.
 */
package com.quanevan.tyty.inst.ui.brushes;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.quanevan.common.UI.activity.ActivityResultHost;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.ui.doodle.DoodleResult;
import com.quanevan.tyty.inst.R;

/**
 * Draws a picture on a drawing board; "done" saves it and hands back its path with the title and
 * description typed (DoodleResult) to the caller.
 */
public class DrawingBoardActivity extends BaseActivity {
    private static final String EXTRA_COMPLEX = ".complex";
    /**
     * Shared by start, done and the result callback; the callback reads it when the result
     * arrives, not when start runs.
     */
    private static DoodleResult pendingResult;

    public interface DrawCallback {
        void onResult(int resultCode, DoodleResult result);
    }

    private HandWritingBoard board;

    public static void start(BaseActivity from, boolean complex, DoodleResult result, DrawCallback callback) {
        Intent intent = new Intent(from, DrawingBoardActivity.class);
        intent.putExtra(EXTRA_COMPLEX, complex);
        // A null result becomes an empty DoodleResult, so the callback gets a non-null object.
        pendingResult = result != null ? result : new DoodleResult(null, null);
        from.getResultHost().startForResult(intent, new ActivityResultHost.ActivityResultCallback() {
            @Override
            public void onActivityForResult(int resultCode, Intent data) {
                // The Intent data is ignored; on cancel the callback still gets pendingResult,
                // with the values the caller passed in.
                callback.onResult(resultCode, pendingResult);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drawing_board);
        // The board is created without a data id or path, and the complex flag from the Intent is
        // set before it is attached.
        board = new HandWritingBoard(this, null, null);
        board.setComplex(getIntent().getBooleanExtra(EXTRA_COMPLEX, false));
        board.attachTo((LinearLayout) findViewById(R.id.drawing_board_root));
        findViewById(R.id.drawing_board_back).setOnClickListener(v -> {
            // Back reports RESULT_CANCELED so the caller can tell it apart from a saved drawing.
            setResult(Activity.RESULT_CANCELED);
            finish();
        });
        findViewById(R.id.drawing_board_done).setOnClickListener(v -> done());
    }

    public HandWritingBoard getBoard() {
        return board;
    }

    /**
     * An empty drawing is not saved.
     */
    private void done() {
        if (board.isEmpty()) {
            showToast(getString(R.string.brushes_empty));
            return;
        }
        String path = board.save();
        // A null or empty path means the export failed; the screen stays open so the user can try
        // again.
        if (TextUtils.isEmpty(path)) {
            showToast(getString(R.string.brushes_save_failed));
            return;
        }
        // Recreated when null, so the assignments below always have an object to fill.
        if (pendingResult == null) {
            pendingResult = new DoodleResult(null, null);
        }
        pendingResult.imagePath = path;
        pendingResult.title = ((EditText) findViewById(R.id.drawing_board_title)).getText().toString();
        pendingResult.description = ((EditText) findViewById(R.id.drawing_board_description)).getText().toString();
        // The result is set only after pendingResult is filled, so the callback reads the finished
        // values.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    protected void onDestroy() {
        // board is null if onCreate did not reach its creation; release detaches the board's view
        // from its parent.
        if (board != null) {
            board.release();
        }
        super.onDestroy();
    }
}
