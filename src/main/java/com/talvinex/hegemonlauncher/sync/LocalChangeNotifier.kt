package com.talvinex.hegemonlauncher.sync

import android.content.Context
import com.talvinex.hegemonlauncher.database.MovieDatabase
import com.talvinex.hegemonlauncher.database.ServiceMembershipDao
import com.talvinex.hegemonlauncher.database.ServiceMembershipEntity
import com.talvinex.hegemonlauncher.database.ServiceMembershipEntity.EntityType
import com.talvinex.hegemonlauncher.database.ServiceMembershipEntity.MembershipState
import com.talvinex.hegemonlauncher.database.ServiceMembershipEntity.Service
import com.talvinex.hegemonlauncher.service.TraktService
import com.talvinex.hegemonlauncher.util.AppDispatchers
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * Push-on-local-change orchestrator.
 *
 * Local watch progress and watch status changes mark the matching
 * `service_memberships` rows dirty for every service and then trigger a push
 * through the [UnifiedSyncBridge].
 *
 * Push triggers are debounced over [DEBOUNCE_MS] and conflated, so a burst of
 * mutations collapses into a single push.
 */
class LocalChangeNotifier(
    private val context: Context
) {

    companion object {
        private const val TAG = "LocalChangeNotifier"
        private const val DEBOUNCE_MS = 3_000L

        @Volatile
        private var instance: LocalChangeNotifier? = null

        /**
         * Returns the singleton, creating it from the application context when
         * one is available. Returns null if there is no instance yet and no
         * usable context was passed.
         */
        fun getOrCreateInstance(context: Context?): LocalChangeNotifier? {
            instance?.let { return it }
            val appCtx = context?.applicationContext ?: return null
            return getInstance(appCtx)
        }

        /** Returns the singleton, creating it on first call. */
        fun getInstance(context: Context): LocalChangeNotifier {
            // Holding the application context keeps the singleton from retaining an Activity.
            val appCtx = context.applicationContext
            instance?.let { return it }
            synchronized(this) {
                // This is checked again under the lock so that two threads racing past the first
                // check still create only one instance.
                instance?.let { return it }
                val created = LocalChangeNotifier(appCtx!!)
                instance = created
                return created
            }
        }

        // Minimum progress drift that counts as a real IN_PROGRESS change.
        private const val PROGRESS_THRESHOLD = 5.0
    }

    /**
     * SupervisorJob keeps one failed mutation or push from cancelling the scope and every later
     * launch.
     */
    private val scope = CoroutineScope(SupervisorJob() + AppDispatchers.IO)
    /**
     * tryEmit never suspends; once 16 triggers are buffered a further one is dropped, but the
     * buffered ones still lead to a push.
     */
    private val pushTrigger = MutableSharedFlow<Unit>(
        extraBufferCapacity = 16
    )
    // Created on the first push and cached afterwards.
    @Volatile private var bridge: UnifiedSyncBridge? = null

    init {
        // A push starts only after 3 s with no new trigger. Conflate keeps at most one pending
        // value while a push runs, so a burst during a push causes one follow-up push.
        pushTrigger
            .debounce(DEBOUNCE_MS)
            .conflate()
            .onEach { runPushBoth() }
            .launchIn(scope)
    }

    fun onEpisodeProgressChanged(
        showTmdbId: Int,
        season: Int,
        episode: Int,
        progress: Double,
        watchStatus: String
    ) {
        // Non-positive show ids and negative season or episode numbers are ignored.
        if (showTmdbId <= 0 || season < 0 || episode < 0) return
        scope.launch {
            try {
                handleEpisodeMutation(showTmdbId, season, episode, watchStatus, progress)
            } catch (e: Exception) {
                AppLogger.e(TAG, "onEpisodeProgressChanged failed: ${e.message}")
            }
        }
    }

    fun onMovieProgressChanged(movieId: String, progress: Double, watchStatus: String) {
        if (movieId.isBlank()) return
        scope.launch {
            try {
                handleMovieMutation(movieId, watchStatus, progress)
            } catch (e: Exception) {
                AppLogger.e(TAG, "onMovieProgressChanged failed: ${e.message}")
            }
        }
    }

    fun onMovieWatchStatusChanged(movieId: String, watchStatus: String?) {
        if (movieId.isBlank()) return
        scope.launch {
            try {
                // A status change carries no progress percent.
                handleMovieMutation(movieId, watchStatus, null)
            } catch (e: Exception) {
                AppLogger.e(TAG, "onMovieWatchStatusChanged failed: ${e.message}")
            }
        }
    }

    fun onEpisodeWatchStatusChanged(
        showTmdbId: Int,
        season: Int,
        episode: Int,
        watchStatus: String
    ) {
        scope.launch {
            try {
                // A status change carries no progress percent.
                handleEpisodeMutation(showTmdbId, season, episode, watchStatus, null)
            } catch (e: Exception) {
                AppLogger.e(TAG, "onEpisodeWatchStatusChanged failed: ${e.message}")
            }
        }
    }

    private suspend fun handleEpisodeMutation(
        showTmdbId: Int,
        season: Int,
        episode: Int,
        watchStatus: String,
        progressPercent: Double?
    ) {
        // Any other status, including null, marks nothing and triggers no push.
        val membershipState = when (watchStatus) {
            "WATCHED" -> MembershipState.WATCHED
            "IN_PROGRESS" -> MembershipState.IN_PROGRESS
            else -> null
        } ?: return
        val entityKey = ServiceMembershipEntity.formatEpisodeKey(showTmdbId, season, episode)

        val dao = MovieDatabase.getDatabase(context).serviceMembershipDao()
        var anyMarked = false
        // Each service is checked on its own, so one service can be marked while another is
        // skipped. A single trigger covers all of them.
        for (service in Service.entries) {
            val shouldMark = shouldMarkDirty(dao, entityKey, service, membershipState, progressPercent)
            if (!shouldMark) continue
            dao.markLocalDirty(
                entityKey = entityKey,
                type = EntityType.EPISODE,
                service = service,
                state = membershipState
            )
            anyMarked = true
        }
        if (anyMarked) {
            AppLogger.d(TAG, "Episode marked dirty: $membershipState")
            pushTrigger.tryEmit(Unit)
        }
    }

    private suspend fun handleMovieMutation(
        entityId: String,
        watchStatus: String?,
        progressPercent: Double?
    ) {
        // IDs with a "tv_" prefix are shows; everything else is a movie.
        val entityType = if (entityId.startsWith("tv_")) EntityType.SHOW else EntityType.MOVIE
        val membershipState = when (watchStatus) {
            "WATCHED" -> MembershipState.WATCHED
            "IN_PROGRESS" -> MembershipState.IN_PROGRESS
            else -> null
        } ?: return

        val dao = MovieDatabase.getDatabase(context).serviceMembershipDao()
        var anyMarked = false
        for (service in Service.entries) {
            val shouldMark = shouldMarkDirty(dao, entityId, service, membershipState, progressPercent)
            if (!shouldMark) continue
            dao.markLocalDirty(
                entityKey = entityId,
                type = entityType,
                service = service,
                state = membershipState
            )
            anyMarked = true
        }
        if (anyMarked) {
            AppLogger.d(TAG, "Movie marked dirty: $membershipState")
            pushTrigger.tryEmit(Unit)
        }
    }

    // ─────────────────────────────────────────────────────────────
    //  Push loop + echo guardrail
    // ─────────────────────────────────────────────────────────────

    private suspend fun runPushBoth() {
        // If the bridge can't be built, this push is skipped. The bridge stays null, so the next
        // trigger tries to build it again.
        val b = ensureBridge() ?: return
        try {
            b.incrementalCrossSync()
        } catch (e: Exception) {
            AppLogger.e(TAG, "Push failed: ${e.message}")
            return
        }
        AppLogger.d(TAG, "Push done")
    }

    private suspend fun ensureBridge(): UnifiedSyncBridge? {
        // This is only reached from runPushBoth, which the single collector calls one at a time,
        // so two bridges are never built at once.
        bridge?.let { return it }
        return try {
            val traktService = TraktService(context)
            val b = UnifiedSyncBridgeFactory.createBridge(context, traktService)
            bridge = b
            b
        } catch (e: Exception) {
            AppLogger.d(TAG, "ensureBridge failed: ${e.message}")
            null
        }
    }

    /**
     * Echo guardrail: returns true if the local mutation for (entityKey, service,
     * newState, progressPercent) should mark the membership row dirty.
     *
     *  - **No row with this state yet** → mark dirty.
     *  - **Row already dirty** → skip; a local write is already pending.
     *  - **WATCHED** → skip; the row already carries the state.
     *  - **IN_PROGRESS** → mark dirty only if the stored progress is missing or
     *    differs by at least [PROGRESS_THRESHOLD]. A null `progressPercent`
     *    skips.
     */
    private suspend fun shouldMarkDirty(
        dao: ServiceMembershipDao,
        entityKey: String,
        service: Service,
        newState: MembershipState,
        progressPercent: Double?
    ): Boolean {
        // A null row means no membership with this state exists for the service yet, so the change
        // must be pushed.
        val existing = dao.getByEntityId(entityKey)
            .firstOrNull { it.service == service.name && it.state == newState.name }
            ?: return true

        // A pending local write will be pushed anyway; marking it again would only repeat the same
        // push.
        if (existing.localDirty == 1) return false

        return when (newState) {
            MembershipState.WATCHED -> false
            MembershipState.IN_PROGRESS -> {
                // A status-only change has no percent to compare, so an existing IN_PROGRESS row
                // is left as it is.
                if (progressPercent == null) return false
                // With no stored progress there is nothing to compare against, so the row is
                // treated as changed.
                val remote = existing.remoteProgress ?: return true
                // Example: stored 40.0 and new 43.0 differ by 3.0, so nothing is marked; new 45.0
                // differs by exactly 5.0 and is marked.
                kotlin.math.abs(progressPercent - remote) >= PROGRESS_THRESHOLD
            }
        }
    }

}
