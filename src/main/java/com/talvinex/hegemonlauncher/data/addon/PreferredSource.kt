/*
 * Holds an info hash, binge group and addon id, all empty by default.
 */
package com.talvinex.hegemonlauncher.data.addon

data class PreferredSource(
    val infoHash: String = "",
    val bingeGroup: String = "",
    val addonId: String = ""
)
