/*
 * Copies the live overlay, stream data, stream URL and selected stream into local Compose state,
 * but only while the live overlay state is non-null.
 */
package com.talvinex.hegemonlauncher.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

internal fun syncLiveOverlayState(
    liveOverlayState: State<MainActivity.StreamOverlayState?>,
    overlayState: MutableState<MainActivity.StreamOverlayState?>,
    liveStreamData: State<MainActivity.StreamSelectionData?>,
    streamData: MutableState<MainActivity.StreamSelectionData?>,
    liveStreamUrl: State<String?>,
    streamUrl: MutableState<String?>,
    liveSelectedStreamState: State<MainActivity.SelectedStreamState?>,
    selectedStreamState: MutableState<MainActivity.SelectedStreamState?>
) {
    // Only copy the live values once an overlay is actually active
    if (liveOverlayState.value != null) {
        // When the live overlay is null nothing is written, so the local copies keep their
        // previous values.
        overlayState.value = liveOverlayState.value
        streamData.value = liveStreamData.value
        streamUrl.value = liveStreamUrl.value
        selectedStreamState.value = liveSelectedStreamState.value
    }
}
