package com.talvinex.hegemonlauncher.mediaserver

/** A library offered by a media server. */
data class RemoteLibrary(
    /** Server-side library id. */
    val id: String,
    /** Display name. */
    val name: String,
    /** What kind of content it holds. */
    val kind: LibraryKind,
    /** Whether this library is a collection. */
    val isCollection: Boolean
)
