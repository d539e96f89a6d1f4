/*
 * Base fields of a custom IM message, turned into JSON bytes with Gson for sending.
 */
package com.quanevan.ilive.bean;

import com.google.gson.Gson;
import com.quanevan.common.cominterface.iNoObfuscateMember;

public class IMCustomMsgBase implements iNoObfuscateMember {
    public int cmd;         //命令
    public String uid;      //用户id
    public boolean offline;
    public int cmdo;
    public long t;  //时间戳


    public IMCustomMsgBase() {
    }

    /**
     * Leaves offline false and cmdo at its default 0.
     */
    public IMCustomMsgBase(eCmdType cmdType, String uid) {
        this.cmd = cmdType.id;
        this.uid = uid;

    }

    /**
     * Offline messages carry the real command in cmdo and UNKNOW in cmd, while online ones do the
     * reverse, so a reader must check offline to know which field holds the command.
     */
    public IMCustomMsgBase(eCmdType cmdType, String uid, boolean offline) {
        if (offline) {
            this.cmd =  eCmdType.UNKNOW.id;
            this.cmdo = cmdType.id;
        } else {
            this.cmd = cmdType.id;
            this.cmdo =  eCmdType.UNKNOW.id;
        }
        this.offline = offline;
        this.uid = uid;
    }

    /**
     * @fn 把对象转成Json格式
     */
    public synchronized byte[] toJsonByte() {
        // Gson writes the public fields, including cmdo and offline; getBytes encodes with the
        // platform default charset.
        return new Gson().toJson(this).getBytes();
    }
}
