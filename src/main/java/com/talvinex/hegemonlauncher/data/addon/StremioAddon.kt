package com.talvinex.hegemonlauncher.data.addon

/**
 * An installed Stremio addon together with its manifest data.
 */
data class StremioAddon(
    val id: String,
    val name: String,
    val version: String,
    val manifestUrl: String,
    val transportUrl: String,
    val description: String,
    val resources: List<String>,
    val types: List<String>,
    val idPrefixes: List<String>,
    val manifestJson: String,
    val isEnabled: Boolean,
    val sortOrder: Int,
    val installedAt: Long
)
