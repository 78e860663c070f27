package com.talvinex.hegemonlauncher.repository

import com.talvinex.hegemonlauncher.service.movieservice.PersonTvCrewResponse

/**
 * Ordena los créditos de series de mayor a menor popularidad.
 */
class PersonTvCrewPopularityComparator : Comparator<PersonTvCrewResponse> {
    /**
     * Comparing b before a gives descending order, so popularity 8.5 sorts before 2.1.
     */
    override fun compare(a: PersonTvCrewResponse, b: PersonTvCrewResponse) = compareValues(b.popularity, a.popularity)
}
