/*
 * Converts an untyped item into the delegate's argument according to the variant: a Person's id
 * for 0, the Movie itself for 1 and any other value, and a copy with a tv_-prefixed id for 2.
 */
package com.talvinex.hegemonlauncher.ui.screens

import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.service.movieservice.Person

internal class MovieEventAdapter(
    private val delegate: (Any?) -> Unit,
    private val variant: Int
) : (Any) -> Unit {
    override fun invoke(item: Any) {
        when (variant) {
            0 -> {
                // An item whose type does not match the variant throws ClassCastException here and
                // in the other branches.
                val actor = item as Person
                delegate.invoke(actor.id)
                Unit
            }
            1 -> {
                val movie = item as Movie
                delegate.invoke(movie)
                Unit
            }
            2 -> {
                val movie = item as Movie
                // The copy's first parameter gets the id with "tv_" prepended, so id 42 becomes
                // tv_42.
                delegate.invoke(movie.copy(movie.id.let { "tv_$it" }))
                Unit
            }
            else -> {
                val movie = item as Movie
                delegate.invoke(movie)
                Unit
            }
        }
    }
}
