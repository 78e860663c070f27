/*
 * Holds a person's combined credits as separate cast and crew lists.
 */
package com.talvinex.hegemonlauncher.service.movieservice

data class PersonCombinedCreditsResponse(
    val cast: List<PersonCombinedCastResponse>,
    val crew: List<PersonCombinedCrewResponse>
)
