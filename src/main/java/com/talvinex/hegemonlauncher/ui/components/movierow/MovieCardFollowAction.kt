/*
 * Toggles whether a movie is followed, then asks the home screen's row adapter to refresh that
 * movie's card.
 */
package com.talvinex.hegemonlauncher.ui.components.movierow

import android.content.Context

import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.ui.components.leanbackrow.LeanbackRowAdapter
import com.talvinex.hegemonlauncher.viewmodel.FollowedShowsViewModel

class MovieCardFollowAction(
    private val followedShowsViewModel: FollowedShowsViewModel,
    private val movie: Movie,
    private val context: Context,
) {
    suspend fun run() {
        followedShowsViewModel.toggleFollow(movie.id)
        val adapter = LeanbackRowAdapter.getAdapterForScreen("home")
        // The refresh runs only after the toggle returns and uses the application context with
        // forceUpdate false. An Exception from the refresh is ignored, but one from toggleFollow
        // propagates out of run.
        try {
            adapter.refreshMovieCard(context.applicationContext, movie.id, forceUpdate = false)
        } catch (e: Exception) {
        }
    }
}
