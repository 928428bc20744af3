/*
 * Composable list item that draws a full-width rounded card and puts InterestTopicsCardContent
 * inside it. It passes along the text state, coroutine scope, context, focus manager and
 * preferred-topics state it was built with. The card only frames the content; typing and
 * submitting are handled by the content class and the handlers it creates.
 */
package io.github.melriro.flow.ui.screens.settings

import android.content.Context
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.surfaceColorAtElevation
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope

/**
 * List item holding the card in which the user adds new interest topics.
 */
class InterestTopicsCard(
    private val newInterestTopic: MutableState<String>,
    private val coroutineScope: CoroutineScope,
    private val context: Context,
    private val focusManager: FocusManager,
    private val preferredTopics: MutableState<Set<String>>
) {
    
    /**
     * Takes a LazyItemScope so it can be called from inside a lazy list item block.
     */
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        // Container color is the theme surface tinted for 2dp elevation, and the border is
        // outlineVariant at half alpha, so both follow the active color scheme. On every
        // recomposition the content lambda builds a new InterestTopicsCardContent and invokes it
        // with the card's ColumnScope.
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(20.dp),
            colors = CardDefaults.cardColors(
                containerColor = MaterialTheme.colorScheme.surfaceColorAtElevation(2.dp)
            ),
            border = BorderStroke(1.dp, MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.5f)),
            content = {
                InterestTopicsCardContent(
                    newInterestTopic,
                    coroutineScope,
                    context,
                    focusManager,
                    preferredTopics
                )(this)
            }
        )
    }
}
