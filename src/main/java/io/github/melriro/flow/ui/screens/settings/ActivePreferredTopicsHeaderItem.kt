package io.github.melriro.flow.ui.screens.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

/**
 * Title above the preferred-topic chips, with how many topics are preferred.
 */
internal class ActivePreferredTopicsHeaderItem(private val preferredTopics: MutableState<Set<String>>) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        PreferencesSectionTitle("Your interests (${preferredTopics.value.size})")
    }
}
