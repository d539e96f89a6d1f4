package com.quanevan.tyty.common.thirdparty.iflytek.common;

/**
 * Levels of a speech score (0 to 5): 1 poor (below 2), 2 fair (below 3), 3 good (below 4),
 * 4 excellent.
 */
public class ScoreLevels {
    public static int levelOf(float score) {
        if (score < 2f) return 1;
        if (score < 3f) return 2;
        if (score < 4f) return 3;
        return 4;
    }
}
