package io.github.melriro.flow.ui.screens.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

/**
 * Line above the blocked-topic chips with how many topics are blocked.
 */
internal class ActiveBlockedTopicsHeaderItem(private val blockedTopics: MutableState<Set<String>>) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        PreferencesNote("Blocked (${blockedTopics.value.size}). Tap a topic to unblock it.")
    }
}
