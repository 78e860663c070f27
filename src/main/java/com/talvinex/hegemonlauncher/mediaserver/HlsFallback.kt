package com.talvinex.hegemonlauncher.mediaserver

import android.content.Context
import com.talvinex.hegemonlauncher.mediaserver.common.MediaServerHttp
import com.talvinex.hegemonlauncher.mediaserver.common.Net
import com.talvinex.hegemonlauncher.mediaserver.common.await
import java.io.IOException
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Request

/**
 * Re-resolves a failed direct-play media-server stream into a fresh playback URL:
 * HLS by default, direct only when asked for and the plan allows it.
 */
object HlsFallback {

    sealed interface Recovery {
        /** @param url HLS master playlist URL */
        data class Hls(val url: String) : Recovery

        /** @param url direct-play URL */
        data class Direct(val url: String) : Recovery
    }

    /**
     * Re-resolves playback for this title.
     *
     * Returns null when the URL is not a direct media-server stream or no playback
     * plan can be resolved in time.
     */
    suspend fun recover(
        context: Context,
        url: String?,
        sourceId: String?,
        preferDirect: Boolean,
    ): Recovery? {
        // A null url is treated like a blank one and gives null.
        val url = url.orEmpty()
        if (url.isBlank()) return null
        // Only a DIRECT url carries the item identity needed to re-resolve it.
        if (PlaybackDiagnostics.describeUrlMode(url) != "DIRECT") return null
        val addonId = StreamItemMapper.stripAddonPrefix(sourceId) ?: return null
        val itemId = StreamItemMapper.parseHegemonItem(url) ?: return null

        val registry = MediaServerRegistry.getOrCreate(context.applicationContext)
        val server = registry.serverByUid(addonId) ?: return null
        val source = registry.createSource(server) ?: return null

        // Bound the provider round trip.
        val plan = withTimeoutOrNull(12_000L) {
            // Any result other than Net.Ok ends the timed block with null, so recover returns
            // null.
            val match = (source.getItem(itemId) as? Net.Ok)?.value ?: return@withTimeoutOrNull null
            val mediaSourceId = StreamItemMapper.parseMediaSourceId(url)
            // Prefer the version named in the URL. If none matches, take the first version. No
            // versions at all means no recovery.
            val version = match.versions.firstOrNull { it.key == mediaSourceId }
                ?: match.versions.firstOrNull()
                ?: return@withTimeoutOrNull null

            source.prepareDirectPlay(match, version)
                // No decision from the provider: use its stream URLs without direct play.
                ?: DirectPlayPlan(
                    urls = source.resolveStreamUrls(match, version),
                    directAllowed = false,
                    note = "no playback decision available",
                )
        } ?: return null

        // Direct is used only when the caller asks for it and the plan allows it. Otherwise HLS is
        // used, even when preferDirect is true.
        return if (preferDirect && plan.directAllowed) {
            Recovery.Direct(plan.urls.direct)
        } else {
            val hls = plan.urls.hls
            // The HLS URL is returned only after warm-up finishes, so this call can hold the
            // caller for about 15 s plus request time.
            warmUp(hls)
            Recovery.Hls(hls)
        }
    }

    /**
     * Fetches the master playlist, then polls its first variant playlist until the
     * server answers successfully or the attempts run out. Best-effort throughout.
     */
    suspend fun warmUp(masterUrl: String) {
        val master = masterUrl.toHttpUrlOrNull() ?: return
        // A network error or a non-success status skips warm-up without raising.
        val variantBody = try {
            MediaServerHttp.client.newCall(Request.Builder().url(master).build())
                .await().use { if (it.isSuccessful) it.body?.string() else null }
        } catch (_: IOException) {
            null
        } ?: return

        // The first non-comment line of the master playlist names a variant playlist.
        val firstVariant = variantBody.lines()
            .map { it.trim() }
            .firstOrNull { it.isNotEmpty() && !it.startsWith("#") }
            ?.let { master.resolve(it) }
            ?: return

        repeat(WARMUP_ATTEMPTS) {
            try {
                // A successful response returns from warmUp at once, and use still closes it. A
                // failed status or an IOException falls through to the pause.
                MediaServerHttp.client.newCall(
                    Request.Builder().url(firstVariant).build(),
                ).await().use { resp ->
                    if (resp.isSuccessful) return
                }
            } catch (_: IOException) {
                // Not ready yet; try again after a pause.
            }
            delay(WARMUP_INTERVAL_MS)
        }
    }

    // 20 × 750 ms = 15 s.
    private const val WARMUP_ATTEMPTS = 20
    private const val WARMUP_INTERVAL_MS = 750L
}
