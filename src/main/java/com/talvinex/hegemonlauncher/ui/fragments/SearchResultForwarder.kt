/*
 * Forwards a search result click by id: id 0 passes a Person's id to onPersonSelected, and any
 * other id passes the Movie with source key "search_result" to onMovieSelected; a null callback
 * leaves only the log line.
 */
package com.talvinex.hegemonlauncher.ui.fragments

import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.service.movieservice.Person
import com.talvinex.hegemonlauncher.util.AppLogger

@Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
class SearchResultForwarder(private val _fragment: SearchFragment, private val _id: Int) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (_id) { 0 -> {
        val person = p1 as Person
        AppLogger.d(_fragment.readTag(), "person selected: ${person.id}")
        _fragment.onPersonSelected?.invoke(person.id)
        }
        else -> {
        val movie = p1 as Movie
        AppLogger.d(_fragment.readTag(), "movie selected: ${movie.id}")
        _fragment.onMovieSelected?.invoke(movie, "search_result")
        }
        }
    }
}
