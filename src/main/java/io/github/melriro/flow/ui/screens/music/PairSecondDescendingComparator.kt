package io.github.melriro.flow.ui.screens.music

// Orders pairs by their Int second value, largest first.
private class PairSecondDescendingComparator : java.util.Comparator<Pair<*, Int>> {
    /**
     * Swapping the arguments makes compareValues sort in descending order.
     */
    override fun compare(p1: Pair<*, Int>, p2: Pair<*, Int>) =
        compareValues(p2.second, p1.second)
}
