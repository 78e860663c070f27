package com.talvinex.hegemonlauncher.ui.screens.player

import com.talvinex.hegemonlauncher.ui.focus.TVFocusArea
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.google.android.gms.internal.mlkit_vision_face_bundled.w_2
import kotlinx.coroutines.delay

/**
 * The area is registered before the 100 ms delay and the focus request, so "stream_item_0" is
 * targeted only after its area exists.
 */
internal suspend fun StreamCarouselFocus() {
    // Register focus area for streams
    com.talvinex.hegemonlauncher.ui.focus.TVFocusManager.getInstance().registerArea(
        TVFocusArea(
            id = "stream_selection_area",
            priority = 190,
            firstFocusNode = "stream_item_0"
        )
    )

    // Wait 100 ms before targeting the first stream item
    delay(100)
    w_2.v(TVFocusManager.Companion, "stream_item_0", 0L)
}
