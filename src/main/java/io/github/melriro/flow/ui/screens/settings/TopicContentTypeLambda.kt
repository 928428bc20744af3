/*
 * Adapts a per-item content-type function into the index-based form that lazy list items()
 * expects.
 */
package io.github.melriro.flow.ui.screens.settings

class TopicContentTypeLambda<T>(
    private val contentType: Function1<T, Any?>,
    private val items: List<T>,
) : Function1<Int, Any?> {

    override fun invoke(index: Int): Any? {
        return contentType.invoke(items.get(index))
    }
}
