package com.quanevan.tyty.common.model.bookview;

/**
 * What the user chose on a score screen opened from a player: back to the book, or play again.
 */
public enum eScoreActionType {
    BackToBookView,
    LoopPlay
}
