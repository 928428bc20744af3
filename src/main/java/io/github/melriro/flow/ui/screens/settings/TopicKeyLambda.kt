/*
 * Turns a per-item key function into an index-based key lookup over the same list.
 */
package io.github.melriro.flow.ui.screens.settings

class TopicKeyLambda<T>(
    private val key: Function1<T, Any>,
    private val items: List<T>,
) : Function1<Int, Any> {

    override fun invoke(index: Int): Any {
        return key.invoke(items.get(index))
    }
}
