/*
 * Mutable record pairing a named DiscoveryCriteria with its result total and timestamp.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

data class StaticDiscoveryList(
    var id: String,
    var name: String,
    var criteria: DiscoveryCriteria,
    var totalResults: Int,
    var createdAt: Long
) {
    companion object
}
