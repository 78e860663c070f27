package com.talvinex.hegemonlauncher.service.movieservice

import Q7.b_2

/**
 * Only the language and vote fields may be null; path and size are required.
 */
data class ProfileImageResponse(
    @b_2("file_path") var file_path: String,
    var width: Int,
    var height: Int,
    @b_2("iso_639_1") var iso_639_1: String?,
    @b_2("vote_average") var vote_average: Double?,
    @b_2("vote_count") var vote_count: Int?,
)
