package io.github.melriro.flow.ui.screens.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Bedtime
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import io.github.melriro.flow.R

/**
 * Minutes from start to end; an end before the start falls on the next day, so 22:00 to 07:00 is
 * nine hours.
 */
internal fun bedtimeSpanMinutes(startHour: Int, startMinute: Int, endHour: Int, endMinute: Int): Int =
    ((endHour * 60 + endMinute) - (startHour * 60 + startMinute) + 24 * 60) % (24 * 60)

/** "9h", "7h 30m" or "45m". */
internal fun formatMinutes(minutes: Int): String = when {
    minutes < 60 -> "${minutes}m"
    minutes % 60 == 0 -> "${minutes / 60}h"
    else -> "${minutes / 60}h ${minutes % 60}m"
}

// Shows how long the bedtime lasts, reading a span past midnight as overnight
@Composable
internal fun BedtimeScheduleIndicator(startHour: Int, startMinute: Int, endHour: Int, endMinute: Int) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            imageVector = Icons.Filled.Bedtime,
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = MaterialTheme.colorScheme.tertiary
        )
        Text(
            text = stringResource(
                R.string.bedtime_span_template,
                formatMinutes(bedtimeSpanMinutes(startHour, startMinute, endHour, endMinute))
            ),
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )
    }
}
