/*
 * Lays out the bedtime reminder card's contents inside the caller's Column, using the start and
 * end hours and minutes from the TimeManagementState in uiState. It never edits times itself.
 * Tapping a row only sets the matching picker flag to true, and whatever owns those MutableState
 * flags must show a picker and clear the flag. Because each value is read through uiState.value
 * during composition, a state change redraws both rows and the indicator together.
 */
package io.github.melriro.flow.ui.screens.settings

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import io.github.melriro.flow.R

// Content of the bedtime reminder card: start/end time rows, schedule indicator and note
@Composable
internal fun ColumnScope.BedtimeSection(
    uiState: State<TimeManagementState>,
    showBedtimeStartPicker: MutableState<Boolean>,
    showBedtimeEndPicker: MutableState<Boolean>
) {
    // Tapping raises only the start-picker flag; the row shows whatever start time uiState holds
    // at that moment.
    TimeSlotRow(
        label = stringResource(R.string.start_time),
        hour = uiState.value.bedtimeStartHour,
        minute = uiState.value.bedtimeStartMinute,
        onClick = { showBedtimeStartPicker.value = true }
    )

    HorizontalDivider(
        modifier = Modifier.padding(vertical = 4.dp),
        color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.3f)
    )

    // This row mirrors the start row but raises the separate end-picker flag, so only one picker
    // is requested per tap.
    TimeSlotRow(
        label = stringResource(R.string.end_time),
        hour = uiState.value.bedtimeEndHour,
        minute = uiState.value.bedtimeEndMinute,
        onClick = { showBedtimeEndPicker.value = true }
    )

    Spacer(modifier = Modifier.height(8.dp))

    // Gets the same four values the rows display, so the indicator and the rows always describe
    // the same schedule.
    BedtimeScheduleIndicator(
        startHour = uiState.value.bedtimeStartHour,
        startMinute = uiState.value.bedtimeStartMinute,
        endHour = uiState.value.bedtimeEndHour,
        endMinute = uiState.value.bedtimeEndMinute
    )

    Spacer(modifier = Modifier.height(8.dp))

    Text(
        text = stringResource(R.string.bedtime_notification_note),
        style = MaterialTheme.typography.labelSmall,
        color = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.7f)
    )
}
