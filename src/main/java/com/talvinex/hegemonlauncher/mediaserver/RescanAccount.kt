package com.talvinex.hegemonlauncher.mediaserver

import com.talvinex.hegemonlauncher.mediaserver.plex.PlexAccountScan
import com.talvinex.hegemonlauncher.mediaserver.plex.PlexServerResource

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/**
 * Re-lists the account's servers and reconciles stored rows:
 *  - known → the token, `addresses` and the `accountId` link are refreshed from the
 *    re-listed resource and `status` is cleared; every other column is left untouched;
 *  - new → no row is written: the servers are recorded as pending on the account, and
 *    those whose uid is not yet in the account's notified set are returned for notification;
 *  - gone (rows of this account that are no longer listed) → the local row is flagged
 *    `status = "REVOKED"`, never removed.
 *
 * Returns null if the account is missing or its servers could not be listed — nothing is
 * written in that case. Otherwise returns `RescanResult` (revoked count, pending servers,
 * servers to notify).
 */
suspend fun MediaServerRegistry.rescanAccount(accountId: String): MediaServerRegistry.RescanResult? {
    val account = accountDao.getAccount(accountId) ?: return null
    val remote = listAccountServers(accountId) ?: return null
    val local = dao.getServers()
    val storedUids = local.map { it.serverUid }.toSet()
    val listedUids = remote.map { it.uid }.toSet()
    // Matches rows of any account, so a known server's row is relinked to this account below.
    val known = remote.filter { it.uid in storedUids }
    val new = remote.filter { it.uid !in storedUids }
    // Only rows linked to this account can be revoked.
    val gone = local.filter { it.accountId == account.id && it.serverUid !in listedUids }
    val notified = account.notifiedUidSet()
    val toNotify = new.filter { it.uid !in notified }
    // Every uid that is still pending counts as notified from now on.
    val nextNotified = (notified + new.map { it.uid }).filter { uid -> new.any { it.uid == uid } }.toSet()
    val action = PlexAccountScan.Diff(known, new, gone, toNotify, nextNotified)

    for (server in action.known) {
        // Cannot throw: known holds only uids present in local.
        val localRow = local.first { it.serverUid == server.uid }
        secure.saveToken("mediaserver", MediaServerRegistry.tokenKey(localRow.id), server.accessToken)
        val addressList = remote.addresses(server)
        // Blank when no connection URI parses; the stored addresses are kept then.
        dao.insertServer(
            localRow.copy(
                addresses = if (addressList.isBlank()) localRow.addresses else addressList,
                accountId = accountId,
                status = null,
            ),
        )
    }
    for (row in action.revoked) {
        dao.insertServer(row.copy(status = "REVOKED"))
    }
    // Reached only after a successful listing, so needsReauth is cleared.
    accountDao.insertAccount(
        account.copy(
            lastScanAt = System.currentTimeMillis(),
            needsReauth = false,
            pendingUids = action.pending.joinToString("\n") { it.uid },
            notifiedUids = action.notifiedUids.joinToString("\n"),
        ),
    )
    return MediaServerRegistry.RescanResult(action.pending, action.toNotify, action.revoked.size)
}

private fun List<PlexServerResource>.addresses(server: PlexServerResource): String =
    server.connectionUris.mapNotNull { raw -> raw.toHttpUrlOrNull() }
        .joinToString("\n") { it.toString() }
