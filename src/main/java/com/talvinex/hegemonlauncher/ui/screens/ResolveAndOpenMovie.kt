/*
 * Looks up a TMDB id for a clicked item from its simkl id and opens the item under that id. When
 * the lookup gives nothing, it logs a warning and returns without opening anything.
 */
package com.talvinex.hegemonlauncher.ui.screens

import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.ui.search.SearchViewModel
import com.talvinex.hegemonlauncher.util.AppLogger

internal suspend fun resolveAndOpenMovie(
    movie: Movie,
    viewModel: SearchViewModel,
    onMovieClick: (Movie) -> Unit,
    tag: String
) {
    val simklId = movie.externalIds?.simklId ?: ""
    val resolvedIds = viewModel.resolveAnimeIds(simklId)
    val afterclick = resolvedIds?.tmdbId ?: run {
        AppLogger.w(
                tag,
                "could not resolve simkl=$simklId to tmdb"
        )
        return
    }
    // Example: a TV show resolving to 1234 opens as tv_1234, while a film opens as 1234 with
    // isMovie set to true.
    val openId = if (movie.isTvShow) "tv_$afterclick" else afterclick
    val isTvShow = movie.isTvShow
    onMovieClick(
        movie.copy(
                id = openId,
                isMovie = !isTvShow,
                ids = resolvedIds
        )
    )
}
