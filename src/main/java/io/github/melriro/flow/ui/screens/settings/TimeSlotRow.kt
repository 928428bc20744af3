/*
 * Shows a label and its hour and minute on one full-width row that forwards any tap to onClick.
 */
package io.github.melriro.flow.ui.screens.settings

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * A labelled time such as "22:00"; clicking it is left to onClick (which opens a picker).
 */
@Composable
internal fun TimeSlotRow(label: String, hour: Int, minute: Int, onClick: () -> Unit) {
    // clickable comes before padding, so the tap area includes the 10 dp above and below the text.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(vertical = 10.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // With SpaceBetween, the label sits at the start and the time at the far end.
        Text(text = label, style = MaterialTheme.typography.bodyLarge)
        // %02d pads each part to two digits, so 7 and 5 show as 07:05.
        Text(
            text = "%02d:%02d".format(hour, minute),
            style = MaterialTheme.typography.titleMedium,
            fontWeight = FontWeight.SemiBold,
            color = MaterialTheme.colorScheme.primary
        )
    }
}
