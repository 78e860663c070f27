/*
 * Every focus id emitted by the focus manager singleton's currentFocusState is passed to one
 * SpotlightFocusCollector, which updates the spotlight machine and the Compose state holders given
 * here. The collector keeps nothing between emissions except through these MutableState and job
 * holders, so the caller must pass the same instances for the whole time the screen observes
 * focus.
 */
package com.talvinex.hegemonlauncher.ui.screens.home

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color

import com.talvinex.hegemonlauncher.model.ContentItem
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.homelayout.spotlight.SpotlightMachine

import kotlinx.coroutines.Job

/**
 * Suspends for as long as collection runs and returns only when the focus flow completes or the
 * calling coroutine is cancelled, so it needs a coroutine that lives as long as the screen.
 */
internal suspend fun observeSpotlightFocus(
    spotlightMachine: SpotlightMachine<ContentItem>,
    publishSpotlightState: () -> Unit,
    selectedContentItemState: MutableState<ContentItem?>,
    shouldExpandSpotlight: MutableState<Boolean>,
    onSpotlightStateChanged: (Boolean) -> Unit,
    lastFocusIdState: MutableState<String?>,
    pendingClearJobState: MutableState<Job?>,
    contentItemUpdateJobState: MutableState<Job?>,
    isSpotlightFocusedState: MutableState<Boolean>,
    isContentRowFocusedState: MutableState<Boolean>,
    defaultBackgroundColor: Color,
    dominantColorState: MutableState<Color>,
) {
    // A single collector instance is built once and handles every emission, and all its
    // cross-emission memory lives in the passed holders.
    TVFocusManager.getInstance().currentFocusState.collect(
        SpotlightFocusCollector(
            spotlightMachine = spotlightMachine,
            publishSpotlightState = publishSpotlightState,
            selectedContentItemState = selectedContentItemState,
            shouldExpandSpotlight = shouldExpandSpotlight,
            onSpotlightStateChanged = onSpotlightStateChanged,
            lastFocusIdState = lastFocusIdState,
            pendingClearJobState = pendingClearJobState,
            contentItemUpdateJobState = contentItemUpdateJobState,
            isSpotlightFocusedState = isSpotlightFocusedState,
            isContentRowFocusedState = isContentRowFocusedState,
            defaultBackgroundColor = defaultBackgroundColor,
            dominantColorState = dominantColorState,
        )
    )
}
