package com.talvinex.hegemonlauncher.ui.player

import com.talvinex.hegemonlauncher.p2p.rec.EpisodeRef
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector that follows episode changes from the guest, navigating to the new
 * episode only when it differs from the currently playing episode.
 */
internal class FollowEpisodeCollector(
    private val wp: WatchPartyHandle,
    private val onFollowEpisode: (Int, Int) -> Unit,
) : FlowCollector<EpisodeRef?> {
    override suspend fun emit(value: EpisodeRef?) {
        val ep = value ?: return
        // Follows only when a local episode is set (1 or higher) and season or episode differs;
        // null values return early.
        if (wp.episode >= 1 &&
            (ep.season != wp.season || ep.episode != wp.episode)
        ) {
            onFollowEpisode(ep.season, ep.episode)
        }
    }
}
