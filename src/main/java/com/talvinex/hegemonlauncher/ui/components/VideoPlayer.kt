/*
 * Plays a uri full screen in a PlayerView that hosts a remembered ExoPlayer. It closes the screen
 * on an error or when playback ends, and releases the player when the composable leaves.
 */
package com.talvinex.hegemonlauncher.ui.components

import android.net.Uri
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView

@Composable
fun VideoPlayer(uri: Uri, onClose: () -> Unit, isPlaying: Boolean = true) {
    val context = LocalContext.current
    // remember has no keys, so the player is built once per entry into composition and keeps the
    // first uri and onClose, even if later ones differ.
    val exoPlayer = remember {
        ExoPlayer.Builder(context).build().apply {
            setMediaItem(MediaItem.fromUri(uri))
            prepare()
            playWhenReady = true
            addListener(object : Player.Listener {
                override fun onPlayerError(error: PlaybackException) {
                    error.message
                    onClose()
                }

                override fun onPlaybackStateChanged(playbackState: Int) {
                    if (playbackState == Player.STATE_ENDED) {
                        onClose()
                    }
                }
            })
        }
    }

    // The screen's play/pause control pauses and resumes the player.
    LaunchedEffect(exoPlayer, isPlaying) { exoPlayer.playWhenReady = isPlaying }

    DisposableEffect(Unit) {
        onDispose {
            exoPlayer.release()
        }
    }

    // The factory runs once, when the view is created, so the PlayerView stays attached to this
    // one player for its whole life.
    AndroidView(
        factory = { ctx ->
            PlayerView(ctx).apply {
                player = exoPlayer
            }
        },
        modifier = Modifier.fillMaxSize()
    )
}
