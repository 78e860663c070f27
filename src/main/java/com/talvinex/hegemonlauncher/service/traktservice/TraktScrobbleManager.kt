/*
 * Sends Trakt scrobble start, pause and stop calls for episodes and movies through TraktApi, using
 * a bearer token from TraktAuthManager, on the IO dispatcher. Each scrobble method clamps progress
 * to 0..100 and builds a per-item key. It then asks isDuplicateScrobble whether to skip the call.
 * After an HTTP success it stores the returned playback id for START or PAUSE, or, on a STOP at
 * 80% or more, deletes the stored playback entry through removeFromPlayback, and it calls
 * recordScrobble so repeats can be skipped. Playback ids are held per instance, but the duplicate
 * guard lives in the companion object and is shared by every instance.
 */
package com.talvinex.hegemonlauncher.service.traktservice

import android.content.Context
import com.talvinex.hegemonlauncher.util.AppDispatchers
import com.talvinex.hegemonlauncher.util.AppLogger
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.abs
import kotlinx.coroutines.withContext

class TraktScrobbleManager(
    private val context: Context,
    private val traktApi: TraktApi,
    private val authManager: TraktAuthManager
) {
    private val TAG = "TraktScrobbleManager"
    /**
     * Maps a scrobble key to the playback id from the latest successful START or PAUSE response.
     * An entry is removed only by a STOP at 80% or more. Each overload uses its own key prefix
     * ("show:", "showids:", "episode:", "movie:"), so a STOP only finds an id stored under the
     * same key form.
     */
    private val playbackIds = ConcurrentHashMap<String, Long>()

    /**
     * Returns true only when the DELETE gets a 2xx response. A missing token, a non-success code
     * or a thrown exception all give false. The STOP branches below call this and ignore its
     * result.
     */
    suspend fun removeFromPlayback(playbackId: Long): Boolean {
        return withContext(AppDispatchers.IO) {
        return@withContext try {
            val accessToken = authManager.getAccessToken() ?: return@withContext false

            val response = traktApi.deletePlayback(
                "Bearer $accessToken",
                playbackId
            )
            if (response.raw().isSuccessful) {
                AppLogger.d(TAG, "DELETE playback/$playbackId succeeded")
                true
            } else {
                AppLogger.w(TAG, "DELETE playback/$playbackId failed code=${response.code()}")
                false
            }
        } catch (e: Exception) {
            AppLogger.e(TAG, "Failed to DELETE playback/$playbackId: ${e.message}")
            false
        }
        }
    }

    /**
     * Scrobbles by Trakt show id plus season and episode number. For example, show 42, season 3,
     * episode 7 gives the key "show:42:s3:e7".
     */
    suspend fun scrobbleEpisode(
        showId: Int,
        season: Int,
        episode: Int,
        progress: Float,
        action: ScrobbleAction
    ): Boolean {
        return withContext(AppDispatchers.IO) {
        return@withContext try {
            // Clamps progress so the request, the guard and the 80% check all see the same value:
            // 130 becomes 100 and -5 becomes 0.
            val safeProgress = progress.coerceIn(0f, 100f)
            val scrobbleKey = "show:$showId:s$season:e$episode"
            // A skipped call reports true, as if it succeeded, without touching the network or the
            // guard.
            if (isDuplicateScrobble(scrobbleKey, action, safeProgress)) return@withContext true

            // Without a token the method returns false before anything is recorded, so the same
            // call is not blocked later.
            val accessToken = authManager.getAccessToken() ?: return@withContext false

            val request = ScrobbleRequest(
                episode = TraktScrobbleEpisode(
                    season = season,
                    number = episode
                ),
                show = TraktScrobbleShow(ids = TraktIds(trakt = showId)),
                progress = safeProgress
            )

            val response = when (action) {
                ScrobbleAction.START -> traktApi.startScrobble("Bearer $accessToken", request)
                ScrobbleAction.PAUSE -> traktApi.pauseScrobble("Bearer $accessToken", request)
                ScrobbleAction.STOP -> traktApi.stopScrobble("Bearer $accessToken", request)
            }

            if (response.raw().isSuccessful) {
                // A null body stores or removes no playback id, but the call still counts as a
                // success and is recorded.
                response.body()?.let {
                    when (action) {
                        ScrobbleAction.START,
                        ScrobbleAction.PAUSE -> {
                            // Overwrites any earlier id for this key, so only the most recent
                            // session's id is kept.
                            playbackIds[scrobbleKey] = it.id
                            AppLogger.d(TAG, "Stored playbackId=${it.id} for $scrobbleKey")
                        }

                        ScrobbleAction.STOP -> {
                            // For example, a STOP at 85 removes the stored id and deletes that
                            // playback entry, while a STOP at 60 leaves the id in the map.
                            if (safeProgress >= 80) {
                                val playbackId = playbackIds.remove(scrobbleKey)
                                if (playbackId != null) {
                                    AppLogger.d(TAG, "Removing playback $playbackId for $scrobbleKey after stop")
                                    // The method still returns true even if this delete fails.
                                    removeFromPlayback(playbackId)
                                }
                            } else {
                                AppLogger.d(TAG, "Keeping playback entry for $scrobbleKey progress=$safeProgress")
                            }
                        }
                    }
                }
                // Recorded only on a successful response. The failure path skips this, so the same
                // call can be retried at once.
                recordScrobble(scrobbleKey, action, safeProgress)
                AppLogger.d(TAG, "scrobbleEpisode success action=$action showTrakt=$showId s=$season e=$episode progress=${safeProgress}")
                true
            } else {
                // Reading errorBody().string() consumes the error body, so it can be read only
                // once.
                AppLogger.w(TAG, "scrobbleEpisode failed code=${response.code()} action=$action showTrakt=$showId s=$season e=$episode body=${response.errorBody()?.string()}")
                false
            }
        } catch (e: Exception) {
            AppLogger.e(TAG, "Failed to scrobble episode action=$action: ${e.message}")
            false
        }
        }
    }

    /**
     * Scrobbles using a full TraktIds set. The key uses the first non-null of trakt, tmdb, tvdb or
     * imdb, falling back to "unknown". For example, trakt null and tmdb 1399 with season 1,
     * episode 2 gives "showids:1399:s1:e2".
     */
    suspend fun scrobbleEpisode(
        ids: TraktIds,
        season: Int,
        episode: Int,
        progress: Float,
        action: ScrobbleAction
    ): Boolean {
        return withContext(AppDispatchers.IO) {
        return@withContext try {
            val safeProgress = progress.coerceIn(0f, 100f)
            val showKey = ids.trakt?.toString() ?: ids.tmdb?.toString() ?: ids.tvdb?.toString() ?: ids.imdb ?: "unknown"
            val scrobbleKey = "showids:$showKey:s$season:e$episode"
            if (isDuplicateScrobble(scrobbleKey, action, safeProgress)) return@withContext true

            val accessToken = authManager.getAccessToken() ?: return@withContext false

            val request = ScrobbleRequest(
                episode = TraktScrobbleEpisode(season = season, number = episode),
                show = TraktScrobbleShow(ids = ids),
                progress = safeProgress
            )

            val response = when (action) {
                ScrobbleAction.START -> traktApi.startScrobble("Bearer $accessToken", request)
                ScrobbleAction.PAUSE -> traktApi.pauseScrobble("Bearer $accessToken", request)
                ScrobbleAction.STOP -> traktApi.stopScrobble("Bearer $accessToken", request)
            }

            // Unlike the Int overload, this one records the guard before handling the body and
            // logs nothing.
            if (response.raw().isSuccessful) {
                recordScrobble(scrobbleKey, action, safeProgress)
                response.body()?.let {
                    when (action) {
                        ScrobbleAction.START,
                        ScrobbleAction.PAUSE ->
                            playbackIds[scrobbleKey] = it.id

                        ScrobbleAction.STOP -> {
                            if (safeProgress >= 80) {
                                val playbackId = playbackIds.remove(scrobbleKey)
                                if (playbackId != null) {
                                    removeFromPlayback(playbackId)
                                }
                            }
                        }
                    }
                }
                true
            } else {
                false
            }
        } catch (e: Exception) {
            false
        }
        }
    }

    /**
     * Scrobbles a single episode by its Trakt episode id. The request carries no show, only the
     * episode ids.
     */
    suspend fun scrobbleEpisodeById(
        episodeId: Int,
        progress: Float,
        action: ScrobbleAction
    ): Boolean {
        return withContext(AppDispatchers.IO) {
        return@withContext try {
            val safeProgress = progress.coerceIn(0f, 100f)
            val scrobbleKey = "episode:$episodeId"
            if (isDuplicateScrobble(scrobbleKey, action, safeProgress)) return@withContext true

            val accessToken = authManager.getAccessToken() ?: return@withContext false

            val request = ScrobbleRequest(
                episode = TraktScrobbleEpisode(ids = TraktIds(trakt = episodeId)),
                progress = safeProgress
            )

            val response = when (action) {
                ScrobbleAction.START -> traktApi.startScrobble("Bearer $accessToken", request)
                ScrobbleAction.PAUSE -> traktApi.pauseScrobble("Bearer $accessToken", request)
                ScrobbleAction.STOP -> traktApi.stopScrobble("Bearer $accessToken", request)
            }

            if (response.raw().isSuccessful) {
                recordScrobble(scrobbleKey, action, safeProgress)
                response.body()?.let {
                    when (action) {
                        ScrobbleAction.START,
                        ScrobbleAction.PAUSE ->
                            playbackIds[scrobbleKey] = it.id

                        ScrobbleAction.STOP -> {
                            if (safeProgress >= 80) {
                                val playbackId = playbackIds.remove(scrobbleKey)
                                if (playbackId != null) {
                                    removeFromPlayback(playbackId)
                                }
                            }
                        }
                    }
                }
                true
            } else {
                false
            }
        } catch (e: Exception) {
            false
        }
        }
    }

    /**
     * Parses the id and delegates to the Int overload. A non-numeric string such as "12a", or a
     * value beyond the Int range, throws NumberFormatException, which this turns into false.
     */
    suspend fun scrobbleEpisodeById(
        episodeId: String,
        progress: Float,
        action: ScrobbleAction
    ): Boolean {
        return try {
            scrobbleEpisodeById(episodeId.toInt(), progress, action)
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Scrobbles a movie by its Trakt id, with the same guard, playback-id and 80% rules as the Int
     * episode overload.
     */
    suspend fun scrobbleMovie(
        movieId: Int,
        progress: Float,
        action: ScrobbleAction
    ): Boolean {
        return withContext(AppDispatchers.IO) {
        return@withContext try {
            val safeProgress = progress.coerceIn(0f, 100f)
            val scrobbleKey = "movie:$movieId"
            if (isDuplicateScrobble(scrobbleKey, action, safeProgress)) return@withContext true

            val accessToken = authManager.getAccessToken() ?: return@withContext false

            val request = ScrobbleRequest(
                movie = TraktScrobbleMovie(ids = TraktIds(trakt = movieId)),
                progress = safeProgress
            )

            val response = when (action) {
                ScrobbleAction.START -> traktApi.startScrobble("Bearer $accessToken", request)
                ScrobbleAction.PAUSE -> traktApi.pauseScrobble("Bearer $accessToken", request)
                ScrobbleAction.STOP -> traktApi.stopScrobble("Bearer $accessToken", request)
            }

            if (response.raw().isSuccessful) {
                response.body()?.let {
                    when (action) {
                        ScrobbleAction.START,
                        ScrobbleAction.PAUSE -> {
                            playbackIds[scrobbleKey] = it.id
                            AppLogger.d(TAG, "Stored playbackId=${it.id} for $scrobbleKey")
                        }

                        ScrobbleAction.STOP -> {
                            if (safeProgress >= 80) {
                                val playbackId = playbackIds.remove(scrobbleKey)
                                if (playbackId != null) {
                                    AppLogger.d(TAG, "Removing playback $playbackId for $scrobbleKey after stop")
                                    removeFromPlayback(playbackId)
                                }
                            } else {
                                AppLogger.d(TAG, "Keeping playback entry for $scrobbleKey progress=$safeProgress")
                            }
                        }
                    }
                }
                recordScrobble(scrobbleKey, action, safeProgress)
                AppLogger.d(TAG, "scrobbleMovie success action=$action movieTrakt=$movieId progress=${safeProgress}")
                true
            } else {
                AppLogger.w(TAG, "scrobbleMovie failed code=${response.code()} action=$action movieTrakt=$movieId progress=${safeProgress} body=${response.errorBody()?.string()}")
                false
            }
        } catch (e: Exception) {
            AppLogger.e(TAG, "Failed to scrobble movie action=$action: ${e.message}")
            false
        }
        }
    }

    /**
     * Parses the id and delegates to the Int overload, returning false if parsing throws.
     */
    suspend fun scrobbleMovie(
        movieId: String,
        progress: Float,
        action: ScrobbleAction
    ): Boolean {
        return try {
            scrobbleMovie(movieId.toInt(), progress, action)
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Holds the clamped progress and wall-clock time of the last accepted scrobble for one key and
     * action.
     */
    private data class ScrobbleGuard(
        val progress: Float,
        val timestampMs: Long
    )

    companion object {
        /**
         * Belongs to the companion object, so it is shared by all instances in the process.
         * Entries are overwritten but never removed.
         */
        private val lastScrobbleByKey = ConcurrentHashMap<String, ScrobbleGuard>()
    }

    // Skips pointless scrobbles and repeats of the same action at nearly the same progress within a short window.
    private fun isDuplicateScrobble(scrobbleKey: String, action: ScrobbleAction, progress: Float): Boolean {
        // Clamped again so this check holds even if a caller passes raw progress.
        val safeProgress = progress.coerceIn(0f, 100f)

        when (action) {
            ScrobbleAction.START -> {
                // A START at full progress is skipped, and callers report it as a success.
                if (safeProgress >= 100f) {
                    AppLogger.d(TAG, "Skipping $action for $scrobbleKey at progress=$safeProgress")
                    return true
                }
            }
            ScrobbleAction.PAUSE -> {
                // A PAUSE at exactly 0 or at 100 is skipped.
                if (safeProgress <= 0f || safeProgress >= 100f) {
                    AppLogger.d(TAG, "Skipping $action for $scrobbleKey at progress=$safeProgress")
                    return true
                }
            }
            // A STOP is never skipped for its progress, only by the time window below.
            ScrobbleAction.STOP -> { }
        }

        // The action is part of the key, so a PAUSE at 50 does not block a STOP at 50 that follows
        // right after.
        val key = guardKey(scrobbleKey, action)
        val now = System.currentTimeMillis()
        val last = lastScrobbleByKey[key]

        if (last != null) {
            val dtMs = now - last.timestampMs
            // The windows differ by action: 8 s for START, 20 s for PAUSE and 10 s for STOP. For
            // example, a PAUSE recorded at 40.0, then another 15 s later at 40.8, differs by 0.8
            // and is inside 20 000 ms, so it is skipped. The same PAUSE at 41.5 differs by 1.5 and
            // is sent.
            val withinWindow = when (action) {
                ScrobbleAction.START -> dtMs < 8_000L
                ScrobbleAction.PAUSE -> dtMs < 20_000L
                ScrobbleAction.STOP -> dtMs < 10_000L
            }
            // Both conditions must hold. A call at the same progress after the window, or at a
            // different progress within it, is sent.
            val similarProgress = abs(last.progress - safeProgress) <= 1.0f
            if (withinWindow && similarProgress) {
                AppLogger.d(TAG, "Skipping duplicate $action for $scrobbleKey")
                return true
            }
        }

        return false
    }

    // Records the guard only once a scrobble has been accepted, so a failed request can be retried.
    private fun recordScrobble(scrobbleKey: String, action: ScrobbleAction, safeProgress: Float) {
        // Replaces any earlier guard for this key and action and stamps it with the current time.
        lastScrobbleByKey[guardKey(scrobbleKey, action)] = ScrobbleGuard(
            progress = safeProgress,
            timestampMs = System.currentTimeMillis()
        )
    }

    /**
     * The enum name is appended, so movie 10 with STOP gives "movie:10:STOP".
     */
    private fun guardKey(scrobbleKey: String, action: ScrobbleAction) = "$scrobbleKey:$action"
}
