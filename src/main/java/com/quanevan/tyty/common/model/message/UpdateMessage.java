package com.quanevan.tyty.common.model.message;

/**
 * The payload of an event telling that something was updated: the updated data (null when none).
 */
public class UpdateMessage {
    public Object data;

    public UpdateMessage() {
    }

    public UpdateMessage(Object data) {
        this.data = data;
    }
}
