/*
 * Orders collection parts by release date, and compareValues puts a null date before any non-null
 * one.
 */
package com.talvinex.hegemonlauncher.repository

import com.talvinex.hegemonlauncher.service.movieservice.CollectionMoviePart

class SimilarMoviesReleaseComparator : Comparator<CollectionMoviePart> {
    override fun compare(a: CollectionMoviePart, b: CollectionMoviePart): Int {
        return compareValues(a.releaseDate, b.releaseDate)
    }
}
