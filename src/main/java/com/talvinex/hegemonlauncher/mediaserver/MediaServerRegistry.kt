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
    private val appContext = context.applicationContext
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
            return ShareRegistry.getInstance(appContext).resolve(server.serverUid)
        }

        val token = secure.getToken(SERVICE, tokenKey(server.id)) ?: return null
        
        // Unparseable addresses are dropped. If none parse, no source is built. Plex receives
        // every address, while Emby and Jellyfin use only the first.
        val urls = server.addressList.mapNotNull { it.toHttpUrlOrNull() }.takeIf { it.isNotEmpty() } ?: return null

        return when (server.type) {
            "PLEX" -> PlexSource(PlexClient(urls, plexIdentity(), token), server.serverUid)
            "EMBY" -> EmbySource(
                EmbyFamilyClient(urls.first(), Flavor.EMBY, DeviceIdentity(getDeviceId()), token),
                server.userId, server.serverUid, ServerType.EMBY,
            )
            "JELLYFIN" -> JellyfinSource(
                EmbyFamilyClient(urls.first(), Flavor.JELLYFIN, DeviceIdentity(getDeviceId()), token),
                server.userId, server.serverUid, ServerType.JELLYFIN,
            )
            else -> null
        }
    }

    /** Sources for every stored server that can currently be built. */
    suspend fun activeSources(): List<MediaServerSource> = withContext(AppDispatchers.IO) {
        // Servers that lack a token, a parseable address or a known type are skipped without
        // error.
        dao.getServers().mapNotNull { createSource(it) }
    }

    /** One library of a stored server, offered for picking. */
    data class LibraryChoice(val serverUid: String, val serverName: String, val serverType: ServerType, val library: RemoteLibrary)

    /** Outcome of adding a server. */
    sealed interface AddResult {
        data class Added(val server: MediaServerEntity) : AddResult
        data class Failed(val reason: FailReason, val detail: String? = null) : AddResult
    }

    suspend fun test(url: String): Net<Pair<ServerType, String>> =
        withContext(AppDispatchers.IO) {
            // The probe always uses the Emby flavor. The returned type is taken from the server's
            // inferredType, not from the flavor.
            val normalized = url.toHttpUrlOrNull() ?: return@withContext Net.Err(FailReason.INVALID_URL)
            
            val client = EmbyFamilyClient(normalized, Flavor.EMBY, DeviceIdentity(getDeviceId()))
            val resp = client.publicSystemInfo()
            when (resp) {
                is Net.Err -> Net.Err(resp.reason, resp.detail)
                is Net.Ok -> {
                    val info = resp.value
                    Net.Ok(info.inferredType to info.serverName)
                }
            }
        }

    /** Add a single Emby or Jellyfin server after signing in to it. */
    suspend fun addEmbyFamily(type: ServerType, url: String, username: String, password: String): AddResult =
        withContext(AppDispatchers.IO) {
            val normalized = url.toHttpUrlOrNull() ?: return@withContext AddResult.Failed(FailReason.INVALID_URL)

            val flavor = if (type == ServerType.JELLYFIN) Flavor.JELLYFIN else Flavor.EMBY
            val client = EmbyFamilyClient(normalized, flavor, DeviceIdentity(getDeviceId()))

            // Public info is fetched before signing in, so an address that is not a media server
            // fails as NOT_MEDIA_SERVER rather than AUTH_FAILED.
            val info = client.publicSystemInfo().getOrNull
                ?: return@withContext AddResult.Failed(FailReason.NOT_MEDIA_SERVER)

            val auth = client.authenticateByName(username, password).getOrNull
                ?: return@withContext AddResult.Failed(FailReason.AUTH_FAILED)

            // The key uses the id the server reports, not the typed URL.
            val key = serverKey(type, info.id)
            
            // The token is written before the row, because createSource drops any row whose token
            // is missing.
            secure.saveToken(SERVICE, tokenKey(key), auth.accessToken)

            val entity = MediaServerEntity(
                id = key,
                type = type.name,
                serverUid = info.id,
                name = info.serverName.orEmpty(),
                userId = auth.userId,
                displayName = info.serverName.orEmpty(),
                addresses = normalized.toString().trimEnd('/'),
                lastLoginAt = System.currentTimeMillis(),
                syncPlayback = dao.getServer(key)?.syncPlayback ?: false,
            )
            dao.insertServer(entity)
            AddResult.Added(entity)
        }

    // ---- Plex -------------------------------------------------------------

    /** Add a Plex server from a typed-in address and token. */
    suspend fun addPlexManual(url: String, token: String): AddResult = withContext(AppDispatchers.IO) {
        val address = url.toHttpUrlOrNull() ?: return@withContext AddResult.Failed(FailReason.INVALID_URL)
        savePlex(listOf(address), token)
    }

    /** Stores a signed-in account together with its token. */
    suspend fun saveAccount(info: PlexAccountInfo, token: String) = withContext(AppDispatchers.IO) {
        secure.saveToken(SERVICE, accountTokenKey(info.id), token)
        accountDao.insertAccount(info.toEntity())
    }

    fun observeAccounts(): Flow<List<MediaAccountEntity>> = accountDao.observeAccounts()

    /** Lists the servers visible to an account. */
    suspend fun listAccountServers(accountId: String): Net<List<PlexServerResource>> = withContext(AppDispatchers.IO) {
        val token = secure.getToken(SERVICE, accountTokenKey(accountId)) ?: return@withContext Net.Err(FailReason.INVALID_URL)
        val account = accountDao.getAccount(accountId) ?: return@withContext Net.Err(FailReason.INVALID_URL)
        PlexClient(plexIdentity(), token).listResources(account.lastRescanAt)
    }

    /** Re-lists an account's servers and reports those still waiting for authorization. */
    suspend fun rescanAccount(accountId: String): RescanResult? = withContext(AppDispatchers.IO) {
        val account = accountDao.getAccount(accountId) ?: return@withContext null
        val token = secure.getToken(SERVICE, accountTokenKey(accountId)) ?: return@withContext null
        // pending lists every unauthorized server, and toNotify leaves out those already in the
        // account's notified set. revoked is always 0 here.
        when (val net = PlexClient(plexIdentity(), token).listResources(account.lastRescanAt)) {
            is Net.Err -> null
            is Net.Ok ->
                RescanResult(
                    pending = net.value.unauthorized,
                    toNotify = net.value.unauthorized.filter { it.identifier !in account.notifiedUidSet },
                    revoked = 0,
                )
        }
    }

    /** Forget an account outright — and every server that was only ever captured through it. */
    suspend fun disconnectAccount(accountId: String) = withContext(AppDispatchers.IO) {
        val account = accountDao.getAccount(accountId) ?: return@withContext
        val captured = account.capturedUidSet
        for (server in dao.getServers()) {
            // Only Plex rows whose uid was captured through this account are removed. remove
            // deletes each row together with its token.
            if (server.type == ServerType.PLEX.name && server.serverUid in captured) {
                remove(server.id)
            }
        }
        // The account row and its token are deleted only after its servers are gone.
        accountDao.delete(accountId)
        secure.removeToken(SERVICE, accountTokenKey(accountId))
    }

    /**
     * Saves the selected servers of an account, then refreshes the account's
     * list of servers not added yet.
     */
    suspend fun addPlexServers(
        account: PlexAccountInfo,
        selected: List<PlexServerResource>,
    ): List<AddResult> {
        val results = coroutineScope {
            // Without an account token, every selected resource gets its own Failed entry, so
            // results still line up one-to-one with selected.
            val token = secure.getToken(SERVICE, accountTokenKey(account.id)) ?: return@coroutineScope selected.map {
                AddResult.Failed(FailReason.INVALID_URL)
            }
            // Saves run concurrently. awaitAll keeps the order of selected, and a thrown exception
            // cancels the remaining saves. A Net.Err only yields a Failed entry.
            selected.map { resource ->
                async {
                    savePlex(
                        addresses = resource.addresses,
                        token = token,
                        displayName = resource.name,
                        expectUid = resource.clientIdentifier,
                        accountId = account.id,
                    )
                }
            }.awaitAll()
        }
        // Runs after every save has finished, so newly stored uids drop out of the pending list.
        refreshPending(account.id)
        return results
    }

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
            name = info.name,
            userId = "",
            displayName = displayName?.takeUnless { it.isBlank() } ?: info.name,
            addresses = addresses.joinToString(separator = "\n") { it.toString().trimEnd('/') },
            version = info.version,
            lastLoginAt = System.currentTimeMillis(),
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
            dao.updateSyncPlayback(id, enabled)
        }
    }

    suspend fun remove(id: String) {
        withContext(AppDispatchers.IO) {
            dao.deleteServer(id)
            secure.removeToken(SERVICE, tokenKey(id))
        }
    }

    // ---- Library choices (picking across multi-type servers) ----

    suspend fun libraryChoices(): List<LibraryChoice> = withContext(AppDispatchers.IO) {
        // ServerType.valueOf throws if a stored type string has no matching constant.
        dao.getServers().flatMap { server ->
            server.libraryList.map { library ->
                LibraryChoice(server.serverUid, server.displayName, ServerType.valueOf(server.type), library)
            }
        }
    }

    suspend fun librariesOf(serverId: String): List<RemoteLibrary> = withContext(AppDispatchers.IO) {
        // An unknown id yields an empty list.
        dao.getServer(serverId)?.libraryList.orEmpty()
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
        val pendingUids = account.pendingUidList.filter { uid -> uid !in storedUids }
        accountDao.insertAccount(
            account.copy(
                pendingUids = pendingUids.joinToString("\n"),
                notifiedUids = account.notifiedUidSet.filter { it in pendingUids }.joinToString("\n"),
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
        fun getOrCreate(context: Context): MediaServerRegistry =
            INSTANCE ?: synchronized(this) {
                // The second null check inside the lock stops two threads from each creating an
                // instance.
                INSTANCE ?: MediaServerRegistry(context).also { INSTANCE = it }
            }

        /** Stored token key for a single server. */
        private fun tokenKey(serverKey: String) = "token_$serverKey"

        /** Stored token key for an account. */
        private fun accountTokenKey(accountId: String) = "account_token_$accountId"

        /** Database primary key format: type + server uid, so entries of different services never collide. */
        fun serverKey(type: ServerType, serverUid: String) = "${type.name}:$serverUid"
    }
}
