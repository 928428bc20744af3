package io.github.melriro.flow.ui.screens.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import io.github.melriro.flow.R

/**
 * Same content as SearchHistorySettingsSaveLabel, kept as a separate instance.
 */
internal val SearchHistorySettingsSecondSaveLabel: @Composable RowScope.() -> Unit = {
                    Text(stringResource(id = R.string.save))
}
