package io.github.melriro.flow.ui.screens.settings

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposableTarget
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope

/**
 * Card body that lays the blocked-topic chips out in a wrapping row. FlowRow needs the
 * ExperimentalLayoutApi opt-in.
 */
@OptIn(ExperimentalLayoutApi::class)
internal class BlockedTopicsCardContent(
    private val blockedTopics: MutableState<Set<String>>,
    private val coroutineScope: CoroutineScope,
    private val context: Context,
) : Function3<ColumnScope, Composer, Int, Unit> {

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    override fun invoke(card: ColumnScope, composer: Composer, changed: Int) {
        // Skip the body when nothing changed and the composer allows skipping.
        if ((changed and 81) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }

        // Trace key -1092161450 is also the key BlockedTopicsCardItem remembers this lambda under;
        // keep the two equal.
        if (isTraceInProgress()) {
            traceEventStart(-1092161450, changed, -1, "io.github.melriro.flow.ui.screens.settings.UserPreferencesScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (UserPreferencesScreen.kt:432)")
        }
        // 16dp inset and 8dp gaps on both axes, so wrapped lines keep the same spacing as chips
        // side by side. The chip lambda is remembered under key 1801143633, the key
        // BlockedTopicsFlowRowContent traces with.
        FlowRow(
            modifier = Modifier.padding(16.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            content = rememberComposableLambda(1801143633, true, BlockedTopicsFlowRowContent(blockedTopics, coroutineScope, context))
        )

        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
