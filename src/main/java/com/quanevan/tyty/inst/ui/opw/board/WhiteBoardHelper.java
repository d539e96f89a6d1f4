/*
 * Sets up the drawing board that lesson slides are shown on and keeps the current tool (mouse, pen
 * or eraser) and the pen's type, colour and size. loadPpt builds one TEduBoardController, waits
 * for its first sync-complete or error callback and then hands out a PptController that wraps it.
 * The tool and pen setters always update the fields here, and they pass the change to the board
 * only while a controller exists. Settings made before loading are therefore just stored, and
 * colour and size reach the board through the init parameters. release tears the board down, so
 * the next loadPpt starts a new one.
 */
package com.quanevan.tyty.inst.ui.opw.board;

import android.graphics.Color;
import android.util.DisplayMetrics;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.customView.pen.PenManager;
import com.quanevan.tyty.inst.ui.live.whiteboard.callbacks.BoardCallback;
import com.quanevan.tyty.inst.ui.opw.whiteboard.BoardHelper;
import com.quanevan.tyty.inst.ui.opw.whiteboard.BoardHost;
import com.tencent.teduboard.TEduBoardController;

/**
 * The board and pen of the teaching flow: which tool is on (mouse, pen or eraser), the pen's
 * type, colour and size, and the board that shows the lesson's slides.
 */
public class WhiteBoardHelper implements BoardHost {

    /**
     * Receives the result of one loadPpt call. On success the controller is non-null; on failure
     * no new controller is built and the field is passed as it stands.
     */
    public interface PptCallback {
        void onLoaded(boolean success, PptController controller);
    }

    /**
     * These mode values match the numbers given to setToolType in useMouse, setPaintType and
     * useEraser (0, 1 and 2).
     */
    public static final int MODE_MOUSE = 0;
    public static final int MODE_PEN = 1;
    public static final int MODE_ERASER = 2;
    private static final int DEFAULT_PEN_SIZE = 10;

    private final BaseActivity activity;
    private final boolean hasTool;
    /**
     * Null before loadPpt and after release. Each setter checks it, so calls made while it is null
     * change only the fields here.
     */
    private TEduBoardController controller;
    private PptController pptController;
    /**
     * Held so that release can remove this exact callback before uninit.
     */
    private BoardCallback initCallback;
    private int mode = MODE_MOUSE;
    private PenManager.ePaintType paintType = PenManager.ePaintType.normal;
    private int penColor = Color.RED;
    private int penSize = DEFAULT_PEN_SIZE;

    public WhiteBoardHelper(BaseActivity activity, boolean hasTool) {
        this.activity = activity;
        this.hasTool = hasTool;
    }

    public boolean hasTool() {
        return hasTool;
    }

    /**
     * Starts the board the slides are shown on; the callback gets its slide controller once the
     * board is ready.
     */
    public void loadPpt(PptCallback callback) {
        // A board that is already loaded is reused, and the callback runs at once on the caller's
        // thread rather than being posted to the UI thread.
        if (pptController != null) {
            callback.onLoaded(true, pptController);
            return;
        }
        controller = new TEduBoardController(activity);
        initCallback = new BoardCallback() {
            // The board may report both a sync completion and an error, or report either more than
            // once. This flag makes sure only the first report reaches the caller.
            private boolean done;

            @Override
            public void onTEBHistroyDataSyncCompleted() {
                finish(true);
            }

            @Override
            public void onTEBError(int code, String msg) {
                finish(false);
            }

            private void finish(boolean ok) {
                if (done) return;
                done = true;
                // Both the controller and the callback are handled on the UI thread, so the caller
                // can touch views directly inside onLoaded.
                activity.runOnUiThread(() -> {
                    if (ok) {
                        pptController = new PptController(controller);
                    }
                    callback.onLoaded(ok, pptController);
                });
            }
        };
        controller.addCallback(initCallback);
        TEduBoardController.TEduBoardInitParam param = new TEduBoardController.TEduBoardInitParam();
        param.ratio = "16:9";
        // The brush starts from the stored colour and size, so a pen chosen before the board loads
        // is already in effect when it appears.
        param.brushColor = new TEduBoardController.TEduBoardColor(penColor);
        param.brushThin = penSize;
        param.dataSyncEnable = false;
        param.drawEnable = true;
        // The board always opens with the mouse tool, whatever mode holds at this point.
        param.toolType = 0;
        String sdkAppId = String.valueOf(AppInitializer.appRuntime.thirdPartConfigs.imConfig.appId);
        // The app id is parsed back to an int for the auth parameters, and the user's IM id and
        // signature sign in. The room number passed to init is the IM id's hash modulo 1000000,
        // made non-negative, plus 1, so it falls in 1..1000000. For example, a hash of -1234567
        // gives -234567, then 234567, then 234568.
        TEduBoardController.TEduBoardAuthParam auth = new TEduBoardController.TEduBoardAuthParam(
                Integer.parseInt(sdkAppId), AppInitializer.userSession.user.txImUserId, AppInitializer.userSession.user.usersig);
        // A board of its own for this teacher's classroom (the board needs a room number above 0).
        controller.init(auth, Math.abs(String.valueOf(AppInitializer.userSession.user.txImUserId).hashCode() % 1000000) + 1, param);
    }

    @Override
    public BoardHelper getBoardHelper() {
        // Returns null until a load succeeds and again after release.
        return pptController;
    }

    public PptController getPptController() {
        return pptController;
    }

    public void useMouse() {
        mode = MODE_MOUSE;
        if (controller != null) controller.setToolType(0);
    }

    public void useEraser() {
        mode = MODE_ERASER;
        if (controller != null) controller.setToolType(2);
    }

    /**
     * The type is only stored for getPaintType. The board is told only to switch to the pen tool,
     * whatever type is chosen.
     */
    public void setPaintType(PenManager.ePaintType type) {
        mode = MODE_PEN;
        paintType = type;
        if (controller != null) controller.setToolType(1);
    }

    public void setPenSize(int size) {
        penSize = size;
        if (controller != null) controller.setBrushThin(size);
    }

    public void setPenColor(int color) {
        penColor = color;
        if (controller != null) controller.setBrushColor(new TEduBoardController.TEduBoardColor(color));
    }

    public void clear() {
        if (controller != null) controller.clear(false);
    }

    /**
     * 0 mouse, 1 pen, 2 eraser.
     */
    public int getMode() {
        return mode;
    }

    public PenManager.ePaintType getPaintType() {
        return paintType;
    }

    public int getPenSize() {
        return penSize;
    }

    /**
     * Returns the same value as getPenSize, and getPaintColor likewise mirrors getPenColor.
     */
    public int getPaintSize() {
        return penSize;
    }

    @Override
    public int getPenColor() {
        return penColor;
    }

    public int getPaintColor() {
        return penColor;
    }

    @Override
    public int getDefaultPenSize() {
        return DEFAULT_PEN_SIZE;
    }

    @Override
    public int getBoardWidth() {
        // Uses the whole display's size, not the size of any view the board sits in. The same
        // holds for the height.
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    @Override
    public int getBoardHeight() {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    @Override
    public void release() {
        // The callback is removed before uninit so that no late report can build a controller for
        // a board that is gone. The mode and pen fields survive release.
        if (controller != null) {
            controller.removeCallback(initCallback);
            controller.uninit();
            controller = null;
            pptController = null;
        }
    }
}
