package com.talvinex.hegemonlauncher.repository

import android.content.Context
import android.content.res.Configuration
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.model.ContentRow
import com.talvinex.hegemonlauncher.model.ContentSource
import com.talvinex.hegemonlauncher.profile.Profiles
import com.talvinex.hegemonlauncher.profile.profilePrefs
import com.talvinex.hegemonlauncher.ui.components.movierow.CardType
import com.talvinex.hegemonlauncher.ui.components.movierow.PresentationType
import com.talvinex.hegemonlauncher.util.AppDispatchers
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import java.util.Locale
import java.util.UUID

class ContentRowRepository(private val context: Context) {

    private val prefs = context.profilePrefs(PREFS_NAME)
    private val gson = Gson()
    // Snapshot of Kids status captured at construction time, i.e. the
    // profile that was active when the singleton was created.
    private val kids = Profiles.isActiveKids(context)
    private val mutex = Mutex()
    private val _contentRows = MutableStateFlow<List<ContentRow>>(emptyList())
    val contentRows: StateFlow<List<ContentRow>> = _contentRows

    // Source ids that may appear at most once in the row list.
    private val singletonSourceIds = setOf(
        "android_channel_watch_next_hegemon",
    )

    init {
        val json = prefs.getString(KEY_CONTENT_ROWS, null)
        if (json != null) {
            try {
                // An anonymous TypeToken subclass keeps the List element type, which erasure would
                // otherwise hide from Gson.
                val type = object : TypeToken<List<ContentRow>>() {}.type
                val loaded: List<ContentRow> = gson.fromJson(json, type)
                AppLogger.i("ContentRowRepository", "Loaded ${loaded.size} rows from prefs: ${loaded.map { "${it.title}=${it.itemCount}" }}")
                // Rows store their title as a plain string, so titles matching
                // a default title of any known locale are mapped to the current
                // locale's title. User-renamed titles pass through untouched.
                val localised = localizeTitles(loaded)
                // Collapse already-persisted duplicates of single-instance rows.
                _contentRows.value = deduplicateSingletons(localised.sortedBy { it.position })
            } catch (e: Exception) {
                AppLogger.e("ContentRowRepository", "Failed to load rows: ${e.message}")
                // The defaults are not saved on this path, so the unreadable JSON stays in prefs
                // until the next save.
                _contentRows.value = createDefaultRows()
            }
        } else {
            // Initialize with default rows if none exist
            val defaultRows = createDefaultRows()
            AppLogger.i("ContentRowRepository", "No rows found, created default rows: ${defaultRows.map { "${it.title}=${it.itemCount}" }}")
            _contentRows.value = defaultRows
            // Ids are random UUIDs, so saving keeps the same ids on later launches.
            saveRows(_contentRows.value)
        }
    }

    companion object {
        private const val PREFS_NAME = "content_rows_prefs"
        private const val KEY_CONTENT_ROWS = "content_rows"

        @Volatile
        private var instance: ContentRowRepository? = null

        fun getOrCreate(context: Context): ContentRowRepository {
            return instance ?: synchronized(this) {
                // Uses the application context, so an Activity passed in is not held. The first
                // caller fixes the Kids snapshot for the whole process.
                instance ?: ContentRowRepository(context.applicationContext).also { instance = it }
            }
        }

        /**
         * Locales whose default row titles are recognised by
         * [localizeTitles] when translating persisted titles.
         */
        private val DEFAULT_TITLE_LOCALES = listOf(
            "en", "ar", "be", "bg", "bs", "cs", "da", "de", "el", "es", "et",
            "fi", "fr", "ga", "hi", "hr", "hu", "is", "it", "lt", "lv", "mk",
            "mt", "nl", "no", "pl", "pt", "ro", "ru", "sk", "sl", "sq", "sr",
            "sv", "tr", "uk",
        )

        /**
         * Rebuilds the row list in the order of [rowIds], giving each row its
         * new position. Returns false and leaves the rows unchanged if any id
         * is unknown.
         */
        private fun applyRowOrder(
            repository: ContentRowRepository,
            rowIds: List<String>,
        ): Boolean {
            val currentRows = repository._contentRows.value
            val reordered = ArrayList<ContentRow>(rowIds.size)
            for ((index, rowId) in rowIds.withIndex()) {
                // An unknown id returns before the flow is written, so a partly applied order is
                // never published. Rows whose ids are absent from rowIds are not in the result,
                // and a repeated id yields that row twice.
                val row = currentRows.firstOrNull { it.id == rowId } ?: return false
                // Positions follow list order. For example, rowIds [b, a] gives b position 0 and a
                // position 1.
                reordered.add(row.copy(position = index))
            }
            repository._contentRows.value = reordered
            return true
        }
    }

    private fun createDefaultRows(): List<ContentRow> {
        if (kids) {
            // No default rows for Kids profiles.
            return emptyList()
        }
        // Default positions are fixed at 0 to 4 in the order the rows are added below.
        val rows = mutableListOf<ContentRow>()
        // Always add Watch Next as position 0
        rows.add(
            ContentRow(
                id = UUID.randomUUID().toString(),
                title = context.getString(R.string.watch_next_row),
                source = ContentSource.ANDROID_CHANNEL,
                sourceId = "android_channel_watch_next_hegemon",
                sourceList = "watch_next_hegemon",
                displayType = CardType.POSTER,
                presentationType = PresentationType.POSTER_WITH_LANDSCAPE_VIEWPORT,  // Poster cards with landscape cinema viewport
                position = 0
            )
        )

        // Default TMDb rows.
        rows.add(
            ContentRow(
                id = UUID.randomUUID().toString(),
                title = context.getString(R.string.now_playing),
                source = ContentSource.TMDB,
                sourceId = "now_playing",
                displayType = CardType.POSTER,
                position = 1
            )
        )

        rows.add(
            ContentRow(
                id = UUID.randomUUID().toString(),
                title = context.getString(R.string.trending_movies),
                source = ContentSource.TMDB,
                sourceId = "trending_movies_day",
                displayType = CardType.LANDSCAPE,  // Landscape backdrop
                position = 2
            )
        )

        rows.add(
            ContentRow(
                id = UUID.randomUUID().toString(),
                title = context.getString(R.string.popular_tv_series),
                source = ContentSource.TMDB,
                sourceId = "tv_popular",
                displayType = CardType.POSTER,
                position = 3
            )
        )

        rows.add(
            ContentRow(
                id = UUID.randomUUID().toString(),
                title = context.getString(R.string.trending_series),
                source = ContentSource.TMDB,
                sourceId = "tv_trending_week",
                displayType = CardType.LANDSCAPE,  // Landscape backdrop
                position = 4
            )
        )

        AppLogger.d(
            "ContentRowRepository",
            "Default rows: ${rows.map { "${it.title}|${it.sourceId}|${it.displayType}" }}"
        )

        return rows
    }

    private fun deduplicateSingletons(rows: List<ContentRow>): ArrayList<ContentRow> {
        val seen = HashSet<String>()
        val result = ArrayList<ContentRow>()
        for (row in rows) {
            // seen.add returns false on a repeat. Because callers sort first, the
            // lowest-positioned copy is kept. Rows with other source ids never enter seen.
            if (row.sourceId in singletonSourceIds && !seen.add(row.sourceId)) continue
            result.add(row)
        }
        return result
    }

    suspend fun addContentRow(row: ContentRow) = mutex.withLock {
        if (kids) {
            // For Kids profiles adding a row does nothing, and nothing is saved.
            return@withLock
        }
        withContext(AppDispatchers.IO) {
            val currentRows = _contentRows.value.toMutableList()
            currentRows.add(row)
            // sortedBy is stable, so if a new Watch Next row has the same position as the existing
            // one, the existing row comes first and is kept.
            _contentRows.value = deduplicateSingletons(currentRows.sortedBy { it.position })
            saveRows(_contentRows.value)
        }
    }

    suspend fun updateContentRow(row: ContentRow) {
        mutex.withLock {
            withContext(AppDispatchers.IO) {
                AppLogger.d("ContentRowRepository", "Updating row: id=${row.id}")
                val currentRows = _contentRows.value.toMutableList()
                val index = currentRows.indexOfFirst { it.id == row.id }
                if (index != -1) {
                    currentRows[index] = row
                    // Rows are re-sorted here, but singletons are not deduplicated.
                    _contentRows.value = currentRows.sortedBy { it.position }
                    saveRows(_contentRows.value)
                }
            }
        }
        AppLogger.i("ContentRowRepository", "Updated rows: ${_contentRows.value}")
    }

    suspend fun deleteContentRow(rowId: String) = mutex.withLock {
        withContext(AppDispatchers.IO) {
            val currentRows = _contentRows.value.toMutableList()
            val index = currentRows.indexOfFirst { it.id == rowId }
            if (index != -1) {
                currentRows.removeAt(index)
                // Positions are not renumbered, so deleting the row at position 1 from 0, 1, 2
                // leaves 0, 2.
                _contentRows.value = currentRows
                saveRows(_contentRows.value)
            }
        }
    }

    /**
     * Re-persists the current in-memory row order without changing any
     * row's `position`.
     */
    suspend fun persistCurrentOrder() = mutex.withLock {
        withContext(AppDispatchers.IO) {
            saveRows(_contentRows.value)
        }
    }

    suspend fun toggleRowEnabled(rowId: String, enabled: Boolean) = mutex.withLock {
        withContext(AppDispatchers.IO) {
            val currentRows = _contentRows.value.toMutableList()
            val index = currentRows.indexOfFirst { it.id == rowId }
            if (index != -1) {
                currentRows[index] = currentRows[index].copy(enabled = enabled)
                _contentRows.value = currentRows
                saveRows(_contentRows.value)
            }
        }
    }

    suspend fun reorderContentRows(rowIds: List<String>) = mutex.withLock {
        withContext(AppDispatchers.IO) {
            // The rows are saved only when every id was found.
            if (applyRowOrder(this@ContentRowRepository, rowIds)) {
                saveRows(_contentRows.value)
            }
        }
    }

    // Reorders the rows in memory only; nothing is persisted.
    suspend fun reorderContentRowsInMemory(rows: ArrayList<String>): Boolean = mutex.withLock {
        withContext(AppDispatchers.IO) {
            // Returns false and leaves the rows unchanged when an id is unknown.
            applyRowOrder(this@ContentRowRepository, rows)
        }
    }

    suspend fun replaceAllRows(rows: ArrayList<ContentRow>, force: Boolean) = mutex.withLock {
        // Kids profiles only accept a whole-list replacement when forced.
        if (kids && !force) return@withLock
        withContext(AppDispatchers.IO) {
            _contentRows.value = deduplicateSingletons(rows.sortedBy { it.position })
            saveRows(_contentRows.value)
        }
    }

    /**
     * Rewrite any persisted row whose title exactly matches a known
     * locale's default title to the current locale's equivalent. Rows are
     * returned unchanged when every title already is a current default.
     */
    private fun localizeTitles(loaded: List<ContentRow>): List<ContentRow> {
        val ids = intArrayOf(
            R.string.watch_next_row,
            R.string.now_playing,
            R.string.trending_movies,
            R.string.popular_tv_series,
            R.string.trending_series,
            R.string.spotlight_source_just_for_you,
            R.string.row_friends_recs,
        )
        val locales = DEFAULT_TITLE_LOCALES
        // Current-locale map across every string id — used for rewriting.
        val current = ids.associateWith { context.getString(it) }
        val currentTitleSet = current.values.toSet()

        // Short-circuit if every row is already in the current locale — the
        // common case on a steady-state launch.
        if (loaded.all { row -> row.title in currentTitleSet }) {
            return loaded
        }

        // Build "any-locale title → id" map. `putIfAbsent` semantics: first
        // locale to contribute a title wins.
        val defaultMap = HashMap<String, Int>()
        for (tag in locales) {
            // Copies the configuration so that changing the locale here leaves the app's own
            // resources untouched.
            val configuration = Configuration(context.resources.configuration)
            configuration.setLocale(Locale.forLanguageTag(tag))
            val locCtx = context.createConfigurationContext(configuration)
            // A title shared by several locales maps to the id of the first locale in
            // DEFAULT_TITLE_LOCALES, and within one locale to the earlier id in ids.
            for (id in ids) defaultMap.putIfAbsent(locCtx.getString(id), id)
        }

        var anyChanged = false
        val rewritten = loaded.map { row ->
            val id = defaultMap[row.title] ?: return@map row
            val fresh = current[id] ?: return@map row
            if (fresh != row.title) {
                anyChanged = true
                row.copy(title = fresh)
            } else row
        }
        // Saves the rewritten titles, so the next launch takes the short-circuit above.
        if (anyChanged) saveRows(rewritten)
        return rewritten
    }

    private fun saveRows(rows: List<ContentRow>) {
        val json = gson.toJson(rows)
        // commit() writes before returning, so by the time the mutex is released the stored JSON
        // already matches the flow's value.
        prefs.edit().putString(KEY_CONTENT_ROWS, json).commit()  // commit() = synchronous write
    }
}
