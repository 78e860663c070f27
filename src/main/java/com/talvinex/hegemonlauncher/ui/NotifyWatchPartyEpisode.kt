/*
 * Sends the current season and episode to the watch party's room through the recommendations
 * runtime. Any failure is caught and only logged at debug level.
 */
package com.talvinex.hegemonlauncher.ui

import com.talvinex.hegemonlauncher.p2p.crypto.hexToBytes
import com.talvinex.hegemonlauncher.p2p.rec.EpisodeRef
import com.talvinex.hegemonlauncher.social.RecsGlue
import com.talvinex.hegemonlauncher.ui.player.WatchPartyHandle
import com.talvinex.hegemonlauncher.util.AppLogger

/**
 * Announces the current episode to the watch party. Best-effort only: a failure is just logged.
 */
internal suspend fun MainActivity.notifyWatchPartyEpisode(
    party: WatchPartyHandle,
    season: Int,
    episode: Int,
) {
    runCatching {
        // When getRuntimeIfEnabled yields null, the block returns early as a success, so nothing
        // is sent and nothing is logged.
        val runtime = RecsGlue.getRuntimeIfEnabled(this) ?: return@runCatching
        runtime.announceWatchPartyEpisode(
            roomId = party.roomIdHex.hexToBytes(),
            titleId = party.partyId,
            episode = EpisodeRef(season, episode),
        )
    }.onFailure { error ->
        AppLogger.debug(TAG) { "watch-party episode notify failed: ${error.message}" }
    }
}
