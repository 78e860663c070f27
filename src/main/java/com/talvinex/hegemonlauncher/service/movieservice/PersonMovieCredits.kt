/*
 * Pairs a person's acting credits with their crew credits as two separate lists.
 */
package com.talvinex.hegemonlauncher.service.movieservice

data class PersonMovieCredits(
    val cast: List<PersonMovieCast>,
    val crew: List<PersonMovieCrew>,
)
