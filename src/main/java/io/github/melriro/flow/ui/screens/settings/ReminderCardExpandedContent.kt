/*
 * Lays out the body shown when a reminder card is expanded: a faint divider, a 12dp gap, then the
 * content the caller supplies. The lambda runs inside this Column, so it gets ColumnScope and its
 * children stack below the divider.
 */
package io.github.melriro.flow.ui.screens.settings

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class ReminderCardExpandedContent (
    private val expandedContent: @Composable (ColumnScope.() -> Unit),
) {
    @Composable
    operator fun invoke(animatedVisibilityScope: AnimatedVisibilityScope) {
        // The 16dp top padding keeps the divider clear of whatever the card draws above this
        // block. The 4dp side insets pull it slightly in from the card's edges.
        Column(
            modifier = Modifier
                .padding(start = 4.dp, top = 16.dp, end = 4.dp),
            verticalArrangement = androidx.compose.foundation.layout.Arrangement.Top,
            horizontalAlignment = androidx.compose.ui.Alignment.Start,
        ) {
            // Separator above the expanded content
            HorizontalDivider(
                color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.2f)
            )

            // This gap stops the first child of the supplied content from touching the divider
            // line.
            Spacer(modifier = Modifier.height(12.dp))

            // The actual UI elements passed in
            expandedContent()
        }
    }
}
