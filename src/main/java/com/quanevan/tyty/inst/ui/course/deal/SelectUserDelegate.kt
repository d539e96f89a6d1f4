/*
 * Supplies the selection behaviour for the user picker. When a user is tapped, it asks for
 * confirmation in a dialog and, on confirm, returns that user to the caller as an activity result.
 * Launcher.launch starts SelectUsersActivity with a serializable Parameter. The activity uses it
 * to build this delegate around its own ActivityResultHost. The chosen user then reaches the
 * caller's FinishCallback2 through SelectUserResultCallback.
 */
package com.quanevan.tyty.inst.ui.course.deal

import android.app.Activity
import android.content.Intent
import android.view.View
import com.quanevan.common.UI.activity.ActivityResultHost
import com.quanevan.common.UI.activity.BaseActivity
import com.quanevan.common.cominterface.FinishCallback
import com.quanevan.common.cominterface.FinishCallback2
import com.quanevan.service.user.model.SUser
import com.quanevan.tyty.common.customView.ConfirmDialog
import com.quanevan.tyty.common.tools.IntentExtras
import com.quanevan.tyty.common.ui.UserNameFormatter
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator
import com.quanevan.tyty.inst.R
import com.quanevan.tyty.inst.ui.select.user.iSelectUserListener
import solid.ren.skinlibrary.utils.SkinResourcesUtils
import java.io.Serializable

class SelectUserDelegate(private val activityHost: ActivityResultHost?) : iSelectUserListener {

    /**
     * Returns true at once, without waiting for the dialog; the value goes back to the activity's
     * item click listener.
     */
    override fun onUserSelected(user: SUser?, userSelectResultCallback: FinishCallback?): Boolean {
        showConfirmDialog(user)
        // 要确定
        return true
    }

    private fun showConfirmDialog(user: SUser?) {
        // activityHost is asserted non-null here, so a delegate built with a null host throws at
        // this point, while finishWithUser tolerates null.
        ConfirmDialog.show(activityHost!!.getActivity() as BaseActivity,
                SkinResourcesUtils.getString(R.string.title_select_belonger),
                String.format(SkinResourcesUtils.getString(R.string.message_alt_select_friend_enq), SkinResourcesUtils.getString(R.string.title_select_belonger), UserNameFormatter.getDisplayName(user)),
                SkinResourcesUtils.getString(R.string.button_q_xiao),
                SkinResourcesUtils.getString(R.string.button_q_ding),
                object : ConfirmDialog.DialogClickListener {
                    override fun onClick(view: View) {
                        finishWithUser(user)
                    }
                })
    }

    private fun finishWithUser(user: SUser?) {
        val intent = Intent()
        IntentExtras.putUser(intent, user)
        // The result is set with RESULT_OK before finishing so the launching screen receives the
        // user.
        activityHost?.getActivity()?.setResult(Activity.RESULT_OK, intent)
        activityHost?.getActivity()?.finish()
    }

    /**
     * Travels in the intent in place of the delegate itself; the receiving activity calls create
     * to rebuild a delegate bound to its own host.
     */
    class Parameter : iActivityListenerCreator<iSelectUserListener> {
        override fun create(activityHost: ActivityResultHost?): iSelectUserListener {
            return SelectUserDelegate(activityHost)
        }
    }

    companion object Launcher {
        fun launch(activityForResult: ActivityResultHost, callback: FinishCallback2<SUser>) {
            val listenerCreator = Parameter()
            val intent = Intent(activityForResult.getActivity(), SelectUsersActivity::class.java)
            // This key must match, spelling included, the one read in
            // SelectUsersActivity.onCreate.
            intent.putExtra("kActivityLisstenerCreator", listenerCreator as Serializable)
            activityForResult.startActivityForResult(intent, SelectUserResultCallback(callback))
        }
    }

}
