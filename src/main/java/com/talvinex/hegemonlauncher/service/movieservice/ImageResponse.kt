/*
 * Describes one image by file path and size; the language code may be null.
 */
package com.talvinex.hegemonlauncher.service.movieservice

data class ImageResponse(
    val file_path: String,
    private val width: Int,
    private val height: Int,
    val iso_639_1: String?,
)
