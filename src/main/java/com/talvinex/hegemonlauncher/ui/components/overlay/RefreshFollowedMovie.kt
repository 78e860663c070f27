/*
 * Toggles follow state for a Trakt id, then forces the home row adapter to redraw that movie card.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay

import android.content.Context

import com.talvinex.hegemonlauncher.ui.components.leanbackrow.LeanbackRowAdapter
import com.talvinex.hegemonlauncher.util.AppLogger
import com.talvinex.hegemonlauncher.viewmodel.FollowedShowsViewModel

internal suspend fun refreshFollowedMovie(
    vm: FollowedShowsViewModel,
    itemTraktId: String,
    context: Context,
) {
    // Suspends, so the refresh starts only after the toggle returns.
    vm.toggleFollowSuspend(itemTraktId, traktId = null, title = null)
    val adapter = LeanbackRowAdapter.getAdapterForScreen("home")
    try {
        adapter.refreshMovieCard(context.applicationContext, itemTraktId, forceUpdate = true)
        AppLogger.d("refreshMovieCard done for traktId=$itemTraktId")
    } catch (e: Exception) {
        AppLogger.w("refreshMovieCard failed for traktId=$itemTraktId: ${e.message}")
    }
}
