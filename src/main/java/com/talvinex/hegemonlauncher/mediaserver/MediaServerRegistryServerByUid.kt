/*
 * Returns the dao's server flow for the given serverUid.
 */
package com.talvinex.hegemonlauncher.mediaserver

internal class MediaServerRegistryServerByUid(
    private val registry: MediaServerRegistry,
    private val serverUid: String,
) {
    suspend operator fun invoke() = registry.dao.getServerFlow(serverUid)
}
