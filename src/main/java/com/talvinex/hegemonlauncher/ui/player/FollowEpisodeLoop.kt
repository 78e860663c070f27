/*
 * Feeds the guest's episode flow to FollowEpisodeCollector, which calls onFollowEpisode when the
 * shared episode differs from wp's.
 */
package com.talvinex.hegemonlauncher.ui.player

import com.talvinex.hegemonlauncher.p2p.watchparty.WatchPartyGuest

internal suspend fun followEpisodes(
    guest: WatchPartyGuest,
    wp: WatchPartyHandle,
    onFollowEpisode: (Int, Int) -> Unit,
) {
    guest.episode.collect(FollowEpisodeCollector(wp, onFollowEpisode))
}
