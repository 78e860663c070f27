/*
 * Holds optional string values for show activity keys; unlike the movie holder it adds watching
 * and hold but lacks watched_at, paused_at and collected_at.
 */
package com.talvinex.hegemonlauncher.api.simkl

data class ShowsActivity(
    val all: String? = null,
    val rated_at: String? = null,
    val playback: String? = null,
    val plantowatch: String? = null,
    val watching: String? = null,
    val completed: String? = null,
    val hold: String? = null,
    val dropped: String? = null,
    val removed_from_list: String? = null,
    val watchlisted_at: String? = null
)
