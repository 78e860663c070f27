/*
 * Reduces the Orbit state by replacing only currentMovieDetails with the given detail and keeping
 * every other field.
 */
package com.talvinex.hegemonlauncher.viewmodel

import com.talvinex.hegemonlauncher.model.MovieDetail
import org.orbitmvi.orbit.syntax.Syntax

internal suspend fun Syntax<SpotlightState, Nothing>.emitDetailUpdate(
    detail: MovieDetail,
) = reduce {
    state.copy(
        currentMovieDetails = detail,
    )
}
