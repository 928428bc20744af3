/*
 * Keeps four id sets in one private SharedPreferences file and mirrors each set in a StateFlow for
 * the UI. Every toggle reads the stored set, flips one id in it, publishes the result and writes
 * it back. A toggle therefore starts from the preferences file, not from the flow.
 */
package io.github.melriro.flow.ui.components

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import io.github.melriro.flow.data.model.Video
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The sets the quick actions toggle (watch later, watched, subscribed channels) and the videos
 * saved offline, stored in SharedPreferences so the sheet shows them again when reopened.
 */
class QuickActionsViewModel(application: Application) : AndroidViewModel(application) {
    private val prefs = application.getSharedPreferences("quick_actions", Context.MODE_PRIVATE)

    private val _watchLaterIds = MutableStateFlow(load(KEY_WATCH_LATER))
    val watchLaterIds: StateFlow<Set<String>> = _watchLaterIds

    private val _watchedVideoIds = MutableStateFlow(load(KEY_WATCHED))
    val watchedVideoIds: StateFlow<Set<String>> = _watchedVideoIds

    private val _subscribedChannelIds = MutableStateFlow(load(KEY_SUBSCRIBED))
    val subscribedChannelIds: StateFlow<Set<String>> = _subscribedChannelIds

    private val _downloadedVideoIds = MutableStateFlow(load(KEY_DOWNLOADED))
    val downloadedVideoIds: StateFlow<Set<String>> = _downloadedVideoIds

    fun toggleWatchLater(video: Video) = toggle(_watchLaterIds, KEY_WATCH_LATER, video.id)

    fun toggleWatched(video: Video) = toggle(_watchedVideoIds, KEY_WATCHED, video.id)

    /**
     * Subscriptions are keyed by the video's channel id, not by its id.
     */
    fun toggleSubscribed(video: Video) = toggle(_subscribedChannelIds, KEY_SUBSCRIBED, video.channelId)

    /** Reads the stored subscriptions again, so [channelId]'s state is current. */
    fun loadSubscriptionState(channelId: String) {
        _subscribedChannelIds.value = load(KEY_SUBSCRIBED)
    }

    /**
     * A missing key reads as an empty set. toSet copies what SharedPreferences returned, so the +
     * and - in toggle never touch that instance.
     */
    private fun load(key: String): Set<String> = prefs.getStringSet(key, null).orEmpty().toSet()

    private fun toggle(ids: MutableStateFlow<Set<String>>, key: String, id: String) {
        val stored = load(key)
        // Example: with {a, b} stored, toggling b publishes {a}, and toggling c publishes {a, b,
        // c}.
        ids.value = if (id in stored) stored - id else stored + id
        // apply() saves in the background, and the flow already holds the new set, so the UI does
        // not wait for the disk.
        prefs.edit().putStringSet(key, ids.value).apply()
    }

    private companion object {
        const val KEY_WATCH_LATER = "watch_later"
        const val KEY_WATCHED = "watched"
        const val KEY_SUBSCRIBED = "subscribed"
        const val KEY_DOWNLOADED = "downloaded"
    }
}
