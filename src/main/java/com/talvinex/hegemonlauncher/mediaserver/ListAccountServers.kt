package com.talvinex.hegemonlauncher.mediaserver

import com.talvinex.hegemonlauncher.mediaserver.common.Net
import com.talvinex.hegemonlauncher.mediaserver.plex.PlexAuth
import com.talvinex.hegemonlauncher.mediaserver.plex.PlexServerResource

// Lists the Plex account's servers using the account's saved token
// (see [MediaServerRegistry.accountTokenKey]). Returns null when no token is saved or
// the list couldn't be fetched.
//
// A bad-credentials failure flags the saved account row as needing a new sign-in.
suspend fun MediaServerRegistry.listAccountServers(accountId: String): List<PlexServerResource>? {
    val token = secure.getToken("mediaserver", MediaServerRegistry.accountTokenKey(accountId)) ?: return null
    return when (val result = PlexAuth(plexIdentity()).servers(token)) {
        is Net.Ok -> result.value
        is Net.Err -> {
            // Only bad credentials flag the account. Other failures leave the row unchanged.
            if (result.reason == FailReason.BAD_CREDENTIALS) {
                // Writes back a copy with needsReauth set. A row that no longer exists is not
                // recreated.
                accountDao.getAccount(accountId)?.let { accountDao.insertAccount(it.copy(needsReauth = true)) }
            }
            null
        }
    }
}
