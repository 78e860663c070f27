/*
 * Reports every focus change to onFocused. Only on gaining focus does it register the episode's
 * still, a title such as "S2E5 - Pilot" and a key such as "tv_12_S2E5" with
 * OverlayMetadataRegistry under focusId.
 */
package com.talvinex.hegemonlauncher.ui.screens.moviedetail.components

import com.talvinex.hegemonlauncher.model.Episode
import com.talvinex.hegemonlauncher.ui.components.overlay.OverlayMetadataRegistry

fun episodeFocusEffect(
    onFocused: (Boolean) -> Unit,
    hasFocus: Boolean,
    movieId: String,
    episode: Episode,
    focusId: String,
) {
    onFocused(hasFocus)
    if (hasFocus) {
        // Any exception from building the strings or registering is swallowed, and onFocused has
        // already run by this point.
        try {
            val backdropUrl = "${movieId}_S${episode.seasonNumber}E${episode.episodeNumber}"
            OverlayMetadataRegistry.register(
                focusId,
                episode.stillPath,
                "S${episode.seasonNumber}E${episode.episodeNumber} - ${episode.name}",
                backdropUrl,
                movieId,
            )
        } catch (e: Exception) {
            // Overlay registration failures are ignored
        }
    }
}
