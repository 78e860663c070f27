/*
 * Registers a MovieSpotlightLauncher with the TVFocusManager singleton so that leanback movie
 * focus drives spotlight updates. The caller's job holder, send delay, spotlight machine and
 * publish callback are handed through to the launcher unchanged.
 */
package com.talvinex.hegemonlauncher.ui.screens.home

import com.talvinex.hegemonlauncher.model.ContentItem
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.homelayout.spotlight.SpotlightMachine
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Job

internal suspend fun initSpotlightLauncher(
    contentItemUpdateJob: MutableState<Job?>,
    spotlightSendDelayMs: Long,
    spotlightMachine: SpotlightMachine<ContentItem>,
    publishSpotlightState: () -> Unit
) {
    TVFocusManager.getInstance().setOnLeanbackMovieFocused(
        MovieSpotlightLauncher(
            contentItemUpdateJob = contentItemUpdateJob,
            spotlightSendDelayMs = spotlightSendDelayMs,
            spotlightMachine = spotlightMachine,
            publishSpotlightState = publishSpotlightState
        )
    )
}
