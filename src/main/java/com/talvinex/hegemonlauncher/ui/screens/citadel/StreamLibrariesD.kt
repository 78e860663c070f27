/*
 * Suspends while pinging the media server source and returns the resulting client state.
 */
package com.talvinex.hegemonlauncher.ui.screens.citadel

import com.talvinex.hegemonlauncher.mediaserver.MediaServerSource

suspend fun streamLibrariesD(
    source: MediaServerSource,
): CitadelData.ClientState = source.ping()
