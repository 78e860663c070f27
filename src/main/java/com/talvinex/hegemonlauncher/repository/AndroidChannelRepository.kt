/*
 * Reads TV channel rows from the Android TV provider into ChannelInfo, caches the list in memory
 * under a mutex, and marks as live every channel title whose package publishes more than 50
 * channels. runProbeAndEnrichChannel runs one channel through a pipeline: get the channel list,
 * drop live or excluded channels, read its programs through ensureProgramsUpToDate, and skip when
 * nothing changed and enrichment already exists. Otherwise it passes each program to
 * ChannelTmdbEnricher, stores the results by channel id and saves the channel fingerprint in
 * SharedPreferences. Refresh requests launch jobs on one SupervisorJob IO scope, and a new request
 * replaces the earlier job for the same key. Probes that arrive before the first channel load are
 * queued, and loadChannelsLocked drains that queue when it finishes. The Watch Next members hand
 * off to job classes and to top-level functions.
 */
package com.talvinex.hegemonlauncher.repository

import android.content.Context
import android.media.tv.TvContract
import com.talvinex.hegemonlauncher.util.AppDispatchers
import com.talvinex.hegemonlauncher.util.AppLogger
import androidx.tvprovider.media.tv.TvContractCompat
import java.io.IOException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.talvinex.hegemonlauncher.repository.performInitialWatchNextBuild as performInitialWatchNextBuildImpl
import com.talvinex.hegemonlauncher.repository.writeEnrichedChannelToSlm as writeEnrichedChannelToSlmImpl
import com.talvinex.hegemonlauncher.repository.writeEnrichedChannelToSlmReplacing as writeEnrichedChannelToSlmReplacingImpl
import com.talvinex.hegemonlauncher.repository.scheduleWatchNextRebuild as scheduleWatchNextRebuildImpl

/** Column value as a string, or null if the column is missing, null or unreadable. */
fun android.database.Cursor.getColumnString(columnName: String): String? = try {
    // getColumnIndex returns -1 for a column not in the projection, and the check below turns that
    // into null instead of an exception.
    val columnIndex = getColumnIndex(columnName)
    if (columnIndex >= 0 && !isNull(columnIndex)) getString(columnIndex) else null
} catch (e: Exception) {
    null
}

/**
 * getInstance returns one shared instance, so every caller shares the same caches, queues and
 * jobs.
 */
class AndroidChannelRepository(internal val context: Context) {

    /**
     * One channel row from the provider. logo holds the logo URI string only when the logo stream
     * opened at load time, else it is empty. programs is always empty as loaded here; withPrograms
     * returns a copy that carries them.
     */
    data class ChannelInfo(
        val id: Long,
        val name: String,
        val description: String,
        val packageName: String,
        val type: Int,
        val logo: String,
        val programs: List<ProgramInfo>
    ) {
        /**
         * displayName and logoUri are the names buildContentItem reads; they return the
         * constructor values unchanged.
         */
        val displayName: String get() = name
        val logoUri: String get() = logo
        fun withPrograms(programs: List<ProgramInfo>): ChannelInfo = copy(programs = programs)
    }

    /** One preview program row of a channel; absent columns give empty strings and 0. */
    data class ProgramInfo(
        val id: Long,
        val title: String,
        val posterUri: String,
        val intentUri: String,
        val lastPlaybackPositionMillis: Long,
        val durationMillis: Long
    )

    data class ChannelWithPrograms(val channel: ChannelInfo, val programs: List<ProgramInfo>)

    /** Cheap freshness probe of a channel: program count, structure hash and playback hash. */
    data class ChannelFingerprint(val programCount: Int, val structuralHash: String, val progressHash: String)

    data class ChannelPrograms(
        val programs: List<ProgramInfo>,
        val isStructuralChanged: Boolean,
        val isProgressChanged: Boolean,
        val fingerprint: ChannelFingerprint?
    )

    /** Tells listeners that the smart list behind a channel row got new content under the same ids. */
    data class ChannelInvalidation(val rowSourceId: String, val slmKey: String)

    data class TestQueryResult(
        val channelCount: Int,
        val previewCount: Int,
        val channelQueryOk: Boolean,
        val previewQueryOk: Boolean
    )

    /** Lazy-message logging under this repository's tag. */
    internal class ChannelLogger(private val tag: String) {
        fun error(msg: () -> String) = AppLogger.e(tag, msg)
        fun debug(msg: () -> String) = AppLogger.d(tag, msg)
    }

    /**
     * TAG is the plain class name. tag, logger and dbg all log under it.
     */
    internal val TAG: String = AndroidChannelRepository::class.java.simpleName
    internal val tag: String get() = TAG
    internal val logger = ChannelLogger(TAG)


    // ----- channel enrichment state -----
    /** Channel list as last stored by the channels screen; more than 10 chars counts as a cache. */
    internal val channelListPrefs: android.content.SharedPreferences by lazy {
        // MODE_PRIVATE keeps the file to this app. Here only the key "channels_json" is read from
        // it, by runProbeAndEnrichChannel.
        context.getSharedPreferences("android_channel_list", Context.MODE_PRIVATE)
    }
    @Volatile
    internal var isCategorizationReady: Boolean = false
    /** Channels whose probe waits for categorization. */
    internal val pendingEnrichQueue = java.util.concurrent.ConcurrentLinkedQueue<Long>()
    /**
     * A key being present, even with an empty list, marks the channel as enriched at least once.
     * runProbeAndEnrichChannel skips unchanged channels only in that case, and forgetChannel
     * removes the key to force a full pass.
     */
    internal val enrichmentByChannelId =
        java.util.concurrent.ConcurrentHashMap<Long, List<ChannelTmdbEnricher.EnrichedContent>>()
    internal val contentByChannelId get() = enrichmentByChannelId
    /** Row content built from channels, by row id ("app_channels_<pkg>", "live_tv", ...). */
    internal val contentByRowId =
        java.util.concurrent.ConcurrentHashMap<String, List<com.talvinex.hegemonlauncher.model.ContentItem>>()
    internal val cachedContentByRowId get() = contentByRowId
    internal val channelContentSignature = java.util.concurrent.ConcurrentHashMap<Long, String>()
    internal val fullRefreshRequestedFor = java.util.concurrent.ConcurrentHashMap<Long, Long>()
    /**
     * Created on first use, by enrichment or by rebuildWatchNextFromIds, not when the repository
     * is constructed.
     */
    internal val movieRepository: MovieRepository by lazy { MovieRepository(context) }
    /**
     * The enricher shares movieRepository and its fanartService rather than building its own.
     */
    internal val channelEnricher: ChannelTmdbEnricher by lazy {
        ChannelTmdbEnricher(movieRepository, movieRepository.fanartService)
    }

    internal fun dbg(msg: String) = AppLogger.d(TAG, msg)

    /**
     * Read on every call, so a change of the default locale applies from the next enriched
     * program.
     */
    private fun preferredLanguage(): String = java.util.Locale.getDefault().language

    /** Season/episode parsed from a program title such as "Show S02E05" or "Show 2x05". */
    internal data class EpisodeInfo(val showTitle: String, val season: Int, val episode: Int)

    internal fun parseEpisodeInfo(title: String): EpisodeInfo? {
        /**
         * Worked case "Show - S02E05": the lazy first group stops at "Show", the separator class
         * eats " - ", and the groups give ("Show", "02", "05"), which becomes season 2, episode 5.
         * If no SxxEyy form is found, "Show 2x05" is tried with the second pattern. Group sizes
         * are 1-2 and 1-3 digits, so toInt cannot overflow.
         */
        val m = Regex("""^(.*?)[\s\-:.]*\b[Ss](\d{1,2})\s*[Ee](\d{1,3})\b""").find(title)
            ?: Regex("""^(.*?)[\s\-:.]*\b(\d{1,2})x(\d{1,3})\b""").find(title)
            ?: return null
        /**
         * A title that begins with the episode code, such as "S01E02", leaves an empty show name,
         * and null is returned instead of an EpisodeInfo.
         */
        val show = m.groupValues[1].trim().trimEnd('-', ':', '.').trim()
        if (show.isEmpty()) return null
        return EpisodeInfo(show, m.groupValues[2].toInt(), m.groupValues[3].toInt())
    }

    /** A four-digit year (1900..2099) in the title, e.g. "Movie (2019)". */
    internal fun parseYear(title: String): Int? =
        Regex("""\b(19\d{2}|20\d{2})\b""").find(title)?.value?.toIntOrNull()

    /** A live program: marked LIVE, or titled just like its channel. */
    internal fun isLiveChannelTitle(programTitle: String, channelName: String): Boolean {
        // "LIVE" must be uppercase at the start, so "Live at Five" is not matched, but "[live]"
        // anywhere is. The channel-name comparison is case-insensitive on trimmed text: channel
        // "News 24" and program " news 24 " count as live.
        val t = programTitle.trim()
        return t.startsWith("LIVE", ignoreCase = false) || t.contains("[LIVE]", ignoreCase = true) ||
            (t.isNotEmpty() && normalizeTitle(t).equals(normalizeTitle(channelName), ignoreCase = true))
    }

    /**
     * When the package name contains "youtube", every program of that channel takes this path.
     * Otherwise only the intent URI text decides, through substring matches anywhere in it.
     */
    internal fun isYoutubeProgram(program: ProgramInfo, packageName: String): Boolean =
        packageName.contains("youtube", ignoreCase = true) ||
            program.intentUri.contains("youtube.com", ignoreCase = true) ||
            program.intentUri.contains("youtu.be", ignoreCase = true)

    /** Channels flagged as live (their app publishes more than 50) are not probed for programs. */
    internal fun isChannelEligible(channel: ChannelInfo): Boolean =
        normalizeTitle(channel.name) !in channelTitlesFlaggedAsLive

    /**
     * runProbeAndEnrichChannel uses this as its inclusion check. It delegates to
     * isChannelEligible, so a channel is excluded only when its trimmed name is on the flagged
     * list, and a channel that merely shares a flagged name is excluded too.
     */
    internal fun isChannelIncluded(channel: ChannelInfo): Boolean = isChannelEligible(channel)

    /**
     * getApplicationInfo throws NameNotFoundException for a package that is not installed, and
     * that ends in null here.
     */
    internal fun getPackageLabel(packageName: String): String? = try {
        val pm = context.packageManager
        pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)).toString()
    } catch (e: Exception) {
        null
    }

    /** One grid item for a channel: its name, description and logo. */
    internal fun buildContentItem(channel: ChannelInfo): com.talvinex.hegemonlauncher.model.ContentItem =
        com.talvinex.hegemonlauncher.model.ContentItem(
            id = "channel_${channel.id}",
            title = channel.displayName,
            description = channel.description,
            posterPath = channel.logoUri,
            backdropPath = "",
            source = com.talvinex.hegemonlauncher.model.ContentSource.ANDROID_CHANNEL,
            sourceId = "channel_${channel.id}"
        )

    /**
     * Replaces the whole list stored for the row id; it never merges with the previous one.
     */
    internal fun cacheRowContent(rowId: String, items: List<com.talvinex.hegemonlauncher.model.ContentItem>) {
        contentByRowId[rowId] = items
    }


    // ----- refresh scheduling -----
    internal val repositoryScope = kotlinx.coroutines.CoroutineScope(kotlinx.coroutines.SupervisorJob() + AppDispatchers.IO)
    /**
     * Equal to PROBE_DEBOUNCE_MS, 1,500 ms.
     */
    internal val debounceMs: Long = PROBE_DEBOUNCE_MS
    /**
     * Holds at most one job per channel id; a new request swaps in its job and cancels the old
     * one.
     */
    private val perChannelJobs = java.util.concurrent.ConcurrentHashMap<Long, kotlinx.coroutines.Job>()
    @Volatile private var fullRefreshJob: kotlinx.coroutines.Job? = null
    /**
     * maybeReconcileBoundChannels measures against this. Starting at 0 means the first call always
     * passes the 60-second interval check.
     */
    @Volatile internal var lastReconcileAt: Long = 0L
    /**
     * Lazy, so the debug logger and its use of repositoryScope exist only once a debug dump is
     * requested.
     */
    internal val debugLogger: AndroidChannelDebugLogger by lazy { AndroidChannelDebugLogger(repositoryScope, context) }
    /**
     * Resolved through WatchNextRepository.obtain on each access, not stored. The JvmName stops
     * this getter from clashing on the JVM with the explicit getWatchNextRepository function
     * below.
     */
    @get:JvmName("watchNextRepositoryValue")
    internal val watchNextRepository: WatchNextRepository get() = WatchNextRepository.obtain(context)
    internal fun getWatchNextRepository(): WatchNextRepository = watchNextRepository
    internal fun getWatchNextRebuildDebounceMs(): Long = WATCH_NEXT_REBUILD_DEBOUNCE_MS

    /** A new request for the same channel restarts its debounce. */
    internal fun schedulePerChannelRefresh(channelId: Long) {
        // put returns the job it replaced, and that job is cancelled only after the new one is
        // registered. This leaves no window with no job for the id.
        perChannelJobs.put(channelId, repositoryScope.launch { schedulePerChannelRefreshJobBody(channelId) })?.cancel()
    }

    internal fun scheduleFullChannelsRefresh() {
        // Cancelling before launching means a burst of calls leaves only the last body running.
        fullRefreshJob?.cancel()
        fullRefreshJob = repositoryScope.launch { scheduleFullChannelsRefreshJobBody() }
    }

    internal fun scheduleAllPerChannelRefreshes() {
        val channels = cachedChannels
        // Without a cached list there are no ids to refresh one by one, so it falls back to a full
        // refresh.
        if (channels == null) scheduleFullChannelsRefresh() else channels.forEach { schedulePerChannelRefresh(it.id) }
    }

    /** Probes now when categorization is ready, else queues the channel for later. */
    internal fun scheduleProbeOrQueue(channelId: Long) {
        if (isCategorizationReady) scheduleProbeOrQueueRetryBody(channelId) else pendingEnrichQueue.add(channelId)
    }

    @Volatile private var queuedProbeReadJob: kotlinx.coroutines.Job? = null

    /** A probe deferred for want of a channel list: the list is read after the probe debounce; its categorization runs the queue. */
    internal fun scheduleQueuedProbeRead() {
        // Unlike the other schedulers, this never cancels: while a read is active, further
        // deferrals share it instead of restarting it.
        if (queuedProbeReadJob?.isActive != true) queuedProbeReadJob = repositoryScope.launch { scheduleProbeOrQueueBody() }
    }

    /**
     * Any in-memory list is returned as it is; only a null cache leads to a provider query.
     */
    internal suspend fun loadChannelsIfStale(): List<ChannelInfo> = cachedChannels ?: loadChannels()

    internal suspend fun reloadChannelsFromProvider(): List<ChannelInfo> {
        // Clearing first matters because loadChannels returns the cached list when one exists and
        // would otherwise skip the query.
        cachedChannels = null
        return loadChannels()
    }

    /** The channel that owns a preview program row, or null if it cannot be read. */
    internal fun queryChannelIdForProgram(programRowId: Long?): Long? {
        if (programRowId == null) return null
        return try {
            // The projection has a single column, so index 0 is the channel id. A cursor with no
            // row gives null.
            context.contentResolver.query(
                TvContract.buildPreviewProgramUri(programRowId),
                arrayOf(TvContract.PreviewPrograms.COLUMN_CHANNEL_ID), null, null, null
            )?.use { c -> if (c.moveToFirst()) c.getLong(0) else null }
        } catch (e: Exception) {
            AppLogger.w(TAG, "queryChannelIdForProgram($programRowId) failed: ${e.message}")
            null
        }
    }

    /** Channels whose enriched content backs a row. */
    internal fun collectWatchNextRowIds(): List<Long> = enrichmentByChannelId.keys.toList()

    /** Reconciles at most once a minute. */
    suspend fun maybeReconcileBoundChannels(reason: String) {
        // The timestamp is only compared here, not updated. Example: lastReconcileAt = 100,000 and
        // now = 130,000 gives a difference of 30,000 ms, below 60,000, so the call returns without
        // reconciling.
        if (System.currentTimeMillis() - lastReconcileAt < RECONCILE_MIN_INTERVAL_MS) return
        reconcileBoundChannels(reason)
    }

    // ----- Watch Next row -----
    suspend fun buildWatchNextHegemonRow() = BuildWatchNextHegemonRowJob(this).invoke()
    /** Seeds the Watch Next table if empty, then rebuilds the row each time its ids change (does not return). */
    suspend fun seedAndObserveWatchNext() = SeedWatchNextJob(this).invoke()
    /**
     * The four imports are renamed because, inside this class, a call by the original name would
     * resolve to the member itself and recurse forever.
     */
    suspend fun performInitialWatchNextBuild(force: Boolean = false) = performInitialWatchNextBuildImpl(force)
    suspend fun writeEnrichedChannelToSlm(channelId: Long): String? = writeEnrichedChannelToSlmImpl(channelId)
    suspend fun writeEnrichedChannelToSlmReplacing(channelId: Long, force: Boolean, updateProgress: Boolean = true): String? =
        writeEnrichedChannelToSlmReplacingImpl(channelId, force, updateProgress)
    suspend fun scheduleWatchNextRebuild(force: Boolean) = scheduleWatchNextRebuildImpl(force)

    /** Drops a channel's cached enrichment and stored fingerprint, so the next probe starts fresh. */
    fun forgetChannel(channelId: Long) {
        // With the enrichment key gone, the delta skip in runProbeAndEnrichChannel no longer
        // applies. With the fingerprint removed, readChannelHashInfo returns null. apply writes
        // the change to disk asynchronously.
        enrichmentByChannelId.remove(channelId)
        repoPrefs.edit().remove("fp_$channelId").apply()
    }

    /** Debug dump of one channel's raw channel and program rows. */
    suspend fun logRawChannelDetails(channelId: Long) = LogRawChannelDetails(debugLogger, channelId).run()

    /** Writes the Watch Next Hegemon list from the ids, in order, as the movies cached for them. */
    internal suspend fun rebuildWatchNextFromIds(ids: List<String>) {
        // Ids whose lookup throws or finds nothing are dropped and order is kept. For ids [a, b,
        // c] with b missing, the list saved is [a, c] and the log reads "2/3 items". An empty
        // result still replaces the stored list.
        val cache = movieRepository.cacheManager
        val movies = ids.mapNotNull { id -> try { cache.getMovieDetails(id) } catch (e: Exception) { null } }
        cache.saveListById(WATCH_NEXT_LIST_ID, movies)
        AppLogger.d(TAG, "rebuildWatchNextFromIds: ${movies.size}/${ids.size} items")
    }

    /** Enriched channel items with progress change the Watch Next row: rebuild it (debounced). */
    internal fun refreshWatchNext(contents: List<ChannelTmdbEnricher.EnrichedContent>) {
        // Only whether contents is empty matters here; a non-empty list triggers a non-forced
        // rebuild.
        if (contents.isEmpty()) return
        publishWatchNextRow(false)
    }

    /** Episodes the channel now lists without progress: their stored progress is reset. */
    internal fun findStaleEpisodeIds(contents: List<ChannelTmdbEnricher.EnrichedContent>): List<String> =
        contents.filter { it.season != null && it.episode != null && (it.progress ?: 0f) <= 0f && it.matchConfidence <= 0f }
            .map { it.tmdbId }

    fun publishWatchNextRow(forceImmediate: Boolean) {
        // Returns at once. Because of SupervisorJob, a failing rebuild does not cancel the scope's
        // other jobs.
        repositoryScope.launch { scheduleWatchNextRebuild(forceImmediate) }
    }

    /**
     * Written only by refreshChannels; it stays false until a load returns at least one channel.
     */
    private val _channelsVisible = MutableStateFlow(false)
    /** True once channel rows have been loaded for display. */
    val channelsVisible: StateFlow<Boolean> = _channelsVisible

    /**
     * The 16 extra slots let tryEmit succeed without suspending while up to 16 invalidations wait
     * for slow collectors. There is no replay, so a collector that subscribes later misses earlier
     * events.
     */
    internal val _channelContentInvalidated = MutableSharedFlow<ChannelInvalidation>(extraBufferCapacity = 16)
    val channelContentInvalidated: SharedFlow<ChannelInvalidation> = _channelContentInvalidated

    /** Fingerprints of the channels last enriched, kept across starts. */
    internal val repoPrefs: android.content.SharedPreferences by lazy {
        // Each entry is stored under "fp_<channelId>" as "count|structuralHash|progressHash". The
        // file is separate from channelListPrefs.
        context.getSharedPreferences("android_channel_repository", Context.MODE_PRIVATE)
    }

    /**
     * This JvmName and the ones below keep the generated property accessors from clashing on the
     * JVM with the explicit getters and setters of the same names.
     */
    @get:JvmName("cachedRowsValue")
    internal var cachedRows: List<Any>? = null
    @get:JvmName("cachedChannelsValue")
    internal var cachedChannels: List<ChannelInfo>? = null
    /**
     * Set after each successful load.
     */
    internal var lastChannelCacheTime: Long = 0L
    /**
     * Serializes provider loads. A second caller waits, then finds the list the first one cached
     * instead of querying again.
     */
    internal val loadMutex = Mutex()
    /**
     * A copy-on-write list lets probes test membership while loadChannelsLocked rewrites it,
     * without sharing a lock.
     */
    @get:JvmName("channelTitlesFlaggedAsLiveValue")
    internal val channelTitlesFlaggedAsLive: MutableList<String> = java.util.concurrent.CopyOnWriteArrayList<String>()

    /**
     * A cold flow that emits exactly one list per collection: the cached rows if present, else a
     * fresh load. The rows are the ChannelInfo list typed as Any.
     */
    fun getContentRows(): Flow<List<Any>> = flow {
        AppLogger.d(TAG, "getContentRows: start, cached rows: ${getCachedRows()?.size ?: "NULL"}")

        getCachedRows()?.let { cached ->
            AppLogger.d(TAG, "getContentRows: returning cached ${cached.size} rows")
            emit(cached)
            return@flow
        }

        try {
            AppLogger.d(TAG, "getContentRows: loading rows")
            val rows = loadChannelsAsRows()

            AppLogger.d(TAG, "getContentRows: loaded ${rows.size} rows")
            // The cache is replaced unless an equal list is already there; equality is data-class
            // equality of the channels.
            if (getCachedRows() == null || getCachedRows() != rows) {
                setCachedRows(rows)
                AppLogger.d(TAG, "getContentRows: cache set with ${rows.size} rows")
            }
            AppLogger.d(TAG, "getContentRows: emitting ${getCachedRows()?.size ?: rows.size} rows")
            emit(getCachedRows() ?: rows)
        } catch (e: Exception) {
            AppLogger.d(TAG, "getContentRows error: ${e.message}", e)
            emit(emptyList())
        }
    }

    /**
     * The permission check runs outside the mutex, so a denied caller never waits on another load.
     */
    suspend fun loadChannels(): List<ChannelInfo> = withContext(AppDispatchers.IO) {
        if (!hasChannelPermission()) {
            AppLogger.d(TAG, "loadChannels: no permission to read channels")
            return@withContext emptyList()
        }
        loadMutex.withLock {
            // The cache is checked again under the lock, so a caller that waited behind a running
            // load reuses its result.
            getCachedChannels() ?: loadChannelsLocked()
        }
    }

    /**
     * Must be called with loadMutex held, as loadChannels does. Besides reading the channels, it
     * refreshes the live flags, marks categorization ready and drains the pending probe queue.
     */
    internal suspend fun loadChannelsLocked(): List<ChannelInfo> {
        val channels = mutableListOf<ChannelInfo>()
        var queryFailed = false
        try {
            val projection = arrayOf(
                TvContract.Channels._ID,
                TvContract.Channels.COLUMN_DISPLAY_NAME,
                TvContract.Channels.COLUMN_DESCRIPTION,
                TvContract.Channels.COLUMN_PACKAGE_NAME,
                TvContract.Channels.COLUMN_TYPE,
                TvContract.Channels.COLUMN_BROWSABLE
            )

            // A null cursor leaves the list empty without an exception, so an empty list is cached
            // as a successful read.
            context.contentResolver.query(
                TvContractCompat.Channels.CONTENT_URI,
                projection,
                null,
                null,
                null
            )?.use { cursor ->
                val idIdx = cursor.getColumnIndex(TvContract.Channels._ID)
                val nameIdx = cursor.getColumnIndex(TvContract.Channels.COLUMN_DISPLAY_NAME)
                val descIdx = cursor.getColumnIndex(TvContract.Channels.COLUMN_DESCRIPTION)
                val pkgIdx = cursor.getColumnIndex(TvContract.Channels.COLUMN_PACKAGE_NAME)
                val typeIdx = cursor.getColumnIndex(TvContract.Channels.COLUMN_TYPE)
                val browsableIdx = cursor.getColumnIndex(TvContract.Channels.COLUMN_BROWSABLE)

                while (cursor.moveToNext()) {
                    val id = cursor.getLong(idIdx)
                    // A null display name becomes a fixed fallback text. A null description or
                    // package name becomes an empty string.
                    val name = cursor.getString(nameIdx) ?: "Canal necunoscut"
                    val description = cursor.getString(descIdx) ?: ""
                    val packageName = cursor.getString(pkgIdx) ?: ""
                    val channelType = cursor.getInt(typeIdx)
                    cursor.getInt(browsableIdx)

                    // Channels without a package are kept; the others go through the package check
                    if (packageName.isBlank()) {
                        AppLogger.d(TAG, "loadChannelsLocked: channel $id has no package name")
                    } else {
                        val included = if (packageName.isBlank()) {
                            AppLogger.d(TAG, "loadChannelsLocked: package rejected for channel $id")
                            false
                        } else {
                            AppLogger.d(TAG, "loadChannelsLocked: package $packageName accepted")
                            true
                        }
                        if (!included) {
                            AppLogger.d(TAG, "loadChannelsLocked: skipping channel $id")
                            continue
                        }
                    }

                    // A logo that cannot be opened gives false. An IOException is silent, and any
                    // other error is logged.
                    val logo: Boolean = try {
                        // A channel without a logo makes openInputStream throw
                        // FileNotFoundException, an IOException, so that common case takes the
                        // silent branch.
                        val logoUri = TvContract.buildChannelLogoUri(id)
                        context.contentResolver.openInputStream(logoUri).use { stream ->
                            stream != null
                        }
                    } catch (e: IOException) {
                        false
                    } catch (e: Throwable) {
                        AppLogger.d(TAG, "loadChannelsLocked: failed to load logo for $id: ${e.message}")
                        false
                    }

                    // The logo URI is built again only when the stream opened, and programs stay
                    // empty until withPrograms is used.
                    channels += ChannelInfo(
                        id = id,
                        name = name,
                        description = description,
                        packageName = packageName,
                        type = channelType,
                        logo = if (logo) TvContract.buildChannelLogoUri(id).toString() else "",
                        programs = emptyList()
                    )
                }
                AppLogger.d(TAG, "loadChannelsLocked: cursor read finished")
            }
            AppLogger.d(TAG, "loadChannelsLocked: loaded ${channels.size} channels")
        } catch (e: Exception) {
            AppLogger.d(TAG, "loadChannelsLocked: query failed: ${e.message}")
            // Channels read before the failure are still returned below, but they are not cached.
            queryFailed = true
        }

        // The list is cached only when the query succeeded; after a failure the next call
        // queries the provider again.
        if (!queryFailed) {
            setCachedChannels(channels)
            setLastChannelCacheTime(System.currentTimeMillis())
        }

        try {
            // Example: package p with 60 channels and package q with 3 gives suspicious = {p}, and
            // the trimmed names of all 60 p channels get flagged. Blank package names never count.
            // After a failed query the list is empty, so existing flags are cleared below.
            val pkgCounts = channels.groupingBy { it.packageName }.eachCount()
            val suspiciousPkgs = pkgCounts.filter { (pkg, count) ->
                pkg.isNotBlank() && count > 50
            }.keys

            if (suspiciousPkgs.isNotEmpty()) {
                val flaggedTitles = channels.filter { it.packageName.isNotBlank() && it.packageName in suspiciousPkgs }
                    .map { normalizeTitle(it.name) }
                // Adding first and retaining second means a title that is flagged both before and
                // after stays on the list throughout; a clear-and-refill would drop it briefly.
                getChannelTitlesFlaggedAsLive().addAll(flaggedTitles.filter { it !in getChannelTitlesFlaggedAsLive() })
                getChannelTitlesFlaggedAsLive().retainAll(flaggedTitles.toSet())
                AppLogger.d(
                    TAG,
                    "loadChannelsLocked: flagged ${getChannelTitlesFlaggedAsLive().size} live channels from ${suspiciousPkgs.joinToString()}"
                )
                for (pkg in suspiciousPkgs) {
                    AppLogger.d(TAG, "loadChannelsLocked: $pkg has ${pkgCounts[pkg]} channels")
                }
            } else if (getChannelTitlesFlaggedAsLive().isNotEmpty()) {
                getChannelTitlesFlaggedAsLive().clear()
                AppLogger.d(TAG, "loadChannelsLocked: cleared live channel flags")
            }
        } catch (e: Throwable) {
            AppLogger.d(TAG, "loadChannelsLocked: failed to flag live channels: ${e.message}")
        }
        // Categorization done: the probes deferred until a channel list was read run now, each rewriting its channel's list.
        isCategorizationReady = true
        // poll returns null once the queue is empty, which ends the sequence, so ids added while
        // draining are also scheduled.
        generateSequence { pendingEnrichQueue.poll() }.forEach { schedulePerChannelRefresh(it) }

        return channels
    }

    /**
     * The rows are exactly the channel list from loadChannels, cached or freshly queried.
     */
    private suspend fun loadChannelsAsRows(): List<Any> = withContext(AppDispatchers.IO) {
        loadChannels()
    }

    internal fun getCachedRows(): List<Any>? = cachedRows

    @JvmName("assignCachedRows")
    internal fun setCachedRows(rows: List<Any>) { cachedRows = rows }

    internal fun getCachedChannels(): List<ChannelInfo>? = cachedChannels

    @JvmName("assignCachedChannels")
    internal fun setCachedChannels(channels: List<ChannelInfo>) { cachedChannels = channels }

    @JvmName("assignLastChannelCacheTime")
    internal fun setLastChannelCacheTime(time: Long) { lastChannelCacheTime = time }

    internal fun hasChannelPermission(): Boolean = true

    internal fun getChannelTitlesFlaggedAsLive(): MutableList<String> = channelTitlesFlaggedAsLive

    /**
     * Only trims; case is kept, so "News" and "news" are different flagged titles here, while
     * isLiveChannelTitle compares case-insensitively.
     */
    internal fun normalizeTitle(title: String): String = title.trim()

    /**
     * Kotlin's toByteArray encodes as UTF-8. Each byte formats as two lowercase hex digits, with
     * negative bytes shown unsigned (-1 becomes "ff"), giving 40 characters.
     */
    internal fun sha1Hex(value: String): String =
        java.security.MessageDigest.getInstance("SHA-1").digest(value.toByteArray())
            .joinToString("") { "%02x".format(it) }

    internal suspend fun computeChannelFingerprint(channelId: Long): ChannelFingerprint? =
        ComputeChannelFingerprintJob(channelId, this).invoke()

    /** The fingerprint stored after the channel's last enrichment, or null if none. */
    internal fun readChannelHashInfo(channelId: Long): ChannelFingerprint? {
        // Example: "12|abc|def" gives ChannelFingerprint(12, "abc", "def"). "x|abc|def" fails the
        // count parse, and a value without exactly three parts also yields null.
        val raw = repoPrefs.getString("fp_$channelId", null) ?: return null
        val parts = raw.split('|')
        if (parts.size != 3) return null
        val count = parts[0].toIntOrNull() ?: return null
        return ChannelFingerprint(count, parts[1], parts[2])
    }

    internal fun writeChannelFingerprint(channelId: Long, fingerprint: ChannelFingerprint) {
        // Same three-part format that readChannelHashInfo parses; apply writes it asynchronously.
        repoPrefs.edit()
            .putString("fp_$channelId", "${fingerprint.programCount}|${fingerprint.structuralHash}|${fingerprint.progressHash}")
            .apply()
    }

    /** Drops the cached channel list and rows and loads the channels again. */
    suspend fun refreshChannels() {
        // Both caches are cleared before loading, so loadChannels queries the provider and
        // getContentRows reloads on its next collection.
        cachedChannels = null
        cachedRows = null
        val channels = loadChannels()
        _channelsVisible.value = channels.isNotEmpty()
    }

    /**
     * PIPELINE PRINCIPAL: Obtine TMDB results + programe cu progress.
     */
    suspend fun runProbeAndEnrichChannel(
        ignoreCategorization: Boolean = false,
        channelId: Long
    ): Boolean {
        // Without categorization and without any cached channel list, the probe is deferred and the channel queued.
        val hasPrefsCache = try {
            val json = channelListPrefs.getString("channels_json", null)
            // The length test alone decides, since more than 10 characters implies non-empty. A
            // stored "[]" (2 characters) counts as no cache. A value that is not a string makes
            // getString throw, which also counts as no cache.
            json != null && json.isNotEmpty() && json.length > 10
        } catch (e: Exception) { false }
        val hasCache = cachedChannels != null || hasPrefsCache
        if (!isCategorizationReady && !hasCache && !ignoreCategorization) {
            dbg("[MapEnrich] Categorization not ready and no channel cache for $channelId — deferring probe")
            // The channel is queued and scheduleQueuedProbeRead starts a channel read whose
            // categorization drains the queue. Deferring returns false, and it also skips the
            // finally block below.
            pendingEnrichQueue.add(channelId)
            scheduleQueuedProbeRead()
            return false
        }
        if (hasCache && !isCategorizationReady && !ignoreCategorization) {
            // With a cached list, a probe goes ahead before categorization, using whatever live
            // flags were set so far.
            dbg("[MapEnrich] Probe for channel $channelId proceeding via initCategorization fallback (cachedChannels=${cachedChannels != null})")
        }

        try {
            dbg("[MapEnrich] Start enrich for channel $channelId (ignoreCategorization=$ignoreCategorization), isCategorizationReady=$isCategorizationReady, cachedChannels=${cachedChannels?.size}")

            // ===== STEP 1: Obtine lista de canale =====
            var cached = cachedChannels
            if (cached == null) {
                // If the load fails or finds nothing, the search below finds no channel and the
                // probe returns false.
                cached = loadChannels()
                // The freshly loaded list is stored so later calls reuse it instead of loading
                // again, unless the load failed and cached nothing.
                if (cachedChannels != null) setCachedChannels(cached)
            }

            val channelInfo = cached.find { it.id == channelId }
            if (channelInfo == null) {
                dbg("[MapEnrich] Channel $channelId not found in cache")
                return false
            }

            // Skip dacă este live
            val normalizedTitle = normalizeTitle(channelInfo.name)
            // A flagged title ends the probe before any programs are read.
            if (normalizedTitle in channelTitlesFlaggedAsLive) {
                dbg("[MapEnrich] Channel $channelId skipped (LIVE)")
                return false
            }

            // ===== STEP 2: Verifică inclusion strategy =====
            val included = isChannelIncluded(channelInfo)
            if (!included) {
                dbg("[MapEnrich] Channel $channelId not included")
                return false
            }

            // ===== STEP 3: Citește + Procesează programele =====
            val readResult = ensureProgramsUpToDate(channelId)
            // Nothing is cached and no fingerprint is written, so the next probe tries the read
            // again.
            if (readResult == null) {
                dbg("[MapEnrich] Failed to read programs for channel $channelId")
                return false
            }

            val programs = readResult.programs

            // ===== OPTIMIZARE DELTA: Skipă dacă nu e nimic nou, dar reintră dacă lipsesc enrichment-urile =====
            if (!readResult.isStructuralChanged && !readResult.isProgressChanged && enrichmentByChannelId.containsKey(channelId)) {
                // Skipping needs both change flags false and an existing enrichment entry. After
                // forgetChannel or on a first run, an unchanged channel is still enriched.
                dbg("[MapEnrich] Channel $channelId skipped (no deltas detected)")
                return false
            }

            if (programs.isEmpty()) {
                dbg("[MapEnrich] No programs for channel $channelId")
                // Storing an empty list, together with the fingerprint, lets later probes of an
                // unchanged empty channel take the delta skip above.
                enrichmentByChannelId[channelId] = emptyList()
                readResult.fingerprint?.let { writeChannelFingerprint(channelId, it) }
                return true
            }

            val enrichedContents = mutableListOf<ChannelTmdbEnricher.EnrichedContent>()

            // ===== STEP 4: TMDB hydration =====
            for (p in programs) {
                // Each program has its own try, so one failing program is logged and the loop
                // moves to the next.
                try {
                    // The logged percentage is truncated: 1,800,000 ms of 3,600,000 ms shows 50%,
                    // and a zero duration shows 0%.
                    dbg(
                        """
                        |?? RAW ProgramInfo Data (Channel $channelId):
                        |   id: ${p.id}
                        |   title: ${p.title}
                        |   intentUri: ${p.intentUri}
                        |   posterUri: ${p.posterUri}
                        |   lastPlaybackPositionMillis: ${p.lastPlaybackPositionMillis}
                        |   durationMillis: ${p.durationMillis}
                        |   progress: ${if (p.durationMillis > 0) ((p.lastPlaybackPositionMillis.toFloat() / p.durationMillis) * 100).toInt() else 0}%
                        |   ?? CHECKING: Are timestamp-uri sau date pentru sortare cronologica?
                    """.trimMargin()
                    )
                    // Both come from the raw title. The year also goes to the episode path, so
                    // "Show (2015) S01E02" passes 2015 with the show title.
                    val year = parseYear(p.title)
                    val episodeInfo = parseEpisodeInfo(p.title)
                    if (episodeInfo != null) {
                        dbg("[MapEnrich] *** PENTRU SORTARE: Parsat ca EPIZOD - Show='${episodeInfo.showTitle}' S${episodeInfo.season}E${episodeInfo.episode} ")
                    } else {
                        dbg("[MapEnrich] *** PENTRU SORTARE: Parsat ca FILM")
                    }
                    // Skip single live program
                    if (isLiveChannelTitle(p.title, channelInfo.name)) {
                        dbg("[MapEnrich] Skipping LIVE program: ${p.title}")
                        continue
                    }
                    if (normalizeTitle(channelInfo.name) in channelTitlesFlaggedAsLive) {
                        dbg("[MapEnrich] Program ignored for LIVE channel")
                        continue
                    }

                    val enriched = try {
                        when {
                            // ===== YOUTUBE VIDEO =====
                            isYoutubeProgram(p, channelInfo.packageName) -> {
                                dbg("[MapEnrich] Detected YouTube program: '${p.title}'")
                                enrichYouTubeProgram(p)
                            }
                            episodeInfo != null -> {
                                dbg("[MapEnrich] Detected Episode: '${episodeInfo.showTitle}' S${episodeInfo.season}E${episodeInfo.episode}")
                                // Only the parsed show title is sent, with isMovieHint = false and
                                // the parsed season and episode numbers.
                                channelEnricher.enrich(
                                    episodeInfo.showTitle,
                                    year,
                                    isMovieHint = false,
                                    season = episodeInfo.season,
                                    episode = episodeInfo.episode,
                                    preferredLanguage = preferredLanguage()
                                )
                            }
                            else -> {
                                dbg("[MapEnrich] Detected Movie: '${p.title}'")
                                // Movies send the full program title, including any year text in
                                // it.
                                channelEnricher.enrich(p.title, year, preferredLanguage = preferredLanguage())
                            }
                        }
                    } catch (e: kotlinx.coroutines.CancellationException) {
                        // Without this rethrow, the Throwable catch below would swallow
                        // cancellation of the coroutine.
                        throw e
                    } catch (e: Throwable) {
                        dbg("[MapEnrich] Enrichment failed for '${p.title}' on channel ${channelInfo.name}: ${e.message}")
                        null
                    }

                    if (enriched != null) {
                        // matchConfidence carries the playback progress of the program.
                        val progress = if (p.durationMillis > 0)
                            (p.lastPlaybackPositionMillis.toFloat() / p.durationMillis).coerceIn(0f, 1f)
                        else null
                        dbg("[MapEnrich] Progress for '${p.title}': $progress")
                        val enrichedWithProgress = enriched.copy(matchConfidence = progress ?: 0f)
                        enrichedContents.add(enrichedWithProgress)
                        dbg("[MapEnrich] Added enriched content for channel $channelId")
                    } else {
                        dbg("[MapEnrich] TMDB returned null for ${p.title}")
                    }
                } catch (e: kotlinx.coroutines.CancellationException) {
                    throw e
                } catch (e: Exception) {
                    dbg("[MapEnrich] Failed processing program '${p.title}': ${e.message}")
                }
            }

            if (enrichedContents.isNotEmpty()) {
                // A new list replaces the previous one, and the fingerprint is saved with it.
                enrichmentByChannelId[channelId] = enrichedContents
                readResult.fingerprint?.let { writeChannelFingerprint(channelId, it) }
                dbg("[MapEnrich] Done for channel $channelId — ${enrichedContents.size} TMDB results")
            } else {
                // When no program enriched, the older enrichment and fingerprint stay in place, so
                // the next probe sees the same deltas and retries. The method still returns true.
                dbg("[MapEnrich] No usable TMDB results for channel $channelId (${programs.size} programs)")
            }
            return true
        } catch (e: Exception) {
            dbg("[MapEnrich] Inner exception for channel $channelId: ${e.message}")
            return false
        } finally {
            try {
                // Runs after every probe that got past the deferral checks, whether it succeeded,
                // skipped or threw.
                AppLogger.clearSpecificPagesMode()
                dbg("[AppLogger] clearSpecificPages reset after enrich for channel $channelId")
            } catch (e: Exception) {
                // safe to ignore
            }
        }
    }

    companion object {
        /**
         * A delay of 1.5 s per channel, 3 s for a full refresh, and at least 60 s between
         * reconciles.
         */
        internal const val PER_CHANNEL_REFRESH_DEBOUNCE_MS = 1_500L
        internal const val CHANNELS_REFRESH_DEBOUNCE_MS = 3_000L
        internal const val PROBE_DEBOUNCE_MS = 1_500L
        internal const val WATCH_NEXT_REBUILD_DEBOUNCE_MS = 1_500L
        internal const val RECONCILE_MIN_INTERVAL_MS = 60_000L
        /**
         * The list id that rebuildWatchNextFromIds writes through saveListById.
         */
        internal const val WATCH_NEXT_LIST_ID = "watch_next_hegemon"

        @Volatile
        private var instance: AndroidChannelRepository? = null

        @JvmStatic
        fun getInstance(context: Context): AndroidChannelRepository =
            instance ?: synchronized(this) {
                // The application context keeps this long-lived instance from holding an Activity.
                // The context passed in later calls is ignored once the instance exists.
                instance ?: AndroidChannelRepository(context.applicationContext ?: context).also { instance = it }
            }

        /**
         * get and getOrCreate are aliases of getInstance and return the same instance.
         */
        @JvmStatic
        fun get(context: Context): AndroidChannelRepository = getInstance(context)

        @JvmStatic
        fun getOrCreate(context: Context): AndroidChannelRepository = getInstance(context)
    }
}
