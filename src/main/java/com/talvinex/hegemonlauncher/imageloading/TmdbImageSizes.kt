package com.talvinex.hegemonlauncher.imageloading

/**
 * Throws on an empty list.
 */
fun selectImageSize(minWidth: Int, sizes: List<String>): String {
    val targetIndex = sizes.indexOfFirst { size ->
        val numericWidth = size.removePrefix("w").toIntOrNull() ?: Int.MAX_VALUE
        numericWidth >= minWidth
    }
    return sizes.getOrElse(targetIndex) { sizes.last() }
}
