/*
 * Pairs a row's generated id with its unique movieId.
 */
package com.talvinex.hegemonlauncher.database

data class MovieRowRef(
    val id: Int,
    val movieId: String
)
