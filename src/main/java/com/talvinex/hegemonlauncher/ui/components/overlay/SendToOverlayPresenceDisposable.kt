/*
 * Cleans up after the send-to overlay. On dispose it clears the shared presence id only if the id
 * still matches this ref, so an id set for another movie is left in place.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay

import androidx.compose.runtime.DisposableEffectResult
import com.talvinex.hegemonlauncher.p2p.rec.MovieRef
import com.talvinex.hegemonlauncher.social.SendToOverlayPresence

internal class SendToOverlayPresenceDisposable(
    private val ref: MovieRef?,
) : DisposableEffectResult {
    override fun dispose() {
        if (SendToOverlayPresence.getMovieInternalId() == ref?.toIdString()) {
            SendToOverlayPresence.setMovieInternalId(null)
        }
    }
}
