package com.talvinex.hegemonlauncher.player

import android.content.Intent
import android.os.Looper
import com.talvinex.hegemonlauncher.Screen
import com.talvinex.hegemonlauncher.database.EpisodeEntity
import com.talvinex.hegemonlauncher.database.MovieDatabase
import com.talvinex.hegemonlauncher.profile.ProfileScope
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Episode rows are keyed by the show's bare TMDB id ("1399", as the progress syncs and the player's own writer store
 * them): the player of S1E1 reads the episode's stored runtime (2 min) and its 10 s progress writer measures the
 * played part against it, not against the 40 s file.
 */
@RunWith(RobolectricTestRunner::class)
class EpisodeRuntimeKeyTest {
    @get:Rule val tmp = TemporaryFolder()

    @Test
    fun playerMeasuresProgressAgainstTheStoredEpisodeRuntime() {
        val app = RuntimeEnvironment.getApplication()
        ProfileScope.init(app)
        val dao = MovieDatabase.getDatabase(app).episodeDao()
        runBlocking {
            dao.insertEpisode(EpisodeEntity(showTmdbId = "1399", showTitle = "Game of Thrones", season = 1, episode = 1,
                runtime = 2, cachedAt = 0L, source = "trakt"))
        }
        val film = tmp.newFile("s01e01.mp4").apply {
            writeBytes(hosts.Film.FILE.readBytes())
        }
        // The extras LoadingPlayerLaunchAction puts on a show's player (the bare show id, as UpNextPlaysNextEpisodeTest).
        val activity = Robolectric.buildActivity(PlayerActivity::class.java, Intent(app, PlayerActivity::class.java)
            .putExtra("stream_url", film.toURI().toString()).putExtra("title", "Game of Thrones").putExtra("movie_id", "1399")
            .putExtra("is_movie", false).putExtra("season", 1).putExtra("episode", 1).putExtra("imdb_id", "tt0944947")).setup().get()
        val player = Screen.player(activity)!!
        fun progress() = runBlocking { dao.findEpisode(1, 1, "1399")!!.progress }
        val end = System.currentTimeMillis() + 60_000
        while (progress() == 0.0) {
            check(System.currentTimeMillis() < end) { "no progress written at ${player.currentPosition} ms" }
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        // The played part of the stored 2 min (against the 40 s file it would be three times as much).
        assertEquals(player.currentPosition / 1200.0, progress(), 3.0)
        activity.finish()
    }
}
