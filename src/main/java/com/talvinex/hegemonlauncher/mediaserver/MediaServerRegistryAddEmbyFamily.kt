/*
 * Registers a Jellyfin or Emby server. It validates the input, reads the server's public info,
 * rejects a product mismatch, logs in, stores the access token in secure storage under a key built
 * from the type and server uid, and then inserts a Room entry. Each step returns AddResult.Failed
 * on its first error, so nothing is written to Room until login has succeeded and the token has
 * been confirmed.
 */
package com.talvinex.hegemonlauncher.mediaserver

import com.talvinex.hegemonlauncher.mediaserver.MediaServerRegistry.AddResult
import com.talvinex.hegemonlauncher.mediaserver.common.Net
import com.talvinex.hegemonlauncher.mediaserver.common.ServerUrl
import com.talvinex.hegemonlauncher.mediaserver.db.MediaServerEntity
import com.talvinex.hegemonlauncher.mediaserver.embyfamily.EmbyFamilyClient
import com.talvinex.hegemonlauncher.util.AppDispatchers
import kotlinx.coroutines.withContext

/**
 * Jellyfin/Emby: ping, check that the server type matches the chosen one, login. Token -> secure storage,
 * entry -> Room. Re-adding the same serverUid keeps its sync-playback flag.
 */
suspend fun MediaServerRegistry.addEmbyFamily(
    type: ServerType,
    urlInput: String,
    username: String,
    password: String,
): AddResult = withContext(AppDispatchers.IO) {
    // Any other type throws IllegalArgumentException here instead of returning Failed.
    require(type == ServerType.JELLYFIN || type == ServerType.EMBY)
    val r = ServerUrl.parseServerUrl(type, urlInput)
        ?: return@withContext AddResult.Failed(FailReason.INVALID_URL, null)

    // A blank username fails before any network call is made. The password is not checked, so an
    // empty one is sent as is.
    if (username.isBlank()) return@withContext AddResult.Failed(FailReason.BAD_CREDENTIALS, null)

    val flavor = if (type == ServerType.EMBY) EmbyFamilyClient.Flavor.EMBY else EmbyFamilyClient.Flavor.JELLYFIN
    val deviceId = getDeviceId()
    val identity = EmbyFamilyClient.DeviceIdentity(deviceId = deviceId)

    val api = EmbyFamilyClient(r, flavor, identity)

    val info = when (val ping = api.fetchPublicInfo()) {
        is Net.Ok -> ping.value
        is Net.Err -> return@withContext AddResult.Failed(ping.reason, ping.detail)
    }

    // Catch a mismatch between the server's product and the chosen type.

    if (info.productName?.startsWith("jellyfin", ignoreCase = true) == (type == ServerType.EMBY))
        // A null productName gives null, which never equals a Boolean, so the check passes.
        // "Jellyfin Server" with EMBY gives true == true and fails. "Emby Server" with JELLYFIN
        // gives false == false and fails.
        return@withContext AddResult.Failed(FailReason.WRONG_SERVER_TYPE, info.productName)

    val session = when (val auth = api.authenticate(username.trim(), password)) {
        is Net.Ok -> auth.value
        is Net.Err -> return@withContext AddResult.Failed(auth.reason, auth.detail)
    }

    // Write the token, then read it back so a failed write is caught right away.

    val key = MediaServerRegistry.serverKey(type, info.serverUid)
    secure.saveToken("mediaserver", MediaServerRegistry.tokenKey(key), session.accessToken)
    if (secure.getToken("mediaserver", MediaServerRegistry.tokenKey(key)) != session.accessToken)
        return@withContext AddResult.Failed(FailReason.STORAGE_ERROR, null)

    val entry = MediaServerEntity(
    id = key,
    type = type.name,
    serverUid = info.serverUid,
    name = info.name,
    userId = session.userId,
    userName = session.userName.ifBlank { username.trim() },
    addresses = r.toString().trim('/'),
    version = info.version,
    syncPlayback = dao.getServer(key)?.syncPlayback ?: false,
    )

    dao.insertServer(entry)
    AddResult.Added(entry)
}
