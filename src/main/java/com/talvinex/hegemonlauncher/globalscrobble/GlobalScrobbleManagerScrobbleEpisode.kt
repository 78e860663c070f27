/*
 * Scrobbles a TV episode to Trakt using the most specific identifier it has: a Trakt episode id,
 * then the show's Trakt id with season and episode, then ids looked up from a TMDB id. Progress
 * and action are worked out once and reused by every path. The per-app flag in packageScrobbled is
 * guarded by scrobbledMutex; it is read before scrobbling and set after an accepted show-id or
 * TMDB scrobble. Unless that flag was already set, or an explicit action is present, the scrobble
 * is then mirrored to two other services. The return value is the Trakt result, and any escaping
 * exception gives false.
 */
package com.talvinex.hegemonlauncher.globalscrobble

import com.talvinex.hegemonlauncher.service.TraktService
import com.talvinex.hegemonlauncher.service.traktservice.ScrobbleAction
import com.talvinex.hegemonlauncher.service.traktservice.TraktIds
import com.talvinex.hegemonlauncher.sync.models.MediaType
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.sync.withLock

// Body of GlobalScrobbleManager.scrobbleEpisode: scrobbles a TV episode to Trakt, marks the
// source app as scrobbled when Trakt accepted it, then mirrors the scrobble to the other services.
internal suspend fun GlobalScrobbleManager.scrobbleEpisode(metadata: MediaMetadata, traktMatch: TraktMatch): Boolean {
    return try {
        // The lock is held only for this read and released before any network call, so the later
        // check uses this earlier snapshot and not the update made below.
        val wasScrobbled = scrobbledMutex.withLock { packageScrobbled[metadata.sourceApp] == true }
        // A missing progress counts as 90, so with no explicit action it produces STOP.
        val progress = metadata.progress?.toFloat() ?: 90f
        // An explicit action always wins; otherwise the 80 threshold decides, so 85 gives STOP and
        // 79.5 gives START.
        val action = metadata.scrobbleAction ?: if (progress >= 80f) com.talvinex.hegemonlauncher.service.traktservice.ScrobbleAction.STOP else com.talvinex.hegemonlauncher.service.traktservice.ScrobbleAction.START
        AppLogger.d(
            "Scrobble",
            "Scrobbling episode: traktId=${traktMatch.traktId}, episodeId=${traktMatch.episodeId}, " +
                "season=${traktMatch.seasonNumber}, episode=${traktMatch.episodeNumber}, tmdbId=${traktMatch.tmdbId}"
        )

        // Scrobble to Trakt (primary source of watch history)
        var success = false
        val episodeId = traktMatch.episodeId
        // Zero is treated like a missing episode id, and control goes to the show-level paths.
        if (episodeId != null && episodeId != 0) {
            val traktService = com.talvinex.hegemonlauncher.service.TraktService(applicationContext)
            AppLogger.d("Scrobble", "Scrobbling by episode id: action=$action, source=${metadata.sourceApp}")
            // The episode id is sent as a string together with the derived progress and action.
            success = traktService.scrobbleProgress(episodeId.toString(), progress, action)
            AppLogger.d("Scrobble", "Episode id scrobble result: $success")
        } else {
            // Otherwise scrobble by the show's Trakt ID, or resolve the show from its TMDB ID
            val traktId = traktMatch.traktId
            val traktService = TraktService(applicationContext)

            // A traktId of 0 means no Trakt show id is known, so the TMDB lookup below is tried.
            if (traktId != 0) {
                try {
                    // The view model is preferred when one is attached, and the service's scrobble
                    // manager is used otherwise; a missing season or episode number defaults to 1
                    // on both.
                    val viewModel = traktViewModel
                    success = if (viewModel != null) {
                        viewModel.scrobbleEpisode(
                            traktId.toString(),
                            traktMatch.seasonNumber ?: 1,
                            traktMatch.episodeNumber ?: 1,
                            progress,
                            action
                        )
                    } else {
                        traktService.scrobbleManager.scrobbleEpisode(
                            traktId,
                            traktMatch.seasonNumber ?: 1,
                            traktMatch.episodeNumber ?: 1,
                            progress,
                            action
                        )
                    }
                    if (success) {
                        // The app is flagged only when Trakt reported success, so a failed attempt
                        // leaves later calls free to mirror again.
                        scrobbledMutex.withLock { packageScrobbled[metadata.sourceApp] = true }
                    }
                } catch (e: Exception) {
                    // This error is logged and swallowed, so success stays false and mirroring
                    // below still runs.
                    AppLogger.e("Scrobble", "Error scrobbling episode by Trakt ID: ${e.message}")
                }
            } else {
                val tmdbIdStr = traktMatch.tmdbId
                // With a null or blank TMDB id, nothing is sent to Trakt and success stays false.
                if (!tmdbIdStr.isNullOrBlank()) {
                    try {
                        val foundIds = try {
                            traktService.syncWatchlist(tmdbIdStr)
                        } catch (e: Exception) {
                            AppLogger.e("Scrobble", "Error looking up show ids: ${e.message}")
                            null
                        }
                        // Prefer the TVDB, then TMDB, then Trakt id of the found show
                        val showIds = if (foundIds != null) {
                            if (foundIds.tvdb != null) {
                                TraktIds(tvdb = foundIds.tvdb)
                            } else if (foundIds.tmdb != null) {
                                TraktIds(tmdb = foundIds.tmdb)
                            } else if (foundIds.trakt != null) {
                                TraktIds(trakt = foundIds.trakt)
                            } else {
                                // toIntOrNull gives null for a non-numeric id such as "abc", so
                                // the ids object then holds no TMDB value.
                                TraktIds(tmdb = tmdbIdStr.toIntOrNull())
                            }
                        } else {
                            TraktIds(tmdb = tmdbIdStr.toIntOrNull())
                        }
                        AppLogger.d("Scrobble", "Show ids: $showIds")

                        // This resolves the concrete episode under the chosen show ids; a null
                        // result makes the code fall back to scrobbling by show ids plus season
                        // and episode.
                        val episodeTraktId = try {
                            traktService.syncManager.lookupEpisodeTraktId(
                                showIds,
                                traktMatch.seasonNumber ?: 1,
                                traktMatch.episodeNumber ?: 1
                            )
                        } catch (e: Exception) {
                            AppLogger.e("Scrobble", "Error looking up episode id: ${e.message}")
                            null
                        }

                        val viewModel = traktViewModel
                        // A resolved episode id is used directly; without one, the show ids with
                        // season and episode are sent instead.
                        success = if (episodeTraktId != null) {
                            AppLogger.d("Scrobble", "Scrobbling by resolved episode id")
                            if (viewModel != null) {
                                viewModel.scrobbleEpisode(episodeTraktId.toString(), progress, action)
                            } else {
                                traktService.scrobbleProgress(episodeTraktId.toString(), progress, action)
                            }
                        } else if (viewModel != null) {
                            viewModel.scrobbleEpisode(
                                showIds,
                                traktMatch.seasonNumber ?: 1,
                                traktMatch.episodeNumber ?: 1,
                                progress,
                                action
                            )
                        } else {
                            traktService.scrobbleManager.scrobbleEpisode(
                                showIds,
                                traktMatch.seasonNumber ?: 1,
                                traktMatch.episodeNumber ?: 1,
                                progress,
                                action
                            )
                        }
                        if (success) {
                            scrobbledMutex.withLock { packageScrobbled[metadata.sourceApp] = true }
                        }
                    } catch (e: Exception) {
                        AppLogger.e("Scrobble", "Error scrobbling episode by TMDB ID: ${e.message}")
                    }
                }
            }
        }

        // This flag was read before the scrobble above. If it was already set, a scrobble without
        // an explicit action returns here and skips mirroring, while an explicit action always mirrors.
        if (wasScrobbled && metadata.scrobbleAction == null) {
            AppLogger.d("Scrobble", "Already scrobbled for ${metadata.sourceApp}")
            return success
        }

        AppLogger.d("Scrobble", "Mirroring episode scrobble")
        // Mirroring runs whatever the Trakt result was, first one target and then the other,
        // always as a TV show with the same action and progress.
        mirrorScrobbleToSimkl(traktMatch, MediaType.TV_SHOW, action, progress)
        mirrorScrobbleToWeTrakr(traktMatch, MediaType.TV_SHOW, action, progress)

        // The mirror calls do not change the returned value; only the Trakt outcome is reported.
        success
    } catch (e: Exception) {
        // Any uncaught exception, including one thrown during mirroring, is logged here and
        // reported as false.
        AppLogger.e("Scrobble", "Error scrobbling episode: ${e.message}")
        false
    }
}
