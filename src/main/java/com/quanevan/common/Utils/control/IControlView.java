package com.quanevan.common.Utils.control;

/**
 * A control bar (of a player or recorder) that a screen shows.
 */
public interface IControlView {
}
