/*
 * Delegates to traktViewModel's loadShowsInProgress, returning null when the view model is null.
 */
package com.talvinex.hegemonlauncher.globalscrobble

fun GlobalScrobbleManager.loadLocalProgressShows() = traktViewModel?.loadShowsInProgress()
