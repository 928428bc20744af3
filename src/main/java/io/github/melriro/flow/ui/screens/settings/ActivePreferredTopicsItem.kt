/*
 * Draws each preferred topic from the shared state as a selected InputChip in a wrapping row. A
 * tap removes that topic through FlowNeuroEngine in a coroutine and then reloads the whole set
 * into the same state, which redraws the row.
 */
package io.github.melriro.flow.ui.screens.settings

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.InputChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.dp
import io.github.melriro.flow.data.recommendation.FlowNeuroEngine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The preferred topics as chips; tapping one removes it and reloads the set from the engine.
 */
internal class ActivePreferredTopicsItem(
    private val preferredTopics: MutableState<Set<String>>,
    private val coroutineScope: CoroutineScope,
    private val context: Context,
) {
    /**
     * The LazyItemScope parameter is not used; it lets the screen call this object as a lazy list
     * item.
     */
    @Composable
    operator fun invoke(item: LazyItemScope) {
        FlowRow(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // Chips follow the set's iteration order; an empty set gives an empty row.
            preferredTopics.value.forEach { topic ->
                InputChip(
                    selected = true,
                    onClick = {
                        coroutineScope.launch {
                            // The reload below runs after the removal in the same coroutine;
                            // reading the topics earlier could still return the removed topic.
                            FlowNeuroEngine.removePreferredTopic(context, topic)
                            preferredTopics.value = FlowNeuroEngine.getPreferredTopics()
                        }
                    },
                    label = { Text(topic) },
                    trailingIcon = { PreferredTopicChipIconContent(topic)() }
                )
            }
        }
    }
}
