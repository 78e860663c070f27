/*
 * Identifies an episode by season and number; title, screenshot, watch time and TVDB numbering may
 * be null.
 */
package com.talvinex.hegemonlauncher.api.simkl

data class SimklEpisode(
    val season: Int,
    val number: Int,
    val title: String?,
    val ids: SimklIds,
    val screenshot: String?,
    val watched_at: String?,
    val tvdb_season: Int?,
    val tvdb_number: Int?
)
