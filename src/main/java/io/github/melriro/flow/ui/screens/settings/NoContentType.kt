/*
 * Gives every item a null content type, so all items share one type.
 */
package io.github.melriro.flow.ui.screens.settings

object NoContentType : Function1<Any?, Nothing?> {
    override fun invoke(item: Any?): Nothing? = null
}
