package com.talvinex.hegemonlauncher.ui.screens.player

import com.talvinex.hegemonlauncher.ui.focus.TVFocusArea
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.delay

/**
 * The area is registered before the 100 ms delay and the focus request, so "stream_item_0" is
 * targeted only after its area exists.
 */
internal suspend fun StreamCarouselFocus() {
    // Register focus area for streams
    com.talvinex.hegemonlauncher.ui.focus.TVFocusManager.getInstance().registerArea(
        TVFocusArea(
            areaId = "stream_selection_area",
            defaultFocusId = "stream_item_0"
        )
    )

    // Wait 100 ms before targeting the first stream item
    delay(100)
    TVFocusManager.getInstance().requestFocus(0L, "stream_item_0")
}
