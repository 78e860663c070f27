/*
 * Holds one person image's file path, pixel size, aspect ratio, vote figures and language code.
 */
package com.talvinex.hegemonlauncher.service.movieservice

data class PersonImage(
    val filePath: String?,
    val width: Int,
    val height: Int,
    val aspectRatio: Float,
    val voteAverage: Double,
    val voteCount: Int,
    val iso6391: String?
)
