/*
 * Function object that maps a TopicCategory to its name, usable wherever a (TopicCategory) ->
 * String is expected.
 */
package io.github.melriro.flow.ui.screens.settings

import io.github.melriro.flow.data.recommendation.TopicCategory

object TopicCategoryNameMapper : Function1<TopicCategory, String> {
    override fun invoke(category: TopicCategory): String {
        return category.name
    }
}
