/*
 * Carries a season's episode list; id, name and overview stay private.
 */
package com.talvinex.hegemonlauncher.service.movieservice

data class SeasonDetailsResponse(
    private var id: Int,
    private var name: String,
    private var overview: String,
    var episodes: List<EpisodeResponse>
)
