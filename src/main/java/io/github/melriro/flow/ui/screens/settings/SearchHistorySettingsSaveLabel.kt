/*
 * Keeps the localized save text as a RowScope composable lambda, the same content type that
 * Material 3 buttons take.
 */
package io.github.melriro.flow.ui.screens.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import io.github.melriro.flow.R

internal val SearchHistorySettingsSaveLabel: @Composable RowScope.() -> Unit = {
                    Text(stringResource(id = R.string.save))
}
