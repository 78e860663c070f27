package com.talvinex.hegemonlauncher.repository

import android.content.ContentValues
import android.media.tv.TvContract
import android.net.Uri
import androidx.compose.runtime.mutableStateOf
import com.talvinex.hegemonlauncher.Device
import com.talvinex.hegemonlauncher.FakeHosts
import com.talvinex.hegemonlauncher.cache.MovieCacheManager
import com.talvinex.hegemonlauncher.model.AppInfo
import com.talvinex.hegemonlauncher.profile.ProfileScope
import com.talvinex.hegemonlauncher.service.FanartService
import com.talvinex.hegemonlauncher.service.HttpClientProvider
import com.talvinex.hegemonlauncher.service.MovieService
import com.talvinex.hegemonlauncher.service.movieservice.TMDBApi
import com.talvinex.hegemonlauncher.slm.SmartListManagerProvider
import com.talvinex.hegemonlauncher.ui.components.quickAppsDockChannelLoad
import fi.iki.elonen.NanoHTTPD
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Job 39: other apps' preview channels are read from the TV provider (the device's stand-in, answering from SQLite as the
 * system provider does): the quick-apps dock shows the hovered app's channels, and a row bound to a channel lists its
 * preview programs matched to TMDB titles (TMDB and fanart.tv on a local fake).
 */
@RunWith(RobolectricTestRunner::class)
class AndroidChannelsTest {
    private val asked = java.util.Collections.synchronizedList(mutableListOf<String>())
    private val fake = object : NanoHTTPD("127.0.0.1", 0) {
        override fun serve(session: IHTTPSession): Response {
            asked += "${session.uri} ${session.parms["query"].orEmpty()}"
            val body = when (session.uri) {
                "/3/search/movie" -> """{"page":1,"results":[{"id":603,"title":"The Matrix","original_title":"The Matrix",
                    "release_date":"1999-03-30","vote_count":900,"popularity":50.0}],"total_pages":1,"total_results":1}"""
                "/3/search/tv" -> """{"page":1,"results":[],"total_pages":0,"total_results":0}"""
                else -> return newFixedLengthResponse(Response.Status.NOT_FOUND, "application/json", "{}")
            }
            return newFixedLengthResponse(Response.Status.OK, "application/json", body)
        }
    }

    private val undo = mutableListOf<() -> Unit>()

    @After
    fun stop() {
        undo.forEach { it() }
        fake.stop()
    }

    @Test
    fun channelsAndTheirProgramsAreRead() = runBlocking {
        val app = RuntimeEnvironment.getApplication()
        ProfileScope.init(app)
        fake.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true)
        undo += listOf(FakeHosts.fillLazy(null, "tmdbApi", FakeHosts.api<TMDBApi>(fake.listeningPort, "/3/"), MovieService::class.java),
            FakeHosts.redirect(HttpClientProvider.client, fake.listeningPort),
            FakeHosts.fillLazy(null, "sharedApi", FakeHosts.api<FanartService.FanartApi>(fake.listeningPort, "/v3/"), FanartService::class.java))
        val tv = Device.tvProvider().also { tv -> undo += { tv.shutdown() } }
        // Rows as the apps publish them.
        fun publish(uri: Uri, vararg values: Pair<String, Any?>) = app.contentResolver.insert(uri, ContentValues().apply {
            for ((k, v) in values) when (v) { is Long -> put(k, v); is Int -> put(k, v); else -> put(k, v as String?) }
        })
        fun channel(id: Long, name: String?, pkg: String) = publish(TvContract.Channels.CONTENT_URI, "_id" to id,
            "display_name" to name, "description" to "d", "package_name" to pkg, "type" to TvContract.Channels.TYPE_PREVIEW, "browsable" to 1)
        fun program(id: Long, channel: Long, title: String, poster: String, intent: String, position: Long, duration: Long) =
            publish(TvContract.PreviewPrograms.CONTENT_URI, "_id" to id, "channel_id" to channel, "title" to title,
                "poster_art_uri" to poster, "intent_uri" to intent, "last_playback_position_millis" to position, "duration_millis" to duration)
        channel(7, "Continue watching", "com.netflix.ninja")
        channel(8, null, "com.netflix.ninja")
        channel(9, "Trending", "com.google.android.youtube.tv")

        val visible = mutableStateOf(false)
        val rows = mutableStateOf<List<AndroidChannelRepository.ChannelWithPrograms>>(emptyList())
        val opened = mutableListOf<String>()
        // Only a channel with a program shows in the panel.
        program(2, 8, "Dark", "", "https://www.netflix.com/watch/80100172", 0, 0)
        val hovered = mutableStateOf<AppInfo?>(AppInfo("com.netflix.ninja", "Netflix"))
        // As the dock calls it when an app stays hovered.
        quickAppsDockChannelLoad(app, { opened += it }, hovered, visible, rows, mutableStateOf(2))
        assertTrue(visible.value)
        assertEquals(listOf(8L to "Canal necunoscut"), rows.value.map { it.channel.id to it.channel.name })
        assertEquals(listOf("quick_app_item_2"), opened)

        // An app that publishes no channel closes the panel.
        hovered.value = AppInfo("com.plexapp.android", "Plex")
        quickAppsDockChannelLoad(app, { opened += it }, hovered, visible, rows, mutableStateOf(0))
        assertFalse(visible.value)
        assertTrue(rows.value.isEmpty())

        // Netflix's "Continue watching" program, 30 of 136 minutes in.
        program(1, 7, "The Matrix (1999)", "https://img.example/m.jpg", "https://www.netflix.com/watch/20557937", 1800000, 8160000)
        // As ContentRowViewModel.updateContentRow does when a row's source becomes "android_channel_7".
        val repo = AndroidChannelRepository.getInstance(app)
        assertTrue(repo.runProbeAndEnrichChannel(channelId = 7))
        assertEquals("android_channel_7", repo.writeEnrichedChannelToSlm(7))
        // The program's title, year cut off, was looked up on TMDB; the channel's row lists the match.
        assertTrue(asked.toString(), asked.contains("/3/search/movie the matrix"))
        assertEquals(listOf("603"), SmartListManagerProvider.getInstance().getItems("android_channel_7"))
        assertEquals("The Matrix", MovieCacheManager.getInstance(app).getMovieDetails("603")?.title)
    }
}
