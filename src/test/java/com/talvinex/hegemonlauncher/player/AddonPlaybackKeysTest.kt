package com.talvinex.hegemonlauncher.player

import androidx.media3.common.C
import androidx.media3.exoplayer.ExoPlayer
import com.talvinex.hegemonlauncher.FakeHosts
import com.talvinex.hegemonlauncher.HegemonApplication
import com.talvinex.hegemonlauncher.Screen
import com.talvinex.hegemonlauncher.ui.MainActivity
import com.talvinex.hegemonlauncher.ui.components.position.ElementPositionTracker
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.player.SubtitleSyncManager
import com.talvinex.hegemonlauncher.util.extractEmbeddedSubtitles
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The addon stand-ins from the start by keys, a start of its own: PlayerFromStartTest's start ends the trial, after which a
 * second start in the same JVM stays behind the licence validation.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = HegemonApplication::class, qualifiers = "w960dp-h540dp-land-television-xhdpi")
class AddonPlaybackKeysTest {
    /**
     * From the start by keys, on the addon stand-ins: Settings > App > Built-in player starts the web
     * setup, the user's phone installs Torrentio and OpenSubtitles there; a released title of Discover's row lists the
     * addon's streams under Play (the title's logo above them, each card its stream's quality and size), OK plays one, whose two embedded subtitle tracks (the
     * first, in the subtitle language, turned on at the start), the OpenSubtitles addon's subtitles (one picked, its cues
     * shown by its saved offset, and restored by a new playback) and two audio tracks the player offers (one in the
     * subtitle language turning it off).
     */
    // Robolectric runs no LazyColumn prefetch, so the Built-in player page's web setup card, below the viewport, would
    // never be composed to take the focus: the window is made tall enough to hold it (as SettingsTogglesKeysTest does).
    @Test
    @Config(qualifiers = "w960dp-h1200dp-television-xhdpi")
    fun addonsInstalledFromThePhoneListAndPlayTheirStreams() {
        val activity = Screen.launch().get() as MainActivity
        val focus = TVFocusManager.getInstance()
        for ((key, id) in listOf("DPAD_RIGHT" to "tab_5", "DPAD_RIGHT" to "settings_button", "OK" to "settings_profile_pill",
                "DPAD_DOWN" to "settings_app_tile", "OK" to "app_settings_cat_0", "DPAD_DOWN" to "app_settings_cat_1",
                "DPAD_DOWN" to "app_settings_cat_2", "DPAD_DOWN" to "app_settings_cat_3", "OK" to "app_settings_menu_item_6",
                "DPAD_RIGHT" to "smart_autoplay_toggle")) Screen.go(activity, key, id)
        // Down past the up-next card's controls to the web setup button, below them in the list.
        FakeHosts.waitFor("the web setup button") { Screen.press(activity, "DPAD_DOWN"); focus.getCurrentFocusedId() == "internal_player_server_button" }
        Screen.press(activity, "OK")
        FakeHosts.waitFor("the web setup's address") { Screen.press(activity, "text:"); Screen.text(activity).any { Regex("""http://[\w.-]+:\d+/\?token=\w+""").matches(it) } }
        Screen.press(activity, "phone:https://torrentio.strem.fun/manifest.json")
        Screen.press(activity, "phone:https://opensubtitles-v3.strem.io/manifest.json")

        // Back on Home, Discover's first row: Right to the first released title (its year not after this one), OK opens it.
        Screen.press(activity, "BACK")
        Screen.go(activity, "BACK", "tab_2")
        Screen.go(activity, "DPAD_LEFT", "tab_1")
        Screen.go(activity, "DPAD_DOWN", "discover_filter_button")
        Screen.go(activity, "DPAD_DOWN", "discover_row_0_item_0")
        val thisYear = java.time.LocalDate.now().year
        fun year() = Screen.text(activity).firstNotNullOfOrNull { Regex("""^(\d{4}) • """).find(it)?.groupValues?.get(1)?.toInt() }
        repeat(10) { if ((year() ?: Int.MAX_VALUE) > thisYear) Screen.press(activity, "DPAD_RIGHT") }
        assertTrue(Screen.text(activity).toString(), (year() ?: Int.MAX_VALUE) <= thisYear)
        Screen.press(activity, "OK")
        FakeHosts.waitFor("the detail") { Screen.press(activity, "text:"); focus.getCurrentFocusedId().orEmpty().endsWith("_header_back_button") }
        Screen.press(activity, "DPAD_DOWN")
        Screen.press(activity, "OK")
        // Play lists the addon's streams (its torrent-only one left out) and takes the focus; OK plays the first.
        FakeHosts.waitFor("stream list focused") { Screen.press(activity, "text:"); focus.getCurrentFocusedId() == "stream_0" }
        assertEquals(MainActivity.StreamOverlayState.SELECTION, activity.streamOverlayState.value)
        // The cards show each stream's quality and size (the stand-in's 12 KB film, in whole MB).
        Screen.shows(activity, "1080p")
        Screen.shows(activity, "720p")
        Screen.shows(activity, "0 MB")
        // Above the list, the title's logo (its TMDB logo), half the window wide at its top.
        FakeHosts.waitFor("the title's logo") { Screen.press(activity, "text:"); ElementPositionTracker.getPosition("stream_selection_movie_logo") != null }
        val logo = ElementPositionTracker.getPosition("stream_selection_movie_logo")!!
        val window = activity.window.decorView
        assertEquals(listOf(window.width / 2, 0), listOf(logo.size.width, logo.positionInWindow.y))
        Screen.press(activity, "OK")
        FakeHosts.waitFor("playing") { Screen.press(activity, "text:"); activity.streamOverlayState.value == MainActivity.StreamOverlayState.PLAYING }
        assertTrue(activity.selectedStreamUrl.value.orEmpty(), activity.selectedStreamUrl.value.orEmpty().startsWith("https://torrentio.strem.fun/film/"))
        val player = Screen.player(activity)!!
        FakeHosts.waitFor("the film's tracks") { Screen.press(activity, "text:"); player.currentTracks.groups.size == 5 && focus.getCurrentFocusedId() == "player_playpause_btn" }
        // The film held while its controls are worked by keys: playing, they hide 5 s after the last key by the wall
        // clock, which a loaded machine's keys (each drawn a few times) outrun, and the next key only shows them again.
        player.pause()
        // The film starts with its first English text track on, in the subtitle language (the system's, English).
        val englishTrack = player.currentTracks.groups.first { it.type == C.TRACK_TYPE_TEXT }.mediaTrackGroup
        FakeHosts.waitFor("the English track turned on") { Screen.press(activity, "text:"); player.trackSelectionParameters.overrides[englishTrack]?.trackIndices == listOf(0) }

        // Up twice: the subtitles button, whose panel lists the film's two text tracks.
        Screen.press(activity, "DPAD_UP")
        Screen.go(activity, "DPAD_UP", "player_subtitles_btn")
        Screen.go(activity, "OK", "subtitle_overlay_toggle_smart")
        val subtitles = extractEmbeddedSubtitles(player as ExoPlayer).map { it.displayName() }
        assertEquals(2, subtitles.size)
        Screen.press(activity, "text:")
        assertTrue(Screen.text(activity).toString(), Screen.text(activity).containsAll(subtitles))
        // Below them OpenSubtitles' English and French subtitles, badged ADDON as the tracks are EMBEDDED; OK on the
        // French one loads it, and its cues (the title's name and overview, marked "[fre]") show over the film.
        FakeHosts.waitFor("the addon's subtitles") { Screen.press(activity, "text:"); "EN - OpenSubtitles v3" in Screen.text(activity) }
        val rows = Screen.text(activity)
        assertTrue(rows.toString(), rows.containsAll(listOf("FRE - OpenSubtitles v3", "\uD83D\uDCE6 ADDON", "\uD83C\uDFAC EMBEDDED")))
        repeat(5) { Screen.press(activity, "DPAD_DOWN") }
        Screen.go(activity, "DPAD_DOWN", "subtitle_overlay_track_3")
        // The offset an earlier playback saved for the French subtitle (its cues a step earlier) loads with it: with the
        // film held at 1 s (the stand-in's 40 s film would end before the keys below), the cue at 1 s + a step shows.
        val film = hosts.Library.find(activity.selectedStreamUrl.value.orEmpty().substringAfter("/film/").substringBefore('/'), true)!!.first
        val cues = (listOf(film.name) + film.overview.split(Regex("(?<=[.!?])\\s+"))).map { "[fre] $it" }
        val step = hosts.Film.SECONDS * 1000L / (cues.size + 1)
        runBlocking { SubtitleSyncManager.getInstance(activity).saveSubtitleOffset(activity.streamSelectionData.value!!.tmdbId, 0, 0,
            "https://${hosts.Addons.SUBTITLES}/subs/${film.imdb}/fre.srt", -step) }
        player.pause()
        player.seekTo(1_000)
        Screen.press(activity, "OK")
        FakeHosts.waitFor("a cue of the addon's subtitle") { Screen.press(activity, "text:"); Screen.text(activity).any { it in cues } }
        assertTrue(Screen.text(activity).toString(), cues.first() in Screen.text(activity))
        // Back closes it; Right to the audio button, whose panel lists the English and the French track.
        Screen.go(activity, "BACK", "player_subtitles_btn")
        Screen.go(activity, "DPAD_RIGHT", "player_audio_btn")
        Screen.go(activity, "OK", "audio_overlay_toggle_lang")
        Screen.press(activity, "text:")
        assertTrue(Screen.text(activity).toString(), Screen.text(activity).containsAll(listOf("EN (Mono)", "FR (Stereo)")))
        // OK on the first, English, the subtitle language: the French subtitle is turned off (subtitles by the audio's
        // language, on by default), its cue gone.
        Screen.go(activity, "DPAD_DOWN", "audio_overlay_toggle_auto")
        Screen.go(activity, "DPAD_DOWN", "audio_overlay_track_0")
        Screen.press(activity, "OK")
        FakeHosts.waitFor("the French cue gone") { Screen.press(activity, "text:"); Screen.text(activity).none { it in cues } }

        // The French subtitle picked again is saved for the title: out of the player and on the stream again, the new
        // playback restores it (not the English track of the subtitle language), its cues over the film.
        Screen.go(activity, "BACK", "player_audio_btn")
        Screen.go(activity, "DPAD_LEFT", "player_subtitles_btn")
        Screen.go(activity, "OK", "subtitle_overlay_toggle_smart")
        repeat(5) { Screen.press(activity, "DPAD_DOWN") }
        Screen.go(activity, "DPAD_DOWN", "subtitle_overlay_track_3")
        Screen.press(activity, "OK")
        FakeHosts.waitFor("the French cue back") { Screen.press(activity, "text:"); Screen.text(activity).any { it in cues } }
        Screen.go(activity, "BACK", "player_subtitles_btn")
        FakeHosts.waitFor("the player closed") { Screen.press(activity, "BACK"); activity.streamOverlayState.value == null }
        FakeHosts.waitFor("the detail") { Screen.press(activity, "text:"); focus.getCurrentFocusedId().orEmpty().endsWith("_header_back_button") }
        Screen.press(activity, "DPAD_DOWN")
        Screen.press(activity, "OK")
        FakeHosts.waitFor("stream list focused again") { Screen.press(activity, "text:"); focus.getCurrentFocusedId() == "stream_0" }
        Screen.press(activity, "OK")
        FakeHosts.waitFor("a French cue of the new playback") { Screen.press(activity, "text:"); Screen.player(activity) !== player && Screen.text(activity).any { it in cues } }
    }
}
