/*
 * Groups a person's TV credits into separate cast and crew lists.
 */
package com.talvinex.hegemonlauncher.service.movieservice

data class PersonTvCredits(
    val cast: List<PersonTvCast>,
    val crew: List<PersonTvCrew>
)
