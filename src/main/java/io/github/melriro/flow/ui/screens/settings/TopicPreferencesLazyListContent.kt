/*
 * Builds the lazy list for one page of the topic-preferences screen. Page 0 adds the interest
 * items and page 1 adds the blocked-topic items; both pages then end with a bottom spacer. Fixed
 * items come from UserPreferencesScreenItems, while the others are small classes that receive the
 * MutableState holders, so an edit made inside an item changes the state this builder reads.
 * preferredTopics.value and blockedTopics.value are read while the items are declared. Adding the
 * first topic or removing the last one therefore shows or hides the active-topic header and card
 * when the builder runs again. A pageIndex other than 0 or 1 yields only the spacer.
 */
package io.github.melriro.flow.ui.screens.settings

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import io.github.melriro.flow.data.recommendation.NeuroTopicCatalog
import io.github.melriro.flow.data.recommendation.TopicCategory
import kotlinx.coroutines.CoroutineScope

internal class TopicPreferencesLazyListContent(
    private val pageIndex: Int,
    private val preferredTopics: MutableState<Set<String>>,
    private val coroutineScope: CoroutineScope,
    private val context: Context,
    private val newInterestTopic: MutableState<String>,
    private val focusManager: FocusManager,
    private val newBlockedTopic: MutableState<String>,
    private val blockedTopics: MutableState<Set<String>>,
) : (LazyListScope) -> Unit {

    /**
     * Only the category items get explicit keys; every other item is keyed by its position.
     */
    override fun invoke(LazyColumn: LazyListScope) {
        // Page 0 lists preferred topics, page 1 lists blocked topics
        when (pageIndex) {
            0 -> {
                LazyColumn.item(content = UserPreferencesScreenItems.interestsHeader)
                // With an empty set, the page goes straight from the interests header to the
                // add-interest title.
                if (preferredTopics.value.isNotEmpty()) {
                    LazyColumn.item(
                        content = { ActivePreferredTopicsHeaderItem(preferredTopics)(this) }
                    )
                    LazyColumn.item(
                        content = { ActivePreferredTopicsItem(preferredTopics, coroutineScope, context)(this) }
                    )
                }
                LazyColumn.item(content = UserPreferencesScreenItems.addInterestTitle)
                // This card receives both the typed-text state and the preferred set, so adding an
                // interest updates the same set that the chips above read.
                LazyColumn.item(
                    content = { InterestTopicsCard(newInterestTopic, coroutineScope, context, focusManager, preferredTopics)(this) }
                )
                LazyColumn.item(content = UserPreferencesScreenItems.browseByCategoryTitle)
                // The catalog list is read again each time this builder runs.
                val topicCategories: List<TopicCategory> = NeuroTopicCatalog.TOPIC_CATEGORIES
                // Count, keys, content types and contents all index the same list, so an index
                // always refers to the same category. Keys come from TopicCategoryNameMapper and must
                // be unique, or the lazy list fails.
                LazyColumn.items(
                    count = topicCategories.size,
                    key = TopicKeyLambda(TopicCategoryNameMapper, topicCategories),
                    contentType = TopicContentTypeLambda(NoContentType, topicCategories),
                    itemContent = { index -> TopicCategoryItemContent(topicCategories, preferredTopics, coroutineScope, context)(this, index) }
                )
            }
            1 -> {
                LazyColumn.item(content = UserPreferencesScreenItems.blockedTopicsTitle)
                LazyColumn.item(content = UserPreferencesScreenItems.blockedTopicsNote)
                LazyColumn.item(
                    content = { NewBlockedTopicItem(newBlockedTopic, coroutineScope, context, focusManager, blockedTopics)(this) }
                )
                LazyColumn.item(content = UserPreferencesScreenItems.divider)
                // This header is added even when the blocked set is empty, unlike the
                // active-topics header and card below.
                LazyColumn.item(
                    content = { BlockedTopicsHeaderItem(blockedTopics, coroutineScope, context)(this) }
                )
                // Same rule as page 0: the active header and the chip card appear only while at
                // least one topic is blocked.
                if (blockedTopics.value.isNotEmpty()) {
                    LazyColumn.item(
                        content = { ActiveBlockedTopicsHeaderItem(blockedTopics)(this) }
                    )
                    LazyColumn.item(
                        content = { BlockedTopicsCardItem(blockedTopics, coroutineScope, context)(this) }
                    )
                }
            }
        }

        // Added after both branches, so every page, including an unknown index, ends with this
        // spacer.
        LazyColumn.item(content = UserPreferencesScreenItems.bottomSpacer)
    }
}
