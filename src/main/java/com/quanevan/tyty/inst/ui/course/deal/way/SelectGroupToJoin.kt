package com.quanevan.tyty.inst.ui.course.deal.way

import android.app.Activity
import android.content.Intent
import com.quanevan.common.UI.activity.ActivityResultHost
import com.quanevan.common.UI.activity.BaseActivity
import com.quanevan.common.cominterface.FinishCallback2
import com.quanevan.service.social.model.SGroupInfo
import com.quanevan.service.social.model.course.SCourseArgu
import com.quanevan.service.user.model.SUser
import com.quanevan.tyty.common.tools.IntentExtras
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator
import com.quanevan.tyty.inst.ui.group.list.GroupListActivityNew
import com.quanevan.tyty.inst.ui.select.group.GroupSelectListener
import java.io.Serializable

/**
 * Picks the class a student joins with a course bought: the class list opens, and the class
 * tapped comes back as a GroupSelection (with the class's courses to buy too when the class's
 * buy prompt returned them).
 */
object SelectGroupToJoin {

    /** The class chosen and, when the student takes them too, more of its courses. */
    class GroupSelection(@JvmField val group: SGroupInfo?, @JvmField val courses: ArrayList<SCourseArgu>?) : Serializable

    @JvmStatic
    fun start(user: SUser, courseArgu: SCourseArgu, allArgus: List<SCourseArgu>, host: ActivityResultHost, callback: FinishCallback2<Any>) {
        val intent = Intent(host.activity, GroupListActivityNew::class.java)
        intent.putExtra("mCanCreateClass", false)
        intent.putExtra("showEnjoyBtn", false)
        intent.putExtra("kActivityLisstenerCreator", Creator())
        host.startForResult(intent) { resultCode, data ->
            if (resultCode == Activity.RESULT_OK) {
                val selection = IntentExtras.get(data, GroupSelection::class.java)
                if (selection?.group != null) {
                    callback.onFinish(selection)
                }
            }
        }
    }

    /** Rebuilt by the class list: the class tapped is handed back as the screen's result. */
    class Creator : iActivityListenerCreator<GroupSelectListener>, Serializable {
        override fun create(activityHost: ActivityResultHost?): GroupSelectListener {
            val activity = activityHost!!.activity as BaseActivity
            return object : GroupSelectListener {
                override fun onSelectGroup(group: SGroupInfo) {
                    val intent = Intent()
                    IntentExtras.put(intent, GroupSelection(group, null))
                    activity.setResult(Activity.RESULT_OK, intent)
                    activity.finish()
                }

                override fun onSelectGroupList(groups: List<SGroupInfo>) {
                    if (groups.isNotEmpty()) onSelectGroup(groups[0])
                }
            }
        }
    }
}
