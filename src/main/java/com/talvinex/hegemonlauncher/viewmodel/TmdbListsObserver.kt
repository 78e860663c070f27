package com.talvinex.hegemonlauncher.viewmodel

import com.talvinex.hegemonlauncher.util.AppLogger

/**
 * Each emission replaces availableTmdbLists as a whole, so an empty list clears it.
 */
internal suspend fun ContentRowViewModel.observeTmdbLists() = tmdbListRepository.availableLists.collect { lists ->
        AppLogger.d(readTag(), "TMDb lists updated: ${lists.size} lists available")
        launchAction {
            reduce {
                state.copy(
                    availableTmdbLists = lists
                )
            }
        }
    }
