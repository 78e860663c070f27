package com.talvinex.hegemonlauncher.p2p.rec

import com.talvinex.hegemonlauncher.p2p.rooms.WatchParty

/**
 * Vederea unui WatchParty pentru UI: starea locală plus filmul/episodul de fundal.
 */
class WatchPartyView(
    /** Starea WatchParty-ului cunoscut local, dacă există. */
    val party: WatchParty?,
    private val roomId: ByteArray,
    /** Filmul de fundal al podului. */
    val movie: MovieRef,
    /** Episodul (pentru serii). */
    val episode: EpisodeRef?,
    val iAmMaster: Boolean,
    val iAmSubscribed: Boolean,
    /** Originea postării prin care am aflat podul. */
    val origin: PostOrigin?,
)
