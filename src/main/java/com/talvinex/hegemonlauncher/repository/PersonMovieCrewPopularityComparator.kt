package com.talvinex.hegemonlauncher.repository

import com.talvinex.hegemonlauncher.service.movieservice.PersonMovieCrewResponse

/**
 * Ordena los créditos de películas de mayor a menor popularidad.
 */
class PersonMovieCrewPopularityComparator : Comparator<PersonMovieCrewResponse> {
    /**
     * Comparing b before a gives descending order, so popularity 8.5 sorts before 2.1.
     */
    override fun compare(a: PersonMovieCrewResponse, b: PersonMovieCrewResponse) = compareValues(b.popularity, a.popularity)
}
