/*
 * Orders TV cast credits by popularity, highest first, by swapping the arguments to compareValues.
 */
package com.talvinex.hegemonlauncher.repository

import com.talvinex.hegemonlauncher.service.movieservice.PersonTvCast

class PersonPopularTvShowsComparator : Comparator<PersonTvCast> {
    override fun compare(o1: PersonTvCast, o2: PersonTvCast): Int {
        return compareValues(o2.popularity, o1.popularity)
    }
}
