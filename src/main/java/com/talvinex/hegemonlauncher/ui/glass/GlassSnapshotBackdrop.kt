package com.talvinex.hegemonlauncher.ui.glass

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.PixelCopy
import android.view.Window
import androidx.annotation.RequiresApi
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.IntSize
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

// Captures the backdrop once — on first composition and whenever `key` or the glass setting
// changes — via PixelCopy of the activity window, then keeps it static and draws the content on
// top, fading it in once the snapshot is settled. When no capture is available (no activity
// window, API below 26, a failed or timed-out request) the backdrop falls back to a static
// preview rendered by `GlassWallpaper.renderPreview`.
@Composable
fun GlassSnapshotBackdrop(
    modifier: Modifier = Modifier,
    key: Any? = Unit,
    inPopup: Boolean = false,
    awaitSettled: (() -> Boolean)? = null,
    content: @Composable () -> Unit,
) {
    val context = LocalContext.current
    val view = LocalView.current
    val config = GlassConfigHolder.current
    // Snapshots the backdrop only on first composition and whenever the caller's `key` changes,
    // never every frame.
    var snapshot by remember(key) { mutableStateOf<Bitmap?>(null) }
    // Keyed state resets to false on a new key, so the content fades out and is revealed again
    // after the next capture.
    var settled by remember(key) { mutableStateOf(false) }
    // Bounds used to place `snapshot`: the decor view's size for popups, otherwise this view's
    // size. `origin` is where this view sits within the decor view (only measured for popups).
    var rootSize: IntSize? by remember(key) { mutableStateOf(null) }
    var origin: Offset by remember(key) { mutableStateOf(Offset.Zero) }

    LaunchedEffect(config.enabled, key) {
        if (!config.enabled) {
            // With glass disabled no snapshot is taken and the content is revealed at once.
            settled = true
            return@LaunchedEffect
        }
        // Give the source a few composition/layout frames to finish before capturing.
        withFrameNanos { }
        withFrameNanos { }
        awaitSettled?.let { isStable ->
            withTimeoutOrNull(1_200L) {
                while (!isStable()) {
                    withFrameNanos { }
                }
            }
            // Two more frames let the settled state reach the screen before it is copied.
            withFrameNanos { }
            withFrameNanos { }
        }
        // A view whose context is not an Activity has no window here, which leads to the fallback
        // preview.
        val window = (view.context as? Activity)?.window
        val bitmap =
            if (window == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                null
            } else {
                withTimeoutOrNull(700L) { capture(window) }
            }
        if (inPopup) {
            val decorView = window?.decorView
            rootSize =
                decorView
                    ?.let { IntSize(it.width, it.height) }
                    ?.takeIf { it.width > 0 && it.height > 0 }
            if (decorView != null) {
                val child = IntArray(2).also(view::getLocationOnScreen)
                val root = IntArray(2).also(decorView::getLocationOnScreen)
                // Example: view at (40, 300) on screen and decor view at (0, 100) give an origin
                // of (40, 200).
                origin =
                    Offset(
                        (child[0] - root[0]).toFloat(),
                        (child[1] - root[1]).toFloat(),
                    )
            }
        } else {
            rootSize = IntSize(view.width, view.height).takeIf { it.width > 0 && it.height > 0 }
        }
        // The fallback preview is rendered off the main thread.
        snapshot = bitmap ?: withContext(Dispatchers.Default) { GlassWallpaper.renderWallpaper(160, 90) }
        delay(60)
        settled = true
    }
    val revealState by androidx.compose.animation.core.animateFloatAsState(
        targetValue = if (settled) 1f else 0f,
        animationSpec = tween(180),
        label = "glassSnapshotReveal",
    )

    GlassBackdropBitmap(
        bitmap = snapshot,
        config = config,
        modifier = modifier,
        screenSize = rootSize,
    ) {
        CompositionLocalProvider(LocalGlassOrigin provides origin) {
            Box(
                modifier = Modifier.graphicsLayer { alpha = revealState },
                contentAlignment = Alignment.Center,
            ) {
                content()
            }
        }
    }
}

// Copies the window into a small bitmap, lightly darkened; resumes with null on failure.
@RequiresApi(Build.VERSION_CODES.O)
private suspend fun capture(window: Window): Bitmap? =
    suspendCancellableCoroutine { cont ->
        val dest = Bitmap.createBitmap(320, 180, Bitmap.Config.ARGB_8888)
        // A request that throws resumes with null, so the static preview is used instead.
        try {
            PixelCopy.request(
                window,
                dest,
                PixelCopy.OnPixelCopyFinishedListener { result ->
                    if (!cont.isActive) return@OnPixelCopyFinishedListener
                    if (result == PixelCopy.SUCCESS) {
                        // Alpha 20 of 255 lays about 8% black over the copy.
                        Canvas(dest).drawColor(Color.argb(20, 0, 0, 0))
                        cont.resume(dest)
                    } else {
                        cont.resume(null)
                    }
                },
                Handler(Looper.getMainLooper()),
            )
        } catch (e: Exception) {
            if (cont.isActive) {
                cont.resume(null)
            }
        }
    }
