/*
 * Checks that topic choices survive a reload: the test adds and removes preferred and blocked
 * topics on FlowNeuroEngine, runs initialize again with the same context, then compares what comes
 * back.
 */
package io.github.melriro.flow.data.recommendation

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FlowNeuroEngineTest {
    @Test
    fun storedTopicsComeBackInAFreshEngine() {
        val context = RuntimeEnvironment.getApplication()
        FlowNeuroEngine.initialize(context)
        FlowNeuroEngine.addPreferredTopic(context, "Space")
        FlowNeuroEngine.addPreferredTopic(context, "Jazz")
        FlowNeuroEngine.addPreferredTopic(context, "Hiking")
        FlowNeuroEngine.removePreferredTopic(context, "Jazz")
        FlowNeuroEngine.addBlockedTopic(context, "cooking")
        FlowNeuroEngine.addBlockedTopic(context, "esports")
        FlowNeuroEngine.removeBlockedTopic(context, "esports")

        // Loading replaces what the engine held with what is stored, as at the app's start.
        FlowNeuroEngine.initialize(context)
        // Comparing as a list also checks order: Space and Hiking keep the order they were added
        // in, with Jazz gone from between them.
        assertEquals(listOf("Space", "Hiking"), FlowNeuroEngine.getPreferredTopics().toList())
        // Comparing as a set checks only which blocked topics remain, not their order.
        assertEquals(setOf("cooking"), FlowNeuroEngine.getBlockedTopics())
    }
}
