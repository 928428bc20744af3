/*
 * Loads each seed's Daily Discover track concurrently on the network dispatcher, and returns only
 * after every launched job has finished.
 */
package io.github.melriro.flow.ui.screens.music

import io.github.melriro.flow.utils.PerformanceDispatcher
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

internal suspend fun MusicViewModel.loadDailyDiscoverSeeds(
    seeds: List<MusicTrack>,
    items: MutableList<DailyDiscoverItem>
) = coroutineScope {
    val jobs = seeds.map { seed ->
        launch(PerformanceDispatcher.networkIO) {
            // Every job receives the same items list.
            loadDailyDiscoverTrack(seed, items)
        }
    }
    jobs.forEach { it.join() }
}
