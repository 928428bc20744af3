/*
 * Drives the real MainActivity under Robolectric, opens the interests and blocked-topics screen,
 * and checks both the rendered text and FlowNeuroEngine's stored sets after each action. Text goes
 * in through type followed by pressImeAction, and shown advances the main looper and relays out
 * before each visibility check. The steps depend on running in order, since each starts from the
 * sets the previous one left behind.
 */
package io.github.melriro.flow.ui.screens.settings

import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import io.github.melriro.flow.MainActivity
import io.github.melriro.flow.allComposeRoots
import io.github.melriro.flow.allNodes
import io.github.melriro.flow.click
import io.github.melriro.flow.data.recommendation.FlowNeuroEngine
import io.github.melriro.flow.idle
import io.github.melriro.flow.pressImeAction
import io.github.melriro.flow.texts
import io.github.melriro.flow.type
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1600dp")
class TopicPreferencesTest {
    // Compose lays out on draw, which Robolectric skips: lay the windows out so that lazy lists
    // compose the items they gained, and let animations finish.
    private fun shown(text: String): Boolean {
        // A second round lays out and settles any items that the first round's layout newly
        // composed.
        repeat(2) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
            allComposeRoots().forEach { it.measureAndLayoutForTest() }
        }
        return allNodes().any { text in it.texts() }
    }

    @Test
    fun interestsAndBlockedTopicsFromTheApp() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        idle()
        click("Interests & blocked topics")

        // Whitespace-only input must not add an interest.
        type("   ")
        pressImeAction()
        assertTrue(FlowNeuroEngine.getPreferredTopics().isEmpty())
        type("Synthwave")
        pressImeAction()
        assertTrue(shown("Your interests (1)") && shown("Synthwave"))

        click("Music")
        click("Jazz")
        // Interests keep the case they were typed in, unlike blocked topics below.
        assertEquals(setOf("Synthwave", "Jazz"), FlowNeuroEngine.getPreferredTopics())
        assertTrue(shown("Your interests (2)"))
        // The chips under "Your interests" come first; the category's own chip is the last "Jazz".
        click("Synthwave")
        assertTrue(shown("Your interests (1)"))
        // Tapping the category's Jazz chip again toggles it off, so the interests header no longer
        // reads one and the set is empty.
        allNodes().last { "Jazz" in it.texts() }.config[SemanticsActions.OnClick].action!!.invoke()
        assertFalse(shown("Your interests (1)"))
        assertTrue(FlowNeuroEngine.getPreferredTopics().isEmpty())

        click("Blocked topics")
        assertTrue(shown("No topics blocked yet."))
        // Whitespace-only input must leave the empty-list message in place.
        type("   ")
        pressImeAction()
        assertTrue(shown("No topics blocked yet."))
        type("  Cooking ")
        pressImeAction()
        // Blocked topics are stored trimmed and lowercased, so "  Cooking " becomes "cooking".
        assertEquals(setOf("cooking"), FlowNeuroEngine.getBlockedTopics())
        assertTrue(shown("cooking") && shown("Blocked (1). Tap a topic to unblock it."))
        click("cooking")
        assertTrue(FlowNeuroEngine.getBlockedTopics().isEmpty())
        assertFalse(shown("cooking"))

        // The back arrow has no text, so it is found by its content description.
        allNodes().first { "Back" in it.config.getOrElse(SemanticsProperties.ContentDescription) { emptyList() } }
            .config[SemanticsActions.OnClick].action!!.invoke()
        idle()
        // After going back, the settings entry is visible and the sub-screen's button is gone.
        assertFalse(shown("Blocked topics"))
        assertTrue(shown("Interests & blocked topics"))
    }
}
