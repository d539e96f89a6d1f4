package com.quanevan.service.live.model;

import java.io.Serializable;

/**
 * The state of the dice game in a live room.
 */
public class DiceArg implements java.io.Serializable {
    public String diceStatus;
}
