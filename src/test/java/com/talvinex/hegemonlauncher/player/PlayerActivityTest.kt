package com.talvinex.hegemonlauncher.player

import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.media3.common.Player
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.Screen
import com.talvinex.hegemonlauncher.profile.ProfileScope
import com.talvinex.hegemonlauncher.ui.player.PlayerViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** PlayerActivity, started with the loading screen's extras, plays a local film to its end and then closes. */
@RunWith(RobolectricTestRunner::class)
class PlayerActivityTest {
    @get:Rule val tmp = TemporaryFolder()

    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Test
    fun playsLocalFilmToTheEnd() {
        val app = RuntimeEnvironment.getApplication()
        ProfileScope.init(app) // the app does this in attachBaseContext
        val film = tmp.newFile("film.mp4").apply { writeBytes(app.resources.openRawResource(R.raw.splash_video).use { it.readBytes() }) }
        val url = Uri.fromFile(film).toString()
        // The extras LoadingPlayerLaunchAction (the app's only caller) puts on its PlayerActivity intent.
        val intent = Intent(app, PlayerActivity::class.java).putExtra("stream_url", url).putExtra("stream_title", "Splash")
            .putExtra("title", "Splash").putExtra("movie_id", "603").putExtra("is_movie", true).putExtra("season", 1)
            .putExtra("episode", 1).putExtra("imdb_id", "").putExtra("year", "1999").putExtra("poster", "")
        val activity = Robolectric.buildActivity(PlayerActivity::class.java, intent).setup().get()
        val model = ViewModelProvider(activity)[PlayerViewModel::class.java]
        assertTrue(model.isPlayerActive.value)
        val player = Screen.player(activity)!!
        assertEquals(url, player.currentMediaItem?.localConfiguration?.uri.toString())
        // No decoder here, so no track renders, but the playback clock runs the 1 s film to its end; a movie's end closes the player.
        repeat(200) { if (!activity.isFinishing) { idle(100); Thread.sleep(20) } }
        assertEquals(Player.STATE_ENDED, player.playbackState)
        assertEquals(1000.0, model.playbackState.value.duration.toDouble(), 50.0)
        assertTrue(activity.isFinishing)
    }
}
