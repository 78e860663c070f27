/*
 * Toggles whether a show is followed, then refreshes its card on the home screen; toggle errors
 * propagate, refresh errors are swallowed.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay

import android.content.Context
import com.talvinex.hegemonlauncher.ui.components.leanbackrow.LeanbackRowAdapter
import com.talvinex.hegemonlauncher.viewmodel.FollowedShowsViewModel

suspend fun toggleFollowAndRefresh(
    followedShowsViewModel: FollowedShowsViewModel,
    movieId: String,
    context: Context,
) {
    // Suspends until the toggle returns, so the card refresh below starts only after it.
    followedShowsViewModel.toggleFollowSuspend(movieId, null, null)
    val adapter = LeanbackRowAdapter.getAdapterForScreenBlocking("home")
    try {
        adapter.refreshMovieCard(context.applicationContext, movieId, true)
    } catch (e: Exception) {
        // refresh failure is ignored
    }
}
