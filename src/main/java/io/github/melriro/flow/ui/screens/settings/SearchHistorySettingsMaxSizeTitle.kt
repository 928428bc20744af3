/*
 * Holds the localized maximum-history-size title as a no-argument composable lambda, created once
 * at top level and reused wherever it is passed.
 */
package io.github.melriro.flow.ui.screens.settings

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import io.github.melriro.flow.R

internal val SearchHistorySettingsMaxSizeTitle: @Composable () -> Unit = {
                    Text(
                        text = stringResource(id = R.string.max_history_size_title)
                    )
}
