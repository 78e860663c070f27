package com.talvinex.hegemonlauncher.player

import android.content.Intent
import android.net.Uri
import android.os.Looper
import com.talvinex.hegemonlauncher.FakeHosts
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.database.MovieDatabase
import com.talvinex.hegemonlauncher.profile.ProfileScope
import com.talvinex.hegemonlauncher.service.traktservice.TraktPendingSyncManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.nio.ByteBuffer
import java.time.Duration

/** The 1 s splash film stretched to 48 s (its media timescale /48; the movie, track and edit durations x48), as a local file. */
internal fun longFilm(dir: TemporaryFolder): Uri {
    val b = RuntimeEnvironment.getApplication().resources.openRawResource(R.raw.splash_video).use { it.readBytes() }
    val buf = ByteBuffer.wrap(b)
    fun at(box: String) = String(b, Charsets.ISO_8859_1).indexOf(box)
    buf.putInt(at("mdhd") + 16, buf.getInt(at("mdhd") + 16) / 48)
    listOf(at("mvhd") + 20, at("tkhd") + 24, at("elst") + 12).forEach { buf.putInt(it, buf.getInt(it) * 48) }
    return Uri.fromFile(dir.newFile("film.mp4").apply { writeBytes(b) })
}

/** Player jobs run through PlayerActivity with a local film (progress stored and queued for Trakt while playing). */
@RunWith(RobolectricTestRunner::class)
class PlayerJobsTest {
    @get:Rule val tmp = TemporaryFolder()
    private val app = RuntimeEnvironment.getApplication()

    private fun start(url: Uri, movieId: String, isMovie: Boolean) = Robolectric.buildActivity(PlayerActivity::class.java,
        Intent(app, PlayerActivity::class.java).putExtra("stream_url", url.toString()).putExtra("stream_title", "Film")
            .putExtra("title", "Film").putExtra("movie_id", movieId).putExtra("is_movie", isMovie).putExtra("season", 1)
            .putExtra("episode", 1).putExtra("imdb_id", "").putExtra("year", "1999").putExtra("poster", "")).setup().get()

    /** Runs the player's clock along with wall time (its 10 s progress loop waits in wall time) until [done]. */
    private fun playUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        var last = System.currentTimeMillis()
        while (!done() && System.currentTimeMillis() < end) {
            Thread.sleep(50)
            val now = System.currentTimeMillis()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last)); last = now
        }
    }

    @Test
    fun progressIsStoredAndQueuedForTraktWhilePlaying() {
        ProfileScope.init(app)
        val dao = MovieDatabase.getDatabase(app).movieDao()
        runBlocking { dao.insertMovieRow(FakeHosts.movieEntity("603")) }
        val activity = start(longFilm(tmp), "603", true)
        playUntil { TraktPendingSyncManager.loadPendingItems(app).isNotEmpty() }
        assertFalse(activity.isFinishing)
        val row = runBlocking { dao.getMovieByTmdbId("603") }!!
        // About 10 s into the 48 s film: in progress, stored locally and queued for Trakt (not signed in).
        assertEquals(25.0, row.progress, 10.0)
        assertEquals("IN_PROGRESS", row.watchStatus)
        val queued = TraktPendingSyncManager.loadPendingItems(app).single()
        assertEquals(listOf("603", "movie", "progress", "IN_PROGRESS"), listOf(queued.itemId, queued.itemType, queued.syncType, queued.watchStatus))
        assertEquals(row.progress, queued.progress!!, 0.0)
    }
}
