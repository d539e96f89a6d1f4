package com.quanevan.ilive.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * Looks a command up by the id carried in a message.
 */
public class CMDList {
    private static final Map<Integer, eCmdType> byId = new HashMap<>();

    static {
        for (eCmdType type : eCmdType.values()) {
            byId.put(type.id, type);
        }
    }

    /**
     * An id that no command has gives UNKNOW.
     */
    public static eCmdType parse(int id) {
        eCmdType type = byId.get(id);
        return type != null ? type : eCmdType.UNKNOW;
    }
}
