/*
 * Each focus id is sorted into spotlight card, content row ("content_row_" prefix) or tab ("tab_"
 * prefix). The code then runs fixed steps in order: it resets the machine when focus moves from a
 * row to the spotlight, schedules or cancels a deferred clear, activates the expansion takeover,
 * and syncs the focused flags, spotlight height and background color. lastFocusIdState holds the
 * previous id. It is read by the first and takeover steps and overwritten only after them, so
 * moving that write earlier would hide the transition. Launched clear jobs are stored in
 * pendingClearJobState so later emissions can cancel them.
 */
package com.talvinex.hegemonlauncher.ui.screens.home

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color

import com.talvinex.hegemonlauncher.model.ContentItem
import com.talvinex.hegemonlauncher.ui.homelayout.spotlight.SpotlightFocusIds
import com.talvinex.hegemonlauncher.ui.homelayout.spotlight.SpotlightMachine
import com.talvinex.hegemonlauncher.ui.state.SpotlightDimensionController
import com.talvinex.hegemonlauncher.ui.state.SpotlightExpansionState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

internal class SpotlightFocusCollector(
    private val spotlightMachine: SpotlightMachine<ContentItem>,
    private val publishSpotlightState: () -> Unit,
    private val selectedContentItemState: MutableState<ContentItem?>,
    private val shouldExpandSpotlight: MutableState<Boolean>,
    private val onSpotlightStateChanged: (Boolean) -> Unit,
    private val lastFocusIdState: MutableState<String?>,
    private val pendingClearJobState: MutableState<Job?>,
    private val contentItemUpdateJobState: MutableState<Job?>,
    private val isSpotlightFocusedState: MutableState<Boolean>,
    private val isContentRowFocusedState: MutableState<Boolean>,
    private val defaultBackgroundColor: Color,
    private val dominantColorState: MutableState<Color>,
) : FlowCollector<String?> {
    override suspend fun emit(focusId: String?) {
        val isSpotlightCard = SpotlightFocusIds.isSpotlightFocusId(focusId)
        val isContentRowFocus = focusId?.startsWith("content_row_") == true
        val isTabFocus = focusId?.startsWith("tab_") == true

        // A move from a content row straight to a spotlight card drops both pending jobs and
        // resets the machine, so the selection left over from the row does not reach the
        // spotlight.
        if (isSpotlightCard && lastFocusIdState.value?.startsWith("content_row_") == true) {
            pendingClearJobState.value?.cancel()
            pendingClearJobState.value = null
            contentItemUpdateJobState.value?.cancel()
            contentItemUpdateJobState.value = null
            spotlightMachine.reset()
            publishSpotlightState()
        }

        // Tab focus defers the spotlight clear to a pending job; any other focus cancels it.
        if (isTabFocus) {
            spotlightMachine.deferClear()
            pendingClearJobState.value?.cancel()
            // The job runs in a new Main scope that is not tied to this collector's coroutine.
            // Cancelling the previous job first means only the latest tab focus keeps a live
            // clear.
            pendingClearJobState.value = CoroutineScope(Dispatchers.Main).launch {
                SpotlightMachineRefresh(
                    selectedContentItemState, spotlightMachine, focusId, publishSpotlightState, contentItemUpdateJobState,
                )()
            }
        } else {
            // A null focus id also takes this branch.
            pendingClearJobState.value?.cancel()
            pendingClearJobState.value = null
            spotlightMachine.cancelPending()
        }

        // A null id counts as no header button.
        val isHeaderButtonFocus = focusId?.let {
            it.contains("header_play_button") ||
            it.contains("header_trailer_button") ||
            it.contains("header_info_button")
        } ?: false

        // Only a change of focus id counts as entering, so a repeated emission of the same id does
        // not touch the takeover again.
        if ((isSpotlightCard || isHeaderButtonFocus) && lastFocusIdState.value != focusId) {
            SpotlightExpansionState.touchTakeover()
            // itemId is null when no item is selected, and it is passed on as it is.
            val itemId = selectedContentItemState.value?.id
            SpotlightExpansionState.getTakeover().tryActivate(itemId)
        }
        lastFocusIdState.value = focusId

        // onSpotlightStateChanged is given the content-row flag here, not the spotlight flag.
        if (isSpotlightFocusedState.value != isSpotlightCard) {
            isSpotlightFocusedState.value = isSpotlightCard
            // The normal height is applied only while no expansion is requested.
            if (isSpotlightCard && !shouldExpandSpotlight.value) SpotlightDimensionController.setNormalHeight("spotlight_focused")
            onSpotlightStateChanged(isContentRowFocus)
        }

        if (isContentRowFocusedState.value != isContentRowFocus) {
            isContentRowFocusedState.value = isContentRowFocus
            // Example: row to tab sets the flag false, restores normal height and launches the
            // color reset. Row to another row leaves the flag unchanged and does nothing.
            if (isContentRowFocus && !shouldExpandSpotlight.value) {
                SpotlightDimensionController.setCompactHeight("content_row_focused")
            } else if (!isContentRowFocus) {
                if (isTabFocus && !shouldExpandSpotlight.value) {
                    SpotlightDimensionController.setNormalHeight("tab_focused_from_rows")
                }
                // The holder itself is passed, not its current value.
                CoroutineScope(Dispatchers.Main).launch {
                    DelayedColorReset(defaultBackgroundColor, isContentRowFocusedState, dominantColorState)()
                }
            }
            // A row-to-spotlight move changes both flags, so the callback fires twice with false.
            onSpotlightStateChanged(isContentRowFocus)
        }
    }
}
