/*
 * Holds one remote item's ids, kind, title, art and year, compared by value.
 */
package com.talvinex.hegemonlauncher.mediaserver

data class RecentItem(
    val remoteId: String,
    val kind: RecentKind,
    val tmdbId: Int,
    val imdbId: String?,
    val title: String,
    val art: RemoteArt?,
    val year: Int?,
)
