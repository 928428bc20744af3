/*
 * Draws the time management screen header: a back button and then a bold title above a smaller
 * subtitle, all in one row. The back button only calls onNavigateBack, so the caller decides where
 * navigation goes.
 */
package io.github.melriro.flow.ui.screens.settings

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import io.github.melriro.flow.R

@Composable
internal fun TimeManagementTopBar(onNavigateBack: () -> Unit) {
    // Vertical centering keeps the icon button lined up with the middle of the two-line text
    // column.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 4.dp, vertical = 8.dp)
    ) {
        IconButton(onClick = onNavigateBack) {
            // The auto-mirrored arrow flips direction in right-to-left layouts.
            Icon(
                imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                contentDescription = "Back"
            )
        }
        // Stacks the title above the subtitle beside the back button.
        Column {
            Text(
                text = stringResource(R.string.time_management_title),
                style = MaterialTheme.typography.titleLarge,
                fontWeight = FontWeight.Bold
            )
            // onSurfaceVariant and the smaller style make this line read as secondary to the
            // title.
            Text(
                text = stringResource(R.string.time_management_subtitle),
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
        }
    }
}
