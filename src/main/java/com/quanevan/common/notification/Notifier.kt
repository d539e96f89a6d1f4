/*
 * Builds and shows notifications. createBuilder makes sure the config's channel exists, wraps the
 * Intent in a PendingIntent with a fresh request code, and returns a builder for the caller to
 * finish and pass to notify.
 */
package com.quanevan.common.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import java.util.concurrent.atomic.AtomicInteger

/**
 * Posts the app's notifications: makes the channel of a config when needed, builds a notification
 * that opens the given Intent, and shows it.
 */
object Notifier {

    /**
     * Seeded from the clock cut to an int; each createBuilder takes the next value, so
     * PendingIntents for equal Intents stay apart instead of one updating the other.
     */
    private val requestCodes = AtomicInteger(System.currentTimeMillis().toInt())

    fun createBuilder(context: Context, config: NotificationConfig, title: String?, content: String?, intent: Intent): NotificationCompat.Builder {
        ensureChannel(context, config)
        val pending = PendingIntent.getActivity(context, requestCodes.incrementAndGet(), intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        val builder = NotificationCompat.Builder(context, config.channelId)
            .setContentTitle(title)
            .setContentText(content)
            .setContentIntent(pending)
            .setAutoCancel(true)
            .setVisibility(config.lockscreenVisibility)
        config.vibrate?.let { builder.setVibrate(it) }
        return builder
    }

    fun notify(context: Context, id: Int, notification: Notification) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // A later notify with the same id replaces the shown notification.
        manager.notify(id, notification)
    }

    private fun ensureChannel(context: Context, config: NotificationConfig) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Only a missing channel is created, so a config with other settings for an existing
            // id does not alter it. Below Android O no channel is made, and the builder's
            // visibility and vibration apply.
            if (manager.getNotificationChannel(config.channelId) == null) {
                val channel = NotificationChannel(config.channelId, config.channelName, config.importance)
                channel.lockscreenVisibility = config.lockscreenVisibility
                config.vibrate?.let { channel.vibrationPattern = it }
                manager.createNotificationChannel(channel)
            }
        }
    }
}
