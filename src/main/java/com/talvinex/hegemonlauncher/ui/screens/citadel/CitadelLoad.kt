/*
 * Result of loading the citadel screen: either rows with their libraries and an offline flag, or
 * the single Failed object.
 */
package com.talvinex.hegemonlauncher.ui.screens.citadel

import com.talvinex.hegemonlauncher.mediaserver.RemoteLibrary

sealed interface CitadelLoad {
    data class Rows(
        val rows: List<CitadelRow>,
        val libraries: List<RemoteLibrary>,
        val offline: Boolean
    ) : CitadelLoad

    object Failed : CitadelLoad
}
