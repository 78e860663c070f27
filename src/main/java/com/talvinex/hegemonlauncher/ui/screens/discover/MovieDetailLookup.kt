/*
 * Reads a snapshot state map, so lookups made during composition are tracked for recomposition.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import com.talvinex.hegemonlauncher.model.MovieDetail

/**
 * Looks up a movie detail by id.
 */
class MovieDetailLookup(
    private val details: androidx.compose.runtime.snapshots.SnapshotStateMap<String, out Any?>,
    private val variant: Int
) : Function1<String, MovieDetail?> {

    override fun invoke(id: String): MovieDetail? {
        return when (variant) {
            // Both branches match; a missing id gives null, and a value that is not a MovieDetail
            // throws.
            0 -> details[id] as MovieDetail?
            else -> details[id] as MovieDetail?
        }
    }
}
