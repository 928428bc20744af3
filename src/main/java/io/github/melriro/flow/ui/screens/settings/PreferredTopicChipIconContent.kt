/*
 * Wraps a 14 dp close icon, tinted with the theme's primary colour, as a composable function
 * object that carries the topic it labels.
 */
package io.github.melriro.flow.ui.screens.settings

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

internal class PreferredTopicChipIconContent(private val topic: String) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Icon(
            imageVector = Icons.Default.Close,
            contentDescription = stringResource(io.github.melriro.flow.R.string.desc_remove_topic, topic),
            modifier = Modifier.size(14.dp),
            tint = MaterialTheme.colorScheme.primary
        )
    }
}
