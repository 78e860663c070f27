/*
 * Gson shape of a person's movie credits, read from the JSON arrays cast and crew.
 */
package com.talvinex.hegemonlauncher.service.movieservice

data class PersonMovieCreditsResponse(
    val cast: List<PersonMovieCastResponse>,
    val crew: List<PersonMovieCrewResponse>,
)
