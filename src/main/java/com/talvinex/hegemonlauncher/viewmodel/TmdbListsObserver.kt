/*
 * Mirrors every emission of tmdbListRepository.availableLists into state.availableTmdbLists, each
 * in its own intent, replacing the previous list wholesale; collection never completes normally.
 */
package com.talvinex.hegemonlauncher.viewmodel

import com.talvinex.hegemonlauncher.util.AppLogger

internal suspend fun ContentRowViewModel.observeTmdbLists(): Nothing = tmdbListRepository.availableLists.collect { lists ->
        AppLogger.d(TAG, "TMDb lists updated: ${lists.size} lists available")
        intent {
            reduce {
                state.copy(
                    availableTmdbLists = lists
                )
            }
        }
    }
