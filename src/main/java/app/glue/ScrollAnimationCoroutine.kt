/*
 * Returns a suspend block that animates listState to an item and offset through an adapter over
 * the scroll scope.
 */
package app.glue

import gestures.ScrollScope
import lazylayout.ScrollAnimations

fun scrollToItemAnimation(listState: LazyListState, index: Int, scrollOffset: Int): suspend ScrollScope.() -> Unit = {
    val adapter = ScrollScopeAdapter(this, listState, 0)
    val density = (listState.layoutInfoState.value as ListLayoutInfo).density
    ScrollAnimations.animateToItem(adapter, index, scrollOffset, 100, density)
}
