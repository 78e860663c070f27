package com.talvinex.hegemonlauncher.ui.screens.citadel

import com.talvinex.hegemonlauncher.mediaserver.RecentKind

/** Identifies a watchlist entry by its media kind and TMDB id. */
data class WatchlistRef(val kind: RecentKind, val tmdbId: Int)
