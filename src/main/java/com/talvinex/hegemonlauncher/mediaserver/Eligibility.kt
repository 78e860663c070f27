package com.talvinex.hegemonlauncher.mediaserver

/**
 * Result of checking whether an item can be streamed from a configured media server.
 */
sealed interface Eligibility {

    /**
     * @param match server-side match for the item, if one was resolved.
     */
    data class Eligible(
        val handle: MediaServerStreamBridge.Handle,
        val match: RemoteMatch?,
    ) : Eligibility

    /** No usable media-server source is configured / signed in. */
    object NoServerConfigured : Eligibility

    /** A server is configured but could not be reached. */
    object ServerUnreachable : Eligibility

    /** The account has no access to the item. */
    object NoAccess : Eligibility

    /** The item is not in the server's library. */
    object ItemNotInLibrary : Eligibility
}
