/*
 * Draws the blocked-topics section title, followed by a short note when the blocked set is empty.
 */
package io.github.melriro.flow.ui.screens.settings

import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

/**
 * Title of the blocked-topics section; while nothing is blocked it says so.
 */
internal class BlockedTopicsHeaderItem(
    private val blockedTopics: MutableState<Set<String>>,
    private val coroutineScope: CoroutineScope,
    private val context: Context,
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        Column {
            PreferencesSectionTitle("Your blocked topics")
            // The note shows only for an empty set; because the state is read here, the note
            // disappears as soon as a topic is blocked.
            if (blockedTopics.value.isEmpty()) {
                PreferencesNote("No topics blocked yet.")
            }
        }
    }
}
