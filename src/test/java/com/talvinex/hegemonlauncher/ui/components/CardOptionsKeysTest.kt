package com.talvinex.hegemonlauncher.ui.components

import android.app.Activity
import com.talvinex.hegemonlauncher.FakeHosts
import com.talvinex.hegemonlauncher.HegemonApplication
import com.talvinex.hegemonlauncher.Screen
import com.talvinex.hegemonlauncher.database.MovieDatabase
import com.talvinex.hegemonlauncher.database.MovieEntity
import com.talvinex.hegemonlauncher.slm.SmartListManagerProvider
import hosts.TrackerStore
import com.talvinex.hegemonlauncher.kids.KidsContent
import com.talvinex.hegemonlauncher.kids.KidsContentSync
import com.talvinex.hegemonlauncher.profile.ProfileScope
import com.talvinex.hegemonlauncher.repository.ContentRowRepository
import com.talvinex.hegemonlauncher.profile.ProfileType
import com.talvinex.hegemonlauncher.profile.Profiles
import com.talvinex.hegemonlauncher.profile.profilePrefs
import com.talvinex.hegemonlauncher.ui.components.overlay.OverlayController
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.Device
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import com.talvinex.hegemonlauncher.repository.WatchNextRepository
import com.talvinex.hegemonlauncher.sync.ProgressOwnerPreferences
import kotlinx.coroutines.runBlocking

/**
 * The app started with a show the user had begun (the Watch Next row, the first home row), its card focused and OK
 * held on it, as a remote sends a hold. api.themoviedb.org and api.simkl.com both ride HttpClientProvider.client,
 * sent to a local fake by a test interceptor. Each job is its own class: a started app needs a JVM of its own.
 */
abstract class CardOptionsHost {
    protected val sent = CopyOnWriteArrayList<String>()
    protected val fake = FakeHosts.JsonFake { session, body ->
        sent += "${session.method} ${session.uri} ${session.headers["authorization"].orEmpty()} $body"
        when (session.uri) {
            "/3/movie/now_playing" -> """{"page":1,"total_pages":1,"results":[{"id":603,"title":"Harbor Lights","release_date":"2021-04-02","vote_average":7.7}]}"""
            "/sync/ratings" -> """{"added":{"shows":1}}"""
            else -> null
        }
    }
    protected val app = RuntimeEnvironment.getApplication()
    protected val focus: TVFocusManager get() = TVFocusManager.getInstance()

    @After
    fun stop() = fake.stop()

    protected fun openCardOptions(show: MovieEntity = FakeHosts.startedShow()): Activity {
        fake.startForApp()
        return holdForCardOptions(Screen.launchOnFirstCard(show))
    }

    /** OK held on the focused card, then its card options are at rest. */
    protected fun holdForCardOptions(activity: Activity): Activity {
        Screen.holdOk(activity)
        FakeHosts.waitFor("card options") { Screen.press(activity, "text:"); OverlayController.overlayAtRest.value && "Mark as watched" in Screen.text(activity) }
        Screen.press(activity, "text:")
        return activity
    }

    protected fun pressTo(activity: Activity, target: String, vararg keys: String) {
        keys.forEach { Screen.press(activity, it) }
        assertEquals(target, focus.getCurrentFocusedId())
    }
}

/** OK held on a home row card opens that title's card options (and no detail screen). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = HegemonApplication::class, qualifiers = "w960dp-h540dp-land-television-xhdpi")
class CardOptionsKeysTest : CardOptionsHost() {
    @Test
    fun heldOkOnRowCardOpensItsCardOptions() {
        val activity = openCardOptions()
        assertEquals("content_row_0_item_0", OverlayController.current.value?.elementId)
        assertEquals("overlay_movie_tv_77_details", focus.getCurrentFocusedId())
        assertTrue(Screen.text(activity).toString(), Screen.text(activity).containsAll(listOf("Details", "Add to list", "Remove progress")))
        assertTrue("Seasons and episodes" !in Screen.text(activity))
        // The walkthrough step "home_longpress_movie" (hold OK on a movie) is done once card options opened.
        assertTrue(app.profilePrefs("walkthrough_prefs").getBoolean("wt_home_longpress_movie", false))
    }
}

/** The card options' Rating button rates the title on SIMKL (signed in, rating allowed there in settings). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = HegemonApplication::class, qualifiers = "w960dp-h540dp-land-television-xhdpi")
class RateTitleKeysTest : CardOptionsHost() {
    @Test
    fun ratingFromCardOptionsIsSentToSimkl() {
        Device.signedIn(app, "simkl", mapOf("access_token" to "stok"))
        app.profilePrefs("hegemon_sync_prefs").edit().putBoolean("simkl_provider_enabled", true).commit()
        app.profilePrefs("rating_prefs").edit().putBoolean("simkl_manual", true).commit()
        val activity = openCardOptions()
        // Details | Mark as watched / Add to list | Send to / Rating | Remove progress
        pressTo(activity, "overlay_movie_tv_77_rating", "DPAD_DOWN", "DPAD_DOWN")
        Screen.press(activity, "OK")
        FakeHosts.waitFor("rating pills") { Screen.press(activity, "text:"); focus.getCurrentFocusedId() == "rating_pill_8" }
        Screen.press(activity, "DPAD_RIGHT")
        Screen.press(activity, "OK")
        FakeHosts.waitFor("rating sent") { sent.any { it.startsWith("POST /sync/ratings") } }
        val post = sent.first { it.startsWith("POST /sync/ratings") }
        assertTrue(post, post.contains("Bearer stok") && post.contains("\"shows\"") && post.contains("\"tmdb\":77") && post.contains("\"rating\":9"))
    }
}

/**
 * "Add to list" in the card options, then Watchlist (shown when signed in to Trakt): the title is on the Trakt
 * stand-in's watchlist (and not in its history), the add is confirmed, and the watchlist sync that follows puts it in the
 * app's watchlist (the Trakt watchlist row's list), leaving its watched state alone.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(application = HegemonApplication::class, qualifiers = "w960dp-h540dp-land-television-xhdpi")
class WatchlistKeysTest : CardOptionsHost() {
    @Test
    fun addToWatchlistReachesTraktAndComesBackInTheWatchlist() {
        val (token, refresh) = TrackerStore.trakt.issue(30L * 86_400)
        val expires = (System.currentTimeMillis() + 30L * 86_400_000L).toString()
        Device.signedIn(app, "trakt", mapOf("access_token" to token, "refresh_token" to refresh, "expires_at" to expires))
        // A film of the catalogue (TMDB id 900101), part-way watched: Watch Next, the first row, holds it.
        runBlocking { WatchNextRepository.obtain(app).upsertProgress("900101", 40.0, ProgressOwnerPreferences.currentOwner(app), System.currentTimeMillis()) }
        val activity = openCardOptions(FakeHosts.startedShow("900101", "The Lantern Keeper").copy(mediaType = "movie"))
        // Details | Mark as watched / Add to list
        pressTo(activity, "overlay_movie_900101_addtolist", "DPAD_DOWN")
        Screen.press(activity, "OK")
        FakeHosts.waitFor("list picker") { Screen.press(activity, "text:"); focus.getCurrentFocusedId() == "list_item_trakt_watchlist_0" }
        Screen.press(activity, "OK")
        FakeHosts.waitFor("on Trakt's watchlist") { synchronized(TrackerStore.trakt) { TrackerStore.trakt.watchlist.any { !it.show && it.tmdb == 900101 } } }
        assertEquals("Added to Trakt Watchlist", ShadowToast.getTextOfLatestToast())
        FakeHosts.waitFor("in the app's watchlist") { Screen.press(activity, "text:"); SmartListManagerProvider.getInstance().getItems("trakt_watchlist").orEmpty().any { "900101" in it } }
        repeat(3) { Screen.press(activity, "text:") }
        assertTrue(Screen.text(activity).toString(), "Mark as watched" in Screen.text(activity) && "Mark as unwatched" !in Screen.text(activity))
        assertTrue(synchronized(TrackerStore.trakt) { TrackerStore.trakt.history.none { it.tmdb == 900101 } })
        // Back closes the list picker (focus on Add to list), and Back again leaves the card options, focus on the card.
        Screen.go(activity, "BACK", "overlay_movie_900101_addtolist")
        Screen.go(activity, "BACK", "content_row_0_item_0")
        assertEquals(null, OverlayController.current.value)
    }
}

/** K3: "Just for kids" in the card options puts the title in a curated kids row. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = HegemonApplication::class, qualifiers = "w960dp-h540dp-land-television-xhdpi")
class JustForKidsKeysTest : CardOptionsHost() {
    /**
     * K3/K4: a kids profile made in the drawer by keys (a name, a PIN); Back closes the drawer and the keys go on to a
     * card, whose "Just for kids" puts the title in that profile's first kids row, as its kids home then shows it.
     */
    @Test
    fun kidsProfileMadeInTheDrawerThenJustForKids() {
        runBlocking { MovieDatabase.getDatabase(app).movieDao().upsertMovieEntity(FakeHosts.startedShow()) }
        fake.startForApp()
        val activity = Screen.launch().get()
        for ((key, id) in listOf("DPAD_RIGHT" to "tab_5", "DPAD_RIGHT" to "settings_button", "OK" to "settings_profile_pill",
                "OK" to "profiles_item_0", "DPAD_DOWN" to "profiles_add", "OK" to "overlay_profiles_row_standard",
                "DPAD_DOWN" to "overlay_profiles_row_kids", "OK" to "profiles_name_input")) Screen.go(activity, key, id)
        Screen.press(activity, "text:Mia")
        for ((key, id) in listOf("DPAD_DOWN" to "profiles_name_save", "OK" to "overlay_profiles_avatar_cactus", "OK" to "profiles_pin")) Screen.go(activity, key, id)
        for (next in listOf("profiles_pin", "profiles_item_0")) {
            Screen.press(activity, "text:1234")
            Screen.go(activity, "DPAD_DOWN", "profiles_pin_ok")
            Screen.go(activity, "OK", next)
        }
        Screen.go(activity, "BACK", "settings_profile_pill")
        // Back closes the drawer: the focus is back on the Home tab, and Down goes on to the first row's card.
        Screen.go(activity, "BACK", "tab_2")
        FakeHosts.waitFor("first row card") { Screen.press(activity, "DPAD_DOWN"); focus.getCurrentFocusedId() == "content_row_0_item_0" }
        holdForCardOptions(activity)
        val row = KidsContent.createCurationStore(app).load().rows.first()
        // Details | Mark as watched / Add to list | Just for kids
        pressTo(activity, "overlay_movie_tv_77_kids", "DPAD_DOWN", "DPAD_RIGHT")
        Screen.press(activity, "OK")
        FakeHosts.waitFor("kids rows") { Screen.press(activity, "text:"); focus.getCurrentFocusedId() == "kids_add_row_${row.id}" }
        Screen.press(activity, "OK")
        assertTrue(Screen.text(activity).toString(), "✓ ${row.title}" in Screen.text(activity))
        // Back closes the panel (focus on Just for kids), and Back again leaves the card options, focus on the card.
        Screen.go(activity, "BACK", "overlay_movie_tv_77_kids")
        Screen.go(activity, "BACK", "content_row_0_item_0")
        assertEquals(null, OverlayController.current.value)
        // The kids home, as KidsHomeKeysTest opens it after the switch's restart, lists the title in that row.
        val registry = Profiles.getRegistry(app)
        registry.setActiveProfile(registry.listProfiles().single { it.name == "Mia" && it.type == ProfileType.KIDS }.id)
        ProfileScope.javaClass.getDeclaredField("activeId").apply { isAccessible = true }.set(ProfileScope, null)
        ContentRowRepository::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        ProfileScope.init(app)
        runBlocking { KidsContentSync.apply(app) }
        assertEquals(row.title, ContentRowRepository.getOrCreate(app).contentRows.value.first().title)
        assertEquals(listOf("tv_77"), SmartListManagerProvider.getInstance().getItems("custom_kids_${row.id}"))
    }
}
