package com.quanevan.tyty.inst.ui.user.subject;

import java.io.Serializable;

/**
 * Who follows up intended students: a tracer picked in the lead lists' tracer menu.
 */
public class TracerModel {

    /**
     * One choice of the tracer menu: id ("" = all tracers, "0" = the public pool, else a
     * teacher's user id), the shown name and its type (TracerSelector's TYPE_TRACER / TYPE_POOL).
     */
    public static class TracerInfo implements Serializable {
        public String id;
        public String name;
        public String type;

        public TracerInfo(String id, String name, String type) {
            this.id = id;
            this.name = name;
            this.type = type;
        }
    }
}
