/*
 * Draws a small trend indicator: an arrow icon and the trend text from uiState, both tinted with
 * the colour the caller supplies. A positive trend shows a downward arrow, so the caller decides
 * which direction counts as good. The colour is never worked out here.
 */
package io.github.melriro.flow.ui.screens.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.TrendingDown
import androidx.compose.material.icons.filled.TrendingUp
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

internal class StatsHeroTrendContent (
    private val isPositiveTrend: Boolean,
    private val trendColor: androidx.compose.ui.graphics.Color,
    private val uiState: TimeManagementState,
) {
    @Composable
    operator fun invoke() {
        Row(
            modifier = Modifier.padding(horizontal = 14.dp, vertical = 6.dp),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon has no content description, so accessibility services read only the trend
            // text beside it.
            Icon(
                imageVector = if (isPositiveTrend) Icons.Filled.TrendingDown else Icons.Filled.TrendingUp,
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = trendColor
            )
            // The trend string is shown exactly as it is, so any sign or percentage must already
            // be part of it.
            Text(
                uiState.trend,
                color = trendColor,
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.labelMedium
            )
        }
    }
}
