/*
 * Returns a lazy Grouping by key; no work happens until it is aggregated.
 */
package com.talvinex.hegemonlauncher.viewmodel.traktviewmodel

import com.talvinex.hegemonlauncher.model.Movie

internal fun groupMoviesByKey(movies: Iterable<Movie>) = movies.groupingBy { it.key }
