package com.talvinex.hegemonlauncher.mediaserver

import android.content.Context
import android.os.Build
import kotlinx.coroutines.withTimeoutOrNull
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import s2.E_2

/**
 * Follow-up checks after a player error: re-queries the server with the saved
 * credentials and probes the failing URL to help explain the failure.
 */
internal object MediaServerPlaybackDiagnostics {
	/**
	 * Builds a plain-text failure report for the playback diagnostic log.
	 * Gathers whatever it can; individual extras may be null.
	 */
	suspend fun onPlayerError(
		app: Context,
		serverUid: String,
		url: String,
		error: E_2,
		extracted: Extracted,
		positionMs: Long,
		durationMs: Long,
		state: String,
	) {
		try {
			val registry = MediaServerRegistry.getOrCreate(app)
			val server = registry.serverByUid(serverUid)
			val source = server?.let { registry.createSource(it) }
			val item = StreamItemMapper.parseHegemonItem(url)

			// Connection state of the saved server, or the reason there is none.
			var infoText: String?
			if (source == null) {
				// A saved server without a source lacks a token or address; a null server means it
				// was removed.
				infoText = server?.let { "no usable connection (token or address missing)" }
					?: "server is no longer saved in Hegemon"
			} else {
				// Each server query is capped at 8 s, and a timeout is recorded as text instead of
				// leaving the field empty.
				infoText = withTimeoutOrNull(8000L) { collectConnectionInfo(source) }
					?: "no answer within 8s"
			}

			val fileApiData: String?
			if (source == null || item == null) {
				// Null when there is no source or the URL does not parse as a Hegemon item.
				fileApiData = null
			} else {
				fileApiData = withTimeoutOrNull(8000L) { collectFileApiData(source, item) }
					?: "no answer within 8s"
			}

			// For direct play, look up another playable URL for the item and probe it.
			var directProbe: String?
			if (source == null || item == null ||
				PlaybackDiagnostics.describeUrlMode(url) != "DIRECT"
			) {
				directProbe = null
			} else {
				// A timeout here yields null rather than text, so no direct-play probe is made and
				// directPlayProbe stays null.
				directProbe = withTimeoutOrNull(8000L) { probePlayableUrl(source, item, url) }
			}
			val directResult = directProbe?.let { probe(it) }

			// For Plex, probe the failing URL again with the auth headers built
			// from the token it carries.
			var plexAuth: DiagnosticProbe?
			if (server?.type != "PLEX" || url.isBlank()) {
				plexAuth = null
			} else {
				plexAuth = null
				// The token comes from the URL's X-Plex-Token parameter; an unparseable URL or a
				// missing token leaves plexAuth null.
				val tokenB = url.toHttpUrlOrNull()?.queryParameter("X-Plex-Token")
				if (tokenB != null) {
					val headers = registry.plexIdentity().authHeaders(tokenB).toMutableMap()
					// Accept is dropped from the Plex identity headers, so the probe sends the
					// auth headers without it.
					headers.remove("Accept")
					plexAuth = probe(url, headers)
				}
			}

			val device = "${Build.MANUFACTURER} ${Build.MODEL} (Android ${Build.VERSION.RELEASE}, API ${Build.VERSION.SDK_INT})"
			val originalResult = probe(url)
			val hlsResult: List<String>
			// HLS chain analysis only applies to non-direct URLs.
			if (PlaybackDiagnostics.describeUrlMode(url) == "DIRECT") {
				hlsResult = emptyList()
			} else {
				hlsResult = probeHlsChain(url) + probeHlsLab(url)
			}

			val plexFix: List<String>
			// Recovery probes run only for Plex direct-play URLs.
			if (server?.type != "PLEX" || PlaybackDiagnostics.describeUrlMode(url) != "DIRECT") {
				plexFix = emptyList()
			} else {
				plexFix = probePlexRecovery(url, registry)
			}

			val data = PlaybackFailure(
				appVersion = "1.11.13",
				device = device,
				serverType = server?.type,
				serverName = server?.name,
				serverVersion = server?.version,
				failedItemUrl = url,
				errorCodeName = error.a(),
				errorCode = error.i,
				errorMessage = error.message,
				exceptionChain = extracted.chain,
				httpStatus = extracted.httpStatus,
				httpResponseBody = extracted.httpResponseBody,
				httpResponseHeaders = extracted.httpResponseHeaders,
				contentLengthCorrupted = extracted.contentLengthCorrupted,
				positionMs = positionMs,
				durationMs = durationMs,
				playbackState = state,
				originalProbe = originalResult,
				connectionInfo = infoText,
				fileApiData = fileApiData,
				directPlayProbe = directResult,
				plexAuthProbe = plexAuth,
				hlsVariantAnalysis = hlsResult,
				plexRecoveryProbes = plexFix,
			)

			val lines = PlaybackDiagnostics.buildReport(data)
			for (line in lines) {
			}
		} catch (e: Exception) {
			PlaybackDiagnostics.truncateBody(e.message)
		}
	}

}
