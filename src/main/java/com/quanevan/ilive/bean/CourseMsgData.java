/*
 * Course message payload that adds a live id, text and a seat list to the base command fields;
 * every constructor also sets the inherited timestamp t.
 */
package com.quanevan.ilive.bean;

import java.util.List;

public class CourseMsgData extends IMCustomMsgBase {

    public String lid;
    public String txt;
    public List<String> sl;

    public CourseMsgData() {
    }

    /**
     * Uses the base constructor that, when offline is true, moves the command id into cmdo and
     * sets cmd to UNKNOW.
     */
    public CourseMsgData(boolean offline, String liveId, eCmdType cmdType, String uid, String txt, long t) {
        super(cmdType, uid, offline);
        this.lid = liveId;
        this.txt = txt;
        this.t = t;
    }

    public CourseMsgData(String liveId, eCmdType cmdType, String uid, String txt, long t) {
        super(cmdType, uid);
        this.lid = liveId;
        this.txt = txt;
        this.t = t;
    }

    /**
     * Seat-list message with a null user id; txt is left null.
     */
    public CourseMsgData(String liveId, eCmdType cmdType, List<String> seatList, long t) {
        super(cmdType, null);
        this.lid = liveId;
        this.sl = seatList;
        this.t = t;
    }
}
