/*
 * Suspending carousel effect that takes movie, season, episode and episode-title values.
 */
package com.talvinex.hegemonlauncher.ui.screens.player

import com.talvinex.hegemonlauncher.util.AppLogger

internal suspend fun StreamCarouselEffects(
    isMovie: Boolean, season: Int, episode: Int,
    episodeTitle: String?
) {
    AppLogger
}
