package com.talvinex.hegemonlauncher.viewmodel

import Sb.g_2

/**
 * Emitted before the movies for preloading are fetched
 */
private suspend fun g_2<SpotlightAction>.emitPreloadStart() {
    // The action carries no data, so it can go out before anything is fetched.
    c(SpotlightAction.StartPreload())
}
