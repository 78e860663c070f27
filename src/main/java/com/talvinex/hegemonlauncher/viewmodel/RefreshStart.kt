package com.talvinex.hegemonlauncher.viewmodel

import Sb.g_2

/**
 * Emitted before the spotlight movies are refreshed
 */
private suspend fun g_2<SpotlightAction>.emitRefreshStart() {
    // The action carries no movies, so it can go out before any exist.
    c(SpotlightAction.StartRefresh())
}
