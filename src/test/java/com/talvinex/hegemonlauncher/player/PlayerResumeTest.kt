package com.talvinex.hegemonlauncher.player

import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.Choreographer
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.media3.common.Player
import androidx.lifecycle.ViewModelProvider
import com.talvinex.hegemonlauncher.Screen
import com.talvinex.hegemonlauncher.ui.player.PlayerViewModel
import com.talvinex.hegemonlauncher.database.EpisodeEntity
import com.talvinex.hegemonlauncher.database.MovieDatabase
import com.talvinex.hegemonlauncher.profile.ProfileScope
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import kotlin.coroutines.ContinuationInterceptor

/**
 * The player uses the progress and runtime PlayerScreen loads from the database after its first
 * composition. S1E1 stored at 50 % of its 1 min runtime resumes at 30 s of the 40 s file (the file's length would
 * give 20 s, no stored values 0 s); a stored 2 h runtime makes the runtime check reject the 40 s file.
 */
@RunWith(RobolectricTestRunner::class)
class PlayerResumeTest {
    @get:Rule val tmp = TemporaryFolder()

    private fun playUntil(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
    }

    private val app = RuntimeEnvironment.getApplication()

    /** Compose's main dispatcher, kept from the first test, gets this test's choreographer (as PlayerControlsKeysTest). */
    @Before
    fun freshDispatcher() {
        val main = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
        fun set(owner: Any, name: String, value: Any) = owner.javaClass.getDeclaredField(name).apply { isAccessible = true }.set(owner, value)
        set(main, "choreographer", Choreographer.getInstance())
        set(main.frameClock, "choreographer", Choreographer.getInstance())
        set(main, "scheduledTrampolineDispatch", false)
        set(main, "scheduledFrameDispatch", false)
    }

    /** S1E1 of [showId] stored with [runtime] minutes and [progress] %, opened in the player on the 40 s film. */
    private fun openEpisode(showId: String, runtime: Int, progress: Double): PlayerActivity {
        ProfileScope.init(app)
        runBlocking {
            MovieDatabase.getDatabase(app).episodeDao().insertEpisode(EpisodeEntity(showTmdbId = showId, showTitle = "Game of Thrones",
                season = 1, episode = 1, runtime = runtime, progress = progress, watchStatus = "IN_PROGRESS", cachedAt = 0L, source = "trakt"))
        }
        val film = tmp.newFile("s01e01.mp4").apply {
            writeBytes(hosts.Film.FILE.readBytes())
        }
        return Robolectric.buildActivity(PlayerActivity::class.java, Intent(app, PlayerActivity::class.java)
            .putExtra("stream_url", film.toURI().toString()).putExtra("title", "Game of Thrones").putExtra("movie_id", showId)
            .putExtra("is_movie", false).putExtra("season", 1).putExtra("episode", 1).putExtra("imdb_id", "tt0944947")).setup().get()
    }

    @Test
    fun playerResumesAtTheStoredProgressOfTheStoredRuntime() {
        val activity = openEpisode("1399", runtime = 1, progress = 50.0)
        val started = SystemClock.uptimeMillis()
        var player: Player? = null
        playUntil("resume near 30 s") {
            player = Screen.player(activity)
            player?.playbackState == Player.STATE_READY && player!!.currentPosition >= 29_000
        }
        // Reached by the seek, not by playing there: within 5 s of the player's (Robolectric) clock.
        val playedFor = SystemClock.uptimeMillis() - started
        assertTrue("at ${player!!.currentPosition} ms after $playedFor ms", playedFor < 5_000 && player!!.currentPosition < 36_000)
        activity.finish()
    }

    /** The runtime check at the first READY: a 40 s file for a stored 2 h episode is not that episode. */
    @Test
    fun fileFarShorterThanTheStoredRuntimeIsRejected() {
        val activity = openEpisode("1400", runtime = 120, progress = 0.0)
        val state = ViewModelProvider(activity)[PlayerViewModel::class.java].playbackState
        playUntil("stream checked") { state.value.error != null || (Screen.player(activity)?.currentPosition ?: 0) > 3_000 }
        assertTrue("error: ${state.value.error}", state.value.error?.startsWith("Stream incompatibil") == true)
        activity.finish()
    }
}
