/*
 * Draws a down-pointing arrow rotated by the degrees held in a State, so setting that State to 180
 * points the arrow up.
 */
package io.github.melriro.flow.ui.screens.settings

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer

internal class ExpandArrowIconContent(
    private val rotation: State<Float>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Icon(
            imageVector = Icons.Default.KeyboardArrowDown,
            contentDescription = null,
            modifier = Modifier.graphicsLayer(rotationZ = rotation.value),
            tint = MaterialTheme.colorScheme.onSurfaceVariant
        )
    }
}
