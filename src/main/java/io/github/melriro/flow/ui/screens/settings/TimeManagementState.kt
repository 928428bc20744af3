package io.github.melriro.flow.ui.screens.settings

/**
 * What the time management screen shows: the reminders' settings and the watch-time figures. The
 * averages are per day in milliseconds; [trend] compares the last 7 days with the 7 before.
 */
data class TimeManagementState(
    val bedtimeReminderEnabled: Boolean = false,
    val bedtimeStartHour: Int = 22,
    val bedtimeStartMinute: Int = 0,
    val bedtimeEndHour: Int = 7,
    val bedtimeEndMinute: Int = 0,
    val breakReminderEnabled: Boolean = false,
    val breakFrequencyMinutes: Int = 30,
    val dailyAverageMillis: Long = 0L,
    val previousDailyAverageMillis: Long = 0L,
    val trend: String = "",
    val isPositiveTrend: Boolean = true
)
