/*
 * Shows the video in a file as a muted, looping player that fills the screen, after a short black
 * hold. A state flag flips once after 350 ms, and only then is an ExoPlayer built, keyed on the
 * file path. One disposable effect releases the player when it leaves composition or is replaced.
 * A second effect pauses and resumes it with the host lifecycle. A PlayerView without controls
 * displays it.
 */
package com.talvinex.hegemonlauncher.screensaver.ui

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.delay
import java.io.File

private const val TAG = "ScreensaverLiveClip"

/**
 * The video in [file] as a muted, looping ExoPlayer surface filling the viewport. For the first
 * 350 ms only a black box is shown; the player is created once that hold ends.
 */
@Composable
fun ScreensaverLiveClip(file: File) {
    val context = LocalContext.current
    // Kept across recompositions, so the hold runs only when this composable first enters
    // composition, not again for a new file.
    var released by remember { mutableStateOf(false) }
    LaunchedEffect(Unit) {
        delay(350)
        released = true // one recomposition; player + surface come up below
    }
    if (!released) {
        // Black box until the hold ends.
        Box(modifier = Modifier.fillMaxSize().background(Color.Black))
        return
    }
    val path = file.path
    // A changed path builds a new player, and the changed key makes the effect below release the
    // old one.
    val player = remember(path) {
        AppLogger.d(TAG, "player created")
        ExoPlayer.Builder(context).build().apply {
            setMediaItem(MediaItem.fromUri(Uri.fromFile(file)))
            repeatMode = Player.REPEAT_MODE_ALL
            volume = 0f // muted
            playWhenReady = true
            prepare()
        }
    }

    DisposableEffect(player) {
        onDispose {
            AppLogger.v(TAG, "PlayerView player released")
            player.release()
        }
    }
    var lifecycleOwner: LifecycleOwner? = null
    // Lifecycle is followed only when the context is itself a LifecycleOwner; otherwise owner is
    // null and both calls below do nothing, so playback continues while stopped.
    if (context is LifecycleOwner) lifecycleOwner = context
    DisposableEffect(lifecycleOwner, player) {
        val owner = lifecycleOwner
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_STOP -> player.pause()
                Lifecycle.Event.ON_START -> player.play()
                else -> Unit
            }
        }
        owner?.lifecycle?.addObserver(observer)
        onDispose { owner?.lifecycle?.removeObserver(observer) }
    }

    Box(modifier = Modifier.fillMaxSize().background(Color.Black)) {
        // The update block reattaches the view to a replaced player, since the factory runs only
        // once.
        AndroidView(
            factory = { ctx -> PlayerView(ctx).apply { this.player = player; useController = false } },
            update = { view -> view.player = player },
            modifier = Modifier.fillMaxSize(),
        )
    }
}
