package com.talvinex.hegemonlauncher.mediaserver

import android.content.Context
import com.talvinex.hegemonlauncher.fileshare.ShareRegistry
import com.talvinex.hegemonlauncher.mediaserver.common.Net
import com.talvinex.hegemonlauncher.mediaserver.db.MediaAccountEntity
import com.talvinex.hegemonlauncher.mediaserver.db.MediaServerDatabase
import com.talvinex.hegemonlauncher.mediaserver.db.MediaServerEntity
import com.talvinex.hegemonlauncher.mediaserver.emby.EmbySource
import com.talvinex.hegemonlauncher.mediaserver.embyfamily.EmbyFamilyClient
import com.talvinex.hegemonlauncher.mediaserver.embyfamily.EmbyFamilyClient.DeviceIdentity
import com.talvinex.hegemonlauncher.mediaserver.embyfamily.EmbyFamilyClient.Flavor
import com.talvinex.hegemonlauncher.mediaserver.jellyfin.JellyfinSource
import com.talvinex.hegemonlauncher.mediaserver.plex.PlexAccountInfo
import com.talvinex.hegemonlauncher.mediaserver.plex.PlexClient
import com.talvinex.hegemonlauncher.mediaserver.plex.PlexIdentity
import com.talvinex.hegemonlauncher.mediaserver.plex.PlexServerResource
import com.talvinex.hegemonlauncher.mediaserver.plex.PlexSource
import com.talvinex.hegemonlauncher.util.AppDispatchers
import com.talvinex.hegemonlauncher.util.AppLogger
import com.talvinex.hegemonlauncher.util.SecureStorage
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import java.util.UUID

/**
 * Process-wide entry point for stored media servers and accounts.
 *
 * No client or source is cached: every call builds a fresh one.
 */
class MediaServerRegistry(context: Context) {

    /**
     * The application context is held, so the process-wide instance does not keep an Activity
     * alive.
     */
    internal val appContext: Context = context.applicationContext
    /**
     * The database is opened on first use, not when the registry is constructed.
     */
    val dao by lazy { MediaServerDatabase.getOrCreate(appContext).mediaServerDao() }
    val accountDao by lazy { MediaServerDatabase.getOrCreate(appContext).mediaAccountDao() }
    val secure by lazy { SecureStorage.getInstance(appContext) }

    /**
     * Builds a source for a stored server, or null when its token or a usable
     * address is missing.
     */
    fun createSource(server: MediaServerEntity): MediaServerSource? {
        // Share entries are resolved before any token lookup, so they need no stored token here.
        if (server.type == "SHARE") {
            return ShareRegistry.getOrCreate(appContext).mediaSource(server.serverUid)
        }

        val token = secure.getToken(SERVICE, tokenKey(server.id)) ?: return null
        
        // Unparseable addresses are dropped. If none parse, no source is built. Plex receives
        // every address, while Emby and Jellyfin use only the first.
        val urls = server.addressList.mapNotNull { it.toHttpUrlOrNull() }.takeIf { it.isNotEmpty() } ?: return null

        return when (server.type) {
            "PLEX" -> PlexSource(PlexClient(urls, plexIdentity(), token), server.serverUid)
            "EMBY" -> EmbySource(
                EmbyFamilyClient(urls.first(), Flavor.EMBY, DeviceIdentity(deviceId = getDeviceId()), token),
                server.userId, server.serverUid, ServerType.EMBY,
            )
            "JELLYFIN" -> JellyfinSource(
                EmbyFamilyClient(urls.first(), Flavor.JELLYFIN, DeviceIdentity(deviceId = getDeviceId()), token),
                server.userId, server.serverUid, ServerType.JELLYFIN,
            )
            else -> null
        }
    }

    /** One library of a stored server, offered for picking. */
    data class LibraryChoice(val serverUid: String, val serverName: String, val serverType: ServerType, val library: RemoteLibrary)

    /** Outcome of adding a server. */
    sealed interface AddResult {
        data class Added(val server: MediaServerEntity) : AddResult
        data class Failed(val reason: FailReason, val detail: String? = null) : AddResult
    }

    /** Pings a stored server; a successful ping updates its last-connected time. */
    suspend fun test(id: String): ConnectionResult = MediaServerRegistryTest(this, id)()

    /** Flow of the stored row with this server uid. */
    suspend fun serverByUid(serverUid: String) = MediaServerRegistryServerByUid(this, serverUid)()

    // ---- Plex -------------------------------------------------------------

    /** Stores a signed-in account together with its token. */
    suspend fun saveAccount(info: PlexAccountInfo, token: String): Boolean = withContext(AppDispatchers.IO) {
        MediaServerRegistrySaveAccount(this@MediaServerRegistry, info, token)()
    }

    fun observeAccounts(): Flow<List<MediaAccountEntity>> = accountDao.observeAccounts()

    /**
     * Verifies a Plex server, stores its token and saves it. Refuses a server
     * whose identifier differs from [expectUid] when that is given.
     */
    suspend fun savePlex(
        addresses: List<HttpUrl>,
        token: String,
        displayName: String? = null,
        expectUid: String? = null,
        accountId: String = "",
    ): AddResult {
        if (addresses.isEmpty()) return AddResult.Failed(FailReason.INVALID_URL)

        val client = PlexClient(addresses, plexIdentity(), token)
        val info = when (val net = client.serverInfo()) {
            is Net.Err -> return AddResult.Failed(net.reason, net.detail)
            is Net.Ok -> net.value
        }
        // The account listing's clientIdentifier must match the uid the server reports itself. On
        // a mismatch nothing is stored, neither token nor row.
        if (expectUid != null && info.uid != expectUid) {
            return AddResult.Failed(FailReason.SERVER_CHANGED)
        }

        // Plex identity is the server's own machine identifier.
        val type = ServerType.PLEX
        // The key depends only on type and machine identifier, e.g. "PLEX:abc". The same server
        // reached through different addresses or accounts maps to one row and one token key.
        val key = serverKey(type, info.uid)
        
        // 保存到 SecureStorage
        secure.saveToken(SERVICE, tokenKey(key), token)
        
        // 回读验证
        val saved = secure.getToken(SERVICE, tokenKey(key))
        // A mismatch returns before the row is inserted, so a server is never stored without a
        // readable token. createSource would return null for such a row anyway.
        if (saved != token) {
            return AddResult.Failed(FailReason.STORAGE_ERROR)
        }

        // A blank or missing displayName falls back to the server's own name. Addresses are stored
        // newline-separated without trailing slashes.
        val entity = MediaServerEntity(
            id = key,
            type = type.name,
            serverUid = info.uid,
            name = displayName?.takeUnless { it.isBlank() } ?: info.name,
            userId = "",
            userName = "",
            addresses = addresses.joinToString(separator = "\n") { it.toString().trimEnd('/') },
            version = info.version,
            lastConnectedAt = System.currentTimeMillis(),
            accountId = accountId,
            syncPlayback = dao.getServer(key)?.syncPlayback ?: false,
        )
        dao.insertServer(entity)
        AppLogger.d(TAG, "Saved ${entity.id} with ${addresses.size} address(es)")
        return AddResult.Added(entity)
    }

    /** Turns playback sync on or off for a stored server. */
    suspend fun setSyncPlayback(id: String, enabled: Boolean) {
        withContext(AppDispatchers.IO) {
            MediaServerRegistrySetSyncPlayback(this@MediaServerRegistry, id, enabled)()
        }
    }

    // ---- Device identity --------------------------------------------------

    /**
     * Lazily generate and persist the client device ID using SecureStorage.
     * If missing, creates a random UUID and saves it.
     */
    fun getDeviceId(): String {
        // Every client built here shares this one persisted id, so servers see the same device
        // across restarts.
        return secure.getToken(SERVICE, KEY_DEVICE_ID)
            ?: run {
                val newId = UUID.randomUUID().toString()
                secure.saveToken(SERVICE, KEY_DEVICE_ID, newId)
                newId
            }
    }

    fun plexIdentity(): PlexIdentity = PlexIdentity(getDeviceId())

    data class RescanResult(
        val pending: List<PlexServerResource>,
        val toNotify: List<PlexServerResource>,
        val revoked: Int,
    )

    /**
     * Keeps only the account's pending servers that are not stored yet, and of
     * the notified ones only those still pending.
     */
    suspend fun refreshPending(accountId: String) {
        val account = accountDao.getAccount(accountId) ?: return
        val storedUids = dao.getServers().map { it.serverUid }.toSet()

        // Example: pending [a, b, c] with b stored and notified {a, b} becomes pending "a\nc" and
        // notified "a".
        val pendingUids = account.pendingUidList().filter { uid -> uid !in storedUids }
        accountDao.insertAccount(
            account.copy(
                pendingUids = pendingUids.joinToString("\n"),
                notifiedUids = account.notifiedUidSet().filter { it in pendingUids }.joinToString("\n"),
            ),
        )
    }

    companion object {
        private const val TAG = "MediaServerRegistry"
        private const val SERVICE = "mediaserver"

        /** SecureStorage key of the client device ID. */
        private const val KEY_DEVICE_ID = "device_id"

        /** Upper bound for fetching a server's libraries. */
        private const val LIBRARIES_TIMEOUT_MS = 20_000L

        @Volatile
        private var INSTANCE: MediaServerRegistry? = null

        /** Returns the process-wide instance, creating it on first use. */
        fun forContext(context: Context): MediaServerRegistry = getOrCreate(context)

        fun getInstance(context: Context): MediaServerRegistry = getOrCreate(context)

        fun getOrCreate(context: Context): MediaServerRegistry =
            INSTANCE ?: synchronized(this) {
                // The second null check inside the lock stops two threads from each creating an
                // instance.
                INSTANCE ?: MediaServerRegistry(context).also { INSTANCE = it }
            }

        /** Stored token key for a single server. */
        internal fun tokenKey(serverKey: String) = "token_$serverKey"

        /** Stored token key for an account. */
        internal fun accountTokenKey(accountId: String) = "account_token_$accountId"

        /** Database primary key format: type + server uid, so entries of different services never collide. */
        fun serverKey(type: ServerType, serverUid: String) = "${type.name}:$serverUid"
    }
}
