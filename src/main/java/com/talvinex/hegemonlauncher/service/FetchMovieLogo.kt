/*
 * Returns a movie's HD logo URL by passing MovieArtType.HD_LOGO and the language to getMovieArt.
 */
package com.talvinex.hegemonlauncher.service

import com.talvinex.hegemonlauncher.service.FanartService.MovieArtType

internal suspend fun FanartService.fetchMovieLogo(tmdbId: String, language: String): String {
    return getMovieArt(tmdbId, MovieArtType.HD_LOGO, language)
}
