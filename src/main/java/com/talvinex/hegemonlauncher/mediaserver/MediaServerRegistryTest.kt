/*
 * Tests the connection of a stored server and records the connect time only when the test returns
 * Ok.
 */
package com.talvinex.hegemonlauncher.mediaserver

internal class MediaServerRegistryTest(
    private val registry: MediaServerRegistry,
    private val id: String,
) {
    suspend operator fun invoke(): ConnectionResult {
        // If no server row exists, the result is BAD_RESPONSE.
        val server = registry.dao.getServer(id)
            ?: return ConnectionResult.Failed(FailReason.BAD_RESPONSE, null)
        // If no source can be built for the server, the result is BAD_CREDENTIALS.
        val source = registry.createSource(server)
            ?: return ConnectionResult.Failed(FailReason.BAD_CREDENTIALS, null)
        val result = source.testConnection()
        // Any other result is returned unchanged, and lastConnectedAt is not touched.
        if (result is ConnectionResult.Ok) {
            registry.dao.updateLastConnectedAt(id, System.currentTimeMillis())
        }
        return result
    }
}
