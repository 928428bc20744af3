/*
 * Holds the static pieces of the preferences lists as LazyItemScope lambdas to pass as item
 * content, plus four small composables that fix the text styles every header, title and note uses.
 * The count headers in ActiveBlockedTopicsHeaderItem and ActivePreferredTopicsHeaderItem reuse the
 * same title and note styles.
 */
package io.github.melriro.flow.ui.screens.settings

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * The fixed items of the preferences pages: page headers, section titles and notes. They hold no
 * state, so one instance of each serves every composition.
 */
internal object UserPreferencesScreenItems {
    // Page 0: what interests do.
    val interestsHeader: @Composable LazyItemScope.() -> Unit = {
        PreferencesPageHeader("Interests", "Topics you like are shown more often in your recommendations.")
    }

    /**
     * A section title with no note, unlike browseByCategoryTitle.
     */
    val addInterestTitle: @Composable LazyItemScope.() -> Unit = {
        PreferencesSectionTitle("Add an interest")
    }

    /**
     * The title and note are stacked in a Column so they stay one list item.
     */
    val browseByCategoryTitle: @Composable LazyItemScope.() -> Unit = {
        Column {
            PreferencesSectionTitle("Browse by category")
            PreferencesNote("Open a category and tap a topic to add or remove it.")
        }
    }

    // Page 1: what blocking does.
    val blockedTopicsTitle: @Composable LazyItemScope.() -> Unit = {
        PreferencesPageTitle("Blocked topics")
    }

    val blockedTopicsNote: @Composable LazyItemScope.() -> Unit = {
        PreferencesNote("Videos about blocked topics are left out of your recommendations.")
    }

    val divider: @Composable LazyItemScope.() -> Unit = {
        HorizontalDivider()
    }

    // Last item of every page, so the list ends with some room.
    val bottomSpacer: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(32.dp))
    }
}

/**
 * Places the title over the note, the same pairing the interests page header uses.
 */
@Composable
internal fun PreferencesPageHeader(title: String, note: String) {
    Column {
        PreferencesPageTitle(title)
        PreferencesNote(note)
    }
}

/**
 * The largest style, in bold, for page titles.
 */
@Composable
internal fun PreferencesPageTitle(text: String) {
    Text(text, style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.Bold)
}

/**
 * titleMedium in semibold, one step below the page title.
 */
@Composable
internal fun PreferencesSectionTitle(text: String) {
    Text(text, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.SemiBold)
}

/**
 * A smaller style in onSurfaceVariant, so notes read as secondary to titles.
 */
@Composable
internal fun PreferencesNote(text: String) {
    Text(text, style = MaterialTheme.typography.bodyMedium, color = MaterialTheme.colorScheme.onSurfaceVariant)
}
