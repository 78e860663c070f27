/*
 * Movie thumbnail lookup goes straight to fanartService, and a null result is passed through.
 */
package com.talvinex.hegemonlauncher.repository

internal suspend fun MovieRepository.resolveFanartThumbMovie(fanartId: String, language: String): String? {
    return fanartService.getMovieThumb(fanartId, language)
}
