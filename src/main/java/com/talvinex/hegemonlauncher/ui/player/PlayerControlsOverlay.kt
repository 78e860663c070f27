/*
 * Draws the on-screen player controls over an ExoPlayer and decides when they hide.
 * PlayerControlsOverlay polls the player every 250 ms for position, duration and play state, and
 * keeps a last-interaction timestamp. After 5 s with no interaction it hides the seek overlay; if
 * the player is playing with no menu open, it also runs a 300 ms slide-out and then calls onHide.
 * It shows one of three things: a compact seek bar, a temporary seek overlay raised by
 * seekTrigger, or FullPlayerControlsAnimated, whose buttons reset that timer on click and on
 * focus. Buttons and the seek bar join the TV focus system by string ids, so each neighbour map
 * must name ids that are actually composed.
 */
package com.talvinex.hegemonlauncher.ui.player

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Logout
import androidx.compose.material.icons.filled.Chat
import androidx.compose.material.icons.filled.ChatBubbleOutline
import androidx.compose.material.icons.filled.StopCircle
import androidx.compose.material.icons.filled.AspectRatio
import androidx.compose.material.icons.filled.Audiotrack
import androidx.compose.material.icons.filled.HighQuality
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Replay
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.SkipNext
import androidx.compose.material.icons.filled.Speed
import androidx.compose.material.icons.filled.Subtitles
import androidx.compose.material.icons.filled.SubtitlesOff
import androidx.compose.material.icons.filled.SwapHoriz
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.media3.exoplayer.ExoPlayer
import com.skydoves.landscapist.ImageOptions
import com.skydoves.landscapist.glide.GlideImage
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable
import com.talvinex.hegemonlauncher.ui.skin.Pal
import kotlinx.coroutines.delay

/**
 * Hosts the timers and effects and picks one of three layouts. The caller drives it through
 * seekTrigger (show the seek overlay) and hideRequested (animate out, then report back through
 * onHideRequestHandled and onHide). Position and duration come only from polling exoPlayer, so
 * on-screen values can lag the player by up to 250 ms.
 */
@Composable
fun PlayerControlsOverlay(
    exoPlayer: ExoPlayer,
    isPlaying: Boolean,
    compactMode: Boolean,
    seekTrigger: Int,
    hideRequested: Boolean,
    onHideRequestHandled: () -> Unit,
    title: String,
    subtitle: String?,
    rating: Double?,
    logoUrl: String?,
    isMovie: Boolean,
    season: Int,
    episode: Int,
    episodeTitle: String?,
    subtitlesEnabled: Boolean,
    isLocked: Boolean,
    isSubtitleMenuOpen: Boolean,
    isAudioMenuOpen: Boolean,
    isSettingsMenuOpen: Boolean,
    // Not read by the overlay itself
    isBuffering: Boolean,
    onHide: () -> Unit,
    onRestart: () -> Unit,
    onNextEpisode: () -> Unit,
    onSubtitles: () -> Unit,
    onAudioTracks: () -> Unit,
    onPlaybackSpeed: () -> Unit,
    onResizeMode: () -> Unit,
    onSeekOverlayChanged: (Boolean) -> Unit,
    onQuality: () -> Unit,
    onSettings: () -> Unit,
    hasMultipleStreams: Boolean,
    onChangeStream: () -> Unit,
    hasAudioTracks: Boolean,
    isSeekable: Boolean,
    // Watch party buttons (fullPlayerControlsContent), shown only when their callback is non-null.
    onWatchPartyEnd: (() -> Unit)? = null,
    onWatchPartyLeave: (() -> Unit)? = null,
    onToggleWatchPartyChat: (() -> Unit)? = null,
    watchPartyEndArmed: Boolean = false,
    watchPartyChatVisible: Boolean = false,
    // Given, the top row is fullPlayerControlsContent: subtitles, audio, next stream, info.
    onNextStream: (() -> Unit)? = null,
    modifier: Modifier = Modifier
) {
    // The remembered derivedStateOf below is built once, so it reads these State holders to see
    // the latest menu flags instead of capturing the first values passed in.
    val subtitleMenuOpenState = rememberUpdatedState(isSubtitleMenuOpen)
    val audioMenuOpenState = rememberUpdatedState(isAudioMenuOpen)
    val settingsMenuOpenState = rememberUpdatedState(isSettingsMenuOpen)

    // Polled copies of exoPlayer.currentPosition and exoPlayer.duration. Duration can be negative
    // while unknown, which SeekBarSkipTo and formatTime both handle.
    var positionMs by remember { mutableLongStateOf(0L) }
    var durationMs by remember { mutableLongStateOf(0L) }
    // Drives every AnimatedVisibility in the full and compact layouts. Once true, the controls
    // slide out and stay hidden until a later seekTrigger sets it back to false.
    var isHiding by remember { mutableStateOf(false) }
    var showSeekOverlay by remember { mutableStateOf(false) }
    // Set by the idle loop and cleared by its own effect. The extra flag turns the timeout into a
    // single effect run, so the 300 ms hide sequence cannot start twice.
    var autoHide by remember { mutableStateOf(false) }
    // Wall-clock millis of the last click, focus change or seek. Both the 5000 ms timeouts in the
    // idle loop measure from this value.
    var lastInteractionTime by remember { mutableLongStateOf(System.currentTimeMillis()) }
    // Kept as Compose state, separate from the isPlaying parameter, so shouldAutoHide recomputes
    // when the poll loop sees playback start or stop.
    var isPlayerPlaying by remember { mutableStateOf(exoPlayer.isPlaying) }

    // Controls may only hide on their own while playing with no menu open
    val shouldAutoHide = remember(subtitleMenuOpenState, audioMenuOpenState, settingsMenuOpenState) {
        // Reads four snapshot states, so the value updates whenever play state or any menu flag
        // changes. For example, opening the audio menu while playing makes it false and stops the
        // timeout.
        derivedStateOf {
            isPlayerPlaying && !subtitleMenuOpenState.value && !audioMenuOpenState.value && !settingsMenuOpenState.value
        }
    }

    // Remembered once, so the same lambda instance is passed down as onInteraction on every
    // recomposition.
    val resetHideTimer: () -> Unit = remember { { lastInteractionTime = System.currentTimeMillis() } }

    // Re-stamps the timer when the overlay first enters composition, so the 5 s countdown starts
    // from when the controls appear.
    LaunchedEffect(Unit) {
        resetHideTimer()
    }

    // Keyed on the counter value. A repeated value does not relaunch the effect, so the caller
    // must change the number for each seek, and the initial 0 shows nothing.
    LaunchedEffect(seekTrigger) {
        if (seekTrigger > 0) {
            resetHideTimer()
            // Cancels any hide in progress and brings the controls back for the seek overlay.
            isHiding = false
            showSeekOverlay = true
        }
    }

    LaunchedEffect(showSeekOverlay) {
        // Also runs once on first composition with false, so the caller always gets an initial
        // value.
        onSeekOverlayChanged(showSeekOverlay)
    }

    // When hideRequested is true: hide the seek overlay, start the slide-out, wait for it to
    // finish, then report back.
    LaunchedEffect(hideRequested) {
        if (hideRequested) {
            showSeekOverlay = false
            isHiding = true
            // Matches the 300 ms tween of the exit animations, so onHide runs after the slide-out
            // has finished rather than cutting it off.
            delay(300)
            // Acknowledges the request before onHide so the caller can reset hideRequested. If the
            // caller passes true again without first passing false, the effect does not relaunch.
            onHideRequestHandled()
            onHide()
        }
    }

    LaunchedEffect(autoHide) {
        if (autoHide) {
            isHiding = true
            // Same 300 ms wait as the requested hide. Clearing autoHide afterwards relaunches this
            // effect with false, which does nothing, so the flag is ready for the next timeout.
            delay(300)
            autoHide = false
            onHide()
        }
    }

    // Poll the player, its position and duration are not observable state
    LaunchedEffect(Unit) {
        // Runs for as long as the overlay is composed and is cancelled with it. Each pass writes
        // three state values, which recomposes the readers at most every 250 ms.
        while (true) {
            positionMs = exoPlayer.currentPosition
            durationMs = exoPlayer.duration
            isPlayerPlaying = exoPlayer.isPlaying
            delay(250)
        }
    }

    LaunchedEffect(Unit) {
        while (true) {
            // Checks idle time every 250 ms. Example: with the last interaction at t=0, the first
            // tick with elapsed ≥ 5000 falls between 5000 and 5250 ms, and that tick does the
            // hiding.
            delay(250)
            val elapsed = System.currentTimeMillis() - lastInteractionTime
            // The seek overlay times out even when auto-hide is blocked, such as while paused or
            // with a menu open.
            if (showSeekOverlay && elapsed >= 5000L) {
                showSeekOverlay = false
            }
            // Skipped while a hide is already running (isHiding) or pending (autoHide), so only
            // one hide sequence starts per timeout.
            if (shouldAutoHide.value && !isHiding && !autoHide && elapsed >= 5000L) {
                autoHide = true
            }
        }
    }

    // The compact bar and the full controls leave composition as soon as showSeekOverlay turns
    // true, without their exit animation. Only the overlay bar animates in.
    Box(modifier = modifier.fillMaxSize()) {
        if (compactMode && !showSeekOverlay) {
            // In compact mode, a non-focusable seek bar sits 60 dp above the bottom and slides
            // down out of view when isHiding becomes true.
            AnimatedVisibility(
                visible = !isHiding,
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth(0.8f)
                    .padding(bottom = 60.dp),
                enter = slideInVertically(animationSpec = tween(300)) { it },
                exit = slideOutVertically(animationSpec = tween(300)) { it }
            ) {
                SeekBarSkipTo(positionMs = positionMs, durationMs = durationMs, isFocusable = false)
            }
        }

        AnimatedVisibility(
            visible = showSeekOverlay,
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth(0.8f)
                .padding(bottom = 16.dp),
            enter = slideInVertically(animationSpec = tween(300)) { it },
            exit = slideOutVertically(animationSpec = tween(300)) { it }
        ) {
            // Non-focusable, so the seek overlay never takes the "player_seekbar" focus id from
            // the full controls.
            SeekBarSkipTo(positionMs = positionMs, durationMs = durationMs, isFocusable = false)
        }

        if (!compactMode && !showSeekOverlay) {
            // Gets isHiding as controlsHidden and resetHideTimer as onInteraction. Every button
            // click or focus therefore restarts the 5 s countdown.
            FullPlayerControlsAnimated(
                exoPlayer = exoPlayer,
                isPlaying = isPlaying,
                positionMs = positionMs,
                durationMs = durationMs,
                title = title,
                subtitle = subtitle,
                rating = rating,
                logoUrl = logoUrl,
                controlsHidden = isHiding,
                onInteraction = resetHideTimer,
                isMovie = isMovie,
                season = season,
                episode = episode,
                episodeTitle = episodeTitle,
                subtitlesEnabled = subtitlesEnabled,
                isLocked = isLocked,
                onRestart = onRestart,
                onNextEpisode = onNextEpisode,
                onSubtitles = onSubtitles,
                onAudioTracks = onAudioTracks,
                onPlaybackSpeed = onPlaybackSpeed,
                onResizeMode = onResizeMode,
                onQuality = onQuality,
                onSettings = onSettings,
                hasMultipleStreams = hasMultipleStreams,
                onChangeStream = onChangeStream,
                hasAudioTracks = hasAudioTracks,
                isSeekable = isSeekable,
                onWatchPartyEnd = onWatchPartyEnd,
                onWatchPartyLeave = onWatchPartyLeave,
                onToggleWatchPartyChat = onToggleWatchPartyChat,
                watchPartyEndArmed = watchPartyEndArmed,
                watchPartyChatVisible = watchPartyChatVisible,
                onNextStream = onNextStream
            )
        }
    }
}

/**
 * Shows the full layout: a button row sliding in from the top, and a bottom panel with the info
 * row, seek bar and transport buttons. Both slide away when controlsHidden or isLocked is true.
 * Each button is tagged with a focus id and given explicit neighbours, and the targets change with
 * isSeekable and with which optional buttons are present.
 */
@Composable
private fun FullPlayerControlsAnimated(
    exoPlayer: ExoPlayer,
    isPlaying: Boolean,
    positionMs: Long,
    durationMs: Long,
    title: String,
    subtitle: String?,
    rating: Double?,
    logoUrl: String?,
    controlsHidden: Boolean,
    onInteraction: () -> Unit,
    isMovie: Boolean,
    season: Int,
    episode: Int,
    episodeTitle: String?,
    subtitlesEnabled: Boolean,
    isLocked: Boolean,
    onRestart: () -> Unit,
    onNextEpisode: () -> Unit,
    onSubtitles: () -> Unit,
    onAudioTracks: () -> Unit,
    onPlaybackSpeed: () -> Unit,
    onResizeMode: () -> Unit,
    onQuality: () -> Unit,
    onSettings: () -> Unit,
    hasMultipleStreams: Boolean,
    onChangeStream: () -> Unit,
    hasAudioTracks: Boolean,
    isSeekable: Boolean,
    onWatchPartyEnd: (() -> Unit)?,
    onWatchPartyLeave: (() -> Unit)?,
    onToggleWatchPartyChat: (() -> Unit)?,
    watchPartyEndArmed: Boolean,
    watchPartyChatVisible: Boolean,
    onNextStream: (() -> Unit)?
) {
    // Focus targets depend on whether the seek bar can take focus
    val topRowDownTarget = if (isSeekable) "player_seekbar" else "player_playpause_btn"
    // If the seek bar cannot take focus, moving UP from the bottom row jumps straight to the
    // subtitles button, the one top-row button that is always shown in this Row.
    val bottomRowUpTarget = if (!isSeekable) "player_subtitles_btn" else "player_seekbar"

    Box(modifier = Modifier.fillMaxSize()) {
        AnimatedVisibility(
            visible = !controlsHidden && !isLocked,
            modifier = Modifier.align(Alignment.TopStart),
            enter = slideInVertically(animationSpec = tween(300)) { -it },
            exit = slideOutVertically(animationSpec = tween(300)) { -it }
        ) {
            // When onNextStream is given, fullPlayerControlsContent builds the top row instead.
            // Its return value is invoked at once as composable content.
            if (onNextStream != null) {
                // The pause info list shows only while the controls are hidden, so info has no RIGHT here.
                fullPlayerControlsContent(onWatchPartyEnd, onWatchPartyLeave, onToggleWatchPartyChat, watchPartyEndArmed, onInteraction,
                    watchPartyChatVisible, onSubtitles, topRowDownTarget, onAudioTracks, onNextStream, onSettings, false)()
                // Leaves the AnimatedVisibility content lambda early, so the default Row below is
                // not composed alongside that row.
                return@AnimatedVisibility
            }
            // Every top-row button moves DOWN to the seek bar, or to play/pause when the seek bar
            // is not focusable.
            val downNeighbors = mapOf(NavigationDirection.DOWN to topRowDownTarget)
            Row(
                modifier = Modifier.padding(24.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // Focus ids of the optional watch party buttons, null when the button is not shown; LEFT and RIGHT
                // name whichever neighbour is shown.
                val endId = if (onWatchPartyEnd != null) "player_wp_end_btn" else null
                // Each watch-party button links to the nearest present neighbour. Example: with
                // End and Chat but no Leave, End's RIGHT is Chat, Chat's LEFT is End, and
                // Subtitles' LEFT is Chat.
                val leaveId = if (onWatchPartyLeave != null) "player_wp_leave_btn" else null
                val chatId = if (onToggleWatchPartyChat != null) "player_wp_chat_btn" else null
                if (onWatchPartyEnd != null) {
                    ControlButton(
                        icon = Icons.Default.StopCircle,
                        contentDescription = stringResource(if (watchPartyEndArmed) R.string.watch_party_confirm_end else R.string.watch_party_end),
                        focusId = "player_wp_end_btn",
                        neighbors = downNeighbors + (NavigationDirection.RIGHT to (leaveId ?: chatId ?: "player_subtitles_btn")),
                        onClick = {
                            onInteraction()
                            onWatchPartyEnd()
                        },
                        onFocused = onInteraction
                    )
                }
                if (onWatchPartyLeave != null) {
                    ControlButton(
                        icon = Icons.AutoMirrored.Filled.Logout,
                        contentDescription = stringResource(R.string.watch_party_hud_continue_alone),
                        focusId = "player_wp_leave_btn",
                        neighbors = downNeighbors + listOfNotNull(endId?.let { NavigationDirection.LEFT to it },
                            NavigationDirection.RIGHT to (chatId ?: "player_subtitles_btn")),
                        onClick = {
                            onInteraction()
                            onWatchPartyLeave()
                        },
                        onFocused = onInteraction
                    )
                }
                if (onToggleWatchPartyChat != null) {
                    ControlButton(
                        icon = if (watchPartyChatVisible) Icons.Default.Chat else Icons.Default.ChatBubbleOutline,
                        contentDescription = stringResource(R.string.watch_party_chat),
                        focusId = "player_wp_chat_btn",
                        neighbors = downNeighbors + listOfNotNull((leaveId ?: endId)?.let { NavigationDirection.LEFT to it },
                            NavigationDirection.RIGHT to "player_subtitles_btn"),
                        onClick = {
                            onInteraction()
                            onToggleWatchPartyChat()
                        },
                        onFocused = onInteraction
                    )
                }
                // Subtitles is the first always-present button, so its LEFT points at the last
                // watch-party button shown, or is left out when there is none.
                val subtitlesLeft = (chatId ?: leaveId ?: endId)?.let { mapOf(NavigationDirection.LEFT to it) }.orEmpty()
                ControlButton(
                    icon = if (subtitlesEnabled) Icons.Default.Subtitles else Icons.Default.SubtitlesOff,
                    contentDescription = "Subtitles",
                    focusId = "player_subtitles_btn",
                    neighbors = subtitlesLeft + if (hasAudioTracks) downNeighbors + (NavigationDirection.RIGHT to "player_audio_btn") else downNeighbors,
                    onClick = {
                        onInteraction()
                        onSubtitles()
                    },
                    onFocused = onInteraction
                )
                if (hasAudioTracks) {
                    ControlButton(
                        icon = Icons.Default.Audiotrack,
                        contentDescription = "Audio",
                        focusId = "player_audio_btn",
                        neighbors = downNeighbors + (NavigationDirection.RIGHT to "player_speed_btn"),
                        onClick = {
                            onInteraction()
                            onAudioTracks()
                        },
                        onFocused = onInteraction
                    )
                }
                // The buttons from here on set only a DOWN rule and have no LEFT or RIGHT rule of
                // their own.
                ControlButton(
                    icon = Icons.Default.Speed,
                    contentDescription = "Playback Speed",
                    focusId = "player_speed_btn",
                    neighbors = downNeighbors,
                    onClick = {
                        onInteraction()
                        onPlaybackSpeed()
                    },
                    onFocused = onInteraction
                )
                ControlButton(
                    icon = Icons.Default.AspectRatio,
                    contentDescription = "Resize Mode",
                    focusId = "player_resize_btn",
                    neighbors = downNeighbors,
                    onClick = {
                        onInteraction()
                        onResizeMode()
                    },
                    onFocused = onInteraction
                )
                ControlButton(
                    icon = Icons.Default.HighQuality,
                    contentDescription = "Quality",
                    focusId = "player_quality_btn",
                    neighbors = downNeighbors,
                    onClick = {
                        onInteraction()
                        onQuality()
                    },
                    onFocused = onInteraction
                )
                // The stream switch button is shown only when there is more than one stream to
                // choose from.
                if (hasMultipleStreams) {
                    ControlButton(
                        icon = Icons.Default.SwapHoriz,
                        contentDescription = "Change Stream",
                        focusId = "player_stream_switch",
                        neighbors = downNeighbors,
                        onClick = {
                            onInteraction()
                            onChangeStream()
                        },
                        onFocused = onInteraction
                    )
                }
                ControlButton(
                    icon = Icons.Default.Settings,
                    contentDescription = "Settings",
                    focusId = "player_settings_btn",
                    neighbors = downNeighbors,
                    onClick = {
                        onInteraction()
                        onSettings()
                    },
                    onFocused = onInteraction
                )
            }
        }

        AnimatedVisibility(
            visible = !controlsHidden && !isLocked,
            modifier = Modifier.align(Alignment.BottomCenter),
            enter = slideInVertically(animationSpec = tween(300)) { it },
            exit = slideOutVertically(animationSpec = tween(300)) { it }
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(24.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // The info row, seek bar and button row stack in a column with 12 dp gaps.
                PlayerInfoRow(
                    title = title,
                    subtitle = subtitle,
                    rating = rating,
                    logoUrl = logoUrl,
                    isMovie = isMovie,
                    season = season,
                    episode = episode,
                    episodeTitle = episodeTitle
                )
                // This is the only seek bar that can be focusable. Its focus rules, kept in
                // SeekBarSkipTo, point UP to subtitles and DOWN to restart.
                SeekBarSkipTo(positionMs = positionMs, durationMs = durationMs, isFocusable = isSeekable)
                // The bottom row sets only UP. Its target is the seek bar, or the subtitles button
                // when the seek bar cannot take focus.
                val upNeighbors = mapOf(NavigationDirection.UP to bottomRowUpTarget)
                Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                    ControlButton(
                        icon = Icons.Default.Replay,
                        contentDescription = "Restart",
                        focusId = "player_restart_btn",
                        neighbors = upNeighbors,
                        onClick = {
                            onInteraction()
                            onRestart()
                        },
                        onFocused = onInteraction
                    )
                    ControlButton(
                        icon = if (isPlaying) Icons.Default.Pause else Icons.Default.PlayArrow,
                        contentDescription = if (isPlaying) "Pause" else "Play",
                        focusId = "player_playpause_btn",
                        neighbors = upNeighbors,
                        onClick = {
                            onInteraction()
                            if (exoPlayer.isPlaying) exoPlayer.pause() else exoPlayer.play()
                        },
                        onFocused = onInteraction
                    )
                    // The Next button is shown only for episodes, and it calls onNextEpisode.
                    if (!isMovie) {
                        ControlButton(
                            icon = Icons.Default.SkipNext,
                            contentDescription = "Next",
                            focusId = "player_next_btn",
                            neighbors = upNeighbors,
                            onClick = {
                                onInteraction()
                                onNextEpisode()
                            },
                            onFocused = onInteraction
                        )
                    }
                }
            }
        }
    }
}

/**
 * Lays out the title or logo, subtitle, rating and episode label in one line. Every item after the
 * logo or title is preceded by its own bullet.
 */
@Composable
private fun PlayerInfoRow(
    title: String,
    subtitle: String?,
    rating: Double?,
    logoUrl: String?,
    isMovie: Boolean,
    season: Int,
    episode: Int,
    episodeTitle: String?
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A non-empty logo URL replaces the text title. The image is kept within 48×150 dp and
        // fitted to the start edge.
        if (!logoUrl.isNullOrEmpty()) {
            GlideImage(
                imageModel = { logoUrl },
                modifier = Modifier
                    .heightIn(max = 48.dp)
                    .widthIn(max = 150.dp),
                imageOptions = ImageOptions(
                    alignment = Alignment.CenterStart,
                    contentScale = ContentScale.Fit
                )
            )
        }

        // Text title only when there is no logo
        if (logoUrl.isNullOrEmpty() && title.isNotEmpty()) {
            Text(
                text = title,
                color = Pal.textPrimary,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleMedium
            )
        }

        // An empty subtitle is skipped together with its bullet. The same applies to the rating
        // and the episode title below.
        if (!subtitle.isNullOrEmpty()) {
            Text(
                text = "\u2022",
                color = Pal.textWithAlpha(0.6f),
                style = MaterialTheme.typography.titleMedium
            )
            Text(
                text = subtitle,
                color = Pal.textPrimary.copy(alpha = 0.8f),
                style = MaterialTheme.typography.titleMedium
            )
        }

        // A rating of 0 or less is treated as missing.
        if (rating != null && rating > 0.0) {
            Text(
                text = "\u2022",
                color = Pal.textWithAlpha(0.6f),
                style = MaterialTheme.typography.titleMedium
            )
            Row(
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(R.drawable.ic_tmdb),
                    contentDescription = "TMDB Rating",
                    modifier = Modifier.size(16.dp)
                )
                // Rounds to one decimal, for example 7.84 shows as "7.8". String.format uses the
                // default locale, so some locales show a comma.
                Text(
                    text = String.format("%.1f", rating),
                    color = Pal.textPrimary.copy(alpha = 0.8f),
                    style = MaterialTheme.typography.titleMedium
                )
            }
        }

        if (!isMovie) {
            Text(
                text = "\u2022",
                color = Pal.textWithAlpha(0.6f),
                style = MaterialTheme.typography.titleMedium
            )
            // No zero padding is added: season 2, episode 5 reads "S2:E5".
            Text(
                text = "S" + season + ":E" + episode,
                color = Pal.textPrimary.copy(alpha = 0.9f),
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleMedium
            )
            // Blank episode titles are skipped as well as null ones.
            if (episodeTitle != null && !episodeTitle.isBlank()) {
                Text(
                    text = "\u2022",
                    color = Pal.textPrimary.copy(alpha = 0.6f),
                    style = MaterialTheme.typography.titleMedium
                )
                Text(
                    text = episodeTitle,
                    modifier = Modifier.weight(1f, fill = false),
                    color = Pal.textPrimary.copy(alpha = 0.8f),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.titleMedium
                )
            }
        }
    }
}

/**
 * Progress bar with optional position and duration labels below it.
 */
@Composable
private fun SeekBarSkipTo(
    positionMs: Long,
    durationMs: Long,
    isFocusable: Boolean,
    isEnabled: Boolean = true,
    modifier: Modifier = Modifier,
    onTimeSelected: ((Long) -> Unit)? = null
) {
    // The fraction of the bar to fill. Example: 30 000 ms played of 120 000 ms gives 0.25. An
    // unknown or zero duration gives 0, which avoids dividing by zero or by a negative duration.
    val progress = if (durationMs > 0) positionMs.toFloat() / durationMs else 0f
    // Changes only when the bar is focusable. A non-focusable bar always uses the dim colours.
    var isFocused by remember { mutableStateOf(false) }

    val focusModifier = if (isFocusable) {
        // Registers under the fixed id "player_seekbar" that the button rows use as their UP and
        // DOWN target. Only one focusable bar should be composed at a time.
        Modifier.tvFocusable(
            focusId = "player_seekbar",
            areaId = "player_controls",
            navigationRules = mapOf(
                NavigationDirection.UP to "player_subtitles_btn",
                NavigationDirection.DOWN to "player_restart_btn"
            ),
            onFocusChanged = { isFocused = it },
            autoActivate = false
        )
    } else {
        // A non-focusable bar adds nothing to the caller's modifier.
        Modifier
    }

    Column(
        modifier = modifier.then(focusModifier),
        verticalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        // Progress track
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(6.dp)
                .background(
                    color = Pal.trackBackground.copy(alpha = if (isFocused) 0.5f else 0.2f),
                    shape = MaterialTheme.shapes.small
                )
        ) {
            // Filled portion
            Box(
                modifier = Modifier
                    .fillMaxWidth(progress.coerceIn(0f, 1f))
                    .fillMaxHeight()
                    .background(
                        color = Pal.textPrimary.copy(alpha = if (isFocused) 1f else 0.5f),
                        shape = MaterialTheme.shapes.small
                    )
            )
        }

        // Labels are shown by default. A negative duration displays as "--:--" through formatTime.
        if (isEnabled) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                Text(
                    text = formatTime(positionMs),
                    color = Pal.textPrimary.copy(alpha = if (isFocused) 0.9f else 0.5f),
                    style = MaterialTheme.typography.bodySmall
                )
                Text(
                    text = formatTime(durationMs),
                    color = Pal.textPrimary.copy(alpha = if (isFocused) 0.9f else 0.5f),
                    style = MaterialTheme.typography.bodySmall
                )
            }
        }
    }
}

/**
 * Format time as M:SS or H:MM:SS, or --:-- when the time is unknown
 */
private fun formatTime(ms: Long): String {
    // Covers the negative value ExoPlayer reports for an unknown duration.
    if (ms < 0) return "--:--"
    // Integer division drops the leftover milliseconds, so 59 999 ms shows as 0:59.
    val totalSeconds = ms / 1000
    val hours = totalSeconds / 3600
    val minutes = (totalSeconds % 3600) / 60
    val seconds = totalSeconds % 60
    // Example: 3 725 000 ms is 3725 s, which shows as "1:02:05". 65 000 ms has no hours and shows
    // as "1:05".
    return if (hours > 0) {
        String.format("%d:%02d:%02d", hours, minutes, seconds)
    } else {
        String.format("%d:%02d", minutes, seconds)
    }
}

/**
 * Round icon button registered with the TV focus system
 */
@Composable
internal fun ControlButton(
    icon: ImageVector,
    contentDescription: String,
    focusId: String,
    neighbors: Map<NavigationDirection, String>,
    onClick: () -> Unit,
    onFocused: () -> Unit,
    modifier: Modifier = Modifier
) {
    var isFocused by remember { mutableStateOf(false) }

    // The same onClick is given to both the Button and tvFocusable's onActivate, so a touch click
    // and a focus-system activation run the same action.
    Button(
        onClick = onClick,
        modifier = modifier.tvFocusable(
            focusId = focusId,
            areaId = "player_controls",
            navigationRules = neighbors,
            onFocusChanged = { focused ->
                isFocused = focused
                if (focused) onFocused()
            },
            autoActivate = false,
            onActivate = onClick,
            shape = CircleShape
        ),
        shape = CircleShape,
        colors = ButtonDefaults.buttonColors(
            containerColor = Color.Transparent,
            contentColor = Pal.textPrimary
        ),
        contentPadding = PaddingValues(16.dp)
    ) {
        Icon(
            imageVector = icon,
            contentDescription = contentDescription
        )
    }
}
