package com.talvinex.hegemonlauncher.ui.screens

import android.app.Activity
import android.os.SystemClock
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelStore
import com.talvinex.hegemonlauncher.FakeHosts
import com.talvinex.hegemonlauncher.HegemonApplication
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.Screen
import com.talvinex.hegemonlauncher.profile.profilePrefs
import com.talvinex.hegemonlauncher.data.SettingsDataStore
import com.talvinex.hegemonlauncher.repository.ContentRowRepository
import com.talvinex.hegemonlauncher.service.ai.MistralProvider
import com.talvinex.hegemonlauncher.slm.SmartListManagerProvider
import com.talvinex.hegemonlauncher.ui.MainActivity
import com.talvinex.hegemonlauncher.ui.ai.AiRecoViewModel
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.flow.first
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

/**
 * Browse jobs from the program's start. api.themoviedb.org and api.mistral.ai both ride HttpClientProvider.client,
 * sent to one local fake by a test interceptor. Each job is its own class: a started app needs a JVM of its own.
 */
abstract class BrowseHost {
    protected val sent = CopyOnWriteArrayList<String>()
    private val movie = """{"id":603,"title":"Harbor Lights","release_date":"2021-04-02","vote_average":7.7,"vote_count":900,"popularity":80.0,"genre_ids":[18]}"""
    private val credit = """{"id":604,"title":"Salt Road","release_date":"2019-01-01","vote_average":6.9,"vote_count":120,"character":"Nell","media_type":"movie","popularity":20.0}"""
    private val pick = """{"id":605,"title":"Lantern Bay","release_date":"2018-06-01","vote_average":7.2,"vote_count":400,"popularity":30.0}"""
    private val fake = FakeHosts.JsonFake { session, body ->
        val u = session.uri
        sent += "${session.method} $u ${session.parms["query"].orEmpty()} ${session.headers["authorization"].orEmpty()} $body"
        when {
            u == "/3/person/42" -> """{"id":42,"name":"Mara Quell","biography":"Mara Quell grew up in a lighthouse.",
                "known_for_department":"Acting","place_of_birth":"Oban"}"""
            u == "/3/person/42/combined_credits" || u == "/3/person/42/movie_credits" -> """{"cast":[$credit],"crew":[
                {"id":606,"title":"Quiet Harbour","release_date":"2022-03-01","job":"Director","department":"Directing"},
                {"id":607,"title":"Tidelines","release_date":"2017-05-01","job":"Screenplay","department":"Writing"}]}"""
            u == "/3/person/42/tv_credits" -> """{"cast":[{"id":700,"name":"Coastguard","first_air_date":"2020-01-01","character":"Nell","episode_count":10}],"crew":[]}"""
            u == "/3/person/42/images" -> """{"id":42,"profiles":[]}"""
            u == "/3/search/multi" -> """{"page":1,"total_pages":1,"total_results":2,"results":[${movie.dropLast(1)},"media_type":"movie"},
                {"id":42,"media_type":"person","name":"Mara Quell","known_for_department":"Acting","popularity":30.0}]}"""
            u == "/3/search/movie" && session.parms["query"] == "Lantern Bay" -> """{"page":1,"total_pages":1,"total_results":1,"results":[$pick]}"""
            u == "/3/movie/604" -> """${credit.dropLast(1)},"overview":"A long walk.","runtime":90,"genres":[{"id":18,"name":"Drama"}]}"""
            u == "/3/movie/605" -> """${pick.dropLast(1)},"overview":"Fog over a bay.","genres":[{"id":18,"name":"Drama"}]}"""
            u == "/3/movie/603" -> """${movie.dropLast(1)},"overview":"A keeper keeps a light.","runtime":100,"genres":[{"id":18,"name":"Drama"}]}"""
            u == "/v1/chat/completions" -> """{"choices":[{"message":{"role":"assistant","content":${com.google.gson.Gson().toJson(
                """{"reply":"Try this harbour film.","status":"ready","picks":[{"title":"Lantern Bay","year":2018,"type":"movie","reason":"Calm sea light"}]}""")}}}]}"""
            u.startsWith("/3/discover") || u.startsWith("/3/trending") || u == "/3/movie/now_playing" -> """{"page":1,"total_pages":1,"total_results":1,"results":[$movie]}"""
            else -> null
        }
    }
    protected val app = RuntimeEnvironment.getApplication()
    protected val focus: TVFocusManager get() = TVFocusManager.getInstance()

    @After
    fun stop() = fake.stop()

    protected fun launch(): Activity {
        fake.startForApp()
        return Screen.launch().get()
    }

    protected fun pressTo(activity: Activity, target: String, vararg keys: String) {
        keys.forEach { Screen.press(activity, it) }
        assertEquals(target, focus.getCurrentFocusedId())
    }

    /** An empty text step only draws frames (Compose lays out as it draws). */
    protected fun waitShown(activity: Activity, vararg texts: String) =
        FakeHosts.waitFor(texts.joinToString()) { Screen.press(activity, "text:"); Screen.text(activity).containsAll(texts.toList()) }

    protected fun editText(activity: Activity): EditText = Screen.editTexts(activity).last()

    /** The on-screen keyboard's action key (an IME action: no hardware key sends it). */
    protected fun imeAction(activity: Activity, action: Int) {
        editText(activity).onCreateInputConnection(EditorInfo())!!.performEditorAction(action)
    }
}

/** A person found by Search opens their detail screen: name, birth place and poster rows (known for, acting, TV, directing, writing) from TMDB. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = HegemonApplication::class, qualifiers = "w960dp-h540dp-land-television-xhdpi")
class PersonDetailKeysTest : BrowseHost() {
    @Test
    fun personFromSearchOpensTheirDetail() {
        val activity = launch()
        pressTo(activity, "search_field", "DPAD_LEFT", "DPAD_LEFT", "DPAD_DOWN")
        Screen.press(activity, "OK")
        Screen.press(activity, "text:mara")
        imeAction(activity, EditorInfo.IME_ACTION_SEARCH)
        waitShown(activity, "People", "Mara Quell")
        FakeHosts.waitFor("first result") { Screen.press(activity, "DPAD_DOWN"); focus.getCurrentFocusedId() == "search_row_0_item_0" }
        pressTo(activity, "search_people_0", "DPAD_DOWN")
        Screen.press(activity, "OK")
        waitShown(activity, "Născut(ă) în Oban", "Biography")
        assertTrue(Screen.text(activity).toString(), Screen.text(activity).containsAll(listOf("Mara Quell", "Născut(ă) în Oban", "Biography")))
        assertTrue(sent.toString(), sent.any { it.startsWith("GET /3/person/42 ") } && sent.any { it.startsWith("GET /3/person/42/combined_credits") })
        assertEquals("back_button", focus.getCurrentFocusedId())
        // The known-for and credit rows are poster rows below the biography; a row's title names the focused title,
        // its role and year.
        pressTo(activity, "person_biography", "DPAD_DOWN", "DPAD_DOWN")
        listOf("Known for: Salt Road - Nell - 2019", "Movies: Salt Road - Nell - 2019", "TV shows: Coastguard - Nell - 2020",
            "Directing: Quiet Harbour - Director - 2022", "Writing: Tidelines - Screenplay - 2017").forEachIndexed { row, title ->
            pressTo(activity, "movie_row_42_${row}_item_0", "DPAD_DOWN")
            waitShown(activity, title)
        }
    }
}

/** With no default list set, the detail's heart button opens the list picker; OK on a local list adds the title. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = HegemonApplication::class, qualifiers = "w960dp-h540dp-land-television-xhdpi")
class AddToListKeysTest : BrowseHost() {
    @Test
    fun heartButtonAddsTheTitleToAChosenList() {
        // A list the user made before, under a list prefix chosen in settings.
        val lists = SmartListManagerProvider.getInstance()
        lists.save("custom_weekend", "Weekend", listOf("604"))
        runBlocking { SettingsDataStore.getInstance(app).setHegemonListPrefixes(setOf("custom_")) }
        val activity = launch()
        waitShown(activity, "Harbor Lights")
        pressTo(activity, "spotlight_carousel", "DPAD_DOWN")
        Screen.press(activity, "OK")
        waitShown(activity, "A keeper keeps a light.")
        FakeHosts.waitFor("heart button") { Screen.press(activity, "DPAD_RIGHT"); focus.getCurrentFocusedId() == "movie_603_header_favorite_button" }
        Screen.press(activity, "OK")
        FakeHosts.waitFor("list picker") { Screen.press(activity, "text:"); focus.getCurrentFocusedId() == "list_item_custom_weekend_0" }
        assertTrue(Screen.text(activity).toString(), Screen.text(activity).contains("Weekend"))
        Screen.press(activity, "OK")
        FakeHosts.waitFor("title in the list") { lists.getItems("custom_weekend").orEmpty().size == 2 }
        assertEquals(listOf("604", "603"), lists.getItems("custom_weekend"))
    }
}

/** Discover's Save button stores the current results as a named smart list, adds its prefix to the home lists and puts it on Home as a row, which Down reaches. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = HegemonApplication::class, qualifiers = "w960dp-h540dp-land-television-xhdpi")
class SaveDiscoveryKeysTest : BrowseHost() {
    @Test
    fun saveButtonStoresTheResultsAsASmartList() {
        val activity = launch()
        pressTo(activity, "tab_1", "DPAD_LEFT")
        waitShown(activity, "Harbor Lights")
        pressTo(activity, "discover_save_button", "DPAD_DOWN", "DPAD_RIGHT")
        Screen.press(activity, "OK")
        waitShown(activity, "Save list", "Name")
        assertEquals("create_list_input", focus.getCurrentFocusedId())
        assertEquals("Enter a name", editText(activity).hint.toString())
        Screen.press(activity, "OK")
        Screen.press(activity, "text:Harborpicks")
        imeAction(activity, EditorInfo.IME_ACTION_DONE)
        val lists = SmartListManagerProvider.getInstance()
        FakeHosts.waitFor("saved list") { Screen.press(activity, "text:"); lists.getItems("discover_Harborpicks") != null }
        assertEquals(listOf("603"), lists.getItems("discover_Harborpicks"))
        FakeHosts.waitFor("list prefix") { runBlocking { "discover_" in SettingsDataStore.getInstance(app).hegemonListPrefixes.first() } }
        assertTrue(Screen.text(activity).toString(), "Save list" !in Screen.text(activity))
        // The walkthrough's "save a Discover list" step is done.
        assertTrue(app.profilePrefs("walkthrough_prefs").getBoolean("wt_discover_save_list", false))
        // To Home: the saved list is a Home row under its name, filled from the list.
        pressTo(activity, "tab_2", "DPAD_UP", "DPAD_RIGHT")
        val row = ContentRowRepository.getOrCreate(app).contentRows.value.single { it.sourceId == "discover_Harborpicks" }
        assertEquals("Harborpicks", row.title)
        val home = (activity as MainActivity).contentRowViewModel.container.stateFlow
        FakeHosts.waitFor("the saved row's titles") { Screen.press(activity, "text:"); home.value.rowContent[row.id].orEmpty().isNotEmpty() }
        assertEquals(listOf("603"), home.value.rowContent[row.id]!!.map { it.id })
        // Down from the spotlight through the rows reaches its card: the fifth row, after Now playing, Trending movies,
        // Popular series and Trending series (a new user has no Watch Next row).
        Screen.go(activity, "DPAD_DOWN", "spotlight_carousel")
        for (i in 0..4) Screen.go(activity, "DPAD_DOWN", "content_row_${i}_item_0")
    }
}

/**
 * Vibe Check, opened by a held OK on the focused tab of the home menu (its long press), puts the focus on the
 * first mood; Right picks the next mood, whose movies (ids cached from an earlier visit, details from TMDB) fill the
 * row that Down reaches. Opened again from home, it starts on the mood last picked.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = HegemonApplication::class, qualifiers = "w960dp-h540dp-land-television-xhdpi")
class VibeCheckKeysTest : BrowseHost() {
    @Test
    fun nextMoodShowsItsMovies() {
        app.profilePrefs("mood_cache").edit().putString("mood_feeling_lonely", "605").putString("mood_need_energy", "603").commit()
        val activity = launch()
        assertTrue("${focus.getCurrentFocusedId()}", focus.getCurrentFocusedId()!!.startsWith("tab_"))
        val nav = (activity as MainActivity).navController
        Screen.press(activity, "OK")
        assertEquals("a short OK stays home", R.id.homeFragment, nav.currentDestination?.id)
        // Held OK: the down, the key repeats a held key sends (every 50 ms after the first), the up.
        val t = SystemClock.uptimeMillis()
        for ((at, repeat) in listOf(0L to 0, 500L to 1, 550L to 2, 600L to 3)) {
            activity.dispatchKeyEvent(KeyEvent(t, t + at, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER, repeat,
                0, 0, 0, if (repeat > 0) KeyEvent.FLAG_LONG_PRESS else 0))
            Screen.idle(if (repeat == 0) 500 else 50)
        }
        activity.dispatchKeyEvent(KeyEvent(t, t + 650, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER, 0))
        assertEquals(R.id.vibeCheckFragment, nav.currentDestination?.id)
        FakeHosts.waitFor("focus on the first mood") { Screen.press(activity, "text:"); focus.getCurrentFocusedId() == "mood_carousel_0" }
        waitShown(activity, "Movies for your mood", "Lantern Bay")
        pressTo(activity, "mood_carousel_1", "DPAD_RIGHT")
        waitShown(activity, "Harbor Lights")
        pressTo(activity, "vibecheck_row_need_energy_0_item_0", "DPAD_DOWN")
        assertTrue(Screen.text(activity).toString(), "Lantern Bay" !in Screen.text(activity))
        assertTrue(sent.toString(), sent.any { it.startsWith("GET /3/movie/603 ") } && sent.any { it.startsWith("GET /3/movie/605 ") })
        // Back home and open it again: it comes back on the mood last picked, passed along by the home screen.
        Screen.press(activity, "BACK")
        FakeHosts.waitFor("home again") { Screen.press(activity, "text:"); nav.currentDestination?.id == R.id.homeFragment }
        FakeHosts.waitFor("focus on a tab") { Screen.press(activity, "text:"); focus.getCurrentFocusedId()?.startsWith("tab_") == true }
        Screen.holdOk(activity)
        assertEquals(R.id.vibeCheckFragment, nav.currentDestination?.id)
        FakeHosts.waitFor("focus on the last mood") { Screen.press(activity, "text:"); focus.getCurrentFocusedId() == "mood_carousel_1" }
    }
}

/** A suggestion chip of Discover's AI assistant is sent to the AI (Mistral) and its resolved pick is shown. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = HegemonApplication::class, qualifiers = "w960dp-h540dp-land-television-xhdpi")
class AiAssistantKeysTest : BrowseHost() {
    @Test
    fun suggestionChipAsksTheAiAndShowsItsPick() {
        val activity = launch()
        pressTo(activity, "tab_1", "DPAD_LEFT")
        waitShown(activity, "Harbor Lights")
        pressTo(activity, "discover_ai_button", "DPAD_DOWN", "DPAD_RIGHT", "DPAD_RIGHT")
        Screen.press(activity, "OK")
        waitShown(activity, "Ask for something to watch")
        // This build holds no AI key (every provider reports itself unavailable): the test gives the assistant's
        // own Mistral provider one, by reflection, so the real request is sent to the fake.
        val vm = viewModels(activity as FragmentActivity).filterIsInstance<AiRecoViewModel>().single()
        val service = AiRecoViewModel::class.java.getDeclaredField("service").apply { isAccessible = true }.get(vm)
        val mistral = (service.javaClass.getDeclaredField("providers").apply { isAccessible = true }.get(service) as List<*>)
            .filterIsInstance<MistralProvider>().single()
        MistralProvider::class.java.getDeclaredField("apiKey").apply { isAccessible = true }.set(mistral, "test-key")
        pressTo(activity, "ai_suggestion_chip_0", "DPAD_UP")
        Screen.press(activity, "OK")
        // The chip's text goes out as the user's message; the reply and the pick, found on TMDB, are shown.
        waitShown(activity, "Try this harbour film.", "Lantern Bay")
        val asked = vm.uiState.value.bubbles.first().text
        assertTrue(Screen.text(activity).toString(), asked in Screen.text(activity))
        val ask = sent.first { it.startsWith("POST /v1/chat/completions") }
        assertTrue(ask, ask.contains("Bearer test-key") && ask.contains("mistral-small-latest") && ask.contains(asked))
        assertTrue(sent.toString(), sent.any { it.startsWith("GET /3/search/movie Lantern Bay") })
        assertEquals(listOf("605"), vm.uiState.value.movies.map { it.id })
    }

    private fun viewModels(activity: FragmentActivity): List<Any> {
        val stores = mutableListOf(activity.viewModelStore)
        fun walk(fm: FragmentManager): Unit = fm.fragments.forEach { stores += it.viewModelStore; walk(it.childFragmentManager) }
        walk(activity.supportFragmentManager)
        return stores.flatMap { s: ViewModelStore -> s.keys().mapNotNull { s[it] } }
    }
}

/** The Search screen's mic button starts the platform recognizer; what it hears is searched on TMDB. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = HegemonApplication::class, qualifiers = "w960dp-h540dp-land-television-xhdpi")
class VoiceSearchKeysTest : BrowseHost() {
    @Test
    fun spokenQueryIsSearched() {
        // The start's device has a recognition service and grants the microphone (Device); the user says "mara".
        val activity = launch()
        pressTo(activity, "search_field", "DPAD_LEFT", "DPAD_LEFT", "DPAD_DOWN")
        pressTo(activity, "voice_search_button", "DPAD_LEFT")
        Screen.press(activity, "OK")
        // Nothing heard first (an empty candidate list): the query stays as it was, and the mic can be started again.
        Screen.press(activity, "say:")
        assertEquals("voice_search_button", focus.getCurrentFocusedId())
        Screen.press(activity, "OK")
        Screen.press(activity, "say:mara")
        waitShown(activity, "People", "Mara Quell")
        assertTrue(sent.toString(), sent.any { it.startsWith("GET /3/search/multi mara") })
        // The search field shows the spoken text the results belong to.
        assertTrue(Screen.text(activity).toString(), "mara" in Screen.text(activity))
    }
}
