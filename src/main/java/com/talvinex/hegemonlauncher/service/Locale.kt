package com.talvinex.hegemonlauncher.service

/**
 * Holds a language, empty by default, and an optional region. Both are private, so outside this
 * internal class they show only through equals, hashCode, toString and copy.
 */
internal data class Locale(
    private val language: String = "",
    private val region: String? = null,
)
