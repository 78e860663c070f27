package com.talvinex.hegemonlauncher.service

/**
 * Holds optional vertical and horizontal poster maps, both null by default. Both are private, so
 * outside the class they show only through the generated equals, hashCode, toString and copy.
 */
data class ImageSet(
    private val verticalPoster: Map<String, String>? = null,
    private val horizontalPoster: Map<String, String>? = null,
)
