/*
 * Summarizes one season by number and episode count, with optional overview, poster and air date.
 */
package com.talvinex.hegemonlauncher.service.movieservice

data class SeasonResponse(
    var id: Int,
    var name: String,
    var overview: String?,
    var poster_path: String?,
    var air_date: String?,
    var season_number: Int,
    var episode_count: Int
)
