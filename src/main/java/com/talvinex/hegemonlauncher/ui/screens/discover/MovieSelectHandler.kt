/*
 * Serves as one of two callbacks, chosen by variant: a layout callback that stores an item's
 * window position in state and reports the item's size with that position, or a movie selection
 * that sets state to false and reports the movie with the tag ai_reco.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.positionInWindow
import com.talvinex.hegemonlauncher.model.Movie

class MovieSelectHandler(
    val variant: Int,
    val onSelect: (Any?, Any?) -> Unit,
    val state: MutableState<Any?>,
) : (Any?) -> Unit {
    override fun invoke(arg: Any?) {
        when (variant) {
            0 -> {
                // Remembers the item's position and reports it together with the item's size.
                val coordinates = arg as LayoutCoordinates
                state.value = coordinates.positionInWindow()
                // The position is read back from state, so onSelect receives exactly the value
                // just stored.
                onSelect(coordinates.size, state.value as Offset)
            }
            else -> {
                val movie = arg as Movie
                state.value = false
                onSelect(movie, "ai_reco")
            }
        }
    }
}
