/*
 * Pulls wallpapers from a browse API into local stores. run picks a random tag and starting
 * offset, walks at most MAX_PAGES pages, skips ids already stored and calls downloadOne for each
 * new item until maxNew succeed, pausing between items. downloadOne loads the image into memory,
 * resizes it into the store's thumbnail file and records an entry only after the resize succeeds.
 * downloadLive streams a video into the live store's part file under a cap derived from the video
 * height, then asks that store to finish the download, deleting the part file on failure.
 */
package com.talvinex.hegemonlauncher.wallpaper.deviantart

import com.talvinex.hegemonlauncher.util.AppLogger
import com.talvinex.hegemonlauncher.wallpaper.LiveVideoLimits
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlin.random.Random

/**
 * Fetches DeviantArt images and live wallpapers into the local stores.
 */
class DeviantArtWallpaperSync(
    private val api: DeviantArtApi,
    private val store: DeviantArtWallpaperStore,
    private val client: OkHttpClient,
) {

    companion object {
        private const val TAG = "DeviantArtSync"
        private const val TARGET_WIDTH = 1920
        val TAGS = listOf(
            "wallpaper", "landscape", "scenery", "nature", "space",
            "abstract", "cityscape", "sky", "mountains", "ocean",
        )
        val LIVE_TAGS = listOf(
            "livewallpaper", "livewallpapers", "animatedwallpaper", "cinemagraph", "motionbackground",
        )
        /**
         * Page size is also the stride used to build the starting offset and the fallback next
         * offset.
         */
        private const val PAGE = 24
        private const val MAX_PAGES = 3 // bound the pagination walk per refresh
    }

    private val userAgent = "HegemonLauncher/1.11.13 (https://play.google.com/store/apps/details?id=com.example.hegemonlauncher)"
    private val random = Random

    /** @return number of new wallpapers downloaded */
    suspend fun run(maxNew: Int): Int {
        if (!api.hasCredentials()) return 0
        // Ids are read once before the walk, so items saved during this run are not in this set.
        val existingIds = store.listEntries().mapTo(mutableSetOf()) { it.id }
        val tag = TAGS.random(random)
        // nextInt's upper bound is exclusive, so the walk starts at offset 0, 24, 48 or 72.
        var offset = random.nextInt(0, 4) * PAGE
        var downloaded = 0
        var pagesFetched = 0

        while (downloaded < maxNew && pagesFetched < MAX_PAGES) {
            // A null page ends the walk and returns the count downloaded so far.
            val page = api.browseTag(tag, offset, PAGE) ?: break
            val fresh = page.items.filterNot { it.id in existingIds }
            for (w in fresh) {
                if (downloaded >= maxNew) break
                // Only successful downloads count toward maxNew; a failed item still waits out the
                // delay.
                if (downloadOne(w)) downloaded++
                delay(600)
            }
            if (!page.hasMore) break
            // Uses the server's nextOffset when given, otherwise steps one page, e.g. 48 becomes
            // 72.
            offset = page.nextOffset ?: (offset + PAGE)
            pagesFetched++
        }
        return downloaded
    }

    suspend fun downloadOne(w: DaWallpaper): Boolean {
        // The cap is 15 * 1024 * 1024 = 15,728,640 bytes.
        val bytes = fetchBytes(w.contentUrl, 15L * 1024 * 1024) ?: run {
            AppLogger.w(TAG, "fetchBytes failed for ${w.id} (${w.contentUrl.take(60)})")
            return false
        }
        val dest = store.getThumbnailFile(w.id)
        val saved = withContext(Dispatchers.IO) {
            ThumbnailResizer.resizeAndSave(bytes, TARGET_WIDTH, dest)
        }
        if (!saved) {
            AppLogger.w(TAG, "resize failed for ${w.id} (${bytes.size} bytes)")
            return false
        }
        // The bytes field records the resized file's length, not the size of the download.
        store.addEntry(DaStored(
            id = w.id,
            file = dest.name,
            title = w.title,
            author = w.author,
            pageUrl = w.pageUrl,
            bytes = dest.length(),
            downloadedAt = System.currentTimeMillis(),
        ))
        return true
    }

    private suspend fun fetchBytes(url: String, maxBytes: Long): ByteArray? = withContext(Dispatchers.IO) {
        try {
            val req = Request.Builder().url(url).header("User-Agent", userAgent).build()
            client.newCall(req).execute().use { resp ->
                val body = resp.body
                // contentLength is -1 when the length is unknown, which passes this check, so the
                // real size is checked again after reading.
                if (!resp.isSuccessful || body == null || body.contentLength() > maxBytes) return@use null
                val bytes = body.bytes()
                if (bytes.size > maxBytes) null else bytes
            }
        } catch (e: IOException) {
            null
        }
    }

    /**
     * Downloads one animated wallpaper's video into the live store.
     * @return true if the video was downloaded and stored
     */
    suspend fun downloadLive(live: DaLive, store: DeviantArtLiveStore): Boolean {
        val part = store.getPartFile()
        val cap = LiveVideoLimits.liveVideoCapBytesExclusive(live.height)
        val saved = downloadToFile(live.videoUrl, cap, part)
        // On failure the part file is deleted before returning false.
        if (!saved) { AppLogger.w(TAG, "live download failed for ${live.id} (${live.videoUrl.take(60)})"); part.delete(); return false }
        return withContext(Dispatchers.IO) { store.finishDownload(live) }
    }

    private suspend fun downloadToFile(url: String, maxBytes: Long, dest: File): Boolean = withContext(Dispatchers.IO) {
        try {
            val req = Request.Builder().url(url).header("User-Agent", userAgent).build()
            client.newCall(req).execute().use { resp ->
                val body = resp.body ?: return@use false
                // As in fetchBytes, an unknown length of -1 passes here and the copy loop enforces
                // the cap.
                if (!resp.isSuccessful || body.contentLength() > maxBytes) return@use false
                var written = 0L
                var ok = false
                body.byteStream().use { input ->
                    FileOutputStream(dest).use { output ->
                        val buf = ByteArray(64 * 1024)
                        while (true) {
                            val n = input.read(buf)
                            if (n < 0) {
                                ok = true
                                break
                            }
                            written += n
                            // The running total is checked before writing, so the file never holds
                            // more than maxBytes; ok stays false and the file is deleted below.
                            if (written > maxBytes) break // too large; the part is deleted below
                            output.write(buf, 0, n)
                        }
                    }
                }
                // Covers both the oversize break and any case where the end of the stream was not
                // reached.
                if (!ok) dest.delete()
                ok
            }
        } catch (e: IOException) {
            // An IOException from the request or the copy also removes the partial file.
            dest.delete()
            false
        }
    }
}
