package com.quanevan.service.live.model;

/**
 * The state of the dice game in a live room.
 */
public class DiceArg {
    public String diceStatus;
}
