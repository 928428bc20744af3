/*
 * Orders count pairs from highest to lowest count, ignoring the first element.
 */
package io.github.melriro.flow.ui.screens.music

import java.util.Comparator

import kotlin.Pair
import kotlin.comparisons.compareValues

internal class DescendingByCount<T> : Comparator<Pair<T, Int>> {
    override fun compare(a: Pair<T, Int>, b: Pair<T, Int>): Int = compareValues(b.second, a.second)
}
