package com.talvinex.hegemonlauncher.ui.screens.citadel

import androidx.annotation.StringRes
import com.talvinex.hegemonlauncher.model.Movie

class CitadelRow(
    val key: String,
    @StringRes val titleRes: Int,
    val movies: List<Movie>,
    val originals: Map<String, Movie>
) {
    /**
     * Built once when the row is constructed, not on each read.
     */
    val immutableMovies: N9.d_2<Movie> = N9.a_2.a(movies)
}
