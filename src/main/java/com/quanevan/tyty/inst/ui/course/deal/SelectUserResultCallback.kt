package com.quanevan.tyty.inst.ui.course.deal

import android.app.Activity
import android.content.Intent
import com.quanevan.common.UI.activity.ActivityResultHost
import com.quanevan.common.cominterface.FinishCallback2
import com.quanevan.service.user.model.SUser
import com.quanevan.tyty.common.tools.IntentExtras

/**
 * Hands the user a user picker returned (RESULT_OK with the SUser in the intent) to the callback;
 * null when the picker was left without a choice.
 */
class SelectUserResultCallback(private val callback: FinishCallback2<SUser>) : ActivityResultHost.ActivityResultCallback {
    override fun onActivityForResult(resultCode: Int, data: Intent?) {
        val user = if (resultCode == Activity.RESULT_OK) IntentExtras.get(data, SUser::class.java) else null
        callback.onFinish(user)
    }
}
