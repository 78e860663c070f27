/*
 * Holds a movie's backdrop, poster and optional logo image lists.
 */
package com.talvinex.hegemonlauncher.service.movieservice

data class MovieImagesResponse(
    var id: Int,
    var backdrops: List<BackdropImage>,
    var posters: List<PosterImage>,
    var logos: List<ImageResponse>?
)
