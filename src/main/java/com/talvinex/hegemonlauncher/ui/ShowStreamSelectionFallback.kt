package com.talvinex.hegemonlauncher.ui

import com.talvinex.hegemonlauncher.ui.MainActivity.StreamOverlayState
import com.talvinex.hegemonlauncher.ui.MainActivity.StreamSelectionData

/**
 * Starts playback directly from a media server or a saved source selection when possible,
 * otherwise shows the stream selection UI.
 */
internal suspend fun MainActivity.showStreamSelectionFallback(
    selectionData: StreamSelectionData,
    allowSavedStreamBypass: Boolean = true,
) {
    // Media server first - bypass stream selection UI when available.
    if (tryStartFromMediaServer(selectionData)) return

    // Saved source selection fast path - bypasses stream selection UI.
    if (allowSavedStreamBypass && tryStartFromSavedPlayerState(selectionData)) {
        return
    }

    // Show selection UI
    streamSelectionData.value = selectionData
    // Set after streamSelectionData, so whatever reacts to SELECTION already finds the data in
    // place.
    streamOverlayState.value = StreamOverlayState.SELECTION
}
