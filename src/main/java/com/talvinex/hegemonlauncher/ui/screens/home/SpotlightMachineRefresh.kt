/*
 * After a 600 ms pause, samples the TVFocusManager: whether focus sits on a tab and whether any
 * pending request targets a content row. Both flags go to spotlightMachine.resolvePending first,
 * in every case. Only when focus is on a tab, no content-row request is pending and an item is
 * still selected does it cancel and clear contentItemUpdateJob and call publishSpotlightState.
 * Otherwise it only logs the three flags.
 */
package com.talvinex.hegemonlauncher.ui.screens.home

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.model.ContentItem
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.homelayout.spotlight.SpotlightMachine
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

class SpotlightMachineRefresh(
    private val selectedContentItemState: MutableState<ContentItem?>,
    private val spotlightMachine: SpotlightMachine<ContentItem>,
    private val focusId: String?,
    private val publishSpotlightState: () -> Unit,
    private val contentItemUpdateJob: MutableState<Job?>
) {
    suspend operator fun invoke() {
        delay(600)

        val tracker = TVFocusManager.getInstance().pendingRequests
        // True only when at least one pending request id starts with "content_row"; for example, a
        // single pending "tab_home" gives false.
        val hasPendingContent = tracker.getPendingRequests().isNotEmpty() &&
            tracker.getPendingRequests().any { it.startsWith("content_row") }
        // A null id from currentFocusState gives false here.
        val isTabFocused = TVFocusManager.getInstance().currentFocusState.value?.startsWith("tab_") == true
        // The selection is read after the delay, so it reflects any change made during the 600 ms
        // wait.
        val itemCaptured = selectedContentItemState.value != null

        // The machine is told the flags before the refresh decision below, so it sees them even
        // when the else branch only logs.
        spotlightMachine.resolvePending(
            isTabFocused,
            hasPendingContent
        )

        if (isTabFocused && !hasPendingContent && itemCaptured) {
            AppLogger.d("HomeScreen", "🔄 REFRESH RISONANZA: Focus in ricaduta. Particolare vivo in attesa del balzo... (focusId=$focusId)")
             // Clearing the reference after cancelling means later readers of contentItemUpdateJob
             // find no job instead of a cancelled one.
             contentItemUpdateJob.value?.cancel()
             contentItemUpdateJob.value = null

             // Re-emit the current spotlight state
             publishSpotlightState()
        } else {
            AppLogger.d("HomeScreen", "⏳ SIGNALING GAP: Waiting for responses. Pending=$hasPendingContent isTabs=$isTabFocused capturedItem=$itemCaptured")
        }
    }
}
