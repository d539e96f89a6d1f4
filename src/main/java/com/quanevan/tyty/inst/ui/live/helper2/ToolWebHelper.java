/*
 * Builds the address of a web tool page such as the timer or the dice for a DragPanel, and hides
 * that panel on release. The address carries the tool type, class color, role, institution,
 * lecture and language. Without a LiveRoom, it uses the offline color, an empty lecture and the
 * teacher role.
 */
package com.quanevan.tyty.inst.ui.live.helper2;

import com.quanevan.common.app.eLan;
import com.quanevan.service.common.global.GlobalConfig;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.inst.ui.live.LiveRoom;

/**
 * Web类工具帮助类
 */
public abstract class ToolWebHelper {

	protected LiveRoom room;

	protected DragPanel panel;

	protected final String timerTool = "timer";
	protected final String diceTool = "dice";

	protected final String teacherRole = "Teacher";
	protected final String studentRole = "Student";
	/**
	 * Set by buildToolUrl as a side effect; null until that runs.
	 */
	protected String currentRole;

	private final String urlFormat = "%s/static/timer/dist/#/%s?ClassColorType=%s" + "&RoleType=%s&instId=%s&lectureId=%s&ThemeType=%s";

	public ToolWebHelper(LiveRoom room, DragPanel panel) {
		this.room = room;
		this.panel = panel;
	}

	public ToolWebHelper(DragPanel panel) {
		this.panel = panel;
	}

	protected String buildToolUrl(String toolType) {
		String lectureId, colorType;

		// Falls back to eLan.jp when neither isCh nor isEn is true.
		eLan language = AppInitializer.kidsSetting.isCh() ? eLan.ch :
				(AppInitializer.kidsSetting.isEn() ? eLan.en : eLan.jp);

		if (room == null) {
			colorType = "offline";
			lectureId = "";

			currentRole = teacherRole;
		} else {
			colorType = room.getClassInfo().classColorType.toString();
			// The user counts as a teacher if they are the class teacher, the assistant or the
			// room host.
			boolean teacher = AppInitializer.userSession.isSelf(room.getClassInfo().teacher)
					|| AppInitializer.userSession.isSelf(room.getClassInfo().assistant) || room.isHost();
			currentRole = teacher ? teacherRole : studentRole;

			lectureId = room.getLectureId();
		}

		// Example: with no room and toolType timer, the path ends in /static/timer/dist/#/timer,
		// and the query has ClassColorType=offline, RoleType=Teacher and an empty lectureId.
		String url = String.format(urlFormat, GlobalConfig.getToolBaseUrl(), toolType, colorType, currentRole,
				GlobalConfig.user.institutionCode, lectureId, language);
		return url;
	}

	public void releaseTool() {
		panel.hidePanel();
	}
}
