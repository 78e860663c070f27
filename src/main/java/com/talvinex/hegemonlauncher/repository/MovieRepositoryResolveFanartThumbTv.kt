/*
 * TV thumbnail lookup goes straight to fanartService, and a null result is passed through.
 */
package com.talvinex.hegemonlauncher.repository

internal suspend fun MovieRepository.resolveFanartThumbTv(resolvedTvdb: String, language: String): String? {
    return fanartService.getTvThumb(resolvedTvdb, language)
}
