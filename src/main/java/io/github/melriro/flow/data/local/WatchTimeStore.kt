package io.github.melriro.flow.data.local

import android.content.Context
import java.time.LocalDate

/**
 * Watch time per day in milliseconds, stored in SharedPreferences under the day's ISO date. The
 * player adds to it while it plays; the time management screen reads it.
 */
object WatchTimeStore {
    private const val PREFS = "watch_time"

    private fun prefs(context: Context) = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    /** Adds [millis] of watching to [day]'s total (today unless told). */
    @Synchronized
    fun addWatchTime(context: Context, millis: Long, day: LocalDate = LocalDate.now()) {
        val prefs = prefs(context)
        val key = day.toString()
        prefs.edit().putLong(key, prefs.getLong(key, 0L) + millis).apply()
    }

    /** The total watched on [day], in milliseconds. */
    fun getWatchTime(context: Context, day: LocalDate): Long = prefs(context).getLong(day.toString(), 0L)
}
