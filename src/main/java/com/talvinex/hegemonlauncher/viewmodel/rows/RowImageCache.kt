/*
 * Caches row-image StateFlows in two keyed maps, generic flows holding nullable values and
 * movie-set flows seeded from emptyMovieImageState. Each map has a companion map of last-access
 * timestamps, which drives eviction once a map passes 500 entries. Accessors create flows lazily
 * and stamp access times. A separate map holds coroutine Jobs by key so they can all be cancelled
 * at once.
 */
package com.talvinex.hegemonlauncher.viewmodel.rows

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** 内容行图片缓存：缓存通用图片和电影集图片的 StateFlow */
class RowImageCache<S>(
    private val emptyMovieImageState: () -> S
) {
    private val tag = "RowImageCache"
    private val maxEntries = 500

    // 通用图片 StateFlow 缓存
    private val imageStateFlowAccessOrder = java.util.concurrent.ConcurrentHashMap<String, Long>()
    private val imageStateFlows = java.util.concurrent.ConcurrentHashMap<String, MutableStateFlow<Any?>>()

    // 电影集图片 StateFlow 缓存
    private val movieImageStateFlowAccessOrder = java.util.concurrent.ConcurrentHashMap<String, Long>()
    private val movieImageStateFlows = java.util.concurrent.ConcurrentHashMap<String, MutableStateFlow<S>>()

    /**
     * Each map is trimmed independently; any exception during sorting or removal is swallowed and
     * the pass just stops.
     */
    fun cleanupOldestStateFlows() {
        try {
            if (imageStateFlows.size > maxEntries) {
                val toRemove = imageStateFlows.size - maxEntries
                // Evicts the keys with the oldest access times. With 503 flows, the 3 oldest go.
                // Only keys with a recorded time can be picked.
                imageStateFlowAccessOrder.entries.sortedBy { it.value }.take(toRemove).forEach { imageStateFlows.remove(it.key);
                    imageStateFlowAccessOrder.remove(it.key) }
            }
            if (movieImageStateFlows.size > maxEntries) {
                val toRemove = movieImageStateFlows.size - maxEntries
                movieImageStateFlowAccessOrder.entries.sortedBy { it.value }.take(toRemove).forEach { movieImageStateFlows.remove(it.key);
                    movieImageStateFlowAccessOrder.remove(it.key) }
            }
        } catch (e: Exception) {
            // 忽略清理异常
        }
    }

    fun clear() {
        imageStateFlows.clear()
        imageStateFlowAccessOrder.clear()
        movieImageStateFlows.clear()
        movieImageStateFlowAccessOrder.clear()
    }

    // 通用图片存取
    fun getImageStateFlow(key: String): MutableStateFlow<Any?> =
        imageStateFlows.getOrPut(key) { MutableStateFlow(null) }
            .also { imageStateFlowAccessOrder[key] = System.currentTimeMillis() }

    /**
     * Reads without creating an entry or touching the access time.
     */
    fun peekImageStateFlow(url: String): MutableStateFlow<Any?>? =
        imageStateFlows[url]

    /**
     * 获取或加载图片状态流。
     * 如果 key 已存在，返回现有流；否则创建新流并通过 [loader] 填充。
     */
    fun getOrLoadImageStateFlow(key: String, loader: (MutableStateFlow<Any?>) -> Unit): MutableStateFlow<Any?> {
        // 更新访问时间
        imageStateFlowAccessOrder[key] = System.currentTimeMillis()
        // The key was just stamped as newest, so this pass is least likely to evict it; cleanup
        // runs before insertion, so the map can end one above maxEntries.
        cleanupOldestStateFlows()
        // The loader is run only for a flow created here, never for an existing one.
        imageStateFlows[key]?.let { return it }
        val state = MutableStateFlow<Any?>(null)
        // The flow is stored before loader runs, so a lookup made during loading finds this flow
        // instead of creating another.
        imageStateFlows[key] = state
        loader(state)
        return state
    }

    // 电影集图片存取
    fun getMovieImageStateFlow(key: String): MutableStateFlow<S> {
        movieImageStateFlowAccessOrder[key] = System.currentTimeMillis()
        cleanupOldestStateFlows()
        return movieImageStateFlows.getOrPut(key) { MutableStateFlow(emptyMovieImageState()) }
    }

    /**
     * Creates and stores an entry if absent, and records its access time.
     */
    fun getReadOnlyMovieImageState(key: String): StateFlow<S> =
        (movieImageStateFlows[key]
            ?: MutableStateFlow(emptyMovieImageState()).also { movieImageStateFlows[key] = it })
            .also { movieImageStateFlowAccessOrder[key] = System.currentTimeMillis() }.asStateFlow()

    fun forEachMovieImageStateFlow(action: (String, MutableStateFlow<S>) -> Unit) {
        movieImageStateFlows.forEach { (k, v) -> action(k, v) }
    }

    fun getImageStateFlowCount(): Int = imageStateFlows.size

    // 按行跟踪的补全任务
    private val trackedJobs = java.util.concurrent.ConcurrentHashMap<String, kotlinx.coroutines.Job>()

    /**
     * A newer job under the same key replaces the old one without cancelling it; remove(key, job)
     * deletes only if the entry still points at this job, so a finishing old job cannot drop its
     * replacement.
     */
    fun trackJob(key: String, job: kotlinx.coroutines.Job) {
        trackedJobs[key] = job
        job.invokeOnCompletion { trackedJobs.remove(key, job) }
    }

    /** Cancels every tracked job and returns how many were still tracked. */
    fun cancelTrackedJobs(): Int {
        // The map is cleared before cancelling, so completion handlers fired by cancel find
        // nothing left to remove.
        val jobs = trackedJobs.values.toList()
        trackedJobs.clear()
        jobs.forEach { it.cancel() }
        return jobs.size
    }
}
