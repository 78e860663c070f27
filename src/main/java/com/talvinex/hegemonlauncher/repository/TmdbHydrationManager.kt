/*
 * Fetches poster, backdrop and logo paths for movie or show ids through MovieRepository and keeps
 * the results that hold any art in a bounded least-recently-used cache. Each requested id gets a
 * state flow that is created before its fetch starts and receives the result when the fetch ends.
 * A shared in-flight set stops duplicate fetches, and a six-permit semaphore limits how many run
 * at once. hydrate returns at once, while hydrateAndWait suspends until the fetches it started
 * have finished.
 */
package com.talvinex.hegemonlauncher.repository

import com.talvinex.hegemonlauncher.util.AppDispatchers
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore

class TmdbHydrationManager(private val movieRepository: MovieRepository) {
    data class HydrationResult(
        val movieId: String,
        val posterPath: String?,
        val backdropPath: String?,
        val logoPath: String?,
    )

    /**
     * NORMAL requests wait 100 ms before queuing for a permit, so HIGH requests made in the same
     * moment reach the semaphore first.
     */
    enum class Priority { HIGH, NORMAL }

    /**
     * With access order, the 501st distinct entry evicts whichever entry was least recently read
     * or written.
     */
    private val maxCacheSize = 500
    /**
     * SupervisorJob keeps one failed fetch from cancelling the others in this scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + AppDispatchers.IO)

    // Access-ordered map that drops the least recently used entry once it outgrows maxCacheSize.
    private val cache: MutableMap<String, HydrationResult> = Collections.synchronizedMap(
        object : LinkedHashMap<String, HydrationResult>(16, 0.75f, true) {
            override fun removeEldestEntry(eldest: Map.Entry<String, HydrationResult>): Boolean =
                size > maxCacheSize
        },
    )
    /**
     * Holds one flow per id, which stays null until a fetch finishes; entries are never removed
     * here.
     */
    private val flows = ConcurrentHashMap<String, MutableStateFlow<HydrationResult?>>()
    /**
     * add returns false for an id already being fetched, so a second request while the first is
     * pending launches nothing.
     */
    private val inFlight = ConcurrentHashMap.newKeySet<String>()
    private val semaphore = Semaphore(permits = 6)

    /**
     * True only for a non-null result with at least one non-blank path; three empty strings give
     * false.
     */
    private fun HydrationResult?.hasAny(): Boolean =
        this != null && (!this.posterPath.isNullOrBlank() || !this.backdropPath.isNullOrBlank() || !this.logoPath.isNullOrBlank())

    /**
     * Each pair is an id and whether it is a movie; ids that are blank, cached with art, or
     * already in flight are skipped.
     */
    fun hydrate(items: List<Pair<String, Boolean>>, priority: Priority) {
        items.forEach { pair ->
            val itemId = pair.first
            val isMovie = pair.second
            if (itemId.isBlank()) return@forEach

            val cached = cache[itemId]
            if (cached.hasAny()) return@forEach

            if (cached != null && !cached.hasAny()) cache.remove(itemId)

            flows.getOrPut(itemId) { MutableStateFlow(null) }

            if (!inFlight.add(itemId)) return@forEach

            scope.launch {
                try {
                    if (priority == Priority.NORMAL) delay(100)
                    semaphore.acquire()
                    val detail = movieRepository.getHydrationData(itemId, isMovie)
                    val result = HydrationResult(
                        movieId = itemId,
                        posterPath = detail?.movie?.posterPath,
                        backdropPath = detail?.movie?.backdropPath,
                        logoPath = detail?.logoPath,
                    )
                    // Only results with art are cached, so an empty answer is fetched again on the
                    // next call, but the flow still receives it.
                    if (result.hasAny()) cache[itemId] = result else cache.remove(itemId)
                    flows[itemId]?.value = result
                } catch (e: Exception) {
                    // A failed lookup is dropped; the item can be requested again.
                } finally {
                    // Clearing the id here, even after an exception, lets a later call retry it.
                    inFlight.remove(itemId)
                    semaphore.release()
                }
            }
        }
    }

    /**
     * Follows the same steps as hydrate without the delay; ids skipped as cached or in flight are
     * not waited on.
     */
    suspend fun hydrateAndWait(items: ArrayList<Pair<String, Boolean>>) {
        val jobs = mutableListOf<Job>()
        items.forEach { pair ->
            val itemId = pair.first
            val isMovie = pair.second
            if (itemId.isBlank()) return@forEach

            val cached = cache[itemId]
            if (cached.hasAny()) return@forEach
            if (cached != null && !cached.hasAny()) cache.remove(itemId)

            flows.getOrPut(itemId) { MutableStateFlow(null) }
            if (!inFlight.add(itemId)) return@forEach

            val job = scope.launch {
                try {
                    semaphore.acquire()
                    val detail = movieRepository.getHydrationData(itemId, isMovie)
                    val result = HydrationResult(
                        movieId = itemId,
                        posterPath = detail?.movie?.posterPath,
                        backdropPath = detail?.movie?.backdropPath,
                        logoPath = detail?.logoPath,
                    )
                    if (result.hasAny()) cache[itemId] = result else cache.remove(itemId)
                    flows[itemId]?.value = result
                } catch (e: Exception) {
                    // A failed lookup is dropped; the item can be requested again.
                } finally {
                    inFlight.remove(itemId)
                    semaphore.release()
                }
            }
            jobs.add(job)
        }
        // Exceptions are caught inside each job, so join returns normally after a failed fetch.
        jobs.forEach { it.join() }
    }

}
