package com.quanevan.service.ai.model;

import java.io.Serializable;

/**
 * Request body: the argument under the member "VoiceArgu".
 */
public class gson_CreateVoiceArgu implements java.io.Serializable {
    public VoiceArgu VoiceArgu = new VoiceArgu();

    public gson_CreateVoiceArgu() {
    }

    public gson_CreateVoiceArgu(VoiceArgu argu) {
        this.VoiceArgu = argu;
    }
}
