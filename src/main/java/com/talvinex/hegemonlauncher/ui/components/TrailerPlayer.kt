/*
 * Shows a trailer by building an ExoPlayer with buildTrailerExoPlayer and tying it to composition.
 * The player is released when it leaves composition or is rebuilt, its volume tracks the global
 * mute, and positions from the resume flow seek it. A polling loop copies its duration and
 * position into the shared movie player state.
 */
package com.talvinex.hegemonlauncher.ui.components

import android.content.Context
import androidx.annotation.OptIn
import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import androidx.media3.common.MediaItem
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.flow.Flow

@OptIn(UnstableApi::class)
@Composable
fun TrailerPlayer(
    trailerUrl: String,
    mediaId: Int,
    mediaType: String,
    availableHeight: Dp,
    globalTrailerMuted: Boolean,
    onGlobalMuteChanged: (Boolean) -> Unit,
    startAtMs: Long = 0L,
    fadeDurationMs: Int = 800,
    onError: () -> Unit,
    onTrailerEnded: () -> Unit,
    posterFadeStartMs: Long = 0L,
    originalBackdropPath: String,
    modifier: Modifier = Modifier,
    scrollState: ScrollState,
    trailerResumeFlow: Flow<Long>
) {
    val context = LocalContext.current

    // A change to any of these keys builds a new player, and the DisposableEffect below then
    // releases the old one. The callbacks are captured at build time, so a new onError or
    // onTrailerEnded on its own does not reach the listener.
    val exoPlayer = remember(trailerUrl, startAtMs, fadeDurationMs, posterFadeStartMs, originalBackdropPath) {
        buildTrailerExoPlayer(context, trailerUrl, startAtMs, posterFadeStartMs, onError, onTrailerEnded)
    }

    DisposableEffect(exoPlayer) {
        onDispose {
            exoPlayer.release()
        }
    }

    // Follows the global trailer mute, also when it changes while the trailer plays.
    LaunchedEffect(exoPlayer, globalTrailerMuted) { exoPlayer.volume = if (globalTrailerMuted) 0f else 1f }

    // Each position the resume flow sends is where the trailer carries on.
    LaunchedEffect(exoPlayer, trailerResumeFlow) { trailerResumeFlow.collect { exoPlayer.seekTo(it) } }

    // Restarted when the trailer or media identity changes, and cancelled when the composable
    // leaves, which is the only thing that ends the endless polling loop.
    LaunchedEffect(exoPlayer, trailerUrl, mediaId, mediaType) {
        syncTrailerProgress(
            exoPlayer = exoPlayer
        )
    }
}

@OptIn(UnstableApi::class)
fun buildTrailerExoPlayer(
    context: Context,
    trailerUrl: String,
    startAtMs: Long,
    posterFadeStartMs: Long,
    onError: () -> Unit,
    onTrailerEnded: () -> Unit
): ExoPlayer {
    val exoPlayer = ExoPlayer.Builder(context)
        .build()

    val mediaItem = MediaItem.fromUri(trailerUrl)
    exoPlayer.setMediaItem(mediaItem)
    // Seeking before prepare makes loading start at startAtMs, and with playWhenReady set,
    // playback begins once enough is buffered. The caller owns the returned player and must
    // release it.
    exoPlayer.seekTo(startAtMs)
    exoPlayer.playWhenReady = true
    exoPlayer.prepare()

    exoPlayer.addListener(
        TrailerPlaybackListener(
            onError = onError,
            onTrailerEnded = onTrailerEnded,
        )
    )

    return exoPlayer
}
