/*
 * Forwards the show flag to settingsDataStore.setSpotlightShowRating, suspending while that call
 * runs.
 */
package com.talvinex.hegemonlauncher.viewmodel

suspend fun SpotlightViewModel.setShowRatingStore(show: Boolean) { settingsDataStore.setSpotlightShowRating(show) }
