/*
 * Builds the body of the interest card: a padded column holding one outlined text field bound to
 * newInterestTopic. Keystrokes go through InterestTopicChangeHandler. The trailing
 * InterestTopicAddButton and the keyboard Done action each receive their own object, built from
 * the same scope, context, focus manager and preferredTopics state, so both submit paths act on
 * the same state holders.
 */
package io.github.melriro.flow.ui.screens.settings

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope

/**
 * Body of the interest topics card: a single-line field for entering a new preferred topic.
 */
class InterestTopicsCardContent(
    private val newInterestTopic: MutableState<String>,
    private val coroutineScope: CoroutineScope,
    private val context: Context,
    private val focusManager: FocusManager,
    private val preferredTopics: MutableState<Set<String>>
) {
    
    /**
     * Called by InterestTopicsCard with the Card's ColumnScope.
     */
    @Composable
    operator fun invoke(cardScope: ColumnScope) {
        // With a single child, the Top and Start settings place the field at the upper left of the
        // area inside the 16dp padding.
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The field shows newInterestTopic.value, so its text changes only when the change
            // handler writes to that state. The handler is kept by remember with no key, so it
            // keeps the first state object it was given across recompositions. The add button and
            // the submit action are rebuilt on each pass. Because singleLine and ImeAction.Done
            // are set, the keyboard shows a Done key that triggers onDone instead of inserting a
            // newline.
            OutlinedTextField(
                value = newInterestTopic.value,
                onValueChange = remember { InterestTopicChangeHandler(newInterestTopic) },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Add interest") },
                trailingIcon = {
                    InterestTopicAddButton(
                        coroutineScope,
                        newInterestTopic,
                        context,
                        focusManager,
                        preferredTopics
                    )()
                },
                singleLine = true,
                shape = RoundedCornerShape(12.dp),
                keyboardOptions = KeyboardOptions(
                    imeAction = androidx.compose.ui.text.input.ImeAction.Done
                ),
                keyboardActions = androidx.compose.foundation.text.KeyboardActions(
                    onDone = InterestTopicSubmitAction(
                        coroutineScope,
                        newInterestTopic,
                        context,
                        focusManager,
                        preferredTopics
                    )
                )
            )

        }
    }
}
