/*
 * Keeps a personalized movie list filled and makes sure the home screen shows a row for it. start
 * runs a background loop on the app scope: it waits, polls until the smart list manager is
 * initialized, then calls refresh at a fixed interval, logging any failure and carrying on.
 * refresh builds a taste profile and reuses the current list when nothing has changed. Otherwise
 * it generates new movies, saves them to the movie cache, records the profile signature and time
 * in per-profile preferences, then calls ensureHomeRow. ensureHomeRow adds the row only once,
 * tracked by a preference flag.
 */
package com.talvinex.hegemonlauncher.recommendation

import android.content.Context
import android.content.SharedPreferences
import com.talvinex.hegemonlauncher.HegemonApplication
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.cache.MovieCacheManager
import com.talvinex.hegemonlauncher.model.ContentRow
import com.talvinex.hegemonlauncher.model.ContentSource
import com.talvinex.hegemonlauncher.profile.profilePrefs
import com.talvinex.hegemonlauncher.repository.ContentRowRepository
import com.talvinex.hegemonlauncher.slm.SmartListManagerProvider
import com.talvinex.hegemonlauncher.ui.components.movierow.CardType
import com.talvinex.hegemonlauncher.util.AppDispatchers
import com.talvinex.hegemonlauncher.util.AppLogger
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

object JustForYouUpdater {
    private const val TAG = "JustForYouUpdater"

    private const val PREFS = "hegemon_just_for_you"
    private const val KEY_ROW_ADDED = "row_added"
    private const val KEY_SIGNATURE = "signature"
    private const val KEY_GENERATED_AT = "generated_at"

    private const val STARTUP_DELAY_MS = 40_000L
    /**
     * Thirty minutes between refresh attempts.
     */
    private const val CHECK_INTERVAL_MS = 30L * 60L * 1_000L
    /**
     * Twelve hours; a list built from an unchanged profile is rebuilt once it is older than this.
     */
    private const val REFRESH_TTL_MS = 12L * 60L * 60L * 1_000L

    const val LIST_ID = "just_for_you"

    /**
     * Serializes refresh calls so that the background loop and any other caller never generate or
     * write the list at the same time.
     */
    private val mutex = Mutex()

    @JvmStatic
    fun start(application: HegemonApplication, appScope: CoroutineScope) {
        appScope.launch(AppDispatchers.IO) {
            delay(STARTUP_DELAY_MS)

            // Give the SmartListManager up to 120 checks to become ready before the first refresh
            var waitAttempts = 0
            // At most 120 polls of 5 seconds, about ten minutes; after that the loop starts
            // anyway, and refresh returns early until the manager is ready.
            while (isActive && !SmartListManagerProvider.isInitialized && waitAttempts < 120) {
                delay(5_000L)
                waitAttempts++
            }

            while (isActive) {
                try {
                    refresh(application)
                } catch (t: Throwable) {
                    AppLogger.w(TAG, "Just For You refresh failed: ${t.message}")
                }
                delay(CHECK_INTERVAL_MS)
            }
        }
    }

    suspend fun ensureHomeRow(context: Context, prefs: SharedPreferences) {
        // Once this flag is set the row is never inserted again, even if it later disappears from
        // the repository.
        if (prefs.getBoolean(KEY_ROW_ADDED, false)) return

        val repository = ContentRowRepository.getOrCreate(context)
        val existingRows = repository.contentRows.value.sortedBy { it.position }
        // A row for this list already exists, so only the flag is recorded.
        if (existingRows.any { it.sourceId == LIST_ID }) {
            prefs.edit().putBoolean(KEY_ROW_ADDED, true).apply()
            return
        }

        val newRow = ContentRow(
            id = UUID.randomUUID().toString(),
            title = context.getString(R.string.spotlight_source_just_for_you),
            source = ContentSource.HEGEMON,
            sourceId = LIST_ID,
            sourceList = LIST_ID,
            displayType = CardType.POSTER
        )

        // Puts the row second when possible: with three rows it lands at index 1, and with no rows
        // at index 0; all positions are then renumbered from 0.
        val insertAt = minOf(1, existingRows.size)
        val reordered = existingRows.toMutableList().apply {
            add(insertAt, newRow)
        }.mapIndexed { index, row ->
            row.copy(position = index)
        }

        repository.replaceAllRows(ArrayList(reordered), force = false)
        prefs.edit().putBoolean(KEY_ROW_ADDED, true).apply()
        AppLogger.i(TAG, "Just For You row inserted at position $insertAt")
    }

    suspend fun refresh(context: Context) {
        mutex.withLock {
            if (!SmartListManagerProvider.isInitialized) return

            val app = context.applicationContext
            val prefs = app.profilePrefs(PREFS)
            val engine = JustForYouEngine(app)
            val smartListManager = SmartListManagerProvider.getInstance()

            val profile = TasteProfileBuilder(engine.movieDao).build(System.currentTimeMillis())
            val currentMovies = smartListManager.getItems(LIST_ID).orEmpty()

            val savedSignature = prefs.getString(KEY_SIGNATURE, null)
            val generatedAt = prefs.getLong(KEY_GENERATED_AT, 0L)
            // Fresh needs both a matching signature and an age under the TTL; for example, the
            // same signature generated five hours ago counts as fresh.
            val isFresh = savedSignature == profile.signature &&
                (System.currentTimeMillis() - generatedAt) < REFRESH_TTL_MS
            // An empty stored list forces regeneration even when the profile is fresh.
            if (isFresh && currentMovies.isNotEmpty()) {
                AppLogger.d(TAG, "Just For You is still fresh; reused ${currentMovies.size} cached items")
                return
            }

            val movies = engine.generate(profile, 24)
            // Preferences are left untouched, so the next loop pass tries again.
            if (movies.isEmpty()) {
                AppLogger.w(TAG, "Just For You returned no movies; keeping previous ${currentMovies.size} items")
                return
            }

            val cacheManager = MovieCacheManager.getInstance(app)
            cacheManager.saveListReplaceById(LIST_ID, movies, "MIXED")

            // The signature and time are recorded only after the list is saved, so a failed save
            // leaves the next run free to regenerate.
            prefs.edit()
                .putString(KEY_SIGNATURE, profile.signature)
                .putLong(KEY_GENERATED_AT, System.currentTimeMillis())
                .apply()

            AppLogger.i(TAG, "Just For You updated with ${movies.size} movies")
            // Runs after every successful generation, but returns at once after the first because
            // of the stored flag.
            ensureHomeRow(app, prefs)
        }
    }
}
