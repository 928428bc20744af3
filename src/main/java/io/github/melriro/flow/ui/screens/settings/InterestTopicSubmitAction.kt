/*
 * The keyboard-action counterpart of the add button, meant for the text field's keyboard actions,
 * with the same save steps. Non-blank text is trimmed and stored through FlowNeuroEngine, and the
 * stored topics are reloaded into preferredTopics. The field is then emptied and focus is cleared.
 */
package io.github.melriro.flow.ui.screens.settings

import android.content.Context
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import io.github.melriro.flow.data.recommendation.FlowNeuroEngine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class InterestTopicSubmitAction(
    private val coroutineScope: CoroutineScope,
    private val newInterestTopic: MutableState<String>,
    private val context: Context,
    private val focusManager: FocusManager,
    private val preferredTopics: MutableState<Set<String>>,
) : (KeyboardActionScope) -> Unit {
    override fun invoke(scope: KeyboardActionScope) {
        // Blank text, such as an empty field or only spaces, makes the action do nothing, so no
        // empty topic is stored.
        if (!newInterestTopic.value.isBlank())
            coroutineScope.launch {
                FlowNeuroEngine.addPreferredTopic(
                    context,
                    newInterestTopic.value.trim()
                )
                // Reload the stored topics so the list reflects the saved state
                val topics = FlowNeuroEngine.getPreferredTopics()
                preferredTopics.value = topics
                // Focus is cleared only after the list and field are updated.
                newInterestTopic.value = ""
                focusManager.clearFocus()
            }
    }
}
