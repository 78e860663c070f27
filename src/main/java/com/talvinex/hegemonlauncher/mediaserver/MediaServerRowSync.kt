/*
 * Keeps the launcher's home rows in step with connected media servers. start runs a loop that
 * waits for the smart list manager and then, every thirty minutes, calls refreshAll. Under one
 * shared mutex, refreshAll writes each active server's recent list and adds a home row for it the
 * first time it has items. It then refreshes the library and shelf lists that existing rows point
 * at. pinShelf and unpinShelf add or remove shelf rows, and onServerRemoved deletes a server's
 * rows, lists and stored catalog data, wrapping most steps in runCatching so one failure doesn't
 * stop the rest.
 */
package com.talvinex.hegemonlauncher.mediaserver

import android.content.Context
import com.talvinex.hegemonlauncher.HegemonApplication
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.mediaserver.db.MediaServerDatabase
import com.talvinex.hegemonlauncher.model.ContentRow
import com.talvinex.hegemonlauncher.model.ContentSource
import com.talvinex.hegemonlauncher.profile.profilePrefs
import com.talvinex.hegemonlauncher.repository.ContentRowRepository
import com.talvinex.hegemonlauncher.slm.SmartListManagerProvider
import com.talvinex.hegemonlauncher.ui.components.movierow.CardType
import com.talvinex.hegemonlauncher.util.AppDispatchers
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

object MediaServerRowSync {
    private const val LIBRARY_LIMIT = 100
    private const val SHELF_LIMIT = 40
    /**
     * The wait is measured after each pass ends, so passes are spaced by thirty minutes plus the
     * time the refresh and rescan take.
     */
    private const val INTERVAL_MS: Long = 30L * 60_000L
    private const val STARTUP_DELAY_MS: Long = 25_000L
    private const val PREFS = "hegemon_mediaserver_rows"
    private const val TAG = "MediaServerRowSync"

    /**
     * The per-server flag is set once the recent row exists or is added, and removed in
     * onServerRemoved so that a re-added server gets its row again.
     */
    private fun addedFlagKey(serverUid: String): String = "row_added_$serverUid"

    /**
     * The lock serializes refreshAll, onServerRemoved, pinShelf and unpinShelf, so their
     * read-modify-write passes over the shared row list never interleave.
     */
    private val mutex = Mutex()
    /**
     * A row matches when its sourceList, or its sourceId if sourceList is blank, equals the
     * shelf's list id.
     */
    fun containsShelfRow(
        serverUid: String,
        key: String,
        rows: List<ContentRow>,
    ): Boolean {
        val listId = MediaServerRows.shelfListId(serverUid, key)
        return rows.any { row -> row.sourceList.ifBlank { row.sourceId } == listId }
    }

    /**
     * A SupervisorJob keeps one failed background refresh from cancelling the others; this scope
     * is separate from the appScope passed to start.
     */
    private val scope = CoroutineScope(SupervisorJob() + AppDispatchers.IO)

    fun start(
        app: HegemonApplication,
        appScope: CoroutineScope,
    ) {
        appScope.launch {
            delay(STARTUP_DELAY_MS)
            
            // Polls at most 120 times at 5 s each, about ten minutes after the 25 s startup delay,
            // then carries on anyway; refreshAll itself returns early while the manager is still
            // uninitialized.
            var waited = 0
            while (isActive && !SmartListManagerProvider.isInitialized && waited < 120) {
                delay(5_000)
                waited++
            }
            while (isActive) {
                // Each step sits in its own runCatching, so an exception in either one skips only
                // that step and the loop keeps running.
                runCatching { refreshAll(app) }
                runCatching {
                    PlexAccountMonitor.rescanDue(
                        app,
                        force = false,
                        now = System.currentTimeMillis(),
                    )
                }
                delay(INTERVAL_MS)
            }
        }
    }

    suspend fun refreshAll(context: Context) {
        mutex.withLock {
            if (!SmartListManagerProvider.isInitialized) return
            val servers = MediaServerRegistry.getOrCreate(context).activeSources()
            if (servers.isEmpty()) return
            val appContext = context.applicationContext
            val writer = RecentRowWriter(AndroidRecentRowStore(appContext))
            for (server in servers) {
                // A thrown exception is treated as Failed, which gives a count of 0, so no home
                // row is added for that server on this pass.
                val outcome = runCatching { writer.refresh(server.uid, server.source) }
                    .getOrDefault(RecentRowWriter.Outcome.Failed)
                val count = when (outcome) {
                    is RecentRowWriter.Outcome.Written -> outcome.count
                    is RecentRowWriter.Outcome.Unchanged -> outcome.count
                    RecentRowWriter.Outcome.Failed -> 0
                }
                // Unchanged also carries a count, so a server whose list was already written
                // earlier still gets its row once the flag is missing.
                if (count > 0) ensureHomeRow(context, server.uid, server.name)
            }
            // Library and shelf lists are refreshed only after every server's recent list, reusing
            // the same active server list.
            refreshLibraryRows(context, servers)
            refreshShelfRows(context, servers)
        }
    }

    suspend fun ensureHomeRow(context: Context, serverUid: String, serverName: String) {
        val prefs = context.profilePrefs(PREFS)
        // Once the flag is set, this returns without checking the rows, so a recent row the user
        // later deletes is not added back.
        if (prefs.getBoolean(addedFlagKey(serverUid), false)) return
        val listId = MediaServerRows.recentListId(serverUid)
        val repo = ContentRowRepository.getOrCreate(context)
        val rows = repo.contentRows.value.sortedBy { it.position }
        // A row for this list already exists, so only the flag is recorded.
        if (rows.any { it.sourceId == listId }) {
            prefs.edit().putBoolean(addedFlagKey(serverUid), true).apply()
            return
        }
        val row = ContentRow(
            id = UUID.randomUUID().toString(),
            title = context.getString(R.string.row_mediaserver_recent, serverName),
            source = ContentSource.HEGEMON,
            sourceId = listId,
            sourceList = listId,
            displayType = CardType.POSTER,
        )
        val mutable = rows.toMutableList()
        // Inserts after the first row, or at index 0 when the list is empty; for example [A, B, C]
        // becomes [A, new, B, C], renumbered to positions 0 to 3.
        mutable.add(minOf(1, mutable.size), row)
        val repositioned = mutable.mapIndexed { i, r -> r.copy(position = i) }
        repo.replaceAllRows(ArrayList(repositioned), force = false)
        prefs.edit().putBoolean(addedFlagKey(serverUid), true).apply()
    }

    suspend fun onServerRemoved(context: Context, serverUid: String) = mutex.withLock {
        val appContext = context.applicationContext
        val listId = MediaServerRows.recentListId(serverUid)
        runCatching { // best-effort cleanup of home rows; the base catalog purge below must still run
            val repo = ContentRowRepository.getOrCreate(appContext)
            val orphaned = repo.contentRows.value.filter {
                MediaServerRows.belongsToServer(it.sourceList, serverUid) ||
                    MediaServerRows.belongsToServer(it.sourceId, serverUid)
            }
            for (row in orphaned) repo.deleteContentRow(row.id)
            if (SmartListManagerProvider.isInitialized) {
                // The server's recent list is filtered out here because the block below removes it
                // on its own, even when no row refers to it.
                orphaned.map { it.sourceList.ifBlank { it.sourceId } }
                    .filter { it != listId }
                    .distinct()
                    .forEach { SmartListManagerProvider.getInstance().remove(it) }
            }
        }
        // Durable cleanup: drop the reserved Hegemon list and the base catalog. Each purge step is
        // isolated so one failure doesn't stop the others.
        runCatching {
            if (SmartListManagerProvider.isInitialized) {
                SmartListManagerProvider.getInstance().remove(listId)
            }
        }
        runCatching {
            MediaServerDatabase.getOrCreate(appContext).mediaServerItemDao().deleteForServer(serverUid)
        }
        runCatching {
            MediaServerDatabase.getOrCreate(appContext).mediaServerSnapshotDao().deleteSnapshot(serverUid)
        }
        runCatching {
            MediaServerDatabase.getOrCreate(appContext).mediaServerCrawlDao().deleteCrawlState(serverUid)
        }
        // Runs after the purges and outside runCatching, so an exception here propagates and the
        // flag below is not cleared.
        CatalogAvailability.refresh(appContext)
        appContext.profilePrefs(PREFS).edit()
            .remove(addedFlagKey(serverUid)).apply()
    }

    suspend fun pinShelf(
        context: Context,
        serverUid: String,
        shelfKey: String,
        title: String,
    ) {
        // Unknown shelf keys are rejected before the lock is taken.
        if (!ServerShelves.isKnownShelf(shelfKey)) return
        mutex.withLock {
            val repo = ContentRowRepository.getOrCreate(context)
            val rows = repo.contentRows.value.sortedBy { it.position }
            // Leaves only the locked block; the background refresh below still runs.
            if (containsShelfRow(serverUid, shelfKey, rows)) return@withLock
            
            val listId = MediaServerRows.shelfListId(serverUid, shelfKey)
            val row = ContentRow(
                id = UUID.randomUUID().toString(),
                title = title,
                source = ContentSource.HEGEMON,
                sourceId = listId,
                sourceList = listId,
                displayType = CardType.POSTER,
            )
            val mutable = rows.toMutableList()
            mutable.add(minOf(1, mutable.size), row)
            val repositioned = mutable.mapIndexed { i, r -> r.copy(position = i) }
            repo.replaceAllRows(ArrayList(repositioned), force = false)
        }
        // Called after the lock is released; the launched refreshAll takes the same mutex.
        refreshInBackground(context)
    }

    suspend fun unpinShelf(
        context: Context,
        serverUid: String,
        shelfKey: String,
    ): Result<Unit> = mutex.withLock {
        val repo = ContentRowRepository.getOrCreate(context)
        val listId = MediaServerRows.shelfListId(serverUid, shelfKey)
        val orphaned = repo.contentRows.value.filter { it.sourceList.ifBlank { it.sourceId } == listId }
        for (row in orphaned) repo.deleteContentRow(row.id)
        runCatching {
            if (SmartListManagerProvider.isInitialized) {
                SmartListManagerProvider.getInstance().remove(listId)
            }
        }
    }

    suspend fun refreshShelfRows(
        context: Context,
        servers: List<MediaServerStreamBridge.Handle>,
    ) {
        val appContext = context.applicationContext
        val writer = RecentRowWriter(AndroidRecentRowStore(appContext), SHELF_LIMIT)
        // Shelf lists are found by parsing the list ids of current rows, and distinct makes two
        // rows that share one list trigger a single refresh; if the repository throws, nothing is
        // refreshed.
        val openShelfLists = runCatching {
            val repo = ContentRowRepository.getOrCreate(context)
            repo.contentRows.value
                .mapNotNull { row -> MediaServerRows.parseShelfList(row.sourceList.ifBlank { row.sourceId }) }
                .distinct()
        }.getOrDefault(emptyList())
        for ((serverUid, shelfKey) in openShelfLists) {
            // Rows for servers not in the active list are skipped.
            val server = servers.firstOrNull { it.uid == serverUid } ?: continue
            runCatching {
                writer.refresh(serverUid, server.source, shelfId = shelfKey)
            }
        }
    }

    private suspend fun refreshLibraryRows(
        context: Context,
        servers: List<MediaServerStreamBridge.Handle>,
    ) {
        val appContext = context.applicationContext
        val writer = RecentRowWriter(AndroidRecentRowStore(appContext), LIBRARY_LIMIT)
        // Mirrors refreshShelfRows, using library list ids and the larger item limit.
        val openLibraryLists = runCatching {
            val repo = ContentRowRepository.getOrCreate(context)
            repo.contentRows.value
                .mapNotNull { row -> MediaServerRows.parseLibraryList(row.sourceList.ifBlank { row.sourceId }) }
                .distinct()
        }.getOrDefault(emptyList())
        for ((serverUid, libKey) in openLibraryLists) {
            val server = servers.firstOrNull { it.uid == serverUid } ?: continue
            runCatching {
                writer.refresh(serverUid, server.source, libKey)
            }
        }
    }

    fun refreshInBackground(context: Context) {
        val appContext = context.applicationContext
        // Starts a catalog sync, then launches refreshAll on this object's own scope, so the
        // caller returns at once and any error is swallowed.
        MediaServerCatalogSync.kick(appContext)
        scope.launch { runCatching { refreshAll(appContext) } }
    }
}
