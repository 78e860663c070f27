package com.talvinex.hegemonlauncher.mediaserver

import com.talvinex.hegemonlauncher.mediaserver.common.Net
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withTimeoutOrNull

// Asks every saved media server, concurrently, for the libraries it currently carries,
// leaving out libraries of kind OTHER.
//
// Per-server timeout so one dead server cannot stall the whole result. Servers that fail
// or time out contribute zero choices rather than throwing.
suspend fun MediaServerRegistry.libraryChoices(): List<MediaServerRegistry.LibraryChoice> =
    coroutineScope {
        activeSources().map { handle ->
            async {
                // Each server gets 20 seconds. On timeout withTimeoutOrNull gives null, which
                // falls into the else branch with Err.
                val libraries = when (val result = withTimeoutOrNull(20_000) { handle.source.listLibraries() }) {
                    is Net.Ok -> result.value
                    else -> null.also {
                        // A result that is not an Err can only be the null from a timeout, hence
                        // the "timeout" label.
                        AppLogger.w("libraries-choices server=${handle.uid} result=${(result as? Net.Err)?.reason ?: "timeout"}")
                    }
                }
                // A null list from a failure or timeout becomes empty through orEmpty, so that
                // server adds nothing.
                libraries?.filter { it.kind != LibraryKind.OTHER }?.map {
                    MediaServerRegistry.LibraryChoice(
                        serverUid = handle.uid,
                        serverName = handle.name,
                        serverType = handle.source.type,
                        library = it,
                    )
                }.orEmpty()
            }
        }.awaitAll().flatten()
    }
