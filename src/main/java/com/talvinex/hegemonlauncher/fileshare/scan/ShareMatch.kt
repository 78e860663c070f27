package com.talvinex.hegemonlauncher.fileshare.scan

/**
 * Result of matching a share against TMDB.
 */
data class ShareMatch(val tmdbId: Int, val title: String, val year: Int?)
