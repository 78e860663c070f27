package com.talvinex.hegemonlauncher.ui.player

import android.net.Uri
import androidx.media3.exoplayer.ExoPlayer
import com.talvinex.hegemonlauncher.mediaserver.HlsFallback
import java.util.Collections

internal fun applyRecovery(
    recovery: HlsFallback.Recovery?,
    owner: FallbackOwner,
    http: x2.r_2?,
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
        val localConfiguration =
            uri?.let { s2.t_2(it, null, null, Collections.emptyList(), m7.Y.y, -9223372036854775807L) }
        val mediaItem =
            s2.w_2("", s2.r_2(R2.r_2()), localConfiguration, s2.s_2(D2.t_2()), s2.z_2.B, s2.u_2.a)
        // The new sources are set from index 0 at resumeAt, so playback continues from the saved
        // position rather than the start.
        val playerImpl = player as z2.u_2
        playerImpl.F0()
        val mediaSources = playerImpl.P(m7.E_2.v(mediaItem))
        playerImpl.F0()
        playerImpl.s0(mediaSources, 0, resumeAt, false)
        (player as z2.u_2).n0()
        (player as C4.g_2).A()
    } else {
        // Without a recovery the player gets no new source; it is cleared instead.
        val playerImpl = player as z2.u_2
        playerImpl.F0()
        playerImpl.A0(null)
        playerImpl.z0 = u2.c_2(m7.Y.y)
        (player as z2.u_2).n0()
    }
}
