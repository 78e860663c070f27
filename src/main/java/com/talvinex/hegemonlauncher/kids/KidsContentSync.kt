package com.talvinex.hegemonlauncher.kids

import android.content.Context
import com.talvinex.hegemonlauncher.cache.MovieCacheManager
import com.talvinex.hegemonlauncher.model.ContentRow
import com.talvinex.hegemonlauncher.model.ContentSource
import com.talvinex.hegemonlauncher.repository.ContentRowRepository
import com.talvinex.hegemonlauncher.repository.MovieRepository
import com.talvinex.hegemonlauncher.slm.SmartListManagerProvider
import com.talvinex.hegemonlauncher.slm.SqlSmartListManager
import com.talvinex.hegemonlauncher.util.AppDispatchers
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import kotlinx.coroutines.withContext

/**
 * Aplică curația Kids în rândurile home-ului prin [ContentRowRepository] și hidratează în
 * fundal itemii fără cache.
 */
object KidsContentSync {

    private const val TAG = "KidsContentSync"
    // Plafon de hidratări concurente.
    private const val CONCURRENCY = 3
    // Plafon de itemi hidratați per sync.
    private const val MAX_HYDRATE = 400
    /**
     * SupervisorJob keeps one failed sync job from cancelling the scope, which outlives any
     * caller.
     */
    private val scope = CoroutineScope(SupervisorJob() + AppDispatchers.IO)

    /**
     * Hidratează în fundal itemii Kids fără cache în Room. Fire-and-forget.
     */
    private fun hydrateMissing(context: Context, ids: List<String>) {
        if (ids.isEmpty()) return
        scope.launch {
            try {
                val cached = MovieCacheManager.getInstance(context).getMoviesByIdFromRoom(ids, false).keys
                // Keeps curation order and the first 400 uncached ids; with 500 uncached, 100 wait
                // for a later sync.
                val ordered = ids.filter { it !in cached }.take(MAX_HYDRATE)
                if (ordered.isEmpty()) return@launch
                val repo = MovieRepository(context)
                // All children are launched at once, but only 3 fetches hold a permit at a time.
                val gate = Semaphore(CONCURRENCY)
                ordered.forEach { id ->
                    launch(AppDispatchers.IO) {
                        gate.withPermit {
                            // A thrown fetch would cancel the parent launch and its siblings;
                            // swallowing it lets the others finish.
                            runCatching {
                                repo.fetchMovieDetail(
                                    id,
                                    !id.startsWith("tv_"),
                                )
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                AppLogger.w(TAG, "hidratare Kids eșuată: ${e.message}")
            }
        }
    }

    /**
     * Mută curația Kids în rândurile motorului și le persistă prin [ContentRowRepository];
     * listele `custom_kids_` care nu mai sunt în curație sunt șterse.
     */
    suspend fun apply(context: Context) = withContext(AppDispatchers.IO) {
        // Application context, since the hydration job outlives this call.
        val ctx = context.applicationContext
        val curation = KidsContent.createCurationStore(ctx).load()
        val manager = SmartListManagerProvider.getInstance()

        val rows = curation.rows.mapIndexed { index, row ->
            val cleanId = row.id
            val listId = "custom_kids_$cleanId"
            // The list is saved before the meta entry that points to it.
            manager.save(listId, null, row.items)
            // Meta rândului: trimite la lista lui.
            manager.save("row_meta_" + row.id, null, listOf(listId))
            // Position follows curation order; an empty row still reports itemCount 1.
            ContentRow(
                id = cleanId,
                title = row.title,
                source = ContentSource.LOCAL,
                sourceId = listId,
                sourceList = listId,
                itemCount = row.items.size.coerceAtLeast(1),
                position = index,
            )
        }

        // Șterge listele Kids care nu mai sunt în curație.
        if (manager is SqlSmartListManager) {
            // Must use the same prefix as listId, or current lists would be pruned.
            val desired = curation.rows.map { "custom_kids_${it.id}" }.toSet()
            manager.getAll().filterNotNull()
                .filter { it.startsWith("custom_kids_") && it !in desired }
                .forEach { manager.removeList(it) }
        }

        // Persistă rândurile.
        val repo = ContentRowRepository.getOrCreate(ctx)
        repo.replaceAllRows(ArrayList(rows), true)
        AppLogger.i(TAG, "Kids sincronizare: ${rows.size} rânduri aplicate din curație")
        // Hidratează itemii din curație fără cache.
        hydrateMissing(ctx, curation.rows.flatMap { it.items }.distinct())
    }
}
