/*
 * Writes one debug line for the card overlay with the element, movie id, current watch status,
 * movie flag and calendar-sync flag, reading both states at the moment of the call.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay

import com.talvinex.hegemonlauncher.model.WatchStatus
import com.talvinex.hegemonlauncher.util.AppLogger
import androidx.compose.runtime.State

suspend fun WatchStatusLogEffect(
    elementId: String,
    movieId: String?,
    isMovie: Boolean,
    watchStatus: State<WatchStatus>,
    isCalendarSyncEnabled: State<Boolean>,
) {
    AppLogger.d("CardOverlay", "LaunchedEffect check: elementId=$elementId, movieId=$movieId, status=${watchStatus.value}, isMovie=$isMovie, isCalendarSyncEnabled=${isCalendarSyncEnabled.value}")
}
