package com.talvinex.hegemonlauncher.viewmodel

/** Whether the cached spotlight is stale. */
internal fun SpotlightViewModel.isSpotlightCacheStale(): Boolean = !movieRepository.cacheManager.isSpotlightCached()
