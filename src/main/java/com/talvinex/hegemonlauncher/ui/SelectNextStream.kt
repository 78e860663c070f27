/*
 * Records a stream as the current one by writing it into two state holders after a pause.
 */
package com.talvinex.hegemonlauncher.ui

import com.talvinex.hegemonlauncher.data.addon.StreamItem
import kotlinx.coroutines.delay

/**
 * Selects [nextStream] as the current stream after a short pause.
 */
suspend fun MainActivity.selectNextStream(nextStream: StreamItem) {
    delay(100)
    // This is set before the fuller state, so both holders end up with the same URL.
    selectedStreamUrl.value = nextStream.url
    selectedStreamState.value = MainActivity.SelectedStreamState(
        url = nextStream.url,
        addonId = nextStream.addonId,
        addonName = nextStream.addonName,
        isCached = nextStream.isCached,
    )
}
