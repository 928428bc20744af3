/*
 * Building blocks for the quick actions bottom sheet: a row per action, a header describing the
 * video, the sheet state the app's sheets use, URL sharing and a duration formatter. Each item
 * colours its icon and label together from its flags. The header reuses formatDuration for its
 * subtitle.
 */
package io.github.melriro.flow.ui.components

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import io.github.melriro.flow.data.model.Video

/**
 * One entry of the quick actions sheet. [onClick] is the entry's click label for accessibility;
 * a tap runs [onClickOverride] when given, else [onDismiss].
 */
@Composable
fun QuickActionItem(
    icon: ImageVector,
    label: String,
    onClick: String,
    isActive: Boolean = false,
    isDestructive: Boolean = false,
    onDismiss: () -> Unit,
    onClickOverride: (() -> Unit)? = null
) {
    // Destructive wins over active, so an item with both flags is drawn in the error colour.
    val color = when {
        isDestructive -> MaterialTheme.colorScheme.error
        isActive -> MaterialTheme.colorScheme.primary
        else -> MaterialTheme.colorScheme.onSurface
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClickLabel = onClick) { (onClickOverride ?: onDismiss)() }
            .padding(horizontal = 24.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // No content description, because the label beside it already names the action.
        Icon(imageVector = icon, contentDescription = null, tint = color)
        Spacer(Modifier.width(20.dp))
        Text(text = label, color = color, style = MaterialTheme.typography.bodyLarge)
    }
}

/** The video's title, channel (or its collaborators' names) and duration, atop the sheet. */
@Composable
fun VideoInfoHeader(video: Video, compactStyle: Boolean, collaboratorNames: String) {
    // Compact style tightens the vertical padding from 16dp to 8dp and uses the smaller title
    // style.
    Column(Modifier.fillMaxWidth().padding(horizontal = 24.dp, vertical = if (compactStyle) 8.dp else 16.dp)) {
        Text(
            text = video.title,
            style = if (compactStyle) MaterialTheme.typography.titleSmall else MaterialTheme.typography.titleMedium,
            fontWeight = FontWeight.SemiBold,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis
        )
        // A duration of 0 or less shows the names alone. 125 gives "names · 2:05", and 3725 gives
        // "names · 1:02:05", since hours appear from 3600 seconds up.
        Text(
            text = if (video.duration > 0) "$collaboratorNames · ${formatDuration(video.duration)}" else collaboratorNames,
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )
    }
}

/** The app's bottom sheets open fully expanded. */
@Composable
fun rememberFlowSheetState(): SheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)

/** Offers the video's URL to other apps through the share chooser. */
fun shareVideoUrl(context: Context, videoId: String) {
    // A plain-text send intent that carries the watch URL built from the id.
    val intent = Intent(Intent.ACTION_SEND).apply {
        type = "text/plain"
        putExtra(Intent.EXTRA_TEXT, "https://www.youtube.com/watch?v=$videoId")
    }
    // The chooser lets the user pick any app that accepts text; no chooser title is set.
    context.startActivity(Intent.createChooser(intent, null))
}

/** [seconds] as m:ss, or h:mm:ss from an hour up. */
internal fun formatDuration(seconds: Int): String =
    if (seconds >= 3600) "%d:%02d:%02d".format(seconds / 3600, seconds / 60 % 60, seconds % 60)
    else "%d:%02d".format(seconds / 60, seconds % 60)
