/*
 * Runs full-screen playback of one stream and everything tied to it. PlayerUI forwards to
 * PlayerUIBody; PlayerUIContent builds a player per stream URL, attaches a listener and the view
 * model's callbacks, and starts effects for resume, subtitles, progress writes, Up Next and pause
 * info, drawing the video under Compose overlays. rememberWatchPartyUi attaches a host or guest
 * session to the same player and returns the handle the controls use. The helpers below run inside
 * those effects: frame-rate polling, the watch party's member, pause-request and chat flows, and a
 * 10 s loop writing progress to Room, Watch Next and Trakt or its pending queue. routePlayerKey
 * bridges D-pad keys to TVFocusManager.
 */
package com.talvinex.hegemonlauncher.ui.player

import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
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
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableDoubleStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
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
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import com.talvinex.hegemonlauncher.fileshare.ShareDataSourceFactory
import androidx.media3.ui.PlayerView
import com.talvinex.hegemonlauncher.util.AdaptiveBufferManager
import com.talvinex.hegemonlauncher.data.SettingsDataStore
import com.talvinex.hegemonlauncher.util.AppLogger
import com.talvinex.hegemonlauncher.util.AudioTrack
import com.talvinex.hegemonlauncher.util.EmbeddedSubtitle
import com.talvinex.hegemonlauncher.util.SubtitleSource
import com.talvinex.hegemonlauncher.util.collectAudioTracks
import com.talvinex.hegemonlauncher.ui.skin.Pal
import kotlinx.coroutines.delay
import java.io.File
import java.io.FileInputStream
import androidx.media3.common.C
import com.talvinex.hegemonlauncher.p2p.crypto.bytesToHex
import com.talvinex.hegemonlauncher.p2p.node.P2pRuntime
import com.talvinex.hegemonlauncher.p2p.watchparty.PlaybackSnapshot
import com.talvinex.hegemonlauncher.p2p.watchparty.WatchPartyGuest
import com.talvinex.hegemonlauncher.p2p.watchparty.WatchPartyHost
import com.talvinex.hegemonlauncher.p2p.crypto.hexToBytes
import com.talvinex.hegemonlauncher.social.RecsGlue
import com.talvinex.hegemonlauncher.ui.MainActivity
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.dp
import java.util.concurrent.atomic.AtomicReference
import com.talvinex.hegemonlauncher.p2p.watchparty.WatchPartyMessage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.talvinex.hegemonlauncher.database.EpisodeDao
import com.talvinex.hegemonlauncher.database.MovieDao
import com.talvinex.hegemonlauncher.service.TraktService
import com.talvinex.hegemonlauncher.service.traktservice.TraktPendingSyncManager
import com.talvinex.hegemonlauncher.slm.SmartListManager
import com.talvinex.hegemonlauncher.sync.LocalChangeNotifier
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import androidx.compose.ui.text.style.TextAlign
import kotlinx.coroutines.launch
import kotlin.math.abs
import com.talvinex.hegemonlauncher.database.MovieDatabase
import com.talvinex.hegemonlauncher.database.PlayerStateEntity
import com.talvinex.hegemonlauncher.player.PlayerContentId
import com.talvinex.hegemonlauncher.repository.PlayerStateRepository
import com.talvinex.hegemonlauncher.slm.SmartListManagerProvider
import java.util.concurrent.atomic.AtomicLong

/**
 * RowScope content with a fixed English label drawn in Pal.foreground.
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
    // Passes every argument through in the same order, turning a null add-on name into an empty
    // string.
    PlayerUIBody(viewModel, streamUrl, streamAddonId, streamAddonName ?: "", streamIsCached, streamTitle, title, year, poster, backdropUrl, logoUrl, overview, rating, runtime, genres, initialProgressPercent, isMovie, imdbId, episodeImdbId, movieId, season, episode, episodeTitle, onBack, onNextEpisode, onPlayMovie, onShowEpisodeList, onNextStream, showSubtitleOverlay, onShowSubtitleOverlay, showAudioOverlay, onShowAudioOverlay, showSubtitleSyncOverlay, onShowSubtitleSyncOverlay, showEpisodeList, showInfoOverlay, onShowInfoOverlay)
}

/**
 * Builds and owns the ExoPlayer for streamUrl and wires everything around it. Most state is
 * remembered with streamUrl as key, so switching streams starts from empty tracks, subtitles,
 * flags and counters, while controls visibility, preferred languages and the player view reference
 * carry over. The effects depend on that state in order: subtitles are listed first and then
 * restored or auto-applied, and progress is written only once isPlayerReady and
 * hasPassedRuntimeValidation are set.
 */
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
    // A new URL builds a new player; effects keyed on exoPlayer then restart, and the old player's
    // dispose effect cleans it up. The player starts preparing at once and plays as soon as it is
    // ready.
    val exoPlayer = remember(streamUrl) {
        // Share files (hgshare://) are read through their share's protocol; other addresses by the default sources.
        ExoPlayer.Builder(context).setLoadControl(loadInfo.loadControl)
            .setMediaSourceFactory(DefaultMediaSourceFactory(ShareDataSourceFactory(DefaultDataSource.Factory(context)))).build().apply {
            setMediaItem(MediaItem.fromUri(streamUrl))
            prepare()
            playWhenReady = true
        }
    }
    // Gates the resume seek, the progress loop, the pause info and Up Next; it is also handed to
    // the listener and to the dispose effect.
    val isPlayerReady = remember(streamUrl) { mutableStateOf(false) }
    // Playing / buffering as the player's listener reports them to the view model.
    val playback by viewModel.playbackState.collectAsState()
    val isPlaying = playback.isPlaying
    val isBuffering = playback.isBuffering
    // Not keyed on the stream, so whether the controls show carries over a stream switch; the
    // listener, the view model callbacks and autoHideCheck share this one state.
    val showControlsState = remember { mutableStateOf(true) }
    var showControls by showControlsState
    val videoFrameRate = remember(streamUrl) { mutableStateOf<Float?>(null) }
    val audioTracksState = remember(streamUrl) { mutableStateOf<List<AudioTrack>>(emptyList()) }
    val audioTracks by audioTracksState
    val selectedAudioTrackIdState = remember(streamUrl) { mutableStateOf<String?>(null) }
    var selectedAudioTrackId by selectedAudioTrackIdState
    val embeddedSubtitles = remember(streamUrl) { mutableStateOf<List<EmbeddedSubtitle>>(emptyList()) }
    // Null means no subtitle is picked; otherwise it holds the sourceId() of an entry in the
    // merged subtitle list.
    val selectedSubtitleId = remember(streamUrl) { mutableStateOf<String?>(null) }
    // The embedded tracks and the add-ons' subtitles for the title (the add-ons' cues drawn over the video while one is
    // picked), and the load running.
    val availableSubtitles = remember(streamUrl) { mutableStateOf<List<SubtitleSource>>(emptyList()) }
    // A plain map, so changes do not recompose; it links an add-on subtitle URL to the index of
    // its cached file (addon_subtitle_<index>.vtt, read by parseSubtitleCues) and is shared by the
    // loader, restore, auto-apply and selection code.
    val subtitleUrlToIndex = remember(streamUrl) { mutableMapOf<String, Int>() }
    val parsedSubtitleCues = remember(streamUrl) { mutableStateOf<List<SubtitleCue>>(emptyList()) }
    val visibleSubtitleText = remember(streamUrl) { mutableStateOf<String?>(null) }
    // Holds the running add-on cue load so the next pick can cancel it; getAndSet swaps it out in
    // one step.
    val subtitleJob = remember(streamUrl) { AtomicReference<Job?>(null) }
    val hasExtractedEmbeddedSubs = remember(streamUrl) { mutableStateOf(false) }
    val addonSubtitlesFetched = remember(streamUrl) { mutableStateOf(false) }
    val hasRestoredPersistedSubtitle = remember(streamUrl) { mutableStateOf(false) }
    val hasAutoAppliedSubtitle = remember(streamUrl) { mutableStateOf(false) }
    val persistedPlayerState = remember(streamUrl) { mutableStateOf<PlayerStateEntity?>(null) }
    val currentSubtitleOffset = remember(streamUrl) { mutableStateOf(0L) }
    // tv_1399 becomes 1399, and ids without the prefix pass unchanged; the content id built from
    // it keys the persisted player state.
    val cleanTmdbId = movieId.removePrefix("tv_")
    val playerContentId = PlayerContentId.buildContentId(season, episode, cleanTmdbId, isMovie)
    val playerStateRepository = remember { PlayerStateRepository(MovieDatabase.getDatabase(context).playerStateDao()) }
    // Played time of this stream; the listener and the final write persist progress only once something was played.
    val playedMsForCurrentStream = remember(streamUrl) { AtomicLong(0) }
    // Reads the counter at each call, so it reports played time as it stands when the listener,
    // the loop or the final write asks; 0 ms means nothing has played yet.
    val hasMinimumPlaybackForPersist = { playedMsForCurrentStream.get() > 0 }
    // Handed to the listener, and checked by the progress loop and the final write before anything
    // is saved.
    val hasPassedRuntimeValidation = remember(streamUrl) { mutableStateOf(false) }
    // Starts with the first value and is updated by the resume effect, so the listener and the
    // dispose effect see the percent PlayerScreen loads later.
    val currentInitialProgressPercent = remember(streamUrl) { mutableDoubleStateOf(initialProgressPercent) }
    val coroutineScope = rememberCoroutineScope()
    // Starts empty and is filled once, after the first composition, with the preferred audio
    // languages; the listener holds the live list.
    val preferredLangs = remember { mutableStateListOf<String>() }
    LaunchedEffect(Unit) { preferredLangs.addAll(preferredAudioLangs(context)) }
    // Filled by the AndroidView factory and passed to the dispose effect.
    val playerViewRef = remember { mutableStateOf<PlayerView?>(null) }
    // The watch party this stream was started for (StreamOverlayContent sets it), hosted or joined while it plays.
    val watchParty = viewModel.watchParty
    // The handle for HUD, chat and Leave / End; it is built before the controls that use it and is
    // also passed to the dispose effect.
    val wpUi = rememberWatchPartyUi(watchParty, exoPlayer, context)
    // A media server's stream reports its playback back to its server (a no-op for other streams).
    MediaServerPlaybackSync(exoPlayer, streamUrl, streamAddonId.orEmpty())

    // The stored runtime PlayerScreen loads after the first composition, as the runtime check and final write read it.
    val latestRuntime by rememberUpdatedState(runtime)
    // Runs once per player: it marks the player active, attaches the listener, and points the view
    // model's exit, pause, seek and controls callbacks at this player and this controls state, so
    // outside code acts on the current stream.
    DisposableEffect(exoPlayer) {
        viewModel.setPlayerActive(true)
        val listener = PlayerUIContentExoPlayerListener(viewModel, exoPlayer, { latestRuntime }, streamUrl, coroutineScope,
            preferredLangs, context, isMovie, onNextEpisode, movieId, title, onBack, isPlayerReady,
            mutableStateOf(false), onNextStream, hasPassedRuntimeValidation, mutableStateOf(false), mutableStateOf(true),
            hasExtractedEmbeddedSubs, selectedAudioTrackIdState, embeddedSubtitles, audioTracksState, mutableStateOf(false),
            currentInitialProgressPercent, hasMinimumPlaybackForPersist, season, episode, exoPlayer, mutableStateOf(false),
            mutableStateOf(false), mutableStateOf(null), mutableIntStateOf(0), showControlsState, mutableStateOf(false),
            mutableLongStateOf(0L), mutableIntStateOf(0), streamAddonId ?: "", mutableStateOf(false), mutableStateOf(false),
            exoPlayer.trackSelector as DefaultTrackSelector, mutableStateOf(null))
        exoPlayer.addListener(listener)
        viewModel.onExit = onBack
        viewModel.onPause = { exoPlayer.pause() }
        viewModel.onSeek = { exoPlayer.seekTo(it) }
        // Reads the state at call time, not the value it had when the effect ran.
        viewModel.getShowControls = { showControls }
        viewModel.onShowControls = { showControls = true }
        viewModel.onHideControls = { showControls = false }
        // Final progress write, STOP/PAUSE scrobble, callbacks cleared and the player released.
        val database = MovieDatabase.getDatabase(context)
        // As the last expression, its result is this effect's onDispose, so the cleanup runs when
        // the stream changes or the player leaves composition; runtime goes in as a lambda so the
        // latest value is read then.
        PlayerUIContentDisposeEffect(context, viewModel, hasMinimumPlaybackForPersist, playedMsForCurrentStream, exoPlayer,
            { latestRuntime }, movieId, isMovie, title, season, episode, playerViewRef, wpUi, isPlayerReady, hasPassedRuntimeValidation,
            currentInitialProgressPercent, database.movieDao(), database.episodeDao())
    }
    // Resume where the title was left, once the player is READY and PlayerScreen has loaded the stored values (it
    // renders first with 0 %): the stored runtime (minutes) wins over the file duration; 85 % and above starts over.
    LaunchedEffect(exoPlayer, initialProgressPercent) {
        currentInitialProgressPercent.doubleValue = initialProgressPercent
        // Example: a stored runtime of 50 min gives 3,000,000 ms, and 40% seeks to 1,200,000 ms;
        // with no runtime the player's duration is used, and an unset (negative) duration skips
        // the seek.
        val resume = {
            val total = if (runtime != null && runtime > 0) runtime * 60_000L else exoPlayer.duration
            if (total > 0 && initialProgressPercent > 0.0 && initialProgressPercent < 85.0) {
                exoPlayer.seekTo((total * initialProgressPercent / 100.0).toLong())
            }
        }
        // If the player is not ready yet, a one-off listener waits for STATE_READY, removes itself
        // and then seeks; the effect reruns when PlayerScreen supplies the stored percent, so the
        // seek uses that value.
        if (isPlayerReady.value) resume() else exoPlayer.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                if (playbackState == Player.STATE_READY) { exoPlayer.removeListener(this); resume() }
            }
        })
    }
    // Fills videoFrameRate once; the Up Next trigger lookup below receives it.
    LaunchedEffect(exoPlayer) { pollVideoFrameRate(exoPlayer, videoFrameRate) }
    // Keyed on the URL and the IMDb id; the results go to availableSubtitles, subtitleUrlToIndex
    // and addonSubtitlesFetched.
    LaunchedEffect(streamUrl, imdbId) {
        loadAddonSubtitles(mutableMapOf(), subtitleUrlToIndex, imdbId.orEmpty(), episodeImdbId.orEmpty(), isMovie, season, episode,
            availableSubtitles, addonSubtitlesFetched, context, SettingsDataStore.getInstance(context), movieId, title, year)
    }
    // The subtitle choice saved for the title is restored once both kinds of subtitles are known, else one in the
    // preferred language is turned on; a pick is saved for the title and loads its saved offset.
    LaunchedEffect(embeddedSubtitles.value, addonSubtitlesFetched.value) {
        // Rebuilds the list as embedded tracks first, then the add-on entries it already holds, so
        // embedded entries from an earlier extraction are replaced: 2 embedded and 3 add-on
        // subtitles give 5 entries, embedded first.
        availableSubtitles.value = embeddedSubtitles.value.map { SubtitleSource.Embedded(it) } +
            availableSubtitles.value.filterIsInstance<SubtitleSource.Addon>()
    }
    // Loads the row saved for this content id into persistedPlayerState, one of the keys the
    // restore effect waits on.
    LaunchedEffect(playerContentId) {
        loadPersistedPlayerState(playerContentId, playerStateRepository, cleanTmdbId, movieId, isMovie, season, episode, persistedPlayerState)
    }
    LaunchedEffect(availableSubtitles.value, hasExtractedEmbeddedSubs.value, addonSubtitlesFetched.value, persistedPlayerState.value) {
        // Does nothing until the embedded tracks have been extracted, then reruns whenever the
        // list, the fetch flag or the saved state changes.
        if (hasExtractedEmbeddedSubs.value) restorePersistedSubtitle(playerContentId, exoPlayer, exoPlayer.trackSelector as DefaultTrackSelector,
            subtitleUrlToIndex, context, hasRestoredPersistedSubtitle, availableSubtitles, addonSubtitlesFetched, persistedPlayerState,
            hasAutoAppliedSubtitle, selectedSubtitleId, parsedSubtitleCues)
    }
    LaunchedEffect(availableSubtitles.value, hasExtractedEmbeddedSubs.value, addonSubtitlesFetched.value, hasRestoredPersistedSubtitle.value) {
        // Reruns whenever any of its four keys changes, including once a restore has set
        // hasRestoredPersistedSubtitle.
        autoApplySubtitle(playerContentId, SettingsDataStore.getInstance(context), exoPlayer, title, year, isMovie, season, episode, streamTitle,
            subtitleUrlToIndex, context, hasExtractedEmbeddedSubs, addonSubtitlesFetched, hasRestoredPersistedSubtitle, hasAutoAppliedSubtitle,
            availableSubtitles, selectedSubtitleId, parsedSubtitleCues)
    }
    // Also runs once at start, with no selection.
    LaunchedEffect(selectedSubtitleId.value) {
        restoreSubtitle(playerContentId, playerStateRepository, selectedSubtitleId, availableSubtitles, persistedPlayerState, hasRestoredPersistedSubtitle)
        loadSubtitleOffset(SubtitleSyncManager.getInstance(context), movieId, isMovie, season, episode, selectedSubtitleId, currentSubtitleOffset)
    }
    // Given the parsed add-on cues and the offset, it writes visibleSubtitleText, the text drawn
    // over the bottom of the video.
    LaunchedEffect(exoPlayer) { syncSubtitleCues(exoPlayer, parsedSubtitleCues, visibleSubtitleText, currentSubtitleOffset) }
    // The played-time counter, and the 10 s progress writer (local rows, Watch Next, Trakt or its queue).
    LaunchedEffect(exoPlayer) { trackPlayedMs(exoPlayer, playedMsForCurrentStream) }
    // Keyed on runtime too, so the loop restarts, with its 10 s wait, when the stored runtime
    // arrives.
    LaunchedEffect(exoPlayer, runtime) {
        val database = MovieDatabase.getDatabase(context)
        watchPlayback(viewModel, hasMinimumPlaybackForPersist, exoPlayer, runtime, movieId, isPlayerReady,
            hasPassedRuntimeValidation, isMovie, database.movieDao(), context, database.episodeDao(), season, episode,
            TraktService(context), SmartListManagerProvider.getInstance())
    }

    // Shown controls put the focus on play/pause unless an overlay holds it.
    val noSeekBarOnly = remember { mutableStateOf(false) }
    val noUpNext = remember { mutableStateOf(false) }
    // Hidden controls leave the focus to the player's box (focusable only then), so a key still reaches its handler below.
    val hiddenControlsFocus = remember { FocusRequester() }
    // Runs after the composition that made the box focusable, so requestFocus on hidden controls
    // finds it enabled; the overlay flags given to autoHideCheck are the ones captured when this
    // run started.
    LaunchedEffect(showControls) {
        autoHideCheck(showSubtitleOverlay, showAudioOverlay, showSubtitleSyncOverlay, showEpisodeList, showControlsState, noSeekBarOnly, noUpNext)
        if (!showControls) hiddenControlsFocus.requestFocus()
    }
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
            .focusRequester(hiddenControlsFocus)
            .focusable(enabled = !showControls)
            .onPreviewKeyEvent { event ->
                // Any key shows hidden controls; the key itself is consumed.
                if (!showControls && event.type == KeyEventType.KeyDown && event.key != Key.Back) {
                    showControls = true
                    true
                } else {
                    // With the controls shown, or for Back, the key goes to routePlayerKey;
                    // returning false lets it reach the rest of the UI, such as BackHandler.
                    routePlayerKey(event)
                }
            },
    ) {
        // The PlayerView only renders the video, with its own controller off since the Compose
        // overlay supplies the controls; update rebinds the view when a stream change brings a new
        // player.
        AndroidView(
            factory = { PlayerView(it).apply { player = exoPlayer; useController = false }.also { playerViewRef.value = it } },
            modifier = Modifier.fillMaxSize(),
            update = { it.player = exoPlayer },
        )
        // Add-on cues are drawn here as white text 48 dp above the bottom; an embedded track
        // selected in the player is rendered by the player view.
        visibleSubtitleText.value?.let {
            Text(it, Modifier.align(Alignment.BottomCenter).padding(bottom = 48.dp), Color.White, textAlign = TextAlign.Center)
        }
        if (showControls) {
            // The subtitle line shows the year for movies and the episode title for episodes.
            // Watch party actions are passed null unless they apply: End only for the master once
            // the HUD exists, Leave for any party with a HUD, and the chat toggle only with chat
            // enabled.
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
                onWatchPartyEnd = if (watchParty?.iAmMaster == true && wpUi.hud != null) wpUi.onEndPress else null,
                onWatchPartyLeave = if (watchParty != null && wpUi.hud != null) wpUi.onLeave else null,
                onToggleWatchPartyChat = if (wpUi.hud != null && wpUi.chatEnabled) wpUi.onToggleChat else null,
                watchPartyEndArmed = wpUi.endArmed,
                watchPartyChatVisible = wpUi.chatVisible,
                onNextStream = onNextStream,
            )
        }
        // The HUD is shown only while a watch party is attached; the chat panel needs both the
        // toggle on and chat enabled.
        WatchPartyHudOverlay(watchParty != null, wpUi.hud, Modifier.align(Alignment.TopEnd).padding(24.dp))
        WatchPartyChatPanel(wpUi.chatVisible && wpUi.chatEnabled, wpUi.chatMessagesState, wpUi.onSendChat, wpUi.onVoiceActive,
            Modifier.align(Alignment.BottomEnd).padding(24.dp))
        // Paused with the controls hidden: the overview of the title and its cast and crew (TMDB, loaded once shown).
        val pauseInfoVisible = !isPlaying && !isBuffering && !showControls && isPlayerReady.value
        // Keyed on the title, so cast and crew are kept across stream switches of the same title
        // and reloaded for another one.
        val pauseInfoPeople = remember(movieId) { mutableStateOf<List<PauseInfoPerson>>(emptyList()) }
        val isLoadingPauseInfoPeople = remember(movieId) { mutableStateOf(false) }
        // Restarts whenever visibility flips; only a run that starts visible loads, passing
        // isPlayerReady along.
        LaunchedEffect(pauseInfoVisible) {
            if (pauseInfoVisible) loadPauseInfoPeopleState(movieId, isMovie, pauseInfoPeople, isLoadingPauseInfoPeople, isPlayerReady, context)
        }
        PlayerPauseInfoOverlay(
            isVisible = pauseInfoVisible,
            overview = overview,
            people = pauseInfoPeople.value,
            isLoadingPeople = isLoadingPauseInfoPeople.value,
        )
        // Up Next (episodes): the next episode is looked up (TMDB); near the end the card counts down, then plays it.
        val settings = remember { SettingsDataStore.getInstance(context) }
        // The defaults (off, 60 s, 45 s, 15 s, bottom_right) apply until the DataStore emits its
        // stored values.
        val upNextSmartDetection = settings.upNextSmartDetection.collectAsState(false)
        val upNextFallbackMovieSeconds = settings.upNextFallbackMovieSeconds.collectAsState(60)
        val upNextFallbackTvSeconds = settings.upNextFallbackTvSeconds.collectAsState(45)
        val upNextCountdownDuration = settings.upNextCountdownDuration.collectAsState(15)
        val upNextPosition by settings.upNextOverlayPosition.collectAsState("bottom_right")
        // Per-stream Up Next state: the next episode, whether the card shows, whether the user
        // cancelled it, the countdown length, the remaining seconds and the trigger time.
        val nextEpisodeInfo = remember(streamUrl) { mutableStateOf<NextEpisodeInfo?>(null) }
        val showUpNext = remember(streamUrl) { mutableStateOf(false) }
        val userDismissedUpNext = remember(streamUrl) { mutableStateOf(false) }
        val upNextEffectiveCountdown = remember(streamUrl) { mutableIntStateOf(0) }
        val upNextRemainingSeconds = remember(streamUrl) { mutableIntStateOf(0) }
        val upNextTriggerTimestamp = remember(streamUrl) { mutableStateOf<Long?>(null) }
        // Movies never get a next episode, and the card requires one, so it cannot show for them;
        // the trigger time is still resolved for movies and episodes alike.
        LaunchedEffect(movieId, season, episode) {
            if (!isMovie) nextEpisodeInfo.value = EpisodeNavigationHelper(context).getNextEpisode(movieId, season, episode)
            // With smart detection on, the end of the episode's last dialogue (its subtitles) sets the Up Next trigger.
            resolveUpNextTriggerTime(isMovie, imdbId.orEmpty(), movieId, context, season, episode, episodeImdbId.orEmpty(), title,
                nextEpisodeInfo, upNextSmartDetection, videoFrameRate, upNextTriggerTimestamp)
        }
        // Runs for the life of this player; it is handed the trigger time, the fallback seconds,
        // the countdown setting and the showUpNext, userDismissedUpNext and countdown states the
        // card reads.
        LaunchedEffect(exoPlayer) {
            upNextMonitor(exoPlayer, isMovie, movieId, isPlayerReady, upNextTriggerTimestamp, mutableStateOf(false), mutableStateOf(null),
                upNextSmartDetection, mutableStateOf(EndFrameSignal()), mutableLongStateOf(-1L), mutableStateOf(false), mutableStateOf(false),
                mutableIntStateOf(0), nextEpisodeInfo, showUpNext, mutableStateOf(false), userDismissedUpNext, upNextFallbackMovieSeconds,
                upNextFallbackTvSeconds, upNextCountdownDuration, upNextEffectiveCountdown, upNextRemainingSeconds)
        }
        // Restarts each time the card shows or hides; it is given onNextEpisode and the
        // remaining-seconds state the card displays.
        LaunchedEffect(showUpNext.value) {
            upNextCountdown(isMovie, exoPlayer, onNextEpisode, showUpNext, upNextRemainingSeconds, mutableStateOf(false))
        }
        val next = nextEpisodeInfo.value
        // For season 2, episode 6 the label reads "S2:E6 • " followed by the episode title; the
        // card shows only with showUpNext set and a next episode known.
        UpNextOverlay(
            isVisible = showUpNext.value && next != null,
            label = next?.let { "S${it.season}:E${it.episode} \u2022 ${it.title}" } ?: "",
            remainingSeconds = upNextRemainingSeconds.intValue,
            countdownDuration = upNextEffectiveCountdown.intValue,
            position = upNextPosition,
            onPlayNow = { showUpNext.value = false; onNextEpisode() },
            onCancel = { showUpNext.value = false; userDismissedUpNext.value = true },
        )
        // A pick updates the selected id first, then selects the track in the player by id; an id
        // not in the list passes null to selectAudioTrack.
        AudioSettingsOverlay(
            movieTitle = title,
            availableAudioTracks = audioTracks,
            selectedAudioTrackId = selectedAudioTrackId,
            isVisible = showAudioOverlay,
            onAudioTrackSelected = { id ->
                selectedAudioTrackId = id
                selectAudioTrack(exoPlayer, audioTracks.firstOrNull { it.id == id })
                // A picked audio track may turn a subtitle on or off (the audio/subtitle language setting).
                coroutineScope.launch {
                    applyAudioSubtitleSelection(context, audioTracks.firstOrNull { it.id == id }, coroutineScope, availableSubtitles, exoPlayer,
                        exoPlayer.trackSelector as DefaultTrackSelector, subtitleUrlToIndex, selectedSubtitleId, parsedSubtitleCues)
                }
            },
            onDismiss = { onShowAudioOverlay(false) },
        )
        // Rebuilt on every composition in the same embedded-first order as availableSubtitles, so
        // the overlay lists the current embedded tracks and the ids matched below refer to this
        // list.
        val subtitleSources = embeddedSubtitles.value.map { SubtitleSource.Embedded(it) } +
            availableSubtitles.value.filterIsInstance<SubtitleSource.Addon>()
        SubtitleSettingsOverlay(
            movieTitle = title,
            availableSubtitles = subtitleSources,
            selectedSubtitleId = selectedSubtitleId.value.orEmpty(),
            isVisible = showSubtitleOverlay,
            onSubtitleSelected = { id ->
                selectedSubtitleId.value = id.ifEmpty { null }
                // A new pick cancels an add-on subtitle still loading; an add-on's is loaded into cues, an embedded
                // track (or Off) clears them and is selected in the player.
                subtitleJob.getAndSet(null)?.cancel()
                val source = subtitleSources.firstOrNull { it.sourceId() == id }
                if (source is SubtitleSource.Addon) {
                    subtitleJob.set(coroutineScope.launch { loadAddonSubtitleCues(exoPlayer, source, subtitleUrlToIndex, context, parsedSubtitleCues) })
                } else {
                    parsedSubtitleCues.value = emptyList()
                    // Off or an embedded id goes to applySubtitleTrack with the track's language;
                    // Off finds no track and passes null as the language.
                    applySubtitleTrack(exoPlayer, id, embeddedSubtitles.value.firstOrNull { it.id == id }?.lang)
                }
            },
            onDismiss = { onShowSubtitleOverlay(false) },
        )
        // Shows the device tier, network tier and quality score of the load control chosen when
        // the player was built.
        if (showInfoOverlay) {
            PlayerDiagnosticOverlay(exoPlayer, loadInfo.deviceTier, loadInfo.networkTier, loadInfo.qualityScore)
        }
    }
}

/**
 * The player's side of the watch party [wp] (none when null): hosts it (master) or joins it as a guest for as long as
 * the player shows it, with the player's listener that sends or follows play, pause and seek, and the HUD, chat and
 * Leave / End actions of the controls.
 */
@Composable
internal fun rememberWatchPartyUi(wp: WatchPartyHandle?, exoPlayer: ExoPlayer, context: Context): WatchPartyUiHandle {
    val scope = rememberCoroutineScope()
    // The live host or guest session; closeNow and the teardown action read and clear these
    // references, so they act on the current session.
    val wpHostRef = remember { AtomicReference<WatchPartyHost?>(null) }
    val wpGuestRef = remember { AtomicReference<WatchPartyGuest?>(null) }
    // Shared by the player listener and the session job; watchRoomUpdates sets isApplyingRemote
    // around the pauses it makes itself.
    val wpSync = remember { WatchPartySyncState() }
    // Reset per party: a party starts as CONNECTING with 0 members, and no party gives a null HUD,
    // which hides the HUD and the watch party actions in the controls.
    val hudState = remember(wp) { mutableStateOf(wp?.let { WatchPartyHudState(it.iAmMaster, 0, HudStatus.CONNECTING) }) }
    val endArmed = remember { mutableStateOf(false) }
    val chatEnabled = remember { mutableStateOf(false) }
    val chatVisible = remember { mutableStateOf(false) }
    val chatMessages = remember { mutableStateListOf<WatchPartyChatDisplay>() }
    // Launches refocusPlayerControls in this scope and returns Unit, so it fits a () -> Unit slot.
    val refocusControls: () -> Unit = remember(scope) { { scope.launch { refocusPlayerControls() }; Unit } }
    // Runs per party and player; with no party, or when RecsGlue returns no runtime, nothing is
    // attached and the dispose result is empty.
    DisposableEffect(wp, exoPlayer) {
        val runtime = if (wp != null) RecsGlue.getRuntimeIfEnabled(context) else null
        if (wp == null || runtime == null) return@DisposableEffect WatchPartyDisposeEmpty()
        // The master's listener gets the host reference and the HUD state; a guest's listener
        // works through the guest reference instead.
        val listener = if (wp.iAmMaster) WatchPartyListener(wpSync, wpHostRef, exoPlayer, hudState, scope)
            else WatchPartyPlayerListener(wpSync, wpGuestRef, exoPlayer, scope)
        exoPlayer.addListener(listener)
        // The session runs in the composition's scope with the room id decoded from hex; an
        // episode change from the party is followed only when the context is MainActivity and is
        // dropped otherwise.
        val job = scope.launch {
            runWatchPartyJob(runtime, wp, hexToBytes(wp.roomIdHex), exoPlayer, wpHostRef, wpSync, { hudState.value = it }, wpGuestRef,
                { ep -> (context as? MainActivity)?.followPartyEpisode(ep.season, ep.episode) }, chatEnabled, chatMessages)
        }
        // Its result is the effect's onDispose, given the listener, the job and the sync state to
        // undo.
        WatchPartyDisposeEffect(exoPlayer, listener, job, wpSync)
    }
    // Chat on: the player no longer handles audio focus, so the voice input does not pause it.
    LaunchedEffect(chatEnabled.value) { syncChatEnabled(exoPlayer, chatEnabled) }
    // Rebuilt only when the party or its HUD state object changes; the callbacks read states and
    // references, so they see current values.
    return remember(wp, hudState) {
        // closeNow empties both references before closing them, so each session is closed at most
        // once through it. Chat text is trimmed, and blank text is dropped, as is any text when
        // there is no party.
        WatchPartyUiHandle(
            hudState, endArmed, chatEnabled, chatMessages,
            onLeave = WatchPartyTeardownAction(wpHostRef, wpGuestRef, hudState, refocusControls, context) as () -> Unit,
            onEndPress = PlayerUiCallback(endArmed, scope, wp, context, wpHostRef, hudState, refocusControls) as () -> Unit,
            closeNow = { wpHostRef.getAndSet(null)?.close(); wpGuestRef.getAndSet(null)?.close() },
            onSendChat = { text ->
                val trimmed = text.trim()
                if (wp != null && trimmed.isNotEmpty()) scope.launch { sendWatchPartyChat(wp, wpHostRef, trimmed, wpGuestRef) }
            },
            chatVisibleState = chatVisible,
            onToggleChat = { chatVisible.value = !chatVisible.value },
            // The film is ducked to 15 % while the voice input listens, as the player ducks it when paused.
            onVoiceActive = { active -> exoPlayer.volume = if (active) 0.15f else 1f },
        )
    }
}

/**
 * D-pad and OK go to the launcher's focus system, as MainActivity's key handler does; PlayerActivity has no such
 * handler, so without this no key reaches the controls there.
 */
private fun routePlayerKey(event: KeyEvent): Boolean {
    val focus = TVFocusManager.getInstance()
    // With nothing focused, the key is not consumed and passes on.
    val current = focus.getCurrentFocusedId() ?: return false
    val direction = when (event.key) {
        Key.DirectionUp -> NavigationDirection.UP
        Key.DirectionDown -> NavigationDirection.DOWN
        Key.DirectionLeft -> NavigationDirection.LEFT
        Key.DirectionRight -> NavigationDirection.RIGHT
        else -> null
    }
    // Other keys return false; arrows and OK/Enter are consumed on both key down and key up, but
    // only the down acts, so the up reaches no other handler.
    if (direction == null && event.key != Key.DirectionCenter && event.key != Key.Enter && event.key != Key.NumPadEnter) return false
    if (event.type == KeyEventType.KeyDown) {
        focus.markUserInput()
        // Right on a focused item calls navigate(RIGHT, its id), and OK or Enter activates it,
        // each after markUserInput.
        if (direction != null) focus.navigate(direction, current) else focus.activateCurrentFocus()
    }
    return true
}

/**
 * Checks the video format every 250 ms until it reports a positive frame rate, then stores it and
 * stops; a format without one (-1) keeps it polling until the effect is cancelled.
 */
@OptIn(UnstableApi::class)
private suspend fun pollVideoFrameRate(
    exoPlayer: ExoPlayer,
    videoFrameRate: MutableState<Float?>,
) {
    while (videoFrameRate.value == null) {
        val videoFormat = exoPlayer.videoFormat
        val frameRate = videoFormat?.frameRate ?: -1f  // Format.frameRate is a public float field
        if (frameRate > 0f) {
            videoFrameRate.value = frameRate
        } else {
            delay(250)
        }
    }
}

/** Parses a cached add-on subtitle into cues (empty when the file is missing or on failure). */
fun parseSubtitleCues(context: Context, subtitleIndex: Int?): List<SubtitleCue> = try {
    // The index picks the file: 3 reads addon_subtitle_3.vtt from the cache directory, and a null
    // index looks for addon_subtitle_null.vtt.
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
    emptyList()
}

/**
 * Reads the player on the main thread, where it was built; an unset or non-positive duration
 * becomes -1, and playing means isPlaying while the state is not ENDED.
 */
private suspend fun ExoPlayer.playbackSnapshot(): PlaybackSnapshot = withContext(Dispatchers.Main) {
    PlaybackSnapshot(
        currentPosition,
        duration.takeIf { it != C.TIME_UNSET && it > 0 } ?: -1L,
        isPlaying && playbackState != Player.STATE_ENDED,
    )
}

internal suspend fun watchHudMembers(
    host: WatchPartyHost,
    onHud: (WatchPartyHudState) -> Unit,
) {
    // members.size + 1 counts the host too, so two guests give 3; every emission reports
    // CONNECTED.
    host.members.collect { members ->
        onHud(WatchPartyHudState(isMaster = true, memberCount = members.size + 1, status = HudStatus.CONNECTED))
    }
}

internal suspend fun watchRoomUpdates(
    host: WatchPartyHost,
    exoPlayer: ExoPlayer,
    rt: P2pRuntime,
    roomId: ByteArray,
    wp: WatchPartyHandle,
    sync: WatchPartySyncState,
    onHud: (WatchPartyHudState) -> Unit,
) {
    // Requests that arrive while the player is paused are ignored, and so are those with no room
    // state or no entry for this party.
    host.pauseRequests.collect { requester ->
        if (exoPlayer.isPlaying) {
            // A pause request is only honoured while the room's watch party allows users to pause.
            val room = rt.roomState(roomId)
            val wpState = room?.watchParties?.get(wp.partyId) ?: return@collect
            val allowed = wpState.allowUsersToPause
            if (allowed) {
                // Marked as remote while pausing and unmarked in finally even if pause throws, so
                // listeners reading the flag can tell this pause from one the master made.
                sync.isApplyingRemote = true
                try {
                    exoPlayer.pause()
                } finally {
                    sync.isApplyingRemote = false
                }
                // Guests receive the pause position and the id of whoever asked.
                host.broadcast(
                    WatchPartyMessage.Pause(
                        exoPlayer.currentPosition,
                        requester,
                    ),
                )
                // The requester's profile name is looked up in the room's members by the hex form
                // of their id; an unknown member leaves it null.
                onHud(
                    WatchPartyHudState(
                        isMaster = true,
                        memberCount = host.members.value.size + 1,
                        status = HudStatus.CONNECTED,
                        pausedByName = rt.roomState(roomId)?.members?.get(bytesToHex(requester))?.card?.profileName,
                    ),
                )
            }
        }
    }
}

/**
 * Hands each chat message to onChat in order, suspending on each, until the flow ends or the
 * caller is cancelled.
 */
internal suspend fun watchChat(host: WatchPartyHost, onChat: suspend (WatchPartyMessage.ChatText) -> Unit) {
    host.chatMessages.collect { onChat(it) }
}

/**
 * Delegates to downloadAndApplyAddonSubtitleBlock with the URL map, the subtitle URL and the
 * context.
 */
internal suspend fun downloadAddonSubtitleTrack(
    subtitleUrl: String,
    player: ExoPlayer,
    context: Context,
    urlToIndexMap: Map<String, Int>,
) = downloadAndApplyAddonSubtitleBlock(urlToIndexMap, subtitleUrl, context)

/**
 * Writes progress every 10 s, starting 10 s after launch. A round is skipped unless the player is
 * ready, the runtime check has passed, the stream is not abandoned and some time has played. Each
 * write runs in a child coroutine on the IO dispatcher, so a slow database does not hold up the
 * loop, and failures are logged while the loop goes on.
 */
private suspend fun CoroutineScope.watchPlayback(
    viewModel: PlayerViewModel,
    hasMinimumPlaybackForPersist: () -> Boolean,
    exoPlayer: ExoPlayer,
    runtime: Int?,
    movieId: String,
    isPlayerReady: MutableState<Boolean>,
    hasPassedRuntimeValidation: MutableState<Boolean>,
    isMovie: Boolean,
    movieDao: MovieDao,
    context: Context,
    episodeDao: EpisodeDao,
    season: Int,
    episode: Int,
    traktService: TraktService,
    smartListManager: SmartListManager,
) {
    // Starts at -1, so the first round reports any position of about 1 s or more.
    var lastReportedPosition = -1L
    
    // Wait 10s before first check
    delay(10000)

    while (true) {
        if (!isPlayerReady.value || !hasPassedRuntimeValidation.value
            || viewModel.isStreamAbandoned || !hasMinimumPlaybackForPersist()
        ) {
            delay(10000)
            continue
        }

        val currentPosition = exoPlayer.currentPosition
        // A stored runtime in minutes wins, 45 giving 2,700,000 ms; otherwise the player's
        // duration is used, and an unset value fails the check below.
        val totalDuration = if (runtime != null && runtime > 0) {
            runtime * 60 * 1000L
        } else {
            exoPlayer.duration
        }

        // Positions less than 1 s from the last reported one are skipped, so a paused player
        // causes no writes.
        if (totalDuration > 0 && currentPosition > 0
            && abs(currentPosition - lastReportedPosition) >= 1000
        ) {
            // 2,295,000 ms of 2,700,000 gives 85.0, which counts as WATCHED; 1,350,000 gives 50.0
            // and IN_PROGRESS.
            val percentWatched = (currentPosition.toDouble() / totalDuration.toDouble()) * 100.0
            val status = when {
                percentWatched >= 85.0 -> "WATCHED"
                percentWatched > 0.0 -> "IN_PROGRESS"
                else -> "NOT_STARTED"
            }
            val now = System.currentTimeMillis()
            // Rows and notices use the id without tv_; the episode's Watch Next call gets movieId
            // as passed.
            val cleanId = movieId.removePrefix("tv_")

            // Fire DB update in background — does NOT block the UI or the player
            launch(Dispatchers.IO) {
                try {
                    if (isMovie) {
                        movieDao.updateProgress(cleanId, percentWatched, status, now)
                        maintainLocalMovieWatchNext(
                            context = context,
                            movieTmdbId = cleanId,
                            progressPercent = percentWatched,
                            isWatched = percentWatched >= 85.0,
                            watchedAtMs = now,
                        )
                        AppLogger.d("PlayerUI", "Progress synced: id=$cleanId, percent=${String.format("%.2f", percentWatched)}%, status=$status")
                    } else {
                        // For episodes, watchedAt is set to now on every write, not only when the
                        // episode counts as watched.
                        episodeDao.updateProgressDetails(
                            showId = cleanId,
                            season = season,
                            episode = episode,
                            progress = percentWatched,
                            progressUpdatedAt = now,
                            watchedAt = now
                        )
                        AppLogger.d("PlayerUI", "Progress synced: id=$cleanId, percent=${String.format("%.2f", percentWatched)}%, status=$status")
                        maintainLocalTvWatchNext(
                            context = context,
                            tvShowTmdbId = movieId,
                            season = season,
                            episode = episode,
                            progressPercent = percentWatched,
                            isWatched = percentWatched >= 85.0,
                            watchedAtMs = now,
                        )
                    }

                    // Notify sync engine of the progress change (fire-and-forget)
                    try {
                        // A null notifier sends nothing, and a show id that is not a number skips
                        // the episode notice.
                        val notifier = LocalChangeNotifier.getInstance(context)
                        if (isMovie) {
                            notifier?.onMovieProgressChanged(movieId, percentWatched, status)
                        } else {
                            val showTmdbId = cleanId.toIntOrNull()
                            if (showTmdbId != null) {
                                notifier?.onEpisodeProgressChanged(
                                    showTmdbId = showTmdbId,
                                    season = season,
                                    episode = episode,
                                    progress = percentWatched,
                                    watchStatus = status
                                )
                            }
                        }
                    } catch (e: Exception) {
                        // Notification failures do not affect the progress update
                    }

                    // Update trakt_in_progress smart list based on current progress
                    if (traktService.isAuthorized()) {
                        // Keyed by cleanId, so for episodes the list holds the show id. A missing
                        // list starts empty; IN_PROGRESS puts the id at the front if absent,
                        // WATCHED removes it, and the list is saved only when it changed.
                        val currentIds = smartListManager.getItems("trakt_in_progress")?.toMutableList() ?: mutableListOf()
                        var changed = false
                        when (status) {
                            "IN_PROGRESS" -> {
                                if (!currentIds.contains(cleanId)) {
                                    currentIds.add(0, cleanId)
                                    changed = true
                                    AppLogger.d("PlayerUI", "Adding $cleanId to in_progress list")
                                }
                            }
                            "WATCHED" -> {
                                if (currentIds.remove(cleanId)) {
                                    changed = true
                                    AppLogger.d("PlayerUI", "Removing $cleanId from in_progress list (finished)")
                                }
                            }
                        }
                        if (changed) {
                            smartListManager.save("trakt_in_progress", "mixed", currentIds)
                            AppLogger.d("PlayerUI", "Synced progress to Room: listKey=trakt_in_progress, items=${currentIds.size}")
                        }
                    } else {
                        // Trakt not authorized — queue for later sync
                        AppLogger.d("PlayerUI", "Trakt not authorized, queueing progress")
                        // Without authorisation, progress goes to the pending queue; movies carry
                        // null season and episode there.
                        val itemType = if (isMovie) "movie" else "episode"
                        val season = if (!isMovie) season else null
                        val episode = if (!isMovie) episode else null
                        TraktPendingSyncManager.addPendingItem(
                            context,
                            TraktPendingSyncManager.PendingItem(
                                itemId = cleanId,
                                itemType = itemType,
                                season = season,
                                episode = episode,
                                syncType = "progress",
                                progress = percentWatched,
                                watchStatus = status,
                                timestamp = now
                            )
                        )
                    }
                } catch (e: Exception) {
                    AppLogger.e("PlayerUI", "Failed to sync progress: ${e.message}")
                }
            }
            // Set right after launching the write, not after it finishes, so a failed write is not
            // repeated for the same position.
            lastReportedPosition = currentPosition
        }
        delay(10_000) // Check every 10 seconds
    }
}
