/*
 * Turns ExoPlayer events for one playback session into UI state, progress persistence and recovery
 * actions. Its state is shared with the caller through the Compose state holders passed to the
 * constructor, so flags set here, such as hasReachedFirstStateReady, are seen by the UI and by
 * later callbacks. The first READY validates the stream duration, collects tracks, fixes a
 * commentary audio selection and sends the initial scrobble. Errors are logged and then handled by
 * the first of these that applies: HLS fallback, in-place recovery, the Dolby Vision workaround,
 * audio codec fallback or a shown error. STATE_ENDED and isPlaying changes drive next-episode,
 * rating, exit and pause-scrobble logic.
 */
package com.talvinex.hegemonlauncher.ui.player

import android.content.Context
import android.os.Build
import android.os.Debug
import android.os.SystemClock
import android.util.Log
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.media3.common.C
import androidx.media3.common.MimeTypes
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.TrackSelectionOverride
import androidx.media3.common.Tracks
import androidx.media3.common.text.CueGroup
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.HttpDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import com.talvinex.hegemonlauncher.mediaserver.HlsFallback
import com.talvinex.hegemonlauncher.mediaserver.MediaServerPlaybackDiagnostics
import com.talvinex.hegemonlauncher.mediaserver.StreamItemMapper
import com.talvinex.hegemonlauncher.mediaserver.common.UrlRedactor
import com.talvinex.hegemonlauncher.rating.RatingPreferences
import com.talvinex.hegemonlauncher.rating.RatingService
import com.talvinex.hegemonlauncher.rating.RatingTarget
import com.talvinex.hegemonlauncher.repository.AndroidChannelRepository
import com.talvinex.hegemonlauncher.ui.MainActivity
import com.talvinex.hegemonlauncher.util.AudioTrack
import com.talvinex.hegemonlauncher.util.EmbeddedSubtitle
import com.talvinex.hegemonlauncher.util.collectAudioTracks
import com.talvinex.hegemonlauncher.util.extractEmbeddedSubtitles
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.abs

/**
 * Both exoPlayer and player are taken as parameters. READY and ENDED handling reads exoPlayer,
 * while error handling, recovery, the pause logic and the scrobble calls use player. fallbackStage
 * and the recovery counters are per-instance, so they reset whenever a new listener is built.
 */
@androidx.annotation.OptIn(UnstableApi::class)
@Suppress("DEPRECATION")
class PlayerUIContentExoPlayerListener(
    val viewModel: PlayerViewModel,
    val exoPlayer: ExoPlayer,
    val runtimeMinutes: () -> Int?,
    val streamUrl: String,
    val coroutineScope: CoroutineScope,
    val preferredAudioLangs: List<String>,
    val context: Context,
    val isMovie: Boolean,
    val onNextEpisode: () -> Unit,
    val movieId: String,
    val title: String,
    val onBack: () -> Unit,
    val isPlayerReady: MutableState<Boolean>,
    val hasReachedFirstStateReady: MutableState<Boolean>,
    val requestNextStream: () -> Unit,
    val hasPassedRuntimeValidation: MutableState<Boolean>,
    val hasInitialSeekCompleted: MutableState<Boolean>,
    val isFirstBuffer: MutableState<Boolean>,
    val hasExtractedEmbeddedSubs: MutableState<Boolean>,
    val selectedAudioTrackId: MutableState<String?>,
    val availableSubtitles: MutableState<List<EmbeddedSubtitle>>,
    val availableAudioTracks: MutableState<List<AudioTrack>>,
    val hasInitialScrobbleSent: MutableState<Boolean>,
    val currentInitialProgressPercent: MutableState<Double>,
    val hasMinimumPlaybackForPersist: () -> Boolean,
    val season: Int,
    val episode: Int,
    val player: ExoPlayer,
    val nextEpisodeRequested: MutableState<Boolean>,
    val showUpNext: MutableState<Boolean>,
    val nextEpisodeInfo: MutableState<NextEpisodeInfo?>,
    val upNextRemainingSeconds: MutableIntState,
    val showControls: MutableState<Boolean>,
    val showSeekBarOnly: MutableState<Boolean>,
    val lastPauseScrobbleAtMs: MutableLongState,
    val lastPauseScrobbleProgress: MutableIntState,
    val streamAddonId: String,
    val disableDolbyVision: MutableState<Boolean>,
    val hasAttemptedAudioFallback: MutableState<Boolean>,
    val trackSelector: DefaultTrackSelector,
    val currentSubtitleText: MutableState<String?>
) : Player.Listener, FallbackOwner {

    // Stage 0 is the start, stage 1 is set through FallbackOwner, and stage 2 means an HLS
    // fallback has been launched. At stage 2 the 5xx fallback path in onPlayerError is skipped.
    private var fallbackStage = 0

    // Stage 1 still allows the HLS fallback on a 5xx, but it is launched with allowDirect false
    // because promote is true only from stage 0.
    override fun enterFallbackStageOne() {
        fallbackStage = 1
    }
    // Counts in-place recoveries, capped at 4 by tryRecoverInPlace. It is reset on READY once more
    // than 15 s have passed since the last attempt.
    private var ioRecoveryAttempts = 0
    // Uses SystemClock.elapsedRealtime, so the 15 s window is not affected by wall-clock changes.
    private var lastIoRecoveryAt = 0L

    // Only the first cue's text is shown. A cue with null text gives an empty string, while an
    // empty cue group clears the text to null.
    override fun onCues(cueGroup: CueGroup) {
        val cues = cueGroup.cues
        if (cues.isNotEmpty()) {
            val raw = cues.first().text?.toString() ?: ""
            currentSubtitleText.value = raw
        } else {
            currentSubtitleText.value = null
        }
    }

    override fun onTracksChanged(tracks: Tracks) {
        for (group in tracks.groups) {
            if (group.type == C.TRACK_TYPE_VIDEO) {
                for (i in 0 until group.length) {
                    group.getTrackFormat(i)
                }
            }
        }
        val activeVideo = tracks.groups.firstOrNull { it.type == C.TRACK_TYPE_VIDEO && it.isSelected }
        activeVideo?.let { g -> (0 until g.length).firstOrNull { g.isTrackSelected(it) }?.let { g.getTrackFormat(it) } }
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        when (playbackState) {
            Player.STATE_BUFFERING -> {
                // Buffering only sets the flag. Duration and other state wait for READY.
                viewModel.updatePlaybackState(isBuffering = true)
            }

            Player.STATE_READY -> {
                isPlayerReady.value = true
                // Once READY is reached more than 15 s after the last in-place
                // recovery, the recovery budget starts over.
                if (ioRecoveryAttempts > 0 &&
                    SystemClock.elapsedRealtime() - lastIoRecoveryAt > 15_000L
                ) {
                    ioRecoveryAttempts = 0
                }
                // When the duration is still unknown, ExoPlayer reports a non-positive value. In
                // that case the duration > 0 check below skips runtime validation.
                val duration = exoPlayer.duration
                viewModel.updatePlaybackState(isBuffering = false, duration = duration)

                val reachedBefore = hasReachedFirstStateReady.value
                if (!reachedBefore) {
                    // Runtime validation runs only before the first READY has completed. Example:
                    // rtMin=100 gives 6000 s expected. An actual 2400 s gives diff 3600 and
                    // percentDiff 60, which is over 50 with diff over 300, so the stream is
                    // rejected. An actual 5500 s gives diff 500 and 8 %, so it passes.
                    val rtMin = runtimeMinutes()
                    if (rtMin != null && rtMin > 0 && duration > 0) {
                        val expectedDuration = (rtMin * 60 * 1000L)
                        val actualDurationSec = duration / 1000
                        val expectedDurationSec = expectedDuration / 1000
                        val diff = abs(actualDurationSec - expectedDurationSec)
                        // expectedDurationSec is at least 60 here because rtMin > 0, so the
                        // division is safe. The percentage is truncated toward zero by toInt.
                        val percentDiff = ((diff.toFloat() / expectedDurationSec) * 100).toInt()
                        // Any stream under 30 s is rejected, whatever the runtime.
                        val tooShort = actualDurationSec < 30
                        if (tooShort || (percentDiff > 50 && diff > 300)) {
                            val reason = when {
                                tooShort -> "video prea scurt (${actualDurationSec}s - probabil mesaj de eroare)"
                                else -> "diferență prea mare (așteptat ${rtMin}min, actual ${actualDurationSec / 60}min)"
                            }
                            viewModel.updatePlaybackState(error = "Stream incompatibil: $reason")
                            // The early return leaves hasReachedFirstStateReady false and skips
                            // track extraction and the scrobble. It also keeps tryRecoverInPlace
                            // disabled for this stream.
                            coroutineScope.launch { requestNextStream() }
                            return
                        }
                        hasPassedRuntimeValidation.value = true
                    } else {
                        // With no runtime metadata or no known duration, the stream passes by
                        // default.
                        hasPassedRuntimeValidation.value = true
                    }
                    // These flags are set together once. Later READY events skip this block, and
                    // tryRecoverInPlace and onIsPlayingChanged depend on them.
                    hasReachedFirstStateReady.value = true
                    hasInitialSeekCompleted.value = true
                    isFirstBuffer.value = false
                }

                // Collect embedded subtitle and audio tracks once, starting at the first READY
                if (!hasExtractedEmbeddedSubs.value) {
                    try {
                        val embedded = extractEmbeddedSubtitles(exoPlayer)
                        val audioTracks = collectAudioTracks(exoPlayer)
                        for (at in audioTracks) {
                            val ad = at.displayLabel
                        }
                        val activeAudioGroup = exoPlayer.currentTracks.groups.firstOrNull { it.type == C.TRACK_TYPE_AUDIO && it.length > 0 }
                        activeAudioGroup?.getTrackFormat(0)
                        // If the selected audio track is a commentary track, switch to a preferred one
                        val activeGroup = exoPlayer.currentTracks.groups.firstOrNull { it.type == C.TRACK_TYPE_AUDIO && it.isSelected && it.length > 0 }
                        // Only the first format of the selected audio group is inspected, even if
                        // another index in that group is the one selected.
                        val activeFormat = activeGroup?.getTrackFormat(0)
                        val activeLabel = activeFormat?.label
                        val activeRoleFlags = activeFormat?.roleFlags ?: 0
                        val activeRoles = buildString {
                            if (activeRoleFlags and C.ROLE_FLAG_MAIN != 0) append("MAIN ")
                            if (activeRoleFlags and C.ROLE_FLAG_ALTERNATE != 0) append("ALTERNATE ")
                            if (activeRoleFlags and C.ROLE_FLAG_SUPPLEMENTARY != 0) append("SUPPLEMENTARY ")
                            if (activeRoleFlags and C.ROLE_FLAG_COMMENTARY != 0) append("COMMENTARY ")
                            if (activeRoleFlags and C.ROLE_FLAG_DUB != 0) append("DUB ")
                            if (isEmpty()) append("NONE")
                        }.trim()
                        // Commentary is detected from the label text only, by matching commentary,
                        // director or producer case-insensitively. A track with no label never
                        // counts as commentary.
                        val activeIsCommentary = activeLabel?.let { it.contains("commentary", ignoreCase = true) || it.contains("director", ignoreCase = true) || it.contains("producer", ignoreCase = true) } == true
                        if (activeIsCommentary && audioTracks.isNotEmpty()) {
                            // The first track, in collectAudioTracks order, whose lang is in
                            // preferredAudioLangs is chosen. If no track matches, the first track
                            // is used.
                            val chosen = audioTracks.firstOrNull { at -> preferredAudioLangs.contains(at.lang) }
                                ?: audioTracks.first()
                            chosen.displayLabel
                            exoPlayer.trackSelector as DefaultTrackSelector
                            selectAudioTrack(exoPlayer, chosen)
                            selectedAudioTrackId.value = chosen.id
                        }
                        // Publish the embedded subtitles
                        coroutineScope.launch { availableSubtitles.value = embedded }

                        availableAudioTracks.value = audioTracks
                        // Set only when every step above succeeded. A failed extraction is
                        // tried again on the next READY.
                        hasExtractedEmbeddedSubs.value = true
                        for (s in embedded) {
                            val logDetail = s.displayName()
                        }
                        // Force play on the first READY if the player is not set to play when ready.
                        if (!reachedBefore && !exoPlayer.playWhenReady) {
                            exoPlayer.currentPosition
                            exoPlayer.playWhenReady = true
                        }
                    } catch (e: Exception) {
                        // An exception leaves hasExtractedEmbeddedSubs false, so extraction is
                        // tried again on the next READY.
                        Log.w("HegemonPlayer", "Track extraction failed", e)
                    }
                }

                // Initial scrobble: only once per playback session, and only
                // after the runtime validation passed.
                if (!reachedBefore && !hasInitialScrobbleSent.value) {
                    // A failed validation returned earlier, so this flag is true here whenever the
                    // first READY got this far.
                    if (hasPassedRuntimeValidation.value) {
                        hasInitialScrobbleSent.value = true
                        try {
                            // A failure to publish the Watch Next row is swallowed, so the
                            // scrobble below still runs.
                            AndroidChannelRepository.get(context).publishWatchNextRow(false)
                        } catch (e: Exception) {
                            e.message
                        }
                        val initProgress = currentInitialProgressPercent.value
                        val initialProgressDebug = if (initProgress > 0.0) initProgress else 0.0
                        // The duration read at this READY is passed as capturedDuration, and the
                        // scrobble runs on the IO dispatcher.
                        coroutineScope.launch(Dispatchers.IO) {
                            scrobbleStartAfterPlayback(
                                hasMinimumPlaybackForPersist = hasMinimumPlaybackForPersist,
                                viewModel = viewModel,
                                isMovie = isMovie,
                                title = title,
                                season = season,
                                episode = episode,
                                movieId = movieId,
                                capturedDuration = duration,
                                context = context,
                                player = player,
                                currentInitialProgressPercent = currentInitialProgressPercent,
                            )
                        }
                    }
                }
            }

            Player.STATE_ENDED -> {
                val pos = exoPlayer.currentPosition
                val dur = exoPlayer.duration
                // Example: with dur=3,600,000 ms, pos=3,590,000 is premature because it is below
                // 3,595,000, while pos=3,596,000 is a normal end. An unknown duration (≤ 0) never
                // counts as premature.
                val premature = dur > 0 && pos < dur - 5000
                // An early end is treated as a dropped stream: try an in-place recovery first.
                if (premature && tryRecoverInPlace("STATE_ENDED prematur (pos=$pos, dur=$dur)")) return
                // This is reached when a premature end could not be recovered, either because the
                // first READY never happened or because the 4 attempts are used up.
                if (premature) {
                    viewModel.updatePlaybackState(error = "Stream interrupted")
                } else if (!isMovie && nextEpisodeRequested.value) {
                    viewModel.updatePlaybackState(isPlaying = false)
                } else if (!isMovie && showUpNext.value && nextEpisodeInfo.value != null) {
                    val remaining = upNextRemainingSeconds.intValue
                    viewModel.updatePlaybackState(isPlaying = false)
                    showUpNext.value = false
                    // The flag is set before onNextEpisode, so a repeated ENDED takes the branch
                    // above instead of requesting twice.
                    nextEpisodeRequested.value = true
                    onNextEpisode()
                } else {
                    // This covers a movie, or an episode with no up-next pending: stop, maybe
                    // prompt for a rating, then leave.
                    viewModel.updatePlaybackState(isPlaying = false)
                    // Prompt for a rating when at least one rating service is enabled.
                    try {
                        val pctx = context
                        // The prompt is considered if auto-rating is enabled for any
                        // RatingService.
                        val ratingEnabled = RatingService.values().any {
                            RatingPreferences.isAutoRatingEnabled(pctx, it)
                        }
                        if (ratingEnabled && movieId.isNotBlank()) {
                            val ratingTarget = if (isMovie) {
                                RatingTarget.parseMovieId(movieId)
                            } else {
                                // Episode ids have the prefix tv_ removed before parsing. For
                                // example, tv_1399 becomes 1399, and a non-numeric id gives no
                                // rating target.
                                val tmdbId = movieId.removePrefix("tv_").toIntOrNull()
                                if (tmdbId != null)
                                    RatingTarget(tmdbId = tmdbId, isTmdbId = false, season = season, episode = episode)
                                else null
                            }
                            // The prompt is shown only when context is a MainActivity. Any other
                            // context skips it without error.
                            if (ratingTarget != null) {
                                (pctx as? MainActivity)
                                    ?.promptRating(ratingTarget, title)
                            }
                        }
                    } catch (_: Throwable) { }
                    // onBack runs whether or not a rating prompt was shown, because every
                    // Throwable above is swallowed.
                    onBack()
                }
            }
        }
    }

    override fun onPlayerError(error: PlaybackException) {
        // One-line summary with the cause chain.
        val label = error.errorCodeName
        val code = error.errorCode
        // The cause chain is joined outermost-first with " <- ", using simple class names.
        Log.w("HegemonPlayer", "Player error $label ($code) at ${player.currentPosition}/${player.duration}ms, state=${player.playbackState}, causes=" + generateSequence<Throwable>(error) { it.cause }.joinToString(" <- ") { it::class.simpleName ?: "?" })
        // Record MediaServer diagnostics before any recovery below.
        runCatching {
            MediaServerPlaybackDiagnostics.recordPlayerError(
                context = context.applicationContext,
                error = error,
                streamUrl = streamUrl,
                routedAddonId = streamAddonId,
                positionMs = player.currentPosition,
                durationMs = player.duration,
                playbackState = player.playbackState,
                currentUri = player.currentMediaItem?.localConfiguration?.uri?.toString(),
            )
        }
        // Append the error to player_errors.log on a background thread.
        val appCtx = context.applicationContext
        val streamUrlForLog = streamUrl
        // When redaction returns null, the stream line is left out of the dump below.
        val streamUrlSafe = UrlRedactor.redactQuery(streamUrlForLog)
        // The diagnostic dump must never throw; any failure just skips the file.
        val logBlob = try {
            // The full cause chain is written with class names and messages, one per indented
            // line.
            val stack = generateSequence<Throwable>(error) { it.cause }
                .joinToString("\n    <- ") { "${it::class.java.name}: ${it.message}" }
            val videoFormat = player.videoFormat
            val rt = Runtime.getRuntime()
            val nativeMb = Debug.getNativeHeapAllocatedSize() / 1024 / 1024
            try {
                buildString {
                    // The timestamp uses Locale.US and a new SimpleDateFormat on each call.
                    appendLine("${SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date())}  ${error.errorCodeName} (${error.errorCode})")
                    if (streamUrlSafe != null) appendLine("  stream: $streamUrlSafe")
                    append("  pos=${player.currentPosition}ms / dur=${player.duration}ms  state=${player.playbackState}  buffered=${player.totalBufferedDuration}ms\n")
                    if (videoFormat != null) {
                        append("  video: ${videoFormat.sampleMimeType} codecs=${videoFormat.codecs} ${videoFormat.width}x${videoFormat.height} bitrate=${videoFormat.bitrate}\n")
                    }
                    append("  heap=${(rt.totalMemory() - rt.freeMemory()) / 1024 / 1024}/${rt.maxMemory() / 1024 / 1024}MB native=${nativeMb}MB  device=${Build.MANUFACTURER} ${Build.MODEL} api=${Build.VERSION.SDK_INT}\n")
                    appendLine("  causes:")
                    appendLine("    $stack")
                    appendLine()
                }
            } catch (t: Throwable) {
                null
            }
        } catch (_: Throwable) {
            null
        }
        if (logBlob != null) {
            try {
                val dir = appCtx.getExternalFilesDir(null) ?: appCtx.filesDir
                // The file is written on a new thread so file IO stays off the listener callback.
                // When external storage is unavailable, the app's internal files directory is
                // used.
                Thread(PlayerErrorLogWriter(File(dir, "player_errors.log"), logBlob)).start()
            } catch (_: Throwable) { }
        }
        // 5xx responses on MediaServer streams go through the HLS fallback.
        if (fallbackStage < 2) {
            try {
                // At most 8 links of the cause chain are searched, starting with error itself, for
                // an HTTP response code.
                val httpError = generateSequence<Throwable>(error) { it.cause }
                    .take(8)
                    .filterIsInstance<HttpDataSource.InvalidResponseCodeException>()
                    .firstOrNull()
                val status = httpError?.responseCode
                // Only 5xx statuses on streams whose streamAddonId parses as a Hegemon item take
                // this path. Other streams fall through to recovery below.
                if (status != null && status in 500..599 &&
                    StreamItemMapper.parseHegemonItem(streamAddonId) != null
                ) {
                    val promote = fallbackStage == 0
                    // The stage is set to 2 before launching, so another 5xx during the fallback
                    // does not start a second one.
                    fallbackStage = 2
                    val appCtx2 = context.applicationContext
                    // The resume position is clamped to at least 0.
                    val pos = player.currentPosition.coerceAtLeast(0L)
                    // A new scope is used here rather than coroutineScope, so this work is not
                    // cancelled with coroutineScope.
                    CoroutineScope(Dispatchers.IO).launch {
                        tryHlsFallback(
                            app = appCtx2,
                            streamUrl = streamUrl,
                            streamAddonId = streamAddonId,
                            allowDirect = promote,
                            owner = this@PlayerUIContentExoPlayerListener,
                            http = httpError,
                            player = player,
                            resumeAt = pos,
                        )
                    }
                    return
                }
            } catch (_: Throwable) { }
        }
        // Network errors and retryable HTTP statuses first try an in-place recovery.
        when (code) {
            PlaybackException.ERROR_CODE_IO_UNSPECIFIED,
            PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED,
            PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT -> {
                // If recovery is refused, the error continues to the Dolby Vision, audio and
                // generic handling below.
                if (tryRecoverInPlace("player error $label")) return
            }

            PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS -> {
                // This search starts at error.cause and walks the whole chain, unlike the 8-link
                // search above.
                val status = generateSequence(error.cause) { it.cause }
                    .filterIsInstance<HttpDataSource.InvalidResponseCodeException>()
                    .firstOrNull()?.responseCode
                // A missing status, 5xx, 429 or 408 is retried. For example, 404 or 403 falls
                // through to the later handling, and 503 reaches here only when the HLS fallback
                // did not take it.
                val recoverable = status == null || status >= 500 || status == 429 || status == 408
                if (recoverable && tryRecoverInPlace("player error $label")) return
            }

            else -> {
            }
        }

        val lowerMsg = (error.message ?: "").lowercase()
        val causeMsg = (error.cause?.message ?: "").lowercase()
        // This matches setportmode or dynamicanwbuffer together with -1010 in the message of the
        // error or its direct cause. It applies once per session because disableDolbyVision is set
        // right away.
        if ((lowerMsg.contains("setportmode") || causeMsg.contains("setportmode") ||
                lowerMsg.contains("dynamicanwbuffer") || causeMsg.contains("dynamicanwbuffer")) &&
            (lowerMsg.contains("-1010") || causeMsg.contains("-1010")) &&
            !disableDolbyVision.value
        ) {
            disableDolbyVision.value = true
            // Dolby Vision decoder failure: pin the first non-DV video track and
            // stop/prepare/play so the decoder is rebuilt. Without such a track,
            // move on to the next stream.
            val variant = player.currentTracks.groups.asSequence()
                .filter { it.type == C.TRACK_TYPE_VIDEO }
                .flatMap { grp -> (0 until grp.length).asSequence().map { i -> Triple(grp, i, grp.getTrackFormat(i)) } }
                .firstOrNull { (_, _, f) -> f.sampleMimeType != MimeTypes.VIDEO_DOLBY_VISION }
            if (variant != null) {
                val (group, idx, _) = variant
                // Existing video overrides are cleared before the chosen track is pinned, so only
                // this override applies.
                player.trackSelectionParameters = player.trackSelectionParameters
                    .buildUpon()
                    .clearOverridesOfType(C.TRACK_TYPE_VIDEO)
                    .setOverrideForType(
                        TrackSelectionOverride(group.mediaTrackGroup, idx)
                    )
                    .build()
                // stop followed by prepare rebuilds the renderers, so a new decoder is created for
                // the pinned track.
                player.stop()
                player.prepare()
                player.play()
                return
            }
            viewModel.updatePlaybackState(error = "Dolby Vision incompatibil cu acest dispozitiv")
            // With no non-DV track, the error is shown and the next stream is requested.
            coroutineScope.launch { requestNextStream() }
            return
        }

        val selectedAudio = availableAudioTracks.value.firstOrNull { it.id == selectedAudioTrackId.value }
        selectedAudio?.displayLabel
        // Runtime-check failures return with no error shown and no fallback.
        if (code == PlaybackException.ERROR_CODE_FAILED_RUNTIME_CHECK) return
        val msgLower = (error.message ?: "").lowercase()
        val causeLower = (error.cause?.message ?: "").lowercase()
        // Example: the message "Audio decoder init failed" contains audio and decoder, so it
        // matches. Note that decoder is checked only in the error's own message, not in the cause.
        val isAudioCodecError = (msgLower.contains("audio") || causeLower.contains("audio")) &&
            (msgLower.contains("codec") || msgLower.contains("unsupported") ||
             msgLower.contains("no_unsupported_type") || causeLower.contains("codec") ||
             causeLower.contains("unsupported") || msgLower.contains("decoder"))
        // The audio fallback is tried once per session, and only if tracks were collected on
        // READY.
        if (isAudioCodecError && !hasAttemptedAudioFallback.value && availableAudioTracks.value.isNotEmpty()) {
            hasAttemptedAudioFallback.value = true
            viewModel.clearError()
            // Prefer AAC/AC3/EAC3/MP3 in stereo or 5.1, then anything but TrueHD/DTS-HD,
            // and the last track only if nothing matches.
            val fallbackTrack = availableAudioTracks.value.firstOrNull {
                // Codec and channel labels are matched exactly as collectAudioTracks produces
                // them. The first match wins, then any track that is not TrueHD or DTS-HD, then
                // the last track.
                it.codec in listOf("AAC", "AC3", "EAC3", "MP3") && it.channels in listOf("Stereo", "5.1 Surround")
            } ?: availableAudioTracks.value.firstOrNull { it.codec !in listOf("TrueHD", "DTS-HD") }
              ?: availableAudioTracks.value.lastOrNull()
            if (fallbackTrack != null) {
                fallbackTrack.displayLabel
                // The position is captured now, because the fallback runs later in a coroutine.
                val currentPos = player.currentPosition
                coroutineScope.launch {
                    onPlayerErrorFallback(fallbackTrack, player, trackSelector, currentPos, selectedAudioTrackId)
                }
            } else {
                viewModel.updatePlaybackState(error = "No compatible audio codec available")
            }
        } else if (isAudioCodecError && hasAttemptedAudioFallback.value) {
            // A second audio codec error after the fallback is final.
            viewModel.updatePlaybackState(error = "Audio codec not supported by device")
        } else {
            // The root cause is the last link of the chain. It is appended after an arrow only
            // when it differs from error itself.
            val rootCause = generateSequence<Throwable>(error) { it.cause }.last()
            val rootCauseLog = if (rootCause === error) null else PlayerErrorLog.describe(rootCause)
            viewModel.updatePlaybackState(
                error = (error.message ?: "Unknown error") + (rootCauseLog?.let { "\n→ $it" } ?: ""),
            )
        }
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        val state = player.playbackState
        viewModel.updatePlaybackState(isPlaying = isPlaying)
        // Progress is saved only while actually playing in READY, after the first READY and the
        // initial scrobble.
        if (isPlaying && isPlayerReady.value && state == Player.STATE_READY && hasInitialScrobbleSent.value && hasInitialSeekCompleted.value) {
            val duration = player.duration
            val position = player.currentPosition
            // Positions under 1 s are not saved, nor anything before validation or before
            // hasMinimumPlaybackForPersist allows it.
            if (position >= 1000L && hasPassedRuntimeValidation.value && hasMinimumPlaybackForPersist()) {
                coroutineScope.launch(Dispatchers.IO) {
                    // Example: pos 5,400,000 of 6,000,000 ms gives 90 %, which is at least 85, so
                    // the item is saved as watched. Unknown duration saves 0 %.
                    val pct = if (duration > 0) position * 100.0 / duration else 0.0
                    val now = System.currentTimeMillis()
                    if (isMovie) maintainLocalMovieWatchNext(context, movieId, pct, pct >= 85.0, now)
                    else maintainLocalTvWatchNext(context, movieId, season, episode, pct, pct >= 85.0, now)
                }
            }
        }
        // A real pause while ready: show the controls and persist the pause
        // position, at most once per 15 s unless the progress moved by more than 1 %.
        if (!isPlaying && isPlayerReady.value && state == Player.STATE_READY) {
            showControls.value = true
            showSeekBarOnly.value = false
            val rtMin = runtimeMinutes()
            // Runtime metadata takes precedence over the player duration. Example: rtMin=100 gives
            // 6,000,000 ms, and a position of 1,500,000 ms gives 25 %.
            val totalForPct = if (rtMin != null && rtMin > 0) rtMin * 60 * 1000L else player.duration
            val posForPct = player.currentPosition
            // The controls are already shown by this point, so these early returns only skip the
            // persistence.
            if (!hasPassedRuntimeValidation.value) return
            if (!hasMinimumPlaybackForPersist()) return
            val pauseNow = System.currentTimeMillis()
            val pauseProgressPct = if (totalForPct > 0) (posForPct.toFloat() / totalForPct * 100).toInt() else 0
            // Example: the last save was at 30 % 10 s ago. At 31 % the save is skipped. At 33 %,
            // or after 15 s, it is sent.
            val throttleMs = pauseNow - lastPauseScrobbleAtMs.longValue < 15_000L
            val progressUnchanged = abs(pauseProgressPct - lastPauseScrobbleProgress.intValue) <= 1
            if (throttleMs && progressUnchanged) return
            // The throttle state is updated before launching, so a quick second pause sees the new
            // values.
            lastPauseScrobbleAtMs.longValue = pauseNow
            lastPauseScrobbleProgress.intValue = pauseProgressPct
            coroutineScope.launch(Dispatchers.IO) { scrobblePause(movieId, totalForPct, posForPct, isMovie, title, season, episode, context) }
            coroutineScope.launch { restorePlayPauseFocus() }
        } else if (!isPlaying && isPlayerReady.value) {
            showControls.value = true
            showSeekBarOnly.value = false
            coroutineScope.launch { restorePlayPauseFocus() }
        }
    }

    /** Switches to [track] after an audio codec error and resumes playback at [positionMs]. */
    private fun onPlayerErrorFallback(
        track: AudioTrack,
        player: ExoPlayer,
        trackSelector: DefaultTrackSelector,
        positionMs: Long,
        selectedAudioTrackId: MutableState<String?>,
    ) {
        // The selected id is updated first, so the UI reflects the new track while playback
        // restarts.
        selectedAudioTrackId.value = track.id
        selectAudioTrack(player, track)
        // After a playback error the player is idle, so prepare is needed. The seek makes it
        // restart at the saved position.
        player.seekTo(positionMs)
        player.prepare()
        player.play()
    }

    // Restarts playback at the current position, up to 4 times, once the
    // first READY has been reached.
    fun tryRecoverInPlace(reason: String): Boolean {
        // Before the first READY this always returns false, so the caller goes on to its other
        // handling.
        if (hasReachedFirstStateReady.value) {
            val attempts = ioRecoveryAttempts
            if (attempts < 4) {
                ioRecoveryAttempts = attempts + 1
                // The timestamp lets the READY handler reset the counter once 15 s have passed
                // since this attempt.
                lastIoRecoveryAt = SystemClock.elapsedRealtime()
                val position = player.currentPosition
                val attempt = ioRecoveryAttempts
                Log.w("HegemonPlayer", "Recovering in place ($attempt/4) at ${position}ms: $reason")
                viewModel.updatePlaybackState(isBuffering = true)
                // The seek and prepare run in a coroutine after this callback returns. The
                // position was captured beforehand.
                coroutineScope.launch {
                    player.seekTo(position)
                    player.prepare()
                }
                // true tells the caller that recovery has taken over and it should stop handling
                // the event.
                return true
            }
        }
        return false
    }

}
