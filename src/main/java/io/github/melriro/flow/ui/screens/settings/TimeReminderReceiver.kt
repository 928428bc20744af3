/*
 * Turns an alarm broadcast into a notification. The intent's action picks a fixed id plus title
 * and text resources, and any other action posts nothing.
 */
package io.github.melriro.flow.ui.screens.settings

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import io.github.melriro.flow.R

/**
 * Posts the bedtime or break reminder when its alarm fires, on the reminders notification channel.
 */
class TimeReminderReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Called on every alarm so the channel exists before posting. Android keeps one channel
        // per id, so repeated calls add none.
        manager.createNotificationChannel(
            NotificationChannel(CHANNEL_ID, context.getString(R.string.reminders_channel_name), NotificationManager.IMPORTANCE_DEFAULT)
        )
        // The fixed ids 1 and 2 mean a new reminder replaces an unread one of the same kind
        // instead of piling up.
        val (id, title, text) = when (intent.action) {
            TimeReminderScheduler.ACTION_BEDTIME ->
                Triple(1, R.string.bedtime_reminder_notification_title, R.string.bedtime_reminder_notification_text)
            TimeReminderScheduler.ACTION_BREAK ->
                Triple(2, R.string.break_reminder_notification_title, R.string.break_reminder_notification_text)
            else -> return
        }
        // Auto-cancel removes the notification when it is tapped.
        val notification = Notification.Builder(context, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.ic_lock_idle_alarm)
            .setContentTitle(context.getString(title))
            .setContentText(context.getString(text))
            .setAutoCancel(true)
            .build()
        manager.notify(id, notification)
    }

    companion object {
        const val CHANNEL_ID = "time_reminders"
    }
}
