/*
 * Groups optional string values for movie activity keys; every property defaults to null, so any
 * subset can be supplied.
 */
package com.talvinex.hegemonlauncher.api.simkl

data class MoviesActivity(
    val all: String? = null,
    val rated_at: String? = null,
    val playback: String? = null,
    val plantowatch: String? = null,
    val completed: String? = null,
    val dropped: String? = null,
    val removed_from_list: String? = null,
    val watchlisted_at: String? = null,
    val watched_at: String? = null,
    val paused_at: String? = null,
    val collected_at: String? = null
)
