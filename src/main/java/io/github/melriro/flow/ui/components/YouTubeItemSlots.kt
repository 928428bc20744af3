package io.github.melriro.flow.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import io.github.melriro.flow.R

internal object YouTubeItemSlots {
    /**
     * An empty body, for a RowScope slot that must be filled but should draw nothing.
     */
    internal val emptyRowContent: @Composable RowScope.() -> Unit = {}

    /**
     * This icon is identical to trackMoreOptionsIcon. They are kept as separate values, so changing one leaves
     * the other's call site as it is.
     */
    internal val videoMoreOptionsIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.MoreVert,
            contentDescription = stringResource(R.string.more_options),
            tint = MaterialTheme.colorScheme.onSurfaceVariant
        )
    }

    internal val trackMoreOptionsIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.MoreVert,
            contentDescription = stringResource(R.string.more_options),
            tint = MaterialTheme.colorScheme.onSurfaceVariant
        )
    }
}
