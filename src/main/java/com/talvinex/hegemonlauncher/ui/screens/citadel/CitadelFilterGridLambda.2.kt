/*
 * Runs one of two bodies chosen by caseIndex, and each secondary constructor fixes that index, so
 * an instance only ever runs one branch. Case 0 takes a scope and passes it the filtered movie
 * count along with a content callable built from the start index, column count, selection callback
 * and list. Case 1 takes a clicked movie, swaps in the map entry for its id, and forwards it with
 * a grid focus key.
 */
package com.talvinex.hegemonlauncher.ui.screens.citadel

import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.ui.components.ComponentCallbacks

class CitadelFilterGridLambda private constructor(
    val caseIndex: Int,
    val startIndex: Int,
    val columnCount: Int,
    val items: Any?,
    val onMovieSelected: Any?,
) : B9.c_2<Any?, Any?> {

    /**
     * Case 0: items holds the filtered list and onMovieSelected holds the selection callback.
     */
    constructor(
        startIndex: Int,
        columnCount: Int,
        onMovieSelected: B9.c_2<Any?, Any?>,
        filteredMovies: List<*>,
    ) : this(0, startIndex, columnCount, filteredMovies, onMovieSelected)

    /**
     * Case 1 stores its arguments crosswise: items holds the click callback and onMovieSelected
     * holds the id-to-movie map, and invoke casts them back that way.
     */
    constructor(
        onMovieClick: B9.e_2<Any?, Any?, Any?>,
        resolvedMovies: HashMap<*, *>,
        startIndex: Int,
        columnCount: Int,
    ) : this(1, startIndex, columnCount, onMovieClick, resolvedMovies)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?): Any? {
        when (caseIndex) {
            0 -> {
                val scope = arg as E.k_2
                val movies = items as List<*>
                val count = movies.size
                val key = ComponentCallbacks(2)
                val onSelect = onMovieSelected as B9.c_2<Any?, Any?>
                val content = `CitadelLibraryGridKt$FilterMenu$4$1$1$1$1$2`(startIndex, columnCount, onSelect, movies)
                E.k_2.r(scope, count, key, m0.e_2(content, true, -1207987227), 4)
                return n9.z_2.a
            }
            else -> {
                val movie = arg as Movie
                // A movie whose id is missing from the map, or maps to null, is forwarded
                // unchanged.
                val resolved = ((onMovieSelected as HashMap<*, *>)[movie.id] as Movie?) ?: movie
                (items as B9.e_2<Any?, Any?, Any?>).invoke(
                    resolved,
                    gridFocusKey(startIndex, columnCount),
                )
                return n9.z_2.a
            }
        }
    }
}
