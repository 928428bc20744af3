/*
 * Checks the time-management settings. The bedtime reminder schedules a daily alarm at its start
 * time, the alarm posts a notification, and turning the reminder off cancels it. The tests also
 * cover the labels in the break-frequency dialog, the week-over-week watch-time trend, and the
 * bedtime-span arithmetic. The UI tests open the screen from MainActivity and act through
 * semantics actions, with idle() after each step. Alarms and notifications are read back from
 * Robolectric's shadow services.
 */
package io.github.melriro.flow.ui.screens.settings

import android.Manifest
import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import io.github.melriro.flow.MainActivity
import io.github.melriro.flow.allNodes
import io.github.melriro.flow.click
import io.github.melriro.flow.clickDescribed
import io.github.melriro.flow.data.local.WatchTimeStore
import io.github.melriro.flow.idle
import io.github.melriro.flow.shown
import io.github.melriro.flow.texts
import io.github.melriro.flow.type
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.LocalDate
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class TimeManagementTest {
    /**
     * Both are getters, so alarms reflects the schedule as it stands at each read.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val alarms get() = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager).scheduledAlarms

    private fun openScreen() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        idle()
        click("Time management")
    }


    private fun toggleSwitch(index: Int) {
        // Switches are picked by position among the nodes that carry a toggle state, in node
        // order.
        allNodes().filter { SemanticsProperties.ToggleableState in it.config }[index]
            .config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }

    @Test
    fun bedtimeReminderIsScheduledAtItsStartTimeAndCancelledWhenTurnedOff() {
        // Granting the permission lets the receiver post its notification later in the test.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        openScreen()
        click("Bedtime reminder")
        assertTrue(shown("9h of quiet time"))

        toggleSwitch(0)
        click("Start time")
        // The time dialog's two text fields come in node order: hours first, then minutes.
        val fields = allNodes().filter { SemanticsActions.SetText in it.config }
        type("21", fields[0])
        type("30", fields[1])
        click("Save")
        assertTrue(shown("21:30"))

        val alarm = alarms.single()
        val at = Calendar.getInstance().apply { timeInMillis = alarm.triggerAtTime }
        // The single alarm fires at 21:30 local time.
        assertEquals(21 to 30, at.get(Calendar.HOUR_OF_DAY) to at.get(Calendar.MINUTE))
        // Its next firing is strictly in the future and no more than a day away, and it then
        // repeats every day.
        assertTrue(alarm.triggerAtTime - System.currentTimeMillis() in 1..AlarmManager.INTERVAL_DAY)
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval)

        // When it fires, the receiver posts the reminder.
        alarm.operation!!.send()
        idle()
        val posted = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications
        assertEquals("Time for bed", posted.single().extras.getString(Notification.EXTRA_TITLE))

        // Turning the switch off again removes the alarm.
        toggleSwitch(0)
        assertTrue(alarms.isEmpty())

        // The activity's view model is older than this watch time; opening the screen reads it again.
        clickDescribed("Back")
        WatchTimeStore.addWatchTime(app, 7 * 60 * 60_000L, LocalDate.now())
        click("Time management")
        // 7 hours today spread over the seven-day average comes to 1h a day.
        assertTrue(shown("1h"))
    }

    @Test
    fun breakFrequencyDialogLabelsNinetyMinutesInHoursAndMinutes() {
        openScreen()
        click("Break reminder")
        click("Break frequency")
        val option = allNodes().first { "Every 90 minutes" in it.texts() && SemanticsActions.OnClick in it.config }
        // The row carries both the minutes label and its hours-and-minutes form.
        assertEquals(listOf("Every 90 minutes", "1h 30m"), option.texts())
        // The dialog's window comes after the screen's, whose frequency row also reads "Every 30 minutes".
        assertEquals(listOf("Every 30 minutes"), allNodes().last { "Every 30 minutes" in it.texts() }.texts())

        option.config[SemanticsActions.OnClick].action!!.invoke()
        idle()
        click("Save")
        // After saving, the dialog is closed, so only the screen's row with the new frequency
        // remains.
        assertFalse(shown("1h 30m"))
        assertTrue(shown("Every 90 minutes"))
    }

    @Test
    fun trendComparesTheLastSevenDaysWithTheSevenBefore() {
        // With no stored watch time there is no earlier week to compare against.
        assertEquals("No data from the week before", TimeManagementViewModel(app).uiState.value.trend)

        val today = LocalDate.now()
        val minute = 60_000L
        // Days 0–6 get 30 minutes each and days 7–13 get 60. Day 14 lies outside both weeks.
        for (day in 0L until 14L) WatchTimeStore.addWatchTime(app, if (day < 7) 30 * minute else 60 * minute, today.minusDays(day))
        WatchTimeStore.addWatchTime(app, 5 * minute, today.minusDays(14))
        TimeManagementViewModel(app).uiState.value.let {
            assertEquals(30 * minute, it.dailyAverageMillis)
            // 7 × 30 = 210 minutes against 7 × 60 = 420 gives −50%, and watching less counts as a
            // positive trend.
            assertEquals("-50% vs last week", it.trend)
            assertTrue(it.isPositiveTrend)
        }

        // Adding 420 minutes today makes 630 against 420, so the trend is +50%, which is not
        // positive.
        WatchTimeStore.addWatchTime(app, 7 * 60 * minute, today)
        TimeManagementViewModel(app).uiState.value.let {
            assertEquals("+50% vs last week", it.trend)
            assertFalse(it.isPositiveTrend)
        }
    }

    @Test
    fun bedtimeSpanPastMidnightCountsIntoTheNextDay() {
        // 22:00 to 07:00 crosses midnight: 2 h + 7 h = 540 minutes. 23:15 to 06:45 gives 45 m + 6
        // h 45 m = 7h 30m. A same-day span of 13:00 to 14:30 is simply 90.
        assertEquals(9 * 60, bedtimeSpanMinutes(22, 0, 7, 0))
        assertEquals("9h", formatMinutes(bedtimeSpanMinutes(22, 0, 7, 0)))
        assertEquals("7h 30m", formatMinutes(bedtimeSpanMinutes(23, 15, 6, 45)))
        assertEquals(90, bedtimeSpanMinutes(13, 0, 14, 30))
    }
}
