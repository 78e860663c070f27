package com.talvinex.hegemonlauncher.ui

import com.talvinex.hegemonlauncher.FakeHosts
import com.talvinex.hegemonlauncher.HegemonApplication
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.Screen
import com.talvinex.hegemonlauncher.data.SettingsStores
import com.talvinex.hegemonlauncher.database.EpisodeEntity
import com.talvinex.hegemonlauncher.database.MovieDatabase
import com.talvinex.hegemonlauncher.kids.KidsContent
import com.talvinex.hegemonlauncher.kids.KidsContentSync
import com.talvinex.hegemonlauncher.profile.ProfileScope
import com.talvinex.hegemonlauncher.profile.ProfileType
import com.talvinex.hegemonlauncher.profile.Profiles
import com.talvinex.hegemonlauncher.repository.ContentRowRepository
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** K4 from the program's start in a Kids profile: OK on a show in a kids row opens it at its next unwatched episode. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = HegemonApplication::class, qualifiers = "w960dp-h540dp-land-television-xhdpi")
class PlayFromKidsKeysTest {
    // TMDB (the show's details the home asks for) answers nothing.
    private val tmdb = FakeHosts.JsonFake { _, _ -> null }

    @After
    fun stop() = tmdb.stop()

    @Test
    fun okOnAShowOpensItsNextUnwatchedEpisode() {
        val app = RuntimeEnvironment.getApplication()
        val registry = Profiles.getRegistry(app)
        registry.setActiveProfile(registry.createProfile("Kids", ProfileType.KIDS, null).id)
        KidsContent.createCurationStore(app).update { it.addRow("cartoons", "Cartoons").addMovie("cartoons", "tv_77") }
        // As KidsHomeKeysTest: the profile-bound singletons start over as in the new process a switch makes (test-only
        // reflection), and the start's kids step runs here.
        ProfileScope.javaClass.getDeclaredField("activeId").apply { isAccessible = true }.set(ProfileScope, null)
        SettingsStores.javaClass.getDeclaredField("store").apply { isAccessible = true }.set(SettingsStores, null)
        ContentRowRepository::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        ProfileScope.init(app)
        val db = MovieDatabase.getDatabase(app)
        runBlocking {
            db.movieDao().upsertMovieEntity(FakeHosts.movieEntity("tv_77", title = "Tide Show").copy(mediaType = "tv"))
            // Episode 1 watched, 2 and 3 not yet, under the show's bare TMDB id as the player and the progress sync store them.
            db.episodeDao().upsertEpisodes((1..3).map { e ->
                EpisodeEntity(showTmdbId = "77", showTitle = "Tide Show", season = 1, episode = e,
                    watchStatus = if (e == 1) "WATCHED" else "NOT_STARTED", lastWatchedAt = if (e == 1) 1L else 0L, cachedAt = 0L, source = null)
            })
            KidsContentSync.apply(app)
        }

        tmdb.startForApp()
        val activity = Screen.launch().get() as MainActivity
        Screen.endTrial(activity)
        val focus = TVFocusManager.getInstance()
        // Down past the spotlight to the Cartoons row's card; OK on the show.
        Screen.press(activity, "DPAD_DOWN")
        Screen.press(activity, "DPAD_DOWN")
        assertEquals("content_row_0_item_0", focus.getCurrentFocusedId())
        Screen.press(activity, "OK")
        FakeHosts.waitFor("overlay") { Screen.press(activity, "text:"); activity.streamingOverlayState.value.isVisible }
        // The provider overlay for the show at S1E2 (this user is unpaid: its lock).
        assertTrue(Screen.text(activity).toString(), Screen.text(activity).contains(activity.getString(R.string.streaming_lifetime_required_title)))
        val shown = activity.streamingOverlayState.value
        assertEquals(listOf("tv_77", true, "Tide Show", 1, 2), listOf(shown.movieId, shown.isTv, shown.title, shown.season, shown.episode))
    }
}
