/*
 * Forwards to viewModel.loadWatchState with the given context and movie id and returns when that
 * call returns.
 */
package com.talvinex.hegemonlauncher.ui.screens.moviedetail.components

import android.content.Context
import com.talvinex.hegemonlauncher.viewmodel.MovieDetailViewModel

internal suspend fun observeWatchStateFor(
    viewModel: MovieDetailViewModel,
    context: Context,
    movieId: String,
) {
    viewModel.loadWatchState(context, movieId)
}
