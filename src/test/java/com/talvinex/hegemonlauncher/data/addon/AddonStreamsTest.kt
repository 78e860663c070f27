/*
 * Installs a Stremio-style addon from a fake server's manifest URL, then asks the repository for a
 * movie's streams and subtitles. The repository is built from the addon DAO, an AddonClient and
 * the settings store. The server records every requested path, so the test can check which stream
 * entries were dropped, how the rest are ordered, and the fallback from the IMDb id to the TMDB id
 * for subtitles.
 */
package com.talvinex.hegemonlauncher.data.addon

import com.talvinex.hegemonlauncher.data.SettingsDataStore
import com.talvinex.hegemonlauncher.database.AddonDatabase
import com.talvinex.hegemonlauncher.profile.ProfileScope
import fi.iki.elonen.NanoHTTPD
import java.util.Collections
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Job 27: an addon installed by manifest URL answers a movie's streams and subtitles through the repository. */
@RunWith(RobolectricTestRunner::class)
class AddonStreamsTest {
    /**
     * Synchronized because server threads append while the test thread reads.
     */
    private val asked = Collections.synchronizedList(mutableListOf<String>())
    private val addon = object : NanoHTTPD("127.0.0.1", 0) {
        override fun serve(session: IHTTPSession): Response {
            asked += session.uri
            val body = when (session.uri) {
                "/manifest.json" -> """{"id":"org.fake","name":"Fake","version":"1.0","description":null,
                    "resources":["stream",{"name":"subtitles","types":["movie"]}],"types":["movie"],"idPrefixes":["tt"]}"""
                "/stream/movie/tt0133093.json" -> """{"streams":[
                    {"url":"http://cdn/a.mkv","name":"[RD+] Fake\n720p","title":"The.Matrix.1999.720p.x264-GRP.mkv"},
                    {"infoHash":"0123456789abcdef0123456789abcdef01234567","name":"Torrent 2160p","title":"The.Matrix.2160p"},
                    {"url":"http://cdn/b.mkv","name":"Fake 1080p","title":"The.Matrix.1080p.mkv","behaviorHints":{"notWebReady":true}},
                    {"url":"http://cdn/c.mkv","name":"Fake 4K","title":"The.Matrix.2160p.DV.HEVC.mkv","behaviorHints":{"videoSize":16106127360}}]}"""
                // The IMDb id finds nothing, so the repository falls back to the TMDB id.
                "/subtitles/movie/tt0133093.json" -> """{"subtitles":[]}"""
                "/subtitles/movie/603.json" -> """{"subtitles":[{"id":"1","url":"http://subs/1.srt","lang":"eng","rating":1.5},
                    {"id":"2","url":"http://subs/2.srt","lang":"ger","rating":7.0}]}"""
                else -> return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "no")
            }
            return newFixedLengthResponse(Response.Status.OK, "application/json", body)
        }
    }

    @After
    fun stop() = addon.stop()

    @Test
    fun installedAddonGivesOrderedStreamsAndSubtitles() = runBlocking<Unit> {
        // Started inside the test, so the port is only open while it runs.
        addon.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true)
        val app = RuntimeEnvironment.getApplication()
        ProfileScope.init(app)
        // Built as StreamSelectionViewModel and fetchAddonSubtitles build it.
        val repository = AddonRepository(AddonDatabase.getDatabase(app).stremioAddonDao(), AddonClient(), SettingsDataStore.getInstance(app))
        // There is no trailing slash. The stored transportUrl is this base, which is the manifest
        // URL without "/manifest.json".
        val base = "http://127.0.0.1:${addon.listeningPort}"

        assertTrue(repository.installAddon("$base/manifest.json"))
        val stored = repository.observeEnabledAddons().first().single()
        assertEquals(base, stored.transportUrl)
        // The manifest lists resources as a plain string and an object with a name. Both are
        // stored as names.
        assertEquals(listOf("stream", "subtitles"), stored.resources)

        // Torrent (infoHash) and not-web-ready streams are left out; the rest go best first.
        val streams = repository.getStreamsForMovie("0133093")
        // The infoHash torrent and the notWebReady 1080p entry are left out. Of the two left, the
        // 4K entry (c) comes before the 720p one (a).
        assertEquals(listOf("http://cdn/c.mkv", "http://cdn/a.mkv"), streams.map { it.url })
        assertEquals(listOf("4K", "720p"), streams.map { it.resolution })
        // 16106127360 bytes is exactly 15 × 1024³, so the expected label is "15.00 GB".
        assertEquals("15.00 GB", streams[0].size)
        // The name "[RD+] Fake\n720p" gives the tag RD+ from the brackets and the resolution 720p.
        assertEquals("RD+", streams[1].serviceTag)
        assertEquals("Fake", streams[1].addonName)

        // The IMDb id answers an empty list, so the repository asks again with TMDB id 603.
        val subs = repository.fetchSubtitlesForContent("603", "tt0133093", null, "movie", "1999", "The Matrix", null, null)
        // Ordered by rating, highest first: 7.0 before 1.5.
        assertEquals(listOf("2", "1"), subs.map { it.id })
        assertTrue(subs.all { it.addonId == "org.fake" && it.addonName == "Fake" })
        // The exact subtitle requests, IMDb first and then TMDB, and nothing more.
        assertEquals(listOf("/subtitles/movie/tt0133093.json", "/subtitles/movie/603.json"), asked.filter { it.startsWith("/subtitles") })
    }
}
