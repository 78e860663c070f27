/*
 * Acts as either the season-pick callback in mode 0 or the builder of season picker rows in other
 * modes, so the three constructor fields change meaning with mode.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.MutableState

class SeasonPickHandler(
    private val value: Any?,
    private val episodeState: Any?,
    private val pageState: Any?,
    private val mode: Int
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (mode) {
            0 -> {
                // Picking a season clears the chosen episode and moves on to the episode page.
                (value as MutableState<Int?>).value = p1 as Int
                (episodeState as MutableState<Any?>).value = null
                (pageState as MutableState<Page>).value = Page.PICK_EPISODE
            }
            else -> {
                // In this mode value is the season list, episodeState is the Int? handed to every
                // row, and pageState is the callback each row invokes with a season.
                val seasons = value as List<Any?>
                (p1 as LazyListScope).itemsIndexed(seasons, key = ItemKeyLambda(5)) { index, _ ->
                    SeasonPickerItem(seasons, index, episodeState as Int?, pageState as (Int) -> Unit)
                }
            }
        }
    }
}
