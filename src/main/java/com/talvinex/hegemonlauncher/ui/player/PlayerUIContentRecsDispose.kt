package com.talvinex.hegemonlauncher.ui.player

import android.content.Context
import androidx.compose.runtime.DisposableEffectResult
import com.talvinex.hegemonlauncher.social.RecsGlue

/**
 * Recs DisposableEffect dispose body of PlayerUIContent.
 */
class PlayerUIContentRecsDispose(
    private val context: Context
) : DisposableEffectResult {
    /**
     * Nothing is cleared when getRuntimeIfEnabled returns null, that is, when recs are not
     * enabled.
     */
    override fun dispose() {
        // Stop broadcasting what we're watching once the player
        // surface is disposed.
        RecsGlue.getRuntimeIfEnabled(context)
            ?.setOwnNowWatching(null)
    }
}
