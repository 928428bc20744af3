/*
 * Shows the blocked-topic chips inside a card as a row that wraps onto new lines. invoke builds a
 * FlowRow and passes its scope to a new BlockedTopicsFlowRowContent, handing on the same
 * blocked-topic state, coroutine scope and context it was built with. Because all of these share
 * that state, a change made from a chip shows up the next time the row recomposes.
 */
package io.github.melriro.flow.ui.screens.settings

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope

/**
 * The opt-in is needed because FlowRow belongs to the experimental layout API.
 */
@OptIn(ExperimentalLayoutApi::class)
internal class BlockedTopicsCardContent(
    private val blockedTopics: MutableState<Set<String>>,
    private val coroutineScope: CoroutineScope,
    private val context: Context,
) {

    /**
     * A new BlockedTopicsFlowRowContent is built each time the row content runs, so it keeps no
     * state of its own between recompositions.
     */
    @Composable
    operator fun invoke(card: ColumnScope) {
        // 16dp inset and 8dp gaps on both axes, so wrapped lines keep the same spacing as chips
        // side by side.
        FlowRow(
            modifier = Modifier.padding(16.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            content = { BlockedTopicsFlowRowContent(blockedTopics, coroutineScope, context)(this) }
        )
    }
}
