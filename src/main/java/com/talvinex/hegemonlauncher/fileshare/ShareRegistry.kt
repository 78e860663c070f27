package com.talvinex.hegemonlauncher.fileshare

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.talvinex.hegemonlauncher.HegemonApplication
import com.talvinex.hegemonlauncher.fileshare.db.ShareConnectionEntity
import com.talvinex.hegemonlauncher.fileshare.db.ShareDatabase
import com.talvinex.hegemonlauncher.fileshare.db.ShareRootEntity
import com.talvinex.hegemonlauncher.fileshare.dlna.DlnaDevice
import com.talvinex.hegemonlauncher.fileshare.dlna.DlnaProvider
import com.talvinex.hegemonlauncher.fileshare.local.LocalProvider
import com.talvinex.hegemonlauncher.fileshare.scan.MediaNameParser
import com.talvinex.hegemonlauncher.fileshare.scan.ShareMatch
import com.talvinex.hegemonlauncher.fileshare.scan.ShareScanService
import com.talvinex.hegemonlauncher.fileshare.scan.ShareScanner
import com.talvinex.hegemonlauncher.fileshare.smb.SmbProvider
import com.talvinex.hegemonlauncher.fileshare.webdav.WebDavProvider
import com.talvinex.hegemonlauncher.mediaserver.FailReason
import com.talvinex.hegemonlauncher.mediaserver.MediaServerRowSync
import com.talvinex.hegemonlauncher.mediaserver.common.Net
import com.talvinex.hegemonlauncher.mediaserver.db.MediaServerDao
import com.talvinex.hegemonlauncher.mediaserver.db.MediaServerDatabase
import com.talvinex.hegemonlauncher.mediaserver.db.MediaServerEntity
import com.talvinex.hegemonlauncher.util.SecureStorage
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/**
 * Owns [ShareConnectionEntity] rows and the live providers opened for them. Passwords are kept in
 * [SecureStorage], not in the database.
 */
class ShareRegistry(context: Context) {

    /**
     * Only the application context is kept, so this singleton holds no Activity.
     */
    private val app = context.applicationContext
    private val db = ShareDatabase.getDatabase(app)
    private val dao = db.connectionDao()
    private val secure = SecureStorage.getInstance(app)
    private val providers = ConcurrentHashMap<String, ShareProvider>()
    val serverDao: MediaServerDao by lazy {
        MediaServerDatabase.getOrCreate(app).mediaServerDao() }
    private val connections = dao.observeAll()

    /** Reactive list of all saved connections. */
    fun observeConnections(): Flow<List<ShareConnectionEntity>> = connections

    /** Refreshes the media server rows in the background. */
    fun refreshRows() {
        MediaServerRowSync.refreshInBackground(app)
    }

    /** Registers the connection as a "SHARE" media server row. */
    private suspend fun publish(connection: ShareConnectionEntity) {
        // The row id "SHARE:<connection id>" is the key that remove deletes. The token and user
        // fields are empty because share credentials live in SecureStorage.
        serverDao.insertServer(
            MediaServerEntity(
                id = "SHARE:${connection.id}",
                type = "SHARE",
                serverUid = connection.id,
                name = connection.name,
                userId = "",
                userName = "",
                addresses = "share://${connection.id}",
                createdAt = connection.createdAt,
            )
        )
        refreshRows()
    }

    /**
     * Parse a typed SMB host into host and port. An "smb://", UNC or "//" prefix is dropped, as is
     * anything after the first '/' or '\'. Only a single `:digits` suffix is read as the port, so a
     * bare IPv6 literal keeps the default port 445. An unusable port yields null.
     */
    private fun parseHostPort(input: String): Pair<String, Int>? {
        var h = input.trim()
        for (prefix in listOf("smb://", "SMB://", "\\\\", "//")) {
            if (h.startsWith(prefix)) { h = h.removePrefix(prefix); break }
        }
        // "//nas/share" and "\\nas\share" both reduce to "nas".
        h = h.substringBefore('/').substringBefore('\\').trim()
        if (h.isEmpty()) return null
        // "nas:" with an empty port is rejected rather than given port 445.
        if (h.endsWith(':')) return null
        // Split only on a single ":digits" (avoid treating the colons of a bare IPv6 as a port sep).
        val colon = h.indexOf(':')
        // Split only when there is exactly one colon and no "::". For example, "nas:1445" gives
        // ("nas", 1445), "fe80::1" keeps port 445, and "nas:abc" or "nas:0" gives null rather than
        // falling back to 445.
        if (colon > 0 && !h.contains("::") && h.count { it == ':' } == 1) {
            val port = h.substring(colon + 1).toIntOrNull()?.takeIf { it in 1..65535 }
            if (port != null) return h.substring(0, colon).trim().takeIf { it.isNotEmpty() }?.let { it to port }
            return null
        }
        return h to 445
    }

    suspend fun add(
        hostInput: String,
        shareInput: String,
        user: String,
        pass: String,
    ): Net<ShareConnectionEntity> = withContext(Dispatchers.IO) {
        val (host, port) = parseHostPort(hostInput) ?: return@withContext Net.Err(FailReason.INVALID_URL)

        // The share must be a single path segment.
        val trimmedShare = shareInput.trim().trim('/', '\\')
        if (trimmedShare.isEmpty() || '/' in trimmedShare || '\\' in trimmedShare) {
            return@withContext Net.Err(FailReason.INVALID_URL)
        }

        val id = UUID.randomUUID().toString()
        val connection =
            ShareConnectionEntity(
                id = id,
                protocol = "SMB",
                name = host,
                host = host,
                port = port,
                shareName = trimmedShare,
                username = user.trim(),
            )

        // An empty password is passed as null.
        val provider = SmbProvider(connection, pass.takeIf { it.isNotEmpty() })
        // The connection is opened before anything is persisted. A host that cannot be reached
        // leaves no row, no stored password and no media server entry.
        when (val res = provider.openConnection()) {
            is Net.Err -> {
                provider.disconnect()
                return@withContext res
            }
            is Net.Ok -> Unit
        }

        if (pass.isNotEmpty())
            // The password is read back after saving. On a mismatch the provider is disconnected
            // and the row is never inserted. The return inside also exits the whole withContext
            // block.
            secure.saveToken(SERVICE, passKey(connection.id), pass).also {
                // Make sure the password was actually persisted.
                if(secure.getToken(SERVICE, passKey(connection.id)) != pass) {
                    provider.disconnect()
                    return@withContext Net.Err(FailReason.STORAGE_ERROR)
                }
            }
        // The row is inserted before publish, so the media server entry always refers to a saved
        // connection.
        dao.insert(connection)
        providers[connection.id] = provider

        publish(connection)
        return@withContext Net.Ok(connection)
    }

    /** UPnP/DLNA backed connection (no password). Returns the existing row if the same device was already added. */
    suspend fun addDlna(device: DlnaDevice): Net<ShareConnectionEntity> = withContext(Dispatchers.IO) {
        // Duplicates are matched on host, port and control path. The device name is not compared.
        val existing = dao.getAll()
        existing.find { it.protocol == "DLNA" &&
                        it.host == device.host &&
                        it.port == device.port &&
                        it.shareName == device.controlPath }?.let {
            return@withContext Net.Ok(it)
        }

        val connection = ShareConnectionEntity(
            id = UUID.randomUUID().toString(),
            protocol = "DLNA",
            name = device.name,
            host = device.host,
            port = device.port,
            shareName = device.controlPath,
            username = "",
        )
        val provider = DlnaProvider(connection)
        when (val res = provider.openConnection()) {
            is Net.Err -> {
                provider.close()
                return@withContext res
            }
            is Net.Ok -> Unit
        }
        // No secure token: DLNA has no auth.
        dao.insert(connection)
        providers[connection.id] = provider

        publish(connection)

        return@withContext Net.Ok(connection)
    }

    /**
     * Local storage (e.g. a USB drive) picked via SAF as a content-URI tree root. The tree URI is
     * stored as the share name; host and port are unused. Returns the existing row for the same URI.
     */
    suspend fun addLocal(treeUri: Uri, name: String): Net<ShareConnectionEntity> =
        withContext(Dispatchers.IO) {
            val uri = treeUri.toString()
            dao.getAll()
                .find { it.protocol == "LOCAL" && it.shareName == uri }
                ?.let { return@withContext Net.Ok(it) }

            val connection =
                ShareConnectionEntity(
                    id = UUID.randomUUID().toString(),
                    protocol = "LOCAL",
                    name = name.ifBlank { "USB" },
                    host = "",
                    port = 0,
                    shareName = uri,
                    username = "",
                )
            val provider = LocalProvider(app, treeUri)
            when (val res = provider.openConnection()) {
                is Net.Err -> return@withContext res
                is Net.Ok -> Unit
            }
            dao.insert(connection)
            providers[connection.id] = provider
            publish(connection)

            Net.Ok(connection)
        }

    /** Add a root folder under an existing connection and start scanning the connection. */
    suspend fun addRoot(id: String, path: String, kind: String) {
        withContext(Dispatchers.IO) {
            // Slashes are trimmed so the stored key matches removeRoot, which trims the same way.
            // For example, "/Movies/" is stored as "Movies".
            db.rootDao().upsertRoot(
                ShareRootEntity(id, path.trim('/'), kind)
            )
            ShareScanService.getOrCreate(app).start(id)
        }
    }

    /**
     * Adds a WebDAV share; a URL without a scheme gets "https://". Returns
     * [FailReason.INVALID_URL] for an unparsable URL, the provider's error when the handshake fails
     * and [FailReason.STORAGE_ERROR] when the password cannot be stored.
     */
    suspend fun addWebDav(
        urlInput: String,
        user: String,
        pass: String,
    ): Net<ShareConnectionEntity> = withContext(Dispatchers.IO) {
        val trimmed = urlInput.trim().let { if ("://" in it) it else "https://$it" }
        val url = trimmed.toHttpUrlOrNull()
            ?: return@withContext Net.Err(FailReason.INVALID_URL)
        val connection = ShareConnectionEntity(
            id = UUID.randomUUID().toString(),
            protocol = "WEBDAV",
            name = url.host,
            host = url.host,
            port = url.port,
            shareName = "/${url.pathSegments.filter { it.isNotEmpty() }.joinToString("/")}",
            username = user.trim(),
            domain = url.scheme,
        )
        val provider = WebDavProvider(connection, pass.takeIf { it.isNotEmpty() })
        when (val res = provider.openConnection()) {
            is Net.Err -> return@withContext res
            is Net.Ok -> Unit
        }
        if (pass.isNotEmpty()) {
            secure.saveToken(SERVICE, passKey(connection.id), pass)
            if (secure.getToken(SERVICE, passKey(connection.id)) != pass) {
                return@withContext Net.Err(FailReason.STORAGE_ERROR)
            }
        }
        dao.insert(connection)
        providers[connection.id] = provider
        publish(connection)
        Net.Ok(connection)
    }

    suspend fun get(id: String): ShareConnectionEntity? = withContext(Dispatchers.IO) { dao.getById(id) }

    /** Observe a connection's indexed files. */
    fun observeFiles(id: String) = db.fileDao().observeFiles(id)

    /** Observe a connection's root folders. */
    fun observeRoots(id: String) = db.rootDao().observeRoots(id)

    /** Builds a media source for the connection, or null if no such connection exists. */
    fun mediaSource(id: String): ShareMediaSource? {
        // runBlocking blocks the calling thread until the row is read.
        val connection = runBlocking { dao.getById(id) } ?: return null
        // The provider is resolved lazily through this lambda, not at construction.
        return ShareMediaSource(connection, db.fileDao(), db.rootDao()) { provider(id) }
    }

    suspend fun provider(id: String): ShareProvider? {
        // A cached provider is returned without switching dispatcher.
        providers[id]?.let { return it }
        return withContext(Dispatchers.IO) {
            val connection = dao.getById(id) ?: return@withContext null
            val provider =
                providers.getOrPut(id) {
                    when (connection.protocol) {
                        "DLNA" -> DlnaProvider(connection)
                        "LOCAL" -> LocalProvider(app, Uri.parse(connection.shareName))
                        "WEBDAV" -> WebDavProvider(connection, secure.getToken(SERVICE, passKey(id)))
                        else -> SmbProvider(connection, secure.getToken(SERVICE, passKey(id)))
                    }
                }
            provider
        }
    }

    /**
     * Deletes a share along with its associated data.
     *
     * Cancels its scan, deletes its files, roots, provider, stored password and connection row,
     * removes the corresponding media server entry and then updates the media server rows.
     *
     * @param[id] The share connection ID to remove.
     */
    suspend fun remove(id: String) {
        withContext(Dispatchers.IO) {
            // The row is read before deleteById, because the LOCAL check below needs its protocol
            // and tree URI.
            val connection = dao.getById(id)

            ShareScanService.getOrCreate(app).cancel(id)
            db.fileDao().deleteByConnection(id)
            db.rootDao().deleteRootsByConnection(id)
            providers.remove(id)?.close()
            secure.removeToken(SERVICE, passKey(id))
            // Drop the persisted SAF permission for a removed USB/local share (best-effort).
            if (connection != null && connection.protocol == "LOCAL") {
                // releasePersistableUriPermission throws SecurityException when no such grant is
                // held, so failure is ignored.
                runCatching {
                    app.contentResolver.releasePersistableUriPermission(
                        Uri.parse(connection.shareName),
                        Intent.FLAG_GRANT_READ_URI_PERMISSION,
                    )
                }
            }

            dao.deleteById(id)

            // A failure here is ignored, so onServerRemoved still runs.
            runCatching { serverDao.deleteServer("SHARE:$id") }

            MediaServerRowSync.onServerRemoved(app, id)
        }
    }

    suspend fun removeRoot(id: String, path: String) {
        withContext(Dispatchers.IO) {
            // Same trim as addRoot, so "/Movies/" and "Movies" name the same root.
            val root = path.trim('/')
            db.rootDao().deleteRoot(id, root)
            // Drop the files that lived under this root so they stop surfacing in the library.
            val files = db.fileDao().findByConnection(id)
            // Every indexed file of the connection is loaded and filtered in memory.
            val doomed = files.map { it.path }.filter { ShareScanner.isUnderRoot(it, root) }
            // Delete in batches (doomed can be large; avoid SQLite bind limits).
            doomed.chunked(500).forEach { chunk ->
                db.fileDao().deleteByPaths(id, chunk)
            }
        }
    }

    /**
     * Links a misidentified share file to the given metadata match, re-classifying it as a movie
     * or as an episode.
     *
     * @return `true` if the file existed and was re-classified; `false` if no such indexed file
     * exists or, for a show, its name yields no season or episode
     */
    suspend fun setManualMatch(
        id: String,
        path: String,
        asShow: Boolean,
        match: ShareMatch,
    ): Boolean =
        withContext(Dispatchers.IO) {
            val row = db.fileDao().findFile(id, path) ?: return@withContext false
            // Path segments are passed in reverse, so the nearest folder comes first. For example,
            // "Show/Season 1/e01.mkv" gives e01.mkv, Season 1, Show.
            val parsed = MediaNameParser.parseName(row.name, path.split('/').reversed())
            val reclassified = if (asShow) {
                // A show match needs both season and episode from the name. If either is missing,
                // nothing is written and false is returned.
                val episode = parsed.episode ?: return@withContext false
                val season = parsed.season ?: return@withContext false
                row.copy(
                    kind = "EPISODE", tmdbId = match.tmdbId, season = season, episode = episode,
                    episodeEnd = parsed.episodeEnd ?: episode, title = match.title,
                    year = match.year ?: row.year,
                )
            } else {
                // A movie has its season and episode fields zeroed, so it no longer carries
                // episode data.
                row.copy(
                    kind = "MOVIE", tmdbId = match.tmdbId, season = 0, episode = 0,
                    episodeEnd = 0, title = match.title, year = match.year ?: row.year,
                )
            }
            db.fileDao().upsertFiles(listOf(reclassified))
            true
        }

    /**
     * Passwords are stored under SERVICE with the key "pass_<connection id>". add, addWebDav,
     * provider and remove all build the key here.
     */
    private fun passKey(connectionId: String) = "pass_$connectionId"

    companion object {
        private const val SERVICE = "network_share"

        const val LOCAL = "LOCAL"
        const val DLNA = "DLNA"
        const val WEBDAV = "WEBDAV"

        @Volatile
        private var INSTANCE: ShareRegistry? = null

        fun getOrCreate(context: Context): ShareRegistry {
            // INSTANCE is @Volatile, so the unlocked read sees a fully published instance. The
            // second check inside the lock prevents a duplicate registry.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: ShareRegistry(context).also { INSTANCE = it }
            }
        }

        /**
         * Call once from the Application: publishes the saved shares as media server rows and
         * registers a resolver that opens share providers by connection id with [ShareDataSources].
         */
        /** Called from the Application at start; same as [install]. */
        fun init(application: HegemonApplication) = install(application)

        fun install(application: HegemonApplication) {
            val registry = getOrCreate(application)
            val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
            // Shares are published in the background so install returns at once. The first failing
            // publish ends the loop and the error is swallowed.
            scope.launch {
                runCatching {
                    registry.dao.getAll().forEach { registry.publish(it) }
                }
            }

            // The resolver blocks the calling thread while a provider is looked up or built.
            ShareDataSources.resolver = ShareDataSourceResolverImpl(application, registry)
        }
    }
}
