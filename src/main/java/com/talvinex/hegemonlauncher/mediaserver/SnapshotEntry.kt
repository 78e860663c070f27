/*
 * Holds one cached media row: ids, title, artwork, year and optional resume state.
 */
package com.talvinex.hegemonlauncher.mediaserver

data class SnapshotEntry(
    val kind: RecentKind,
    val tmdbId: Int,
    val remoteId: String,
    val imdbId: String?,
    val title: String,
    val art: RemoteArt?,
    val year: Int?,
    val resume: SnapshotResume?,
)
