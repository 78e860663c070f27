package com.talvinex.hegemonlauncher.repository

import com.talvinex.hegemonlauncher.service.movieservice.PersonTvCrew

/**
 * Ordena los créditos de series de mayor a menor popularidad.
 */
class PersonTvCrewPopularityComparator : Comparator<PersonTvCrew> {
    /**
     * Comparing b before a gives descending order, so popularity 8.5 sorts before 2.1.
     */
    override fun compare(a: PersonTvCrew, b: PersonTvCrew) = compareValues(b.popularity, a.popularity)
}
