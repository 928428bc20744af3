/*
 * Keeps the time management screen's state in a StateFlow built from SharedPreferences and
 * WatchTimeStore. Each user change goes through three steps: persist the value, copy it into the
 * state, then schedule or cancel the matching alarm through TimeReminderScheduler. Watch-time
 * figures are read at creation and again on refreshWatchTime, and the setters leave them as they
 * are.
 */
package io.github.melriro.flow.ui.screens.settings

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import io.github.melriro.flow.R
import io.github.melriro.flow.data.local.WatchTimeStore
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import java.time.LocalDate
import kotlin.math.roundToInt

/**
 * Holds the reminder settings (stored in SharedPreferences), keeps their alarms in step with them,
 * and reads the watch-time figures.
 */
class TimeManagementViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Declared before _uiState because that initializer calls load(), which reads prefs. Kotlin
     * runs property initializers in declaration order, so swapping the two would read prefs while
     * it is still null.
     */
    private val prefs = application.getSharedPreferences("time_management", Context.MODE_PRIVATE)

    private val _uiState = MutableStateFlow(withWatchTime(load()))
    val uiState: StateFlow<TimeManagementState> = _uiState

    /** Reads the watch-time figures again, so the screen shows what the store holds when it opens. */
    fun refreshWatchTime() = _uiState.update { withWatchTime(it) }

    /**
     * Missing keys fall back to the defaults TimeManagementState uses: both reminders off, bedtime
     * 22:00 to 07:00, and breaks every 30 minutes.
     */
    private fun load() = TimeManagementState(
        bedtimeReminderEnabled = prefs.getBoolean(KEY_BEDTIME_ENABLED, false),
        bedtimeStartHour = prefs.getInt(KEY_BEDTIME_START_HOUR, 22),
        bedtimeStartMinute = prefs.getInt(KEY_BEDTIME_START_MINUTE, 0),
        bedtimeEndHour = prefs.getInt(KEY_BEDTIME_END_HOUR, 7),
        bedtimeEndMinute = prefs.getInt(KEY_BEDTIME_END_MINUTE, 0),
        breakReminderEnabled = prefs.getBoolean(KEY_BREAK_ENABLED, false),
        breakFrequencyMinutes = prefs.getInt(KEY_BREAK_FREQUENCY, 30)
    )

    /** Daily averages of the last 7 days and the 7 before; less watching is the positive trend. */
    private fun withWatchTime(state: TimeManagementState): TimeManagementState {
        val app = getApplication<Application>()
        val today = LocalDate.now()
        // Sums seven days, counting back from the given offset, and divides by seven with
        // whole-number division. average(0) covers today and the six days before it, and
        // average(7) covers the seven days before those.
        fun average(from: Long) = (from until from + 7).sumOf { WatchTimeStore.getWatchTime(app, today.minusDays(it)) } / 7
        val recent = average(0)
        val previous = average(7)
        // A zero previous week would divide by zero below, so it gets the no-data text instead.
        val trend = if (previous == 0L) {
            app.getString(R.string.trend_no_data)
        } else {
            // This is the relative change rounded to a whole percent, and %+d always prints a
            // sign. For example, 3_600_000 against 4_800_000 gives -25.0, which shows as -25%.
            val percent = ((recent - previous) * 100.0 / previous).roundToInt()
            app.getString(R.string.trend_vs_last_week, "%+d%%".format(percent))
        }
        return state.copy(
            dailyAverageMillis = recent,
            previousDailyAverageMillis = previous,
            trend = trend,
            isPositiveTrend = recent <= previous
        )
    }

    /**
     * Writes prefs with apply(), updates the state, then reschedules. The order matters because
     * rescheduleBedtime reads _uiState.value and would otherwise act on the old value.
     */
    fun toggleBedtimeReminder(enabled: Boolean) {
        prefs.edit().putBoolean(KEY_BEDTIME_ENABLED, enabled).apply()
        _uiState.update { it.copy(bedtimeReminderEnabled = enabled) }
        rescheduleBedtime()
    }

    fun toggleBreakReminder(enabled: Boolean) {
        prefs.edit().putBoolean(KEY_BREAK_ENABLED, enabled).apply()
        _uiState.update { it.copy(breakReminderEnabled = enabled) }
        rescheduleBreak()
    }

    fun setBedtimeStart(hour: Int, minute: Int) {
        prefs.edit().putInt(KEY_BEDTIME_START_HOUR, hour).putInt(KEY_BEDTIME_START_MINUTE, minute).apply()
        _uiState.update { it.copy(bedtimeStartHour = hour, bedtimeStartMinute = minute) }
        rescheduleBedtime()
    }

    /**
     * Only the start time feeds scheduleBedtime, so the end is stored and shown but schedules
     * nothing.
     */
    fun setBedtimeEnd(hour: Int, minute: Int) {
        prefs.edit().putInt(KEY_BEDTIME_END_HOUR, hour).putInt(KEY_BEDTIME_END_MINUTE, minute).apply()
        _uiState.update { it.copy(bedtimeEndHour = hour, bedtimeEndMinute = minute) }
    }

    fun setBreakFrequency(minutes: Int) {
        prefs.edit().putInt(KEY_BREAK_FREQUENCY, minutes).apply()
        _uiState.update { it.copy(breakFrequencyMinutes = minutes) }
        rescheduleBreak()
    }

    private fun rescheduleBedtime() {
        val state = _uiState.value
        val app = getApplication<Application>()
        if (state.bedtimeReminderEnabled) {
            TimeReminderScheduler.scheduleBedtime(app, state.bedtimeStartHour, state.bedtimeStartMinute)
        } else {
            TimeReminderScheduler.cancelBedtime(app)
        }
    }

    private fun rescheduleBreak() {
        val state = _uiState.value
        val app = getApplication<Application>()
        if (state.breakReminderEnabled) {
            TimeReminderScheduler.scheduleBreak(app, state.breakFrequencyMinutes)
        } else {
            TimeReminderScheduler.cancelBreak(app)
        }
    }

    /**
     * These are the keys of the stored values; renaming one leaves the old value unread, and load
     * falls back to its default.
     */
    private companion object {
        const val KEY_BEDTIME_ENABLED = "bedtime_enabled"
        const val KEY_BEDTIME_START_HOUR = "bedtime_start_hour"
        const val KEY_BEDTIME_START_MINUTE = "bedtime_start_minute"
        const val KEY_BEDTIME_END_HOUR = "bedtime_end_hour"
        const val KEY_BEDTIME_END_MINUTE = "bedtime_end_minute"
        const val KEY_BREAK_ENABLED = "break_enabled"
        const val KEY_BREAK_FREQUENCY = "break_frequency_minutes"
    }
}
