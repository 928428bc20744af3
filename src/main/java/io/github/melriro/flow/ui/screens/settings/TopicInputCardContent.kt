/*
 * Renders a single-line text field for adding a blocked topic, where the trailing add button and
 * the keyboard Done action run the same steps. On either path, if the input is not blank, a
 * coroutine on the caller's scope passes the trimmed, lowercased text to
 * FlowNeuroEngine.addBlockedTopic. It then reloads the caller's blockedTopics from
 * FlowNeuroEngine.getBlockedTopics, empties the field and clears focus. The caller owns all state
 * and hands it in as MutableState, so the parent screen sees the new list and the empty input when
 * it recomposes.
 */
package io.github.melriro.flow.ui.screens.settings

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AddCircle
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import io.github.melriro.flow.R
import io.github.melriro.flow.data.recommendation.FlowNeuroEngine
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Declared on ColumnScope, so it can only be placed inside a caller's Column; it keeps no state of
 * its own and writes results back through the two MutableState parameters.
 */
@Composable
internal fun ColumnScope.TopicInputCardContent(
    newBlockedTopic: MutableState<String>,
    coroutineScope: CoroutineScope,
    context: Context,
    focusManager: FocusManager,
    blockedTopics: MutableState<Set<String>>
) {
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Each keystroke writes into newBlockedTopic, and the button's enabled flag and the icon
        // tint below are recomputed from that value on recomposition.
        OutlinedTextField(
            value = newBlockedTopic.value,
            onValueChange = { newBlockedTopic.value = it },
            modifier = Modifier.fillMaxWidth(),
            readOnly = false,
            label = { Text(stringResource(R.string.add_blocked_topic)) },
            trailingIcon = {
                IconButton(
                    onClick = {
                        if (newBlockedTopic.value.isNotBlank()) {
                            // The isNotBlank guard rejects whitespace-only input such as three
                            // spaces, while input like "  Cats " becomes "cats"; Locale.ROOT keeps
                            // the lowercasing independent of the device language.
                            coroutineScope.launch {
                                // Topics are stored trimmed and lowercased
                                FlowNeuroEngine.addBlockedTopic(
                                    context,
                                    newBlockedTopic.value.trim().lowercase(Locale.ROOT)
                                )
                                // Reloading after the add, instead of inserting locally, makes the
                                // displayed set exactly what getBlockedTopics returns.
                                blockedTopics.value = FlowNeuroEngine.getBlockedTopics()
                                // An empty field also disables the add button until new text is
                                // typed.
                                newBlockedTopic.value = ""
                                focusManager.clearFocus()
                            }
                        }
                    },
                    enabled = newBlockedTopic.value.isNotBlank()
                ) {
                    // The tint follows the button's enabled state: primary when there is text to
                    // add, onSurfaceVariant otherwise.
                    Icon(
                        Icons.Default.AddCircle,
                        contentDescription = stringResource(R.string.create),
                        tint = if (newBlockedTopic.value.isNotBlank()) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurfaceVariant
                    )
                }
            },
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
            keyboardActions = KeyboardActions(
                onDone = {
                    if (newBlockedTopic.value.isNotBlank()) {
                        // Same sequence as the button's onClick, so any change to how topics are
                        // normalized or saved must be made in both places.
                        coroutineScope.launch {
                            FlowNeuroEngine.addBlockedTopic(
                                context,
                                newBlockedTopic.value.trim().lowercase(Locale.ROOT)
                            )
                            blockedTopics.value = FlowNeuroEngine.getBlockedTopics()
                            newBlockedTopic.value = ""
                            focusManager.clearFocus()
                        }
                    }
                }
            ),
            singleLine = true,
            shape = RoundedCornerShape(12.dp)
        )
    }
}
