/*
 * Drives the dice tool page shown in a drag panel. showDice loads the page once; after that it
 * only pushes the current dice argument into the page, and commands from the page come back
 * through a JsBridge. A "start" command asks the DiceController to start the dice, and the close
 * button asks it for the dice. Both requests retry on failure through one shared retries counter.
 * currentDiceArg holds the latest argument, so the page's shake callback always sends the newest
 * one.
 */
package com.quanevan.tyty.inst.ui.live.helper2;

import android.text.TextUtils;
import android.view.View;

import com.quanevan.common.Utils.JsonUtils;
import com.quanevan.service.live.model.DiceArg;
import com.quanevan.tyty.common.ui.common.JsBridge;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.live.LiveRoom;
import com.quanevan.tyty.inst.ui.live.controller.DiceController;
import solid.ren.skinlibrary.b.a_2;

public class LiveDiceController extends ToolWebHelper {

    private final DragPanel diceView;

    private DiceArg currentDiceArg;

    private static final int RETRY_LIMIT = 3;
    // failed sends in a row of the current start or close
    private int retries;

    public LiveDiceController(LiveRoom liveRoom, DragPanel diceView) {
        super(liveRoom, diceView);
        this.diceView = diceView;
    }

    public void showDice(DiceController diceController, DiceArg arg) {
        if (diceView == null) return;
        // The close button shows only when there is a controller for it to act on.
        diceView.setCloseVisible(diceController == null ? false : true);
        diceView.setTitle(solid.ren.skinlibrary.b.g.c(R.string.button_course_dice));
        diceView.setHeadBarColor(a_2.a(R.color.live_207_chat_bar));
        currentDiceArg = arg;
        // An open panel keeps its page and bridge, so the new argument is sent straight to the
        // page with no reload.
        if (diceView.isPanelShown()) {
            sendDiceArg(arg);
            return;
        }

        final String url = buildToolUrl("dice");
        diceView.setJsBridge(new JsBridge(new JsBridge.Listener() {
            @Override
            public void onCommand(String s) {
                handleDiceCommand(s, diceController);
            }

            @Override
            public void onEmpty(String s) {

            }
        }));
        // The second callback reloads the tool URL whatever progress and page URL it is given.
        diceView.setDiceCallbacks(() -> shakeDice(currentDiceArg), (progress, pageUrl) -> onDiceValue(url, progress, pageUrl));
        diceView.loadUrl(url);
        diceView.setCloseClickListener(view -> onDiceClick(diceController, view));
    }

    private void shakeDice(DiceArg arg) {
        if (arg != null) {
            sendDiceArg(arg);
        }
    }

    private void onDiceValue(String url, int progress, String pageUrl) {
        diceView.loadUrl(url);
    }

    private void onDiceClick(DiceController diceController, View e) {
        openDice(diceController);
    }

    private void sendDiceArg(DiceArg diceArg) {
        if (diceView != null && diceArg != null) {
            String json = JsonUtils.toJson(diceArg);
            // The JSON is inserted as a literal argument, so the page function receives the object
            // itself rather than a string.
            String format = String.format("javascript:onDiceShake(%s)", json);
            diceView.evaluateJs(format);
        }
    }

    private void handleDiceCommand(String command, DiceController diceController) {
        try {
            DiceArg diceArg = JsonUtils.fromJson(command, DiceArg.class);
            // Only "start" and "end" are handled. A parse failure, a null result or a null status
            // throws inside the try and is only printed.
            switch (diceArg.diceStatus) {
                case "start":
                    startDice(diceArg, diceController);
                    break;
                case "end":
                    if (TextUtils.equals(currentRole, "Student")) {
                        diceView.setCloseVisible(true);
                    }
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void startDice(final DiceArg arg, final DiceController diceController) {
        if (diceController != null) {
            diceController.startDice(bSuccess -> onDiceStarted(arg, diceController, bSuccess), arg);
        }
    }

    private void onDiceStarted(DiceArg arg, DiceController diceController, boolean bSuccess) {
        // Example with RETRY_LIMIT 3: failures seen at retries 0, 1 and 2 each retry. The fourth
        // failure sees 3 < 3 as false and resets the count, so there are four attempts in all. Any
        // success also resets the count to 0.
        if (!bSuccess && retries++ < RETRY_LIMIT) {
            // A failure is sent again right away, at most RETRY_LIMIT times in a row.
            startDice(arg, diceController);
        } else {
            retries = 0;
        }
    }

    private void requestDice(final DiceController diceController) {
        if (diceController != null) {
            diceController.requestDice(bSuccess -> onDiceRequested(diceController, bSuccess));
        }
    }

    private void onDiceRequested(DiceController diceController, boolean bSuccess) {
        // This shares the retries field with onDiceStarted, so both chains read and reset one
        // count.
        if (!bSuccess && retries++ < RETRY_LIMIT) {
            // Same bounded retry as startDice.
            requestDice(diceController);
        } else {
            retries = 0;
        }
    }

    /**
     * The request goes out before releaseTool runs, and its result arrives later through
     * onDiceRequested.
     */
    public void openDice(DiceController controller) {
        requestDice(controller);
        releaseTool();
    }
}
