/*
 * Writes the account token to registry.secure, reads it back, and upserts the account row only
 * when the read value matches, returning whether it did. The key comes from
 * MediaServerRegistry.accountTokenKey(info.id).
 */
package com.talvinex.hegemonlauncher.mediaserver

import com.talvinex.hegemonlauncher.mediaserver.db.MediaAccountEntity
import com.talvinex.hegemonlauncher.mediaserver.plex.PlexAccountInfo

/** Verifies the secret actually persisted before the account row is considered saved. */
internal class MediaServerRegistrySaveAccount(
    private val registry: MediaServerRegistry,
    private val info: PlexAccountInfo,
    private val accountToken: String,
) {
    suspend operator fun invoke(): Boolean {
        registry.secure.saveToken(
            "mediaserver",
            MediaServerRegistry.accountTokenKey(info.id),
            accountToken,
        )
        // On a mismatch, false is returned and the account row is not written.
        if (registry.secure.getToken(
                "mediaserver",
                MediaServerRegistry.accountTokenKey(info.id),
            ) != accountToken
        ) {
            return false
        }
        // An existing row keeps its createdAt, lastScanAt and uid lists. A new row gets the
        // current time, a zero lastScanAt and empty lists.
        val account = registry.accountDao.getAccount(info.id) ?: MediaAccountEntity(
            id = info.id,
            type = "PLEX",
            name = info.name,
            createdAt = System.currentTimeMillis(),
            lastScanAt = 0L,
            needsReauth = false,
            pendingUids = "",
            notifiedUids = "",
        )
        // On both paths the name is refreshed from info and needsReauth is cleared.
        registry.accountDao.insertAccount(account.copy(name = info.name, needsReauth = false))
        return true
    }
}
