/*
 * Wraps the blocked-topic input in a rounded, outlined card that serves as a lazy list item. All
 * five state objects go unchanged to TopicInputCardContent, so the text field and the blocked set
 * it works on are the same states the screen's other items read.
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
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope

/**
 * List item holding the card in which the user enters a topic to block.
 */
internal class NewBlockedTopicItem(
    private val newBlockedTopic: MutableState<String>,
    private val coroutineScope: CoroutineScope,
    private val context: Context,
    private val focusManager: FocusManager,
    private val blockedTopics: MutableState<Set<String>>
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        // The fill is the surface colour at 2 dp of tonal elevation, and the 1 dp border is
        // outlineVariant at half alpha, which sets the card apart from plain list rows.
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(20.dp),
            colors = CardDefaults.cardColors(
                containerColor = MaterialTheme.colorScheme.surfaceColorAtElevation(2.dp)
            ),
            border = BorderStroke(1.dp, MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.5f))
        ) {
            // The arguments are passed in the same order as this class's constructor parameters.
            TopicInputCardContent(newBlockedTopic, coroutineScope, context, focusManager, blockedTopics)
        }
    }
}
