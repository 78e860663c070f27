/*
 * Wraps a nullable list of logo images, which defaults to null when not given.
 */
package com.talvinex.hegemonlauncher.service.movieservice

data class ImagesResponse(val logos: List<ImageResponse>? = null)
