/*
 * Sends the dice tool's two room-wide commands through the IM manager: DICE_START with the roll
 * arguments serialized to JSON text, and DICE_END with no body. Each send wraps the caller's
 * FinishCallback in a SendMsgCallback and passes the send's success flag straight through.
 */
package com.quanevan.tyty.inst.ui.live.controller;

import com.quanevan.common.Utils.JsonUtils;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.ilive.bean.eCmdType;
import com.quanevan.service.live.model.DiceArg;
import com.quanevan.tyty.inst.ui.live.chat.LiveImManager;
import com.quanevan.tyty.inst.ui.live.helper.SendMsgCallback;

/**
 * Tells the room about the dice tool: a roll that started (with its values) and the tool closing.
 */
public class DiceController {
    private final LiveImManager imManager;

    public DiceController(LiveImManager imManager) {
        this.imManager = imManager;
    }

    public void startDice(FinishCallback callback, DiceArg arg) {
        // The callback learns only whether the message went out. It is called without a null
        // check, so a null callback throws when the result arrives.
        imManager.sendCmdWithText(eCmdType.DICE_START, JsonUtils.toJson(arg), new SendMsgCallback() {
            @Override
            public void onSendResult(boolean success) {
                callback.onFinish(success);
            }
        });
    }

    public void requestDice(FinishCallback callback) {
        // Sends DICE_END to the whole room with no payload, and the success flag reaches the
        // callback unchanged.
        imManager.sendCmd(eCmdType.DICE_END, new SendMsgCallback() {
            @Override
            public void onSendResult(boolean success) {
                callback.onFinish(success);
            }
        });
    }
}
