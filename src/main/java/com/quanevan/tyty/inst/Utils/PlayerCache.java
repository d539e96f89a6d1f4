package com.quanevan.tyty.inst.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Players kept for reuse across the home's pages; the home clears them when it closes.
 */
public class PlayerCache {
    private static PlayerCache instance;
    private final Map<String, Object> players = new HashMap<>();

    public static synchronized PlayerCache getInstance() {
        if (instance == null) {
            instance = new PlayerCache();
        }
        return instance;
    }

    public void clear() {
        players.clear();
    }
}
