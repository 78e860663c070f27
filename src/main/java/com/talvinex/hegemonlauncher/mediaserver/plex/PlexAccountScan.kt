package com.talvinex.hegemonlauncher.mediaserver.plex

import com.talvinex.hegemonlauncher.mediaserver.db.MediaServerEntity

/**
 * Namespace for scan results only; it has no state or behaviour of its own.
 */
internal object PlexAccountScan {
    /** Outcome of comparing an account's servers against the stored ones. */
    data class Diff(
        val known: List<PlexServerResource>,
        val pending: List<PlexServerResource>,
        val revoked: List<MediaServerEntity>,
        val toNotify: List<PlexServerResource>,
        val notifiedUids: Set<String>,
    )
}
