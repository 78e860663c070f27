package com.talvinex.hegemonlauncher.ui.screens.citadel

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.mediaserver.MediaServerRegistry
import com.talvinex.hegemonlauncher.mediaserver.RemoteLibrary
import com.talvinex.hegemonlauncher.mediaserver.db.MediaServerEntity

/** Loads the genres list for a library; empty when the library is a collection. */
class GenresLoader(
    private val library: RemoteLibrary,
    private val registry: MediaServerRegistry,
    private val server: MediaServerEntity
) {
    /**
     * Collections skip the genre lookup and publish an empty list; otherwise the fetched list
     * replaces the state value in a single write.
     */
    suspend fun load(state: MutableState<List<String>>) {
        state.value = if (library.isCollection) {
            emptyList()
        } else {
            CitadelData.genresOf(registry, server, library)
        }
    }
}
