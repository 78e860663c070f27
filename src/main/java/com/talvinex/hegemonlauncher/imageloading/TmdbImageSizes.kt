/*
 * Picks the first size name whose width reaches a minimum, from the smallest-first TMDB size
 * lists.
 */
package com.talvinex.hegemonlauncher.imageloading

fun selectImageSize(minWidth: Int, sizes: List<String>): String {
    // Non-numeric names such as original count as Int.MAX_VALUE, so they always match; with a
    // minWidth of 100, logoSizes gives w154.
    val targetIndex = sizes.indexOfFirst { size ->
        val numericWidth = size.removePrefix("w").toIntOrNull() ?: Int.MAX_VALUE
        numericWidth >= minWidth
    }
    // No match gives index -1, so the last size is returned; an empty list makes last() throw.
    return sizes.getOrElse(targetIndex) { sizes.last() }
}

/** TMDB image size names (configuration/images), smallest first. */
object TmdbImageSizes {
    val logoSizes: List<String> = listOf("w45", "w92", "w154", "w185", "w300", "w500", "original")

    fun backdropSizes(): List<String> = listOf("w300", "w780", "w1280", "original")
}
