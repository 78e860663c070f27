/*
 * Collects the movie flow for one movie id and hands each emitted value to emitMovie; an exception
 * ends collection and is logged.
 */
package com.talvinex.hegemonlauncher.viewmodel

import com.talvinex.hegemonlauncher.ui.UiHelpers
import com.talvinex.hegemonlauncher.util.AppLogger

private suspend fun ContentRowViewModel.startMovieObserverIfNeededJob(movieId: String) {
		try {
			observeMovieFlow(movieId).collect {
				emitMovie(it, movieId)
			}
		} catch (e: Exception) {
			UiHelpers.logError(this, e, AppLogger)
		}
	}
