/*
 * Sends a media-metadata scrobble through a newly created GlobalScrobbleManager. It logs the
 * action name on success and logs the message of any exception instead of rethrowing it.
 * statusBlock passes the exit action label, context and metadata through unchanged.
 */
package com.talvinex.hegemonlauncher.ui.player

import android.content.Context
import com.talvinex.hegemonlauncher.globalscrobble.GlobalScrobbleManager
import com.talvinex.hegemonlauncher.globalscrobble.processMediaMetadata
import com.talvinex.hegemonlauncher.globalscrobble.MediaMetadata
import com.talvinex.hegemonlauncher.util.AppLogger

private suspend fun scrobbleMediaMetadata(actionName: String, appContext: Context, mediaMetadata: MediaMetadata) {
    try {
        AppLogger.d("FullscreenVideoPlayer", "About to create GlobalScrobbleManager instance")
        // A new manager is created on every call rather than kept between scrobbles.
        val trackMediaPlayManager = GlobalScrobbleManager.create(appContext)
        trackMediaPlayManager.processMediaMetadata(mediaMetadata)
        AppLogger.d("FullscreenVideoPlayer", "Scrobble processed for action: $actionName")
    } catch (e: Exception) {
        AppLogger.e("FullscreenVideoPlayer", "Scrobble failed: ${e.message}")
    }
}

/** The STOP/PAUSE scrobble of the player's dispose (PlayerUIContentDisposeEffect). */
internal suspend fun statusBlock(actionLabel: String, appCtx: Context, exitMeta: MediaMetadata) =
    scrobbleMediaMetadata(actionLabel, appCtx, exitMeta)
