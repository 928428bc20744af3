package io.github.melriro.flow.utils

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * Dispatchers tuned for the app's work: [networkIO] runs blocking requests, several at once.
 */
object PerformanceDispatcher {
    val networkIO: CoroutineDispatcher = Dispatchers.IO.limitedParallelism(8)
}
