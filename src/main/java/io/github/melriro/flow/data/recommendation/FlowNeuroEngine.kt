package io.github.melriro.flow.data.recommendation

import android.content.Context
import kotlinx.serialization.json.Json

/**
 * The user's topic preferences for recommendations: topics they prefer and topics they block,
 * stored in SharedPreferences as JSON lists in the order they were added. [initialize] loads them;
 * the getters read what was loaded or stored since.
 */
object FlowNeuroEngine {
    private const val PREFS = "flow_neuro_engine"
    private const val KEY_PREFERRED = "preferred_topics"
    private const val KEY_BLOCKED = "blocked_topics"

    @Volatile
    private var preferredTopics: Set<String> = emptySet()

    @Volatile
    private var blockedTopics: Set<String> = emptySet()

    /** Loads the stored topics, replacing what was held before. */
    @Synchronized
    fun initialize(context: Context) {
        val prefs = prefs(context)
        preferredTopics = load(prefs.getString(KEY_PREFERRED, null))
        blockedTopics = load(prefs.getString(KEY_BLOCKED, null))
    }

    fun getPreferredTopics(): Set<String> = preferredTopics

    fun getBlockedTopics(): Set<String> = blockedTopics

    @Synchronized
    fun addPreferredTopic(context: Context, topic: String) {
        preferredTopics = save(context, KEY_PREFERRED, preferredTopics + topic)
    }

    @Synchronized
    fun removePreferredTopic(context: Context, topic: String) {
        preferredTopics = save(context, KEY_PREFERRED, preferredTopics - topic)
    }

    @Synchronized
    fun addBlockedTopic(context: Context, topic: String) {
        blockedTopics = save(context, KEY_BLOCKED, blockedTopics + topic)
    }

    @Synchronized
    fun removeBlockedTopic(context: Context, topic: String) {
        blockedTopics = save(context, KEY_BLOCKED, blockedTopics - topic)
    }

    private fun prefs(context: Context) =
        context.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    private fun load(stored: String?): Set<String> =
        stored?.let { runCatching { Json.decodeFromString<List<String>>(it) }.getOrNull() }.orEmpty().toSet()

    private fun save(context: Context, key: String, topics: Set<String>): Set<String> {
        prefs(context).edit().putString(key, Json.encodeToString(topics.toList())).apply()
        return topics
    }
}
