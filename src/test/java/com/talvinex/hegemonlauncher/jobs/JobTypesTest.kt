/*
 * Robolectric tests that build job types with callback lambdas and call execute directly, then
 * check what the callbacks received. One test instead enqueues a job through JobManager and reads
 * JobMonitor's private jobMetrics map by reflection. Another adds a listener to
 * PerformanceMonitor's private set, sets its fps field and calls its private recordSample ten
 * times. The field helper at the end does all of this reflective reading.
 */
package com.talvinex.hegemonlauncher.jobs

import android.content.Context
import android.os.PowerManager
import com.talvinex.hegemonlauncher.jobs.performance.PerformanceMonitor
import com.talvinex.hegemonlauncher.jobs.types.BatchImagePreloadJob
import com.talvinex.hegemonlauncher.jobs.types.CacheOptimizationJob
import com.talvinex.hegemonlauncher.jobs.types.CacheOptimizationResult
import com.talvinex.hegemonlauncher.jobs.types.ImageType
import com.talvinex.hegemonlauncher.jobs.types.LoadMovieDetailsJob
import com.talvinex.hegemonlauncher.jobs.types.LoadMoviesFromDatabaseJob
import com.talvinex.hegemonlauncher.jobs.types.MovieSortBy
import com.talvinex.hegemonlauncher.jobs.types.OptimizationType
import com.talvinex.hegemonlauncher.jobs.types.TraktAggregationJob
import com.talvinex.hegemonlauncher.jobs.types.TraktBackgroundSyncJob
import com.talvinex.hegemonlauncher.jobs.types.TraktSyncResult
import com.talvinex.hegemonlauncher.jobs.types.TraktSyncType
import com.talvinex.hegemonlauncher.profile.ProfileScope
import com.talvinex.hegemonlauncher.service.TraktService
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Job types built with their inputs run to their callbacks; the performance monitor signals lag that lasts. */
@RunWith(RobolectricTestRunner::class)
class JobTypesTest {
    @Test
    fun jobsRunWithTheInputsTheyAreBuiltWith() = runBlocking {
        // The wrapper keeps its own fragment but takes its type and label from the wrapped
        // ContentRefreshJob.
        val refresh = ContentRefreshJobWithFragment(ContentRefreshJob("news", "News"), "home")
        assertEquals("home", refresh.fragment)
        assertEquals(JobType.CONTENT_REFRESH, refresh.type)
        assertTrue(refresh.label, refresh.label.contains("row=News"))

        val progress = mutableListOf<Pair<Int, Int>>()
        var preloaded = -1
        // The progress lambda gets (done, total) after each image, and the trailing lambda gets
        // the final count.
        val preload = BatchImagePreloadJob(listOf("a.jpg", "b.jpg"), ImageType.POSTER, "home", { done, total -> progress += done to total }) { preloaded = it }
        preload.execute()
        // Two images give exactly two progress calls, (1,2) and then (2,2).
        assertEquals(listOf(1 to 2, 2 to 2), progress)
        assertEquals(2, preloaded)
        assertTrue(preload.label, preload.label.contains("count=2") && preload.label.contains("fragment=home"))

        var optimized: CacheOptimizationResult? = null
        // The simulated cache is 50-200 MB, never over a 200 MB target.
        CacheOptimizationJob(OptimizationType.LRU_BASED, 200) { optimized = it }.execute()
        assertEquals(CacheOptimizationResult(0, 200, true), optimized)

        var movies: List<*>? = null
        // The three names come back in title order and are limited to 3.
        LoadMoviesFromDatabaseJob(limit = 3, sortBy = MovieSortBy.TITLE, onSuccess = { movies = it }, onError = {}).execute()
        assertEquals(listOf("Movie_1", "Movie_2", "Movie_3"), movies)

        val steps = mutableListOf<String>()
        var synced: TraktSyncResult? = null
        val sync = TraktBackgroundSyncJob(listOf(TraktSyncType.WATCHLIST, TraktSyncType.HISTORY), { steps += it }) { synced = it }
        sync.execute()
        // Each sync type reports one step message, in the order the types were given.
        assertEquals(listOf("Syncing WATCHLIST...", "Syncing HISTORY..."), steps)
        val result = synced!!
        assertTrue(result.toString(), result.success && result.errorCount == 0 && result.syncedTypes.size == 2)
    }

    @Test
    fun detailsAndAggregationJobsReportToTheirCallbacks() = runBlocking {
        var details: Any? = null
        // The success lambda receives "MovieDetails_" followed by the id that was passed.
        LoadMovieDetailsJob("42", true, { details = it }, {}).execute()
        assertEquals("MovieDetails_42", details)

        var aggregated: List<*>? = null
        // A target of 0 asks Trakt for no page, so the job completes offline.
        val trakt = TraktService(RuntimeEnvironment.getApplication().also { ProfileScope.init(it) })
        TraktAggregationJob(trakt, "genre", "drama", 0, 100, true, {}, { aggregated = it }, {}, {}, "discover").execute()
        assertEquals(emptyList<Any>(), aggregated)
    }

    @Test
    fun monitorCountsTheJobsThatFinish() {
        // JobMonitor is a singleton, so the metrics read below are those of the monitor the job
        // manager reports to.
        val monitor = JobMonitor.getInstance()
        Thread.sleep(300) // its collector subscribes to the running jobs
        runBlocking { JobManager.getInstance().enqueueJob(CacheOptimizationJob(OptimizationType.LRU_BASED, 200) {}) }
        @Suppress("UNCHECKED_CAST")
        val metrics = field(monitor, "jobMetrics") as Map<String, JobMetrics>
        val deadline = System.currentTimeMillis() + 10_000
        // Polls every 50 ms for up to 10 s until the completed count reaches 1.
        while (metrics[JobType.CACHE_MANAGEMENT.name]?.completedCount != 1 && System.currentTimeMillis() < deadline) Thread.sleep(50)
        val cache = metrics[JobType.CACHE_MANAGEMENT.name]
        // The job waits 1 s before it finds nothing to remove.
        assertTrue(cache.toString(), cache!!.completedCount == 1 && cache.averageExecutionTime >= 1000)
    }

    @Test
    fun lagThatKeepsTheSameLevelIsSignalledAsSustained() {
        val context = RuntimeEnvironment.getApplication()
        // A monitor built directly, so the test drives its samples by hand instead of through a
        // timer.
        val monitor = PerformanceMonitor(context)
        var sustained = 0
        @Suppress("UNCHECKED_CAST")
        val listeners = field(monitor, "performanceListeners") as MutableSet<PerformanceMonitor.PerformanceListener>
        listeners += object : PerformanceMonitor.PerformanceListener {
            override fun onSustainedLowPerformance(snapshot: PerformanceMonitor.PerformanceSnapshot) { sustained++ }
            override fun onPerformanceRecovered(snapshot: PerformanceMonitor.PerformanceSnapshot) {}
            override fun onLevelChanged(previousLevel: PerformanceMonitor.PerformanceLevel, currentLevel: PerformanceMonitor.PerformanceLevel) {}
        }
        // 10 fps while the device runs warm: every sample is CRITICAL, so the level changes once only.
        (field(monitor, "currentFps") as AtomicInteger).set(10)
        // Robolectric's PowerManager shadow reports a moderate thermal status to the monitor.
        shadowOf(context.getSystemService(Context.POWER_SERVICE) as PowerManager).setCurrentThermalStatus(PowerManager.THERMAL_STATUS_MODERATE)
        // recordSample is private and is called ten times synchronously, so the test doesn't wait
        // for sampling.
        val recordSample = PerformanceMonitor::class.java.getDeclaredMethod("recordSample").apply { isAccessible = true }
        repeat(10) { recordSample.invoke(monitor) }
        // At least one sustained-low signal must have been sent after ten CRITICAL samples.
        assertTrue("sustained=$sustained", sustained > 0)
    }

    /**
     * getDeclaredField finds only fields declared on the object's own runtime class, not on its
     * superclasses.
     */
    private fun field(target: Any, name: String): Any? =
        target.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(target)
}
