/*
 * Builds and posts a status-bar notification. show asks Notifier for a builder made from
 * mentionConfig with the given title, content and tap intent, then adds the ticker.
 * buildNotification sets the small icon and the time from AppGlobals.runtime.ElapsedClock before
 * the result goes to Notifier.notify under the caller's notificationId.
 */
package com.quanevan.common.notification

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent

import androidx.core.app.NotificationCompat

import com.quanevan.common.R
import com.quanevan.common.app.AppGlobals

import solid.ren.skinlibrary.utils.SkinResourcesUtils

object NotificationHelper {

    private val messageConfig = NotificationConfig("MESSAGE", SkinResourcesUtils.getString(R.string.button_j_liu), NotificationManager.IMPORTANCE_DEFAULT)
    /**
     * The vibrate pattern follows the Android convention of alternating off and on durations in
     * milliseconds: no initial delay, then one 250 ms vibration.
     */
    private val mentionConfig = NotificationConfig("MENTION", SkinResourcesUtils.getString(R.string.button_j_liu), NotificationManager.IMPORTANCE_HIGH, lockscreenVisibility = 1, vibrate = longArrayOf(0, 250))
    private val noticeConfig = NotificationConfig("NOTICE", SkinResourcesUtils.getString(R.string.button_j_liu), NotificationManager.IMPORTANCE_LOW)

    fun show(context: Context, notificationId: Int, title: String?, content: String?, ticker: String?, intent: Intent, smallIcon: Int) {
        val builder = Notifier.createBuilder(context, mentionConfig, title, content, intent)
        builder.setTicker(ticker)
        Notifier.notify(context, notificationId, buildNotification(builder, smallIcon))
    }

    /**
     * The builder comes back with icon and time applied and is built only after show has set every
     * other field.
     */
    private fun buildNotification(builder: NotificationCompat.Builder, smallIcon: Int): Notification {
        builder.setSmallIcon(smallIcon)
            .setWhen(AppGlobals.runtime.ElapsedClock.now())
        return builder.build()
    }

}
