/*
 * Holds an audio language, empty by default, and an optional region.
 */
package com.talvinex.hegemonlauncher.service

data class Audio(
    val language: String = "",
    val region: String? = null
)
