/*
 * A Compose icon button that saves the typed interest topic. Both the enabled flag and the icon
 * tint come from whether newInterestTopic is blank, so an empty or whitespace-only field shows a
 * disabled, muted icon. A click on non-blank text launches a coroutine on the given scope. That
 * coroutine stores the trimmed text through FlowNeuroEngine, reloads the stored topics into
 * preferredTopics, empties the field and clears focus. Callers render it by invoking the instance
 * from composable code.
 */
package io.github.melriro.flow.ui.screens.settings

import android.content.Context
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AddCircle
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import io.github.melriro.flow.data.recommendation.FlowNeuroEngine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class InterestTopicAddButton(
    private val coroutineScope: CoroutineScope,
    private val newInterestTopic: MutableState<String>,
    private val context: Context,
    private val focusManager: FocusManager,
    private val preferredTopics: MutableState<Set<String>>,
) {
    @Composable
    operator fun invoke() {
        IconButton(
            onClick = {
                if (!newInterestTopic.value.isBlank())
                    coroutineScope.launch {
                        FlowNeuroEngine.addPreferredTopic(
                            context,
                            newInterestTopic.value
                                .trim(),
                        )
                        // Reload the stored topics so the list reflects the saved state
                        val topics = FlowNeuroEngine.getPreferredTopics()
                        // The set is read only after addPreferredTopic returns, so the displayed
                        // list includes the topic just added.
                        preferredTopics.value = topics
                        // Emptying the field makes the text blank, which on recomposition disables
                        // the button and switches the tint back to onSurfaceVariant.
                        newInterestTopic.value = ""
                        focusManager.clearFocus()
                    }
            },
            enabled = !newInterestTopic.value.isBlank(),
            content = {
                val imageVector = Icons.Default.AddCircle
                val tint =
                    if (!newInterestTopic.value.isBlank())
                        MaterialTheme.colorScheme.primary
                    else MaterialTheme.colorScheme.onSurfaceVariant
                Icon(
                    imageVector = imageVector,
                    contentDescription = "Add interest",
                    tint = tint,
                )
            },
        )
    }
}
