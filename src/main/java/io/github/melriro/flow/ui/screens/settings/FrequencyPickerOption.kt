/*
 * Renders one row of a frequency list with a radio button and a label giving the interval in
 * minutes. The label is bold when selected. Tapping the radio button reports this row's minutes
 * through onConfirm. The class keeps no state, so the row only shows as selected when the caller
 * passes isSelected as true.
 */
package io.github.melriro.flow.ui.screens.settings

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import io.github.melriro.flow.R

internal class FrequencyPickerOption (
    private val isSelected: Boolean,
    private val onConfirm: (Int) -> Unit,
    private val minutes: Int,
) {
    @Composable
    operator fun invoke() {
        // Only the RadioButton has a click handler, so taps on the label text or the row padding
        // do nothing.
        Row(
            modifier = androidx.compose.ui.Modifier
                .padding(horizontal = 12.dp, vertical = 12.dp),
            horizontalArrangement = androidx.compose.foundation.layout.Arrangement.Start,
            verticalAlignment = androidx.compose.ui.Alignment.CenterVertically
        ) {
            // Radio Button indicating selection
            RadioButton(
                selected = isSelected,
                onClick = { onConfirm(minutes) }
            )

            Spacer(androidx.compose.ui.Modifier.width(12.dp))

            // Label
            Column(
                verticalArrangement = androidx.compose.foundation.layout.Arrangement.Top,
                horizontalAlignment = androidx.compose.ui.Alignment.Start
            ) {
                // The string resource is formatted with minutes as its argument.
                Text(
                    text = stringResource(R.string.every_minutes_template, minutes),
                    fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal
                )

                // Hours-and-minutes hint for intervals of an hour or more
                if (minutes >= 60) {
                    // Integer division and remainder split the interval. For example, 90 gives 1
                    // and 30, so the hint reads "1h 30m". A value of 120 gives "2h" because a zero
                    // remainder is dropped.
                    val hours = minutes / 60
                    val remainderMinutes = minutes % 60
                    val timeLabel = "${hours}h" + if (remainderMinutes > 0) " ${remainderMinutes}m" else ""

                    // The hint uses the small body style with an explicit 11sp size, which
                    // overrides the size the style sets.
                    Text(
                        text = timeLabel,
                        style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        fontSize = 11.sp
                    )
                }
            }
        }
    }
}
