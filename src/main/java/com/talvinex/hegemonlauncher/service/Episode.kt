/*
 * Holds one episode's type, title, optional air year and keyed streaming options.
 */
package com.talvinex.hegemonlauncher.service

data class Episode(
    val itemType: String = "",
    val title: String = "",
    val airYear: Int? = null,
    val streamingOptions: Map<String, List<StreamingOption>>? = null
)
