/*
 * Immutable value describing a joined watch party: room, party, master role, episode and source.
 */
package com.talvinex.hegemonlauncher.ui.player

data class WatchPartyHandle(
    val roomIdHex: String,
    val partyId: String,
    val iAmMaster: Boolean,
    val movieId: String,
    val season: Int,
    val episode: Int,
    val playingFromServerUid: String?,
    val versionKey: String?,
)
