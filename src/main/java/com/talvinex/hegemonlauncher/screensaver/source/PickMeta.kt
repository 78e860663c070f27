package com.talvinex.hegemonlauncher.screensaver.source

/** Movie-info metadata shown on the Top Picks overlay (null for other themes). */
data class PickMeta(
    val vibes: List<String> = emptyList(),
    val genres: List<String> = emptyList(),
    // TMDB tagline, shown under the title.
    val tagline: String = "",
    val year: Int = 0,
    val runtimeMin: Int = 0,
    // TMDB vote average (0–10).
    val rating: Double = 0.0,
    // OMDb ratings strings as the API words them ("8.4/10", "85%").
    val imdb: String = "",
    val rottenTomatoes: String = "",
    val metacritic: String = "",
    // True when a transparent PNG logo exists at RemoteImage.logoUrl.
    val hasLogo: Boolean = false,
)
