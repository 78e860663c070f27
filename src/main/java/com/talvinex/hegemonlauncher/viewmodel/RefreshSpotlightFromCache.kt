/*
 * Shows cached spotlight movies at once for non-kids profiles, then asks the generator to load,
 * forcing a refresh when needed.
 */
package com.talvinex.hegemonlauncher.viewmodel

import android.content.SharedPreferences

import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.profile.Profiles

import kotlinx.coroutines.Deferred

internal suspend fun refreshSpotlightFromCache(
    model: SpotlightViewModel,
    cachedSpotlight: Deferred<List<Movie>?>,
    hasEverGenerated: Boolean,
    cacheIsStale: Deferred<Boolean>,
    prefs: SharedPreferences,
) {
    val cached = cachedSpotlight.await()
    val hasCache = !cached.isNullOrEmpty()
    val isKids = Profiles.isActiveKids(model.application)
    // Kids profiles never see the cached list; the !! holds because hasCache excludes null.
    if (hasCache && !isKids) model.setSpotlightMovies(cached!!)
    // Regenerate for kids profiles, before the first generation, without a cache or with a stale one.
    val doRefresh = isKids || !hasEverGenerated || !hasCache || cacheIsStale.await()
    if (doRefresh) prefs.edit().putBoolean("spotlight_ever_generated", true).apply()
    // Example: a non-kids profile that has generated before, with five fresh cached movies, gives
    // forceRefresh false.
    model.loadSpotlightWithGenerator(forceRefresh = doRefresh)
}
