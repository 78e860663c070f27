package com.talvinex.hegemonlauncher.ui.screens.citadel

import com.talvinex.hegemonlauncher.mediaserver.MediaServerSource

/** Bound reference to [MediaServerSource.buildImageUrl], used when loading a snapshot. */
internal fun imageUrlMapper(source: MediaServerSource): (String) -> String? = source::buildImageUrl
