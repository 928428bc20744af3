/*
 * Builds the scrollable body of one settings pager page. It keeps the topic state, coroutine
 * scope, context and focus manager, and on each call passes them with the page index to
 * TopicPreferencesLazyListContent, which becomes the content of a full-size lazy column.
 */
package io.github.melriro.flow.ui.screens.settings

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope

// Page content of the preferences pager: one padded lazy column per page.
internal class PreferencesPagerContent(
    val preferredTopics: MutableState<Set<String>>,
    val coroutineScope: CoroutineScope,
    val context: Context,
    val newInterestTopic: MutableState<String>,
    val focusManager: FocusManager,
    val newBlockedTopic: MutableState<String>,
    val blockedTopics: MutableState<Set<String>>
) {
    /**
     * Only the page index varies between calls, so every page receives the same state holders.
     */
    @Composable
    fun invoke(pagerScope: PagerScope, page: Int) {
        // The column fills the page, with 16dp padding around it and 16dp between items.
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            content = TopicPreferencesLazyListContent(
                page,
                preferredTopics,
                coroutineScope,
                context,
                newInterestTopic,
                focusManager,
                newBlockedTopic,
                blockedTopics
            )
        )
    }
}
