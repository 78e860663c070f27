package com.talvinex.hegemonlauncher.ui.player

import android.net.Uri
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import com.talvinex.hegemonlauncher.mediaserver.HlsFallback

internal fun applyRecovery(
    recovery: HlsFallback.Recovery?,
    owner: FallbackOwner,
    http: androidx.media3.datasource.HttpDataSource.InvalidResponseCodeException?,
    player: ExoPlayer,
    resumeAt: Long,
) {
    if (recovery != null) {
        // Only a Direct result moves the owner into fallback stage one; an Hls result leaves the
        // stage unchanged.
        when (recovery) {
            is HlsFallback.Recovery.Hls -> {}
            is HlsFallback.Recovery.Direct -> owner.enterFallbackStageOne()
        }
        val url = when (recovery) {
            is HlsFallback.Recovery.Hls -> recovery.url
            is HlsFallback.Recovery.Direct -> recovery.url
        }
        // Media item for the recovered URL with default settings
        val uri = url?.let { Uri.parse(it) }
        // A null url gives no local configuration, so the media item is then built without one.
        val mediaItem = MediaItem.Builder().setUri(uri).build()
        // The new source is set at resumeAt, so playback continues from the saved position rather
        // than the start.
        player.setMediaItem(mediaItem, resumeAt)
        player.prepare()
        player.play()
    } else {
        // Without a recovery the player gets no new source; it is cleared instead.
        player.stop()
        player.clearMediaItems()
    }
}
