/*
 * Wraps AlarmManager for the two reminders. Each kind has one PendingIntent aimed at
 * TimeReminderReceiver, and the two are told apart only by their action.
 */
package io.github.melriro.flow.ui.screens.settings

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import java.util.Calendar

/**
 * Schedules and cancels the reminders with AlarmManager: bedtime daily at its start time, break
 * every chosen number of minutes. Scheduling again replaces the earlier alarm.
 */
object TimeReminderScheduler {
    const val ACTION_BEDTIME = "io.github.melriro.flow.action.BEDTIME_REMINDER"
    const val ACTION_BREAK = "io.github.melriro.flow.action.BREAK_REMINDER"

    /**
     * Both kinds share request code 0, but their actions differ, so they are distinct
     * PendingIntents. The same action always yields the same one, which lets a later schedule
     * replace the alarm and a cancel find it.
     */
    private fun operation(context: Context, action: String): PendingIntent =
        PendingIntent.getBroadcast(
            context,
            0,
            Intent(context, TimeReminderReceiver::class.java).setAction(action),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

    private fun alarmManager(context: Context) = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

    fun scheduleBedtime(context: Context, hour: Int, minute: Int) {
        val start = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, hour)
            set(Calendar.MINUTE, minute)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
            // A start time not in the future moves to tomorrow: at 23:00, a 22:00 start first
            // fires at 22:00 the next day.
            if (timeInMillis <= System.currentTimeMillis()) add(Calendar.DAY_OF_MONTH, 1)
        }
        alarmManager(context).setRepeating(
            AlarmManager.RTC_WAKEUP, start.timeInMillis, AlarmManager.INTERVAL_DAY, operation(context, ACTION_BEDTIME)
        )
    }

    fun scheduleBreak(context: Context, frequencyMinutes: Int) {
        // The multiplication is done in Long: 30 minutes gives 1_800_000 ms, and the first alarm
        // fires one interval from now.
        val interval = frequencyMinutes * 60_000L
        alarmManager(context).setRepeating(
            AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + interval, interval, operation(context, ACTION_BREAK)
        )
    }

    /**
     * Cancels by building an equal PendingIntent.
     */
    fun cancelBedtime(context: Context) = alarmManager(context).cancel(operation(context, ACTION_BEDTIME))

    fun cancelBreak(context: Context) = alarmManager(context).cancel(operation(context, ACTION_BREAK))
}
