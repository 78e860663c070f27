/*
 * Follows the same flow for a season: focus is reported first, then on gaining focus the poster,
 * season name and a key such as "season_3" are registered under focusId.
 */
package com.talvinex.hegemonlauncher.ui.screens.moviedetail.components

import com.talvinex.hegemonlauncher.model.Season
import com.talvinex.hegemonlauncher.ui.components.overlay.OverlayMetadataRegistry

fun seasonFocusEffect(
    onFocused: (Boolean) -> Unit,
    hasFocus: Boolean,
    season: Season,
    focusId: String,
    movieId: String,
) {
    onFocused(hasFocus)
    if (hasFocus) {
        try {
            // The key holds only the season number, so season 3 of any show yields "season_3". The
            // show appears only in the separate movieId argument.
            val backdropUrl = "season_${season.seasonNumber}"
            OverlayMetadataRegistry.register(
                focusId,
                season.posterPath,
                season.name,
                backdropUrl,
                movieId,
            )
        } catch (e: Exception) {
            // Overlay registration failures are ignored
        }
    }
}
