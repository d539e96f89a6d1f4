package com.quanevan.common.notification

/**
 * A notification channel: its id, shown name, importance, lock-screen visibility and vibration.
 */
data class NotificationConfig(
    val channelId: String,
    val channelName: String,
    val importance: Int,
    val lockscreenVisibility: Int = 0,
    val vibrate: LongArray? = null
)
