package io.github.melriro.flow.data.recommendation

/**
 * A group of topics the user can pick from; [icon] is a key that the UI maps to an icon.
 */
data class TopicCategory(
    val name: String,
    val icon: String,
    val topics: List<String>
)

/**
 * The topic categories offered on the preferences screen. Category names are unique.
 */
object NeuroTopicCatalog {
    val TOPIC_CATEGORIES: List<TopicCategory> = listOf(
        TopicCategory("Music", "music", listOf("Pop", "Rock", "Jazz", "Hip hop", "Classical")),
        TopicCategory("Gaming", "gaming", listOf("Speedruns", "Strategy", "Indie games", "Esports")),
        TopicCategory("Science & tech", "science", listOf("Space", "Physics", "Programming", "Gadgets")),
        TopicCategory("Sports", "sports", listOf("Football", "Basketball", "Tennis", "Cycling")),
        TopicCategory("Food", "food", listOf("Cooking", "Baking", "Street food", "Recipes")),
        TopicCategory("Travel", "travel", listOf("City guides", "Hiking", "Road trips", "Camping"))
    )
}
