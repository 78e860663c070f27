/*
 * Handles two-argument events on the discover screen by variant: recording the focus id of a
 * selected movie, routing a play request either to a call with the play button id or to a movie
 * callback, or storing a size and a position in two states.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.runtime.MutableState
import com.google.android.gms.internal.mlkit_vision_face_bundled.w_2
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.ui.MainActivity
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.homelayout.layout.DiscoverHero
import com.talvinex.hegemonlauncher.util.AppLogger

class DiscoverSelectionCallback(
    private val payload: Any?,
    private val state: Any?,
    private val variant: Int
) : Function2<Any?, Any?, Any?> {

    /**
     * The states are swapped into place: positionState becomes payload and sizeState becomes
     * state, so the last branch writes size into sizeState and position into positionState.
     */
    constructor(sizeState: MutableState<*>, positionState: MutableState<*>) :
        this(positionState, sizeState, variant = 2)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (variant) {
            0 -> {
                val movie = p1 as Movie
                val focusId = p2 as String?
                if (focusId != null) {
                    (state as MutableState<String?>).value = focusId
                    (payload as MainActivity?)?.setLastDiscoverCardFocus(focusId)
                }
                AppLogger.d("HegemonFlow", "DiscoverScreen: selected movie=${movie.id}")
                Unit
            }
            1 -> {
                // The first argument is only type-checked; anything but a String throws here.
                p1 as String
                val movie = p2 as Movie
                AppLogger.d("HegemonFlow", "DiscoverScreen: play movie=${movie.id}")
                // With a hero shown, focus moves to its play button; otherwise the movie goes to the callback
                if ((payload as DiscoverHero?) != DiscoverHero.NONE) {
                    w_2.v(TVFocusManager.Companion, "discover_play_button", 0L)
                } else {
                    (state as (Movie) -> Unit).invoke(movie)
                }
                Unit
            }
            else -> {
                val size = p1 as p1.m_2
                val position = p2 as y0.b_2
                (state as MutableState<p1.m_2>).value = size
                (payload as MutableState<y0.b_2>).value = position
                Unit
            }
        }
    }
}
