package com.quanevan.tyty.inst.ui.live;

import android.text.TextUtils;

import com.quanevan.service.social.model.course.SLecture;
import com.quanevan.service.social.model.course.SV2Room;
import com.quanevan.service.social.model.course.eClassLayoutType;
import com.quanevan.service.social.model.course.eLectureType;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.app.AppInitializer;

/**
 * The context of one live room: the room the server handed out, its lecture, who teaches it and
 * the state that changes during the class (board opened, who may draw).
 */
public class LiveRoom {

    public static class RoomState {
        public boolean openWhiteBoard;
    }

    private final SV2Room room;
    private final SLecture lecture;
    private final RoomState roomState = new RoomState();
    private boolean studentDrawEnabled;
    private String drawingUserId;

    public LiveRoom(SV2Room room, SLecture lecture) {
        this.room = room;
        this.lecture = lecture;
    }

    public SV2Room getRoomInfo() {
        return room;
    }

    public SV2Room getClassInfo() {
        return room;
    }

    public SV2Room getCourse() {
        return room;
    }

    public SV2Room getClassSettings() {
        return room;
    }

    public SLecture getLecture() {
        return lecture;
    }

    public RoomState getRoomState() {
        return roomState;
    }

    public String getLectureId() {
        return String.valueOf(lecture.id);
    }

    /**
     * The room is the lecture's: commands carry this id and the room calls of the server take it.
     */
    public String getRoomId() {
        return getLectureId();
    }

    public eLectureType getLectureType() {
        return lecture.lectureType;
    }

    public SUser getTeacher() {
        return lecture.teacher;
    }

    public SUser getAssistant() {
        return lecture.assistant;
    }

    /**
     * The teacher's IM id (the id the room's commands and members carry).
     */
    public String getTeacherId() {
        return lecture.teacher != null ? lecture.teacher.txImUserId : null;
    }

    public String getAssistantId() {
        return lecture.assistant != null ? lecture.assistant.txImUserId : null;
    }

    public static String myImId() {
        return AppInitializer.userSession.user.txImUserId;
    }

    public boolean isTeacherRole() {
        return isHost(myImId());
    }

    public boolean isAssistantRole() {
        return isAssistant(myImId());
    }

    public boolean isHost() {
        return isTeacherRole();
    }

    public boolean isHost(String imUserId) {
        return imUserId != null && TextUtils.equals(imUserId, getTeacherId());
    }

    public boolean isAssistant(String imUserId) {
        return imUserId != null && TextUtils.equals(imUserId, getAssistantId());
    }

    public boolean isLocalUser(String imUserId) {
        return TextUtils.equals(imUserId, myImId());
    }

    public eClassLayoutType getLayoutType() {
        return room.classLayoutType != null ? room.classLayoutType : eClassLayoutType.around;
    }

    public eClassLayoutType getClassLayoutType() {
        return getLayoutType();
    }

    /**
     * The room's layout is fixed: the stage does not change it.
     */
    public boolean hasFixedLayout() {
        return room.hasFixedLayout;
    }

    /**
     * The board takes the room's whole width (16:9) unless the room's layout surrounds it with
     * the members' videos (4:3).
     */
    public boolean isWideScreen() {
        return getLayoutType() != eClassLayoutType.around;
    }

    /**
     * The board's ratio that isWideScreen gives.
     */
    public String getBoardRatio() {
        return isWideScreen() ? "16:9" : "4:3";
    }

    /**
     * A smart-classroom lecture is taught on one screen in the classroom: a video plays there
     * without a board to sync it to others.
     */
    public boolean isSinglePlay() {
        return lecture.lectureType == eLectureType.smartClassroom;
    }

    /**
     * The lecture is taught live online (not in a classroom).
     */
    public boolean isLiveMode() {
        return lecture.isOnline() && !isSinglePlay();
    }

    public boolean isStudentDrawEnabled() {
        return studentDrawEnabled;
    }

    public void setStudentDrawEnabled(boolean enabled) {
        this.studentDrawEnabled = enabled;
    }

    public boolean isDrawEnabled() {
        return isTeacherRole() || studentDrawEnabled;
    }

    public String getDrawingUserId() {
        return drawingUserId;
    }

    public void setDrawingUserId(String drawingUserId) {
        this.drawingUserId = drawingUserId;
    }
}
