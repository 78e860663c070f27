package com.talvinex.hegemonlauncher.service.movieservice

/**
 * Every field is private, so outside code can only compare, copy-print or hash instances.
 */
data class BackdropImage(
    private var aspect_ratio: Double,
    private var file_path: String,
    private var height: Int,
    private var width: Int,
    private var vote_average: Double,
    private var vote_count: Int,
)
