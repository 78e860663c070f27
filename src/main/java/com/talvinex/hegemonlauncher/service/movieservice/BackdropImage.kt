package com.talvinex.hegemonlauncher.service.movieservice

/**
 * Only file_path is public; it is the backdrop image path.
 */
data class BackdropImage(
    private var aspect_ratio: Double,
    var file_path: String,
    private var height: Int,
    private var width: Int,
    private var vote_average: Double,
    private var vote_count: Int,
)
