/*
 * Asks HlsFallback for a recovery source in the calling coroutine, then hands the result to
 * applyRecovery on the main dispatcher.
 */
package com.talvinex.hegemonlauncher.ui.player

import android.content.Context
import androidx.media3.exoplayer.ExoPlayer
import com.talvinex.hegemonlauncher.mediaserver.HlsFallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun tryHlsFallback(
    app: Context,
    streamUrl: String,
    streamAddonId: String?,
    allowDirect: Boolean,
    owner: FallbackOwner,
    http: androidx.media3.datasource.HttpDataSource.InvalidResponseCodeException?,
    player: ExoPlayer,
    resumeAt: Long,
) {
    val recovery =
        try {
            HlsFallback.recover(app, streamUrl, streamAddonId, allowDirect)
        } catch (e: Exception) {
            // Any exception becomes a null recovery, which takes applyRecovery's stop-and-clear
            // path.
            null
        }
    withContext(Dispatchers.Main) { applyRecovery(recovery, owner, http, player, resumeAt) }
}
