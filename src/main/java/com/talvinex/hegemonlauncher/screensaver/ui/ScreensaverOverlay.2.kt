package com.talvinex.hegemonlauncher.screensaver.ui

import android.os.SystemClock
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.talvinex.hegemonlauncher.screensaver.ScreensaverConfig
import com.talvinex.hegemonlauncher.screensaver.source.PickMeta
import com.talvinex.hegemonlauncher.screensaver.source.ScreensaverTheme
import com.talvinex.hegemonlauncher.screensaver.store.ScreensaverImageEntity
import com.talvinex.hegemonlauncher.wallpaper.deviantart.DaLiveStored
import java.io.File
import kotlin.math.roundToInt
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Composable
private fun ScreensaverContent(
    isLive: Boolean,
    configState: State<ScreensaverConfig>,
    weatherState: State<ScreensaverWeather?>,
    is24hState: State<Boolean>,
    liveClipState: State<Pair<File, DaLiveStored?>?>,
) {
    val context = LocalContext.current
    val config by configState
    val weather by weatherState
    val is24h by is24hState
    val liveClip by liveClipState
    val quiet by remember { mutableStateOf(false) }
    var shown by remember { mutableStateOf<ShownImage?>(null) }
    val liveCreditTick by remember { mutableStateOf(0) }

    // Null until the IO load finishes, so no slideshow is composed before then.
    val images by produceState<List<ScreensaverImageEntity>?>(null) {
        value = withContext(Dispatchers.IO) {
            loadAvailableImages(context)
        }
    }

    BoxWithConstraints(Modifier.fillMaxSize()) {
        val density = LocalDensity.current
        val screenW = with(density) { maxWidth.toPx() }
        val screenH = with(density) { maxHeight.toPx() }
        val insetX = with(density) { 20.dp.toPx() }
        val insetY = with(density) { 14.dp.toPx() }
        // Clock margins come to 72+20 = 92dp horizontally and 56+14 = 70dp vertically.
        val marginX = with(density) { 72.dp.toPx() } + insetX
        val marginY = with(density) { 56.dp.toPx() } + insetY

        if (!quiet) {
            if (isLive) {
                liveClip?.let { (file, _) ->
                    ScreensaverLiveClip(file)
                }
            } else {
                images?.let { list ->
                    showSlideshow(list, config, { shown = it }, null)
                }
            }
        }

        // Seeded from elapsedRealtime so each start can pick different corners; remember keeps
        // them fixed so recomposition never moves the blocks.
        val random = remember { Random(SystemClock.elapsedRealtime()) }
        val corners by remember { mutableStateOf(OledGuard.pickCorners(null, random)) }
        var clockSize by remember { mutableStateOf(IntSize.Zero) }
        var creditSize by remember { mutableStateOf(IntSize.Zero) }
        val fade = remember { Animatable(0f) }

        LaunchedEffect(Unit) {
            fade.animateTo(1f, tween(1500))
        }

        // Starts at (0,0) and is set to the insets once, so both blocks slide by 20dp and 14dp
        // over 1.5 s; a new density retargets the slide.
        var nudge by remember { mutableStateOf(Pair(0f, 0f)) }
        LaunchedEffect(insetX, insetY) {
            nudge = Pair(insetX, insetY)
        }
        val nudgeX by animateFloatAsState(nudge.first, tween(1500), label = "nudgeX")
        val nudgeY by animateFloatAsState(nudge.second, tween(1500), label = "nudgeY")

        // clockSize is Zero until the first onSizeChanged, so the first placement uses a 0×0
        // block; the fade from alpha 0 covers that frame.
        val (clockX, clockY) = OledGuard.placeInCorner(
            corners.clock,
            screenW,
            screenH,
            clockSize.width.toFloat(),
            clockSize.height.toFloat(),
            marginX,
            marginY,
        )
        val shownWeather = if (config.showWeather && !quiet) weather else null
        // Composed when only weather is shown; the clock's own visibility is passed separately.
        if (config.showClock || quiet || shownWeather != null) {
            ClockBlock(
                is24h,
                corners.clock.alignEnd,
                quiet,
                config.showClock || quiet,
                shownWeather,
                Modifier
                    .offset { IntOffset((clockX + nudgeX).roundToInt(), (clockY + nudgeY).roundToInt()) }
                    .alpha(fade.value)
                    .onSizeChanged { clockSize = it },
            )
        }

        val entity = (if (quiet) null else shown)?.entity
        val meta = entity?.takeIf { it.theme == ScreensaverTheme.APP.key }?.let { appEntity ->
            val json = appEntity.metaJson
            // Missing or unreadable metadata falls back to the defaults.
            val parsed = if (!json.isNullOrBlank()) {
                runCatching { Gson().fromJson(json, TypeToken.get(PickMeta::class.java)) }.getOrNull()
            } else {
                null
            }
            parsed ?: PickMeta()
        }

        val blockW = with(density) { 520.dp.toPx() }
        val blockH = with(density) { 240.dp.toPx() }
        // Recomputed when the shown image, the clock corner or the screen size changes. It is
        // reset to null first so a choice made for the previous image is never applied while the
        // new one is computed off the main thread; only app-theme images get a choice.
        val placement by produceState<CornerContrast.Choice?>(null, shown?.entity?.id, corners.clock, screenW, screenH) {
            value = null
            val current = shown
            if (current != null && current.entity.theme == ScreensaverTheme.APP.key) {
                value = withContext(Dispatchers.Default) {
                    CornerContrast.choose(current, screenW, screenH, blockW, blockH, marginX, marginY, corners)
                }
            }
        }

        var creditCorner by remember { mutableStateOf(corners.credit) }
        var creditDark by remember { mutableStateOf(false) }
        // With no choice, the credit returns to its default corner, but creditDark keeps its last
        // value.
        LaunchedEffect(placement) {
            val choice = placement
            if (choice != null) {
                creditCorner = choice.corner
                creditDark = choice.dark
            } else {
                creditCorner = corners.credit
            }
        }

        // Only app picks with metadata use the contrast-chosen corner and the wide clock margins;
        // other credits sit at 28+20 = 48dp and 20+14 = 34dp.
        val creditAnchor = if (meta != null) creditCorner else corners.credit
        val creditMarginX = if (meta != null) marginX else with(density) { 28.dp.toPx() } + insetX
        val creditMarginY = if (meta != null) marginY else with(density) { 20.dp.toPx() } + insetY
        val (creditX, creditY) = OledGuard.placeInCorner(
            creditAnchor,
            screenW,
            screenH,
            creditSize.width.toFloat(),
            creditSize.height.toFloat(),
            creditMarginX,
            creditMarginY,
        )
        val creditModifier = Modifier
            .offset { IntOffset((creditX + nudgeX).roundToInt(), (creditY + nudgeY).roundToInt()) }
            .alpha(fade.value)
            .onSizeChanged { creditSize = it }

        if (entity != null && meta != null) {
            // "pick:abc" gives "abc"; any other source gives null, and no title is looked up.
            val pickId = entity.source.removePrefix("pick:").takeIf { entity.source.startsWith("pick:") }
            PickInfoBlock(
                entity,
                meta,
                pickId?.let { getPickTitle(context, it) },
                creditAnchor.alignEnd,
                creditDark,
                creditModifier,
            )
        } else {
            // A title "T", author "A" and no source give "T · © A · DeviantArt"; a blank title is
            // dropped.
            val credit = if (isLive) {
                (if (quiet) null else liveClip)?.second?.let { stored ->
                    listOfNotNull(
                        stored.title.takeUnless { it.isBlank() },
                        "\u00a9 " + stored.author,
                        stored.source ?: "DeviantArt",
                    ).joinToString(" \u00b7 ")
                }
            } else if (entity == null) {
                null
            } else {
                CreditFormatter.format(entity) { context.getString(it) }
            }
            // The key changes with the clip or image, so the credit is tied to what is on screen.
            val creditKey = if (isLive) {
                (if (quiet) null else liveClip)?.second?.let { stored -> "${stored.id}#$liveCreditTick" }
            } else {
                entity?.id
            }
            CreditBlock(credit, creditKey, corners.credit.alignEnd, creditModifier)
        }

        // Dims the whole screen according to the configured brightness.
        if (config.brightness < 100) {
            // Brightness 60 gives a black overlay at alpha 0.4; at 100 no overlay is drawn.
            Box(Modifier.fillMaxSize().background(Color.Black.copy(alpha = 1f - config.brightness / 100f)))
        }
    }
}
