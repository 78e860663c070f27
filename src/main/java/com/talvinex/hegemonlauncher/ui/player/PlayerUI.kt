package com.talvinex.hegemonlauncher.ui.player

import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.Tracks
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import com.talvinex.hegemonlauncher.util.AdaptiveBufferManager
import com.talvinex.hegemonlauncher.util.AppLogger
import com.talvinex.hegemonlauncher.util.AudioTrack
import com.talvinex.hegemonlauncher.util.collectAudioTracks
import com.talvinex.hegemonlauncher.ui.skin.Pal
import kotlinx.coroutines.delay
import java.io.File
import java.io.FileInputStream

/**
 * A literal rather than a string resource, so it is not localised.
 */
val backToStreamSelectionLabel: @Composable RowScope.() -> Unit = {
    Text(
        text = "Back to Stream Selection",
        color = Pal.foreground,
    )
}

/**
 * Full-screen player for one stream: plays [streamUrl] with ExoPlayer, resumes at
 * [initialProgressPercent], reports playback state to [viewModel] and shows the controls and the
 * subtitle / audio overlays that the host toggles.
 */
@Composable
fun PlayerUI(
    viewModel: PlayerViewModel,
    streamUrl: String, streamAddonId: String?, streamAddonName: String?, streamIsCached: Boolean, streamTitle: String, title: String, year: String, poster: String?, backdropUrl: String?, logoUrl: String?, overview: String?, rating: Double?, runtime: Int?, genres: String?, initialProgressPercent: Double, isMovie: Boolean, imdbId: String?, episodeImdbId: String?, movieId: String, season: Int, episode: Int, episodeTitle: String?,
    onBack: () -> Unit, onNextEpisode: () -> Unit, onPlayMovie: (String) -> Unit, onShowEpisodeList: () -> Unit, onNextStream: () -> Unit,
    showSubtitleOverlay: Boolean, onShowSubtitleOverlay: (Boolean) -> Unit, showAudioOverlay: Boolean, onShowAudioOverlay: (Boolean) -> Unit, showSubtitleSyncOverlay: Boolean, onShowSubtitleSyncOverlay: (Boolean) -> Unit, showEpisodeList: Boolean, showInfoOverlay: Boolean, onShowInfoOverlay: (Boolean) -> Unit
) {
    PlayerUIBody(viewModel, streamUrl, streamAddonId, streamAddonName ?: "", streamIsCached, streamTitle, title, year, poster, backdropUrl, logoUrl, overview, rating, runtime, genres, initialProgressPercent, isMovie, imdbId, episodeImdbId, movieId, season, episode, episodeTitle, onBack, onNextEpisode, onPlayMovie, onShowEpisodeList, onNextStream, showSubtitleOverlay, onShowSubtitleOverlay, showAudioOverlay, onShowAudioOverlay, showSubtitleSyncOverlay, onShowSubtitleSyncOverlay, showEpisodeList, showInfoOverlay, onShowInfoOverlay)
}

@OptIn(UnstableApi::class)
@Composable
internal fun PlayerUIContent(
    viewModel: PlayerViewModel,
    streamUrl: String, streamAddonId: String?, streamAddonName: String, streamIsCached: Boolean, streamTitle: String, title: String, year: String, poster: String?, backdropUrl: String?, logoUrl: String?, overview: String?, rating: Double?, runtime: Int?, genres: String?, initialProgressPercent: Double, isMovie: Boolean, imdbId: String?, episodeImdbId: String?, movieId: String, season: Int, episode: Int, episodeTitle: String?,
    onBack: () -> Unit, onNextEpisode: () -> Unit, onPlayMovie: (String) -> Unit, onShowEpisodeList: () -> Unit, onNextStream: () -> Unit,
    showSubtitleOverlay: Boolean, onShowSubtitleOverlay: (Boolean) -> Unit, showAudioOverlay: Boolean, onShowAudioOverlay: (Boolean) -> Unit, showSubtitleSyncOverlay: Boolean, onShowSubtitleSyncOverlay: (Boolean) -> Unit, showEpisodeList: Boolean, showInfoOverlay: Boolean, onShowInfoOverlay: (Boolean) -> Unit
) {
    val context = LocalContext.current
    // Buffers follow the device and network tier; the same info feeds the diagnostics overlay.
    val loadInfo = remember { AdaptiveBufferManager.createMemoryAwareLoadControl(context) }
    val exoPlayer = remember(streamUrl) {
        ExoPlayer.Builder(context).setLoadControl(loadInfo.loadControl).build().apply {
            setMediaItem(MediaItem.fromUri(streamUrl))
            prepare()
            playWhenReady = true
        }
    }
    val isPlayerReady = remember(streamUrl) { mutableStateOf(false) }
    var isPlaying by remember { mutableStateOf(false) }
    var isBuffering by remember { mutableStateOf(true) }
    var showControls by remember { mutableStateOf(true) }
    val videoFrameRate = remember(streamUrl) { mutableStateOf<Float?>(null) }
    var audioTracks by remember(streamUrl) { mutableStateOf<List<AudioTrack>>(emptyList()) }
    var selectedAudioTrackId by remember(streamUrl) { mutableStateOf<String?>(null) }

    DisposableEffect(exoPlayer) {
        viewModel.setPlayerActive(true)
        val listener = object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                isBuffering = playbackState == Player.STATE_BUFFERING
                if (playbackState == Player.STATE_READY && !isPlayerReady.value) {
                    isPlayerReady.value = true
                    // Resume where the title was left: the stored runtime (minutes) wins over the
                    // file duration; 85 % and above counts as watched and starts from the beginning.
                    val total = if (runtime != null && runtime > 0) runtime * 60_000L else exoPlayer.duration
                    if (total > 0 && initialProgressPercent > 0.0 && initialProgressPercent < 85.0) {
                        exoPlayer.seekTo((total * initialProgressPercent / 100.0).toLong())
                    }
                }
                if (playbackState == Player.STATE_ENDED) {
                    if (isMovie) onBack() else onNextEpisode()
                }
                viewModel.updatePlaybackState(
                    isBuffering = isBuffering,
                    currentPosition = exoPlayer.currentPosition,
                    duration = exoPlayer.duration.takeIf { it > 0 },
                )
            }

            override fun onIsPlayingChanged(playing: Boolean) {
                isPlaying = playing
                viewModel.updatePlaybackState(isPlaying = playing, currentPosition = exoPlayer.currentPosition)
            }

            override fun onTracksChanged(tracks: Tracks) {
                audioTracks = collectAudioTracks(exoPlayer)
            }

            override fun onPlayerError(error: PlaybackException) {
                AppLogger.e("PlayerUI", "Playback error: ${error.errorCodeName}", error)
                viewModel.updatePlaybackState(error = error.message ?: error.errorCodeName)
            }
        }
        exoPlayer.addListener(listener)
        viewModel.onExit = onBack
        viewModel.onPause = { exoPlayer.pause() }
        viewModel.onSeek = { exoPlayer.seekTo(it) }
        viewModel.getShowControls = { showControls }
        viewModel.onShowControls = { showControls = true }
        viewModel.onHideControls = { showControls = false }
        onDispose {
            exoPlayer.removeListener(listener)
            exoPlayer.release()
            viewModel.setPlayerActive(false)
        }
    }
    LaunchedEffect(exoPlayer) { pollVideoFrameRate(exoPlayer, videoFrameRate) }

    // Back closes an open overlay first, then the controls, then the player.
    BackHandler {
        when {
            showSubtitleOverlay -> onShowSubtitleOverlay(false)
            showAudioOverlay -> onShowAudioOverlay(false)
            showInfoOverlay -> onShowInfoOverlay(false)
            showControls -> showControls = false
            else -> onBack()
        }
    }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black)
            .onPreviewKeyEvent { event ->
                // Any key shows hidden controls; the key itself is consumed.
                if (!showControls && event.type == KeyEventType.KeyDown && event.key != Key.Back) {
                    showControls = true
                    true
                } else {
                    false
                }
            },
    ) {
        AndroidView(
            factory = { PlayerView(it).apply { player = exoPlayer; useController = false } },
            modifier = Modifier.fillMaxSize(),
        )
        if (showControls) {
            PlayerControlsOverlay(
                exoPlayer = exoPlayer,
                isPlaying = isPlaying,
                compactMode = false,
                seekTrigger = 0,
                hideRequested = false,
                onHideRequestHandled = {},
                title = title,
                subtitle = if (isMovie) year else episodeTitle,
                rating = rating,
                logoUrl = logoUrl,
                isMovie = isMovie,
                season = season,
                episode = episode,
                episodeTitle = episodeTitle,
                subtitlesEnabled = false,
                isLocked = false,
                isSubtitleMenuOpen = showSubtitleOverlay,
                isAudioMenuOpen = showAudioOverlay,
                isSettingsMenuOpen = false,
                isBuffering = isBuffering,
                onHide = { showControls = false },
                onRestart = { exoPlayer.seekTo(0) },
                onNextEpisode = onNextEpisode,
                onSubtitles = { onShowSubtitleOverlay(true) },
                onAudioTracks = { onShowAudioOverlay(true) },
                onPlaybackSpeed = {},
                onResizeMode = {},
                onSeekOverlayChanged = {},
                onQuality = {},
                onSettings = { onShowInfoOverlay(!showInfoOverlay) },
                hasMultipleStreams = true,
                onChangeStream = onNextStream,
                hasAudioTracks = audioTracks.isNotEmpty(),
                isSeekable = exoPlayer.isCurrentMediaItemSeekable,
            )
        }
        // Paused with the controls hidden: the overview of the title (cast loads elsewhere).
        PlayerPauseInfoOverlay(
            isVisible = !isPlaying && !isBuffering && !showControls && isPlayerReady.value,
            overview = overview,
            people = emptyList(),
            isLoadingPeople = false,
        )
        AudioSettingsOverlay(
            movieTitle = title,
            availableAudioTracks = audioTracks,
            selectedAudioTrackId = selectedAudioTrackId,
            isVisible = showAudioOverlay,
            onAudioTrackSelected = { id ->
                selectedAudioTrackId = id
                selectAudioTrack(exoPlayer, audioTracks.firstOrNull { it.id == id })
            },
            onDismiss = { onShowAudioOverlay(false) },
        )
        if (showInfoOverlay) {
            PlayerDiagnosticOverlay(exoPlayer, loadInfo.deviceTier, loadInfo.networkTier, loadInfo.qualityScore)
        }
    }
}

/**
 * Polls every 250 ms until a positive frame rate is found. If none ever appears, it runs until the
 * caller's scope is cancelled.
 */
@OptIn(UnstableApi::class)
private suspend fun pollVideoFrameRate(
    exoPlayer: ExoPlayer,
    videoFrameRate: MutableState<Float?>,
) {
    while (videoFrameRate.value == null) {
        val videoFormat = exoPlayer.videoFormat
        val frameRate = videoFormat?.frameRate ?: -1f  // Format.frameRate is a public float field
        // Zero and negative values count as unknown and trigger another poll.
        if (frameRate > 0f) {
            videoFrameRate.value = frameRate
        } else {
            delay(250)
        }
    }
}

/** Parses a cached add-on subtitle into cues (empty when the file is missing or on failure). */
fun parseSubtitleCues(context: Context, subtitleIndex: Int?): List<SubtitleCue> = try {
    // A null index is formatted as "null" in the file name.
    val cacheFile = File(context.cacheDir, "addon_subtitle_$subtitleIndex.vtt")
    if (cacheFile.exists()) {
        val stream = FileInputStream(cacheFile)
        val cues = SubtitleParser.parseSubtitles(stream)
        stream.close()
        cues
    } else {
        emptyList()
    }
} catch (e: Exception) {
    // Any read or parse failure yields no cues instead of an error.
    emptyList()
}
