/*
 * Wraps the blocked-topic chips in a full-width Material 3 card that fills one lazy-list item. The
 * card's content lambda creates a BlockedTopicsCardContent with the same state, scope and context
 * and gives it the card's ColumnScope. The chain from list item to card, flow row and chips
 * therefore reads and writes one shared MutableState. None of these layers copies the topic set.
 */
package io.github.melriro.flow.ui.screens.settings

import android.content.Context
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.surfaceColorAtElevation
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope

internal class BlockedTopicsCardItem(
    private val blockedTopics: MutableState<Set<String>>,
    private val coroutineScope: CoroutineScope,
    private val context: Context,
) {

    /**
     * The container uses the surface colour as tinted at 2dp elevation. The border is a 1dp
     * outlineVariant stroke at half alpha, so the card stands off the page without a heavy
     * outline.
     */
    @Composable
    operator fun invoke(item: LazyItemScope) {
        // Active blocked topics as chips
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(20.dp),
            colors = CardDefaults.cardColors(
                containerColor = MaterialTheme.colorScheme.surfaceColorAtElevation(2.dp)
            ),
            border = BorderStroke(1.dp, MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.5f)),
            content = { BlockedTopicsCardContent(blockedTopics, coroutineScope, context)(this) }
        )
    }
}
