/*
 * Forwards the show flag to settingsDataStore.setSpotlightShowSource, suspending while that call
 * runs.
 */
package com.talvinex.hegemonlauncher.viewmodel

suspend fun SpotlightViewModel.setShowSourceStore(show: Boolean) { settingsDataStore.setSpotlightShowSource(show) }
