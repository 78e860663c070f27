/*
 * Suspends until tmdbListRepository.loadAvailableLists returns, without touching view-model state
 * itself.
 */
package com.talvinex.hegemonlauncher.viewmodel

internal suspend fun ContentRowViewModel.loadTmdbLists() {
        tmdbListRepository.loadAvailableLists()
    }
