/*
 * Holds static lookup tables of command types and answers membership questions about them. A
 * static initializer fills the tables once. Callers can ask whether a command also goes to offline
 * users and whether it belongs to a related group (platform up/down, whiteboard open/close,
 * substream open/close, timer start/pause/end). They can also ask whether a queue already holds a
 * message from that group, and whether a command should be logged.
 */
package com.quanevan.ilive.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;

import static com.quanevan.ilive.bean.eCmdType.*;

public class CmdHelper {

    /**
     * Commands for which needSendOffline returns false; its sixteen entries are matched by
     * equality against eCmdType values.
     */
    private static final List<eCmdType> onlyOnlineCmdList = new ArrayList<>();

    /**
     * Maps each grouped command id to one list shared by every member of its group, so OPEN_WB and
     * CLOSE_WB both resolve to the same two-entry list.
     */
    private static final Map<Integer, List<Integer>> onlyHandleNewMap = new HashMap<>();

    /**
     * Command ids that isWantedLog rejects; stored as boxed Integers so contains compares by
     * value.
     */
    private static final List<Integer> unwantedLogList = new ArrayList<>();

    static {

        onlyOnlineCmdList.add(eCmdType.GIVE_FLOWERS);
        onlyOnlineCmdList.add(eCmdType.SEAT_LIST);
        onlyOnlineCmdList.add(eCmdType.TEXT);
        onlyOnlineCmdList.add(eCmdType.LINK_MIC_HEART_BEAT);

        onlyOnlineCmdList.add(eCmdType.ANSWER_CARD_START);
        onlyOnlineCmdList.add(eCmdType.ANSWER_CARD_SUBMIT);
        onlyOnlineCmdList.add(eCmdType.ANSWER_CARD_END);
        onlyOnlineCmdList.add(eCmdType.ANSWER_CARD_RIGHT);

        onlyOnlineCmdList.add(eCmdType.LIVE_RESPONDER_START);
        onlyOnlineCmdList.add(eCmdType.LIVE_RESPONDER_CALL);
        onlyOnlineCmdList.add(eCmdType.LIVE_RESPONDER_CLOSE);
        onlyOnlineCmdList.add(eCmdType.LIVE_RESPONDER_END);

        onlyOnlineCmdList.add(eCmdType.LIVE_ROLLCALL_START);
        onlyOnlineCmdList.add(eCmdType.LIVE_ROLLCALL_END);

        onlyOnlineCmdList.add(eCmdType.DICE_START);
        onlyOnlineCmdList.add(eCmdType.DICE_END);

        // Both ids of a group are keyed to the same list instance; the whiteboard, substream and
        // timer groups below repeat this pattern.
        List<Integer> platforms = new ArrayList<>();
        platforms.add(UP_PLATFORM.id);
        platforms.add(DOWN_PLATFORM.id);
        onlyHandleNewMap.put(UP_PLATFORM.id, platforms);
        onlyHandleNewMap.put(DOWN_PLATFORM.id, platforms);

        List<Integer> wbList = new ArrayList<>();
        wbList.add(OPEN_WB.id);
        wbList.add(CLOSE_WB.id);
        onlyHandleNewMap.put(OPEN_WB.id, wbList);
        onlyHandleNewMap.put(CLOSE_WB.id, wbList);

        List<Integer> subStreamList = new ArrayList<>();
        subStreamList.add(OPEN_SUBSTREAM.id);
        subStreamList.add(CLOSE_SUBSTREAM.id);
        onlyHandleNewMap.put(OPEN_SUBSTREAM.id, subStreamList);
        onlyHandleNewMap.put(CLOSE_SUBSTREAM.id, subStreamList);

        List<Integer> timerList = new ArrayList<>();
        timerList.add(TIMER_START.id);
        timerList.add(TIMER_PAUSE.id);
        timerList.add(TIMER_END.id);
        onlyHandleNewMap.put(TIMER_START.id, timerList);
        onlyHandleNewMap.put(TIMER_PAUSE.id, timerList);
        onlyHandleNewMap.put(TIMER_END.id, timerList);

        unwantedLogList.add(UNKNOW.id);
        unwantedLogList.add(SEAT_LIST.id);
        unwantedLogList.add(TEXT.id);
        unwantedLogList.add(LINK_MIC_HEART_BEAT.id);

    }


    /**
     * Returns true for any command not in the online-only list, including a null argument, since
     * no null is stored.
     */
    public static boolean needSendOffline(eCmdType e) {
        return !onlyOnlineCmdList.contains(e);
    }

    /**
     * Only ids put into a group in the static block return true; a null id returns false because
     * no null key is stored.
     */
    public static boolean isGroupCmdType(Integer cmdType) {
        return onlyHandleNewMap.containsKey(cmdType);
    }

    /**
     * Scans every queued message and compares its cmdo, not cmd, against each id in cmdType's
     * group. For TIMER_PAUSE it returns true if any queued entry has cmdo equal to TIMER_START,
     * TIMER_PAUSE or TIMER_END. Iterating a PriorityQueue visits elements in no set order, which
     * does not affect this yes/no answer. An ungrouped id returns false without touching the
     * queue.
     */
    public static boolean isExistsInTheGroup(Integer cmdType, PriorityQueue<CourseIMRecData> set) {
        List<Integer> keyList = onlyHandleNewMap.get(cmdType);
        if (keyList == null || keyList.size() == 0) {
            return false;
        }
        for (CourseIMRecData data : set) {
            //只有相同组的消息，避免重复发送
            for (Integer integer : keyList) {
                if (data.cmdo == integer.intValue()) {//代表同组相同消息已存在
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * cmd is autoboxed to Integer, so List.contains matches by value.
     */
    public static boolean isWantedLog(int cmd) {

        return !unwantedLogList.contains(cmd);

    }
}
