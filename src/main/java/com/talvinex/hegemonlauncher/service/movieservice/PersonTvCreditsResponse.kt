/*
 * Groups the snake_case cast and crew shapes read from JSON.
 */
package com.talvinex.hegemonlauncher.service.movieservice

data class PersonTvCreditsResponse(
    val cast: List<PersonTvCastResponse>,
    val crew: List<PersonTvCrewResponse>
)
