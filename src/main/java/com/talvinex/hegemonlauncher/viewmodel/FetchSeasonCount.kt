package com.talvinex.hegemonlauncher.viewmodel

import com.talvinex.hegemonlauncher.util.AppLogger

/**
 * A failed fetch is logged and reported through launchEffect, and _totalSeasons keeps its
 * previous value.
 */
internal suspend fun SpotlightViewModel.fetchSeasonCount(seriesId: String) {
    try {
        val seasons = movieRepository.getSeasonCount(seriesId)
        _totalSeasons.value = seasons
        launchEffect {
            "SpotlightVM"
            "Got $seasons seasons"
        }
    } catch (e: Exception) {
        AppLogger.d("SpotlightVM", "Error fetching season count: ${e.message}")
        launchEffect {
            "SpotlightVM"
            "Error fetching season count: ${e.message}"
        }
    }
}

// Logs the message the block gives under the SpotlightVM tag.
private inline fun launchEffect(message: () -> String) = AppLogger.d("SpotlightVM", message())
