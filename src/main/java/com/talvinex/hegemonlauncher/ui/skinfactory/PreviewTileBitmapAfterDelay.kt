/*
 * Waits 180 ms, then builds a preview tile bitmap on Dispatchers.Default through the six-argument
 * previewTileBitmap overload and writes the result into the given Compose state.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory

import android.graphics.Bitmap
import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.iconstyle.IconKind
import com.talvinex.hegemonlauncher.iconstyle.IconStyleDraft
import com.talvinex.hegemonlauncher.iconstyle.IconStyler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

private suspend fun previewTileBitmap(
    styler: IconStyler,
    pkg: String,
    kind: IconKind,
    draft: IconStyleDraft,
    w: Int,
    h: Int,
    state: MutableState<Bitmap?>,
) {
    // Short pause, then render the preview off the main thread.
    delay(180)
    // The delay can be cancelled, so a caller cancelled during the pause skips rendering;
    // withContext returns to the caller's context before the state write.
    state.value = withContext(Dispatchers.Default) {
        previewTileBitmap(styler, pkg, kind, draft, w, h)
    }
}
