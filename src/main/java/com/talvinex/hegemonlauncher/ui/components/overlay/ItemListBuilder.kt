/*
 * Fills a lazy list with one row per entry of items, each keyed through ItemKeyLambda. Mode 0
 * shows kids curation add sections and any other mode shows episode picker rows.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.kids.KidsCurationStore

class ItemListBuilder(
    private val items: List<Any?>,
    private val prefix: String,
    private val context: Any?,
    private val payload: Any?,
    private val mode: Int
) : (LazyListScope) -> Unit {
    override fun invoke(p1: LazyListScope) {
        when (mode) {
            // context and payload are cast to the types each mode needs when a row is composed, so
            // a mismatched pair throws at that point.
            0 -> p1.itemsIndexed(items, key = ItemKeyLambda(2)) { index, _ ->
                KidsAddSection(prefix, context as KidsCurationStore, items, index, payload as MutableState<Any>)
            }
            else -> p1.itemsIndexed(items, key = ItemKeyLambda(4)) { index, _ ->
                EpisodePickerItem(items, index, context as Int?, payload as (Any) -> Unit, prefix)
            }
        }
    }
}
