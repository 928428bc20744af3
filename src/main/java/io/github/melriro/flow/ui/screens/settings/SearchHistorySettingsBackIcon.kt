/*
 * Stores a composable lambda that draws the filled back-arrow icon, ready to pass wherever a
 * no-argument composable slot is expected.
 */
package io.github.melriro.flow.ui.screens.settings

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import io.github.melriro.flow.R

/**
 * The content description is read from string resources when composed, so it follows the current
 * locale.
 */
internal val SearchHistorySettingsBackIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Default.ArrowBack,
        contentDescription = stringResource(id = R.string.btn_back)
    )
}
