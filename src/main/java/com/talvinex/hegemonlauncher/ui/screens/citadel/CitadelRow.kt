/*
 * One titled row of movies, keyed by a string, with a string-resource title and a map of movies by
 * string key; the movie list is also kept in immutable form.
 */
package com.talvinex.hegemonlauncher.ui.screens.citadel

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import androidx.annotation.StringRes
import com.talvinex.hegemonlauncher.model.Movie

class CitadelRow(
    val key: String,
    @StringRes val titleRes: Int,
    val movies: List<Movie>,
    val originals: Map<String, Movie>
) {
    /**
     * Computed once in the constructor, so every read returns the same instance.
     */
    val immutableMovies: ImmutableList<Movie> = movies.toImmutableList()
}
