/*
 * Holds one log record: a topic, a source, a common item, custom log items and string key-value
 * fields, and writes them all into an SDK Log when fillLog is called. The constructor seeds the
 * fields with the runtime class name, a timestamp and, when set, the app's subject name.
 * Subclasses then add their own fields or items before the record is sent. A later field with the
 * same key overwrites an earlier one.
 */
package com.quanevan.common.log.model;

import android.text.TextUtils;

import com.aliyun.logsdk.Log;
import com.quanevan.common.app.AppGlobals;
import com.quanevan.common.cominterface.iNoObfuscateClassName;
import com.quanevan.common.fill.LogFiller;
import com.quanevan.common.log.alilog.AliLogWriter;
import com.quanevan.common.log.alilog.LogItemBase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 阿里日志上传基类，包含
 * 1. 通用日志信息
 * 2. 自定义日志项
 * 3. 自定义key-value
 * 子类根据eLogTopic和source拆解.
 */
public class AliLogBase implements iNoObfuscateClassName {
    private eLogTopic mLogTopic;
    private String mSource;
    private final LogItemCommon mCommonItem = new LogItemCommon();
    private final ArrayList<LogItemBase> mLogItems = new ArrayList<>();
    private Map<String, String> mFieldLog;

    public AliLogBase(eLogTopic topic, String source) {
        mLogTopic = topic;
        // A null topic falls back to error and a null source to the empty string, so getGroupKey
        // and the sender never see null.
        if (mLogTopic == null) mLogTopic = eLogTopic.error;

        mSource = source;
        if (mSource == null) mSource = "";
        // getClass returns the runtime subclass, so a TimeTrackLog records "TimeTrackLog" here.
        addLog("logClass", this.getClass().getSimpleName());

        Date now = new Date();
        // Month, day and time to the millisecond, with no year.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd HH:mm:ss:SSS");
        addLog("time", simpleDateFormat.format(now));

        if (!TextUtils.isEmpty(AppGlobals.instance.subjectName)) {
            addLog("subject", AppGlobals.instance.subjectName);
        }
    }

    public eLogTopic getLogTopic() { return mLogTopic; }

    public String getSource() {return mSource;}

    protected void setSource(String source) {
        mSource = source;
    }

    public String getGroupKey() {
        // Joins the topic's string form and the source with an underscore.
        return String.format("%s_%s",
                mLogTopic.toString(), mSource);
    }

    public void addLogItem(LogItemBase logItem) {
        mLogItems.add(logItem);
    }

    /**
     * A repeated key replaces the earlier value, so a subclass calling addLog("time", ...)
     * overrides the constructor's timestamp.
     */
    public void addLog(String key, String value){
        if (mFieldLog == null){
            mFieldLog= new HashMap<>();
        }
        mFieldLog.put(key, value);
    }
    public void addLogs(Map<String,String> logs){
        if (null == mFieldLog){
            mFieldLog= new HashMap<>();
        }
        // A null map passed to putAll throws NullPointerException.
        mFieldLog.putAll(logs);
    }
    /**
     * Writes the common item first, then the fields in HashMap order, which is unspecified, then
     * each item whose shouldLog returns true. Being final, it writes the same way for every
     * subclass.
     */
    final public void fillLog(Log log) {

        AliLogWriter logWriter = new AliLogWriter(log);
        LogFiller.fill(mCommonItem, logWriter);
        if (null != mFieldLog){
            for (Map.Entry<String, String> entry : mFieldLog.entrySet()) {
                logWriter.writeField(entry.getKey(), entry.getValue());
            }

        }
        for (LogItemBase item : mLogItems) {
            if (item.shouldLog()) {
                LogFiller.fill(item, logWriter);
            }
        }
    }
}
