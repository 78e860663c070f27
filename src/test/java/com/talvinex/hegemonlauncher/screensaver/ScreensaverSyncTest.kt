/*
 * Covers both halves of the screensaver sync. First, ScreensaverScheduler.setPeriodicSync must
 * leave one unique work named "hegemon_screensaver_sync" in WorkManager. Then one
 * ScreensaverSyncer run uses a fake source for the SPACE theme and a fake downloader. Images are
 * indexed in an in-memory Room database and stored under an ImageFiles folder in the cache. The
 * run must produce one indexed row, with theme "space" and a cached file.
 */
package com.talvinex.hegemonlauncher.screensaver

import androidx.room.Room
import androidx.work.Configuration
import androidx.work.WorkManager
import com.talvinex.hegemonlauncher.screensaver.job.BitmapImageResizer
import com.talvinex.hegemonlauncher.screensaver.job.DownloadResult
import com.talvinex.hegemonlauncher.screensaver.job.ImageDownloader
import com.talvinex.hegemonlauncher.screensaver.job.ScreensaverScheduler
import com.talvinex.hegemonlauncher.screensaver.job.ScreensaverSyncer
import com.talvinex.hegemonlauncher.screensaver.source.ImageSource
import com.talvinex.hegemonlauncher.screensaver.source.RemoteImage
import com.talvinex.hegemonlauncher.screensaver.source.ScreensaverTheme
import com.talvinex.hegemonlauncher.screensaver.store.ImageFiles
import com.talvinex.hegemonlauncher.screensaver.store.RoomImageIndex
import com.talvinex.hegemonlauncher.screensaver.store.ScreensaverDatabase
import java.io.File
import java.util.concurrent.Executors
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Job 44: the daily WorkManager sync is enqueued, and one sync run lists a source's images,
 * downloads the new one into the cache and indexes it in screensaver.db.
 */
@RunWith(RobolectricTestRunner::class)
class ScreensaverSyncTest {
    @Test
    fun scheduleAndSyncOneImage() = runBlocking {
        val app = RuntimeEnvironment.getApplication()
        // The application may already have brought WorkManager up.
        runCatching { WorkManager.initialize(app, Configuration.Builder().setExecutor(Executors.newSingleThreadExecutor()).build()) }
        ScreensaverScheduler.setPeriodicSync(app, true)
        // get() blocks on WorkManager's future; a size of 1 means the periodic work was enqueued
        // once under that name.
        val queued = WorkManager.getInstance(app).getWorkInfosForUniqueWork("hegemon_screensaver_sync").get()
        assertEquals(1, queued.size)

        // In memory, so each run starts empty; main-thread queries let getAll run on the test
        // thread.
        val db = Room.inMemoryDatabaseBuilder(app, ScreensaverDatabase::class.java).allowMainThreadQueries().build()
        val files = ImageFiles(File(app.cacheDir, "screensaver-test"))
        val image = RemoteImage(
            id = "nasa:PIA1", theme = ScreensaverTheme.SPACE, url = "https://images.example/PIA1~large.jpg",
            width = 1920, height = 1080, author = "NASA", license = "", licenseUrl = null,
            sourceName = "NASA Image Library", pageUrl = null, title = "Nebula",
        )
        val source = object : ImageSource {
            override val id = "fake"
            // Only SPACE applies, the one theme the run below asks for.
            override fun isApplicable(theme: ScreensaverTheme) = theme == ScreensaverTheme.SPACE
            override suspend fun loadImages(theme: ScreensaverTheme) = listOf(image)
        }
        val downloader = object : ImageDownloader {
            // Ignores the URL and size hint and writes a fixed 2048-byte file. The parent folder
            // is created first because the test cache folder may not exist yet.
            override suspend fun download(url: String, file: File, bytes: Long): DownloadResult {
                file.parentFile?.mkdirs()
                file.writeBytes(ByteArray(2048) { it.toByte() })
                return DownloadResult.Ok(2048)
            }
        }
        // A spacing of 0 removes any pause between downloads, so the run finishes without waiting.
        val syncer = ScreensaverSyncer(listOf(source), RoomImageIndex(db.imageDao()), files, downloader, BitmapImageResizer(), downloadSpacingMs = 0)
        syncer.run(setOf(ScreensaverTheme.SPACE))

        val stored = db.imageDao().getAll()
        assertEquals(listOf("nasa:PIA1"), stored.map { it.id })
        // The theme is stored as the lowercase string, not the enum.
        assertEquals("space", stored[0].theme)
        assertTrue(files.isCached(stored[0].file))
        db.close()
    }
}
