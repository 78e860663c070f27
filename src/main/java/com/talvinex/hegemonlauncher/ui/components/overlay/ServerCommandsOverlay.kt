package com.talvinex.hegemonlauncher.ui.components.overlay

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.mediaserver.ServerItemState
import com.talvinex.hegemonlauncher.mediaserver.ServerItemTarget
import com.talvinex.hegemonlauncher.mediaserver.ServerItemTargets
import com.talvinex.hegemonlauncher.mediaserver.common.Net
import com.talvinex.hegemonlauncher.ui.components.position.ElementPositionTracker
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun ServerCommandsOverlay(
    movieId: String,
    provider: com.talvinex.hegemonlauncher.mediaserver.MediaServerProviderId,
    sourceButtonFocusId: String? = null,
) {
    val txtFailed = "Could not load this movie's state"

    var targets by remember { mutableStateOf<List<ServerItemTarget>>(emptyList()) }
    val context = androidx.compose.ui.platform.LocalContext.current

    // Until this resolves, targets is empty and target is null, so the state fetch below waits.
    LaunchedEffect(movieId) { targets = ServerItemTargets.resolve(context, movieId) }

    val target = remember(targets, provider) {
        // Prefer the target for the requested provider, else fall back to the first one; stays
        // null while the list is empty.
        targets.firstOrNull { it.source.id == provider } ?: targets.firstOrNull()
    }

    var state by remember { mutableStateOf<ServerItemState?>(null) }
    var lists by remember { mutableStateOf<List<com.talvinex.hegemonlauncher.mediaserver.ServerListRef>?>(null) }
    var pickingList by remember { mutableStateOf(false) }
    var message by remember { mutableStateOf<String?>(null) }

    LaunchedEffect(target?.source?.id, target?.remoteId) {
        if (target == null) return@LaunchedEffect
        // Clear the previous target's data first so it never shows under the new target while the
        // fetch runs.
        state = null
        lists = null
        pickingList = false
        when (val result = target.source.fetchItemState(target.remoteId)) {
            is Net.Ok -> state = result.value
            is Net.Err -> {
                AppLogger.w("Failed to load server item state: ${result.error}")
                message = txtFailed
            }
        }
    }

    val configuration = androidx.compose.ui.platform.LocalConfiguration.current
    val screenWidthPx = with(androidx.compose.ui.platform.LocalDensity.current) { configuration.screenWidthDp.dp.toPx() }
    val screenHeightPx = with(androidx.compose.ui.platform.LocalDensity.current) { configuration.screenHeightDp.dp.toPx() }

    var updatedSourcePosition by remember { mutableStateOf<IntOffset?>(null) }
    var updatedSourceSize by remember { mutableStateOf<IntSize?>(null) }

    LaunchedEffect(sourceButtonFocusId) {
        // Give the source button time to be laid out before reading its bounds.
        delay(300)
        val position = ElementPositionTracker.getPosition(sourceButtonFocusId)
        if (position != null) {
            updatedSourcePosition = position.offset
            updatedSourceSize = position.size
        }
    }

    val panelWidthDp = 440.dp
    val panelHeightDp = 480.dp
    val panelWidthPx = with(androidx.compose.ui.platform.LocalDensity.current) { panelWidthDp.toPx() }
    val panelHeightPx = with(androidx.compose.ui.platform.LocalDensity.current) { panelHeightDp.toPx() }
    // Zero until the tracker reports a size, so the gap is then measured from the button's left
    // edge.
    val sourceSize = updatedSourceSize ?: IntSize.Zero
    val gapPx = 20f

    val alpha = remember { Animatable(0f) }
    val animScale = remember { Animatable(0.92f) }
    // The panel starts at (100, 100) px and stays there if the button's bounds are never found.
    val animX = remember { Animatable(100f) }
    val animY = remember { Animatable(100f) }

    LaunchedEffect(updatedSourcePosition) {
        val pos = updatedSourcePosition
        if (pos != null) {
            // Place the panel right of the source button, kept 20px inside the screen.
            launch {
                animX.animateTo(
                    (pos.x.toFloat() + sourceSize.width + gapPx).coerceIn(20f, screenWidthPx - panelWidthPx - 20f),
                    tween(280, easing = FastOutSlowInEasing),
                )
            }
            launch {
                animY.animateTo(
                    (pos.y - 50f).coerceIn(20f, screenHeightPx - panelHeightPx - 20f),
                    tween(280, easing = FastOutSlowInEasing),
                )
            }
        }
    }

    // Fade and scale run in parallel, once, when the overlay first appears.
    LaunchedEffect(Unit) {
        launch { alpha.animateTo(1f, tween(180)) }
        launch { animScale.animateTo(1f, tween(280, easing = FastOutSlowInEasing)) }
    }
}
