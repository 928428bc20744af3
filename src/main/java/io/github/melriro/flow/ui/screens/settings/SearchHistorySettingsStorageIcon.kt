/*
 * Stores a composable lambda that draws the outlined storage icon. Its content description is
 * null, so accessibility services treat the icon as decorative.
 */
package io.github.melriro.flow.ui.screens.settings

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Storage
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

internal val SearchHistorySettingsStorageIcon: @Composable () -> Unit = {
                    Icon(
                        Icons.Outlined.Storage,
                        contentDescription = null
                    )
}
