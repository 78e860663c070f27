/*
 * Draws the screensaver: a slideshow or live clip, with a clock and weather block, a credit or
 * pick-info block and an optional dimming layer on top. The public ScreensaverContent turns
 * settings, weather and the live clip into State objects and passes them to the private overload.
 * That overload starts coroutine loops for quiet hours, the OLED fade with corner rotation and the
 * live credit ticker; each loop writes MutableState values that composition reads. For APP-theme
 * photos, a corner is chosen on a background dispatcher from the shown bitmap and moves the pick
 * info there. ScreensaverIfEnabled wraps everything in a full-screen layer that takes focus while
 * the controller is active.
 */
package com.talvinex.hegemonlauncher.screensaver.ui

import android.app.Activity
import android.content.Context
import android.os.SystemClock
import android.view.WindowManager
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.talvinex.hegemonlauncher.data.SettingsDataStore
import com.talvinex.hegemonlauncher.screensaver.ScreensaverConfig
import com.talvinex.hegemonlauncher.screensaver.ScreensaverController
import com.talvinex.hegemonlauncher.screensaver.ScreensaverSource
import com.talvinex.hegemonlauncher.screensaver.folder.FolderImages
import com.talvinex.hegemonlauncher.screensaver.job.ScreensaverGraph
import com.talvinex.hegemonlauncher.screensaver.source.PickMeta
import com.talvinex.hegemonlauncher.screensaver.source.ScreensaverTheme
import com.talvinex.hegemonlauncher.screensaver.store.ScreensaverDatabase
import com.talvinex.hegemonlauncher.screensaver.store.ScreensaverImageEntity
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.wallpaper.deviantart.DaLiveStored
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext


/** Plain coroutine loop ticking every minute, phase-locked to the wall-clock minute boundary. */
private suspend fun tickClock(now: MutableState<Long>) {
    // The first tick runs at once, so the time shows right away instead of after up to a minute.
    while (true) {
        now.value = System.currentTimeMillis()
        val ms = now.value
        // Sleeps until the next minute edge plus 50 ms, so the new minute has surely started when
        // the time is formatted again; for example, at 59,950 ms into a minute the delay is 60,000
        // - 59,950 + 50 = 100 ms.
        delay(60_000L - (ms % 60_000L) + 50L) // just after the minute edge
    }
}

/** Credit popup timing: shows the credit for 10 s when there is one. */
private suspend fun creditTimer(creditKey: String?, creditShown: MutableState<Boolean>) {
    // Set at the start of every call, so a new key shows the credit again; when LaunchedEffect
    // restarts this on a key change, the old 10 s delay is cancelled and the timer starts over.
    creditShown.value = creditKey != null
    if (creditKey != null) {
        delay(10_000L)
        creditShown.value = false
    }
}

/** Quiet-hours watcher: re-evaluates the config every 30s. */
private suspend fun quietWatcher(
    startedAt: Long,
    config: State<ScreensaverConfig>,
    quiet: MutableState<Boolean>,
) {
    while (true) {
        val hour = java.util.Calendar.getInstance()
            .get(java.util.Calendar.HOUR_OF_DAY)
        // The config State is read again on each pass, so a settings change takes effect within 30
        // s; the elapsed time counts from the session start, so shouldSleep can end the session
        // after a set run time as well as by the hour.
        quiet.value = config.value.shouldSleep(hour, android.os.SystemClock.elapsedRealtime() - startedAt)
        delay(30_000L)
    }
}

/** Ticks every 5 minutes while the source is live; does nothing otherwise. */
private suspend fun liveCreditTicker(isLive: Boolean, liveCreditTick: MutableState<Int>) {
    // With a non-live source the coroutine ends at once and the tick stays at its last value.
    if (!isLive) return
    while (true) {
        delay(300_000L)
        // Each increment changes the live credit key, so the live credit shows again for 10 s
        // every five minutes.
        liveCreditTick.value = liveCreditTick.value + 1
    }
}

/** OLED guard: fade out every 10min and respawn the clock in a fresh corner,
 * then fade back in. */
private suspend fun fadeLoop(
    fade: Animatable<Float, AnimationVector1D>,
    random: Random,
    corners: MutableState<OledGuard.Corners>,
) {
    // The first fade-in runs at once; later corner moves happen only while fully faded out, so the
    // blocks never visibly jump.
    fade.animateTo(1f, tween(durationMillis = 1_500))
    while (true) {
        delay(600_000L)
        fade.animateTo(0f, tween(durationMillis = 1_500))
        // The current corners are passed in, so pickCorners can take them into account when it
        // picks the next ones.
        corners.value = OledGuard.pickCorners(corners.value, random)
        fade.animateTo(1f, tween(durationMillis = 1_500))
    }
}

/** Pixel-shift every 15s so static pixels drift imperceptibly. */
private suspend fun nudgeLoop(
    nudgeX: Float,
    nudgeY: Float,
    nudgeTarget: MutableState<Pair<Float, Float>>,
) {
    var t = 0L
    while (true) {
        // phase / 420,000 equals 2π·t/28, so X completes a sine cycle every 28 ticks (7 min); Y
        // divides by 660,000, giving 44 ticks (11 min). Together the path only repeats after 308
        // ticks, about 77 minutes.
        val phase = t * 15_000L * (2 * Math.PI)  // Couple X and Y to the same timebase
        nudgeTarget.value = Pair(
            nudgeX * sin(phase / 420_000L).toFloat(),
            nudgeY * sin(phase / 660_000L).toFloat(),
        )
        delay(15_000L)
        t++
    }
}

/** Applies the chosen corner and text tone for the clock, waiting 850 ms first
 * when the block is not already in the clock corner. */
private suspend fun blockPlacement(
    placement: State<CornerContrast.Choice?>,
    blockCorner: MutableState<OledGuard.Corner>,
    corners: MutableState<OledGuard.Corners>,
    blockDark: MutableState<Boolean>,
) {
    val p = placement.value ?: return
    // The 850 ms wait comes before both values change, so the corner and the text tone switch in
    // the same step.
    if (blockCorner.value != corners.value.clock) delay(850)
    blockCorner.value = p.corner; blockDark.value = p.darkText // also flips text tone
}

/** Picks the clock corner for the displayed photo from its luma grid and any
 * detected faces (via [CornerContrast] and [FaceFinder]). Returns null if any
 * step fails. */
private fun placeImage(
    shown: ShownImage,
    W: Float,
    H: Float,
    blockW: Float,
    blockH: Float,
    marginX: Float,
    marginY: Float,
    corners: State<OledGuard.Corners>,
): CornerContrast.Choice? {
    // Any exception from bitmap access, the luma grid, face detection or corner choice becomes
    // null, and callers treat null as no preference.
    return runCatching {
        val bitmap = shown.bitmap.asAndroidBitmap()
        val grid = CornerContrast.toLumaGrid(bitmap)
        // Width over height of the source bitmap, for example 1920/1080 ≈ 1.78; chooseCorner gets
        // it together with the screen size.
        val photoAspect = shown.bitmap.width.toFloat() / shown.bitmap.height.toFloat()
        val faces = FaceFinder.detectFaces(bitmap)
        CornerContrast.chooseCorner(
            grid.values, grid.w, grid.h, photoAspect,
            W, H, blockW, blockH, marginX, marginY,
            corners.value.clock,
            faces,
        )
    }.getOrNull()
}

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
    // Quiet hours / auto stop: re-checked every 30 s against the session start.
    val quietState = remember { mutableStateOf(false) }
    val quiet by quietState
    val startedAt = remember { SystemClock.elapsedRealtime() }
    // Keyed on Unit, so the watcher runs for the whole composition; since startedAt is remembered,
    // auto-stop time counts from the first composition.
    LaunchedEffect(Unit) { quietWatcher(startedAt, configState, quietState) }
    var shown by remember { mutableStateOf<ShownImage?>(null) }
    val liveCreditTickState = remember { mutableStateOf(0) }
    val liveCreditTick by liveCreditTickState
    // Restarts when the source switches between live and still images; the ticker ends at once for
    // still images.
    LaunchedEffect(isLive) { liveCreditTicker(isLive, liveCreditTickState) }

    // Null until the first IO load finishes, so no slideshow is composed before then; reloaded
    // every two minutes.
    val images by produceState<List<ScreensaverImageEntity>?>(null) {
        refreshImages(context)
    }

    // Constraints give the screen size in pixels, which the corner positions are measured from.
    BoxWithConstraints(Modifier.fillMaxSize()) {
        val density = LocalDensity.current
        val screenW = with(density) { maxWidth.toPx() }
        val screenH = with(density) { maxHeight.toPx() }
        val insetX = with(density) { 20.dp.toPx() }
        val insetY = with(density) { 14.dp.toPx() }
        // The margins include the inset: 72 + 20 = 92 dp across and 56 + 14 = 70 dp down.
        val marginX = with(density) { 72.dp.toPx() } + insetX
        val marginY = with(density) { 56.dp.toPx() } + insetY

        // Quiet hours remove only the background media; the clock further down is still composed.
        if (!quiet) {
            if (isLive) {
                liveClip?.let { (file, _) ->
                    ScreensaverLiveClip(file)
                }
            } else {
                images?.let { list ->
                    Slideshow(list, config, { shown = it })
                }
            }
        }

        // Seeded with boot-relative time, so each session starts from different corners.
        val random = remember { Random(SystemClock.elapsedRealtime()) }
        // The first corners come from no previous choice, which is why null is passed.
        val cornersState = remember { mutableStateOf(OledGuard.pickCorners(null, random)) }
        val corners by cornersState
        // Sizes start at zero until the first layout reports them, so the first frame is
        // positioned as if the block were empty.
        var clockSize by remember { mutableStateOf(IntSize.Zero) }
        var creditSize by remember { mutableStateOf(IntSize.Zero) }
        val fade = remember { Animatable(0f) }

        // Fades in, then every 10 minutes fades out, moves the blocks to fresh corners and back in.
        LaunchedEffect(Unit) {
            fadeLoop(fade, random, cornersState)
        }

        var nudge by remember { mutableStateOf(Pair(0f, 0f)) }
        // Sets the target offset to the insets, so the blocks glide from zero to (insetX, insetY)
        // over 1.5 s, and again if density changes the insets.
        LaunchedEffect(insetX, insetY) {
            nudge = Pair(insetX, insetY)
        }
        val nudgeX by animateFloatAsState(nudge.first, tween(1500), label = "nudgeX")
        val nudgeY by animateFloatAsState(nudge.second, tween(1500), label = "nudgeY")

        val (clockX, clockY) = OledGuard.cornerPosition(
            corners.clock,
            screenW,
            screenH,
            clockSize.width.toFloat(),
            clockSize.height.toFloat(),
            marginX,
            marginY,
        )
        // Weather is hidden in quiet hours even when enabled.
        val shownWeather = if (config.showWeather && !quiet) weather else null
        // In quiet hours the clock is forced on and shown dimmed, even if the clock setting is
        // off.
        if (config.showClock || quiet || shownWeather != null) {
            ClockBlock(
                is24h,
                corners.clock.isRight,
                quiet,
                config.showClock || quiet,
                shownWeather,
                Modifier
                    .offset { IntOffset((clockX + nudgeX).roundToInt(), (clockY + nudgeY).roundToInt()) }
                    .alpha(fade.value)
                    .onSizeChanged { clockSize = it },
            )
        }

        // Quiet hours drop the shown image, so neither credit nor pick info appears.
        val entity = (if (quiet) null else shown)?.entity
        // Metadata exists only for APP-theme entities; for them meta is never null, because blank
        // or unparsable JSON gives a default PickMeta.
        val meta = entity?.takeIf { it.theme == ScreensaverTheme.APP.key }?.let { appEntity ->
            val json = appEntity.meta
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
        // Keyed on image id, clock corner and screen size, so a new photo, a corner rotation or a
        // resize all start a fresh computation.
        val placement by produceState<CornerContrast.Choice?>(null, shown?.entity?.id, corners.clock, screenW, screenH) {
            // Cleared first, so the stale corner from the previous photo is not used while the new
            // one is computed.
            value = null
            val current = shown
            if (current != null && current.entity.theme == ScreensaverTheme.APP.key) {
                value = withContext(Dispatchers.Default) {
                    placeImage(current, screenW, screenH, blockW, blockH, marginX, marginY, cornersState)
                }
            }
        }

        // Starts at the credit corner until a placement arrives.
        var creditCorner by remember { mutableStateOf(corners.credit) }
        var creditDark by remember { mutableStateOf(false) }
        // A null placement, for a non-APP image or a failed analysis, puts the credit back in its
        // own corner; the text tone is not touched in that case.
        LaunchedEffect(placement) {
            val choice = placement
            if (choice != null) {
                creditCorner = choice.corner
                creditDark = choice.darkText
            } else {
                creditCorner = corners.credit
            }
        }

        // Only pick info follows the computed placement; plain credits stay in the rotating credit
        // corner.
        val creditAnchor = if (meta != null) creditCorner else corners.credit
        // Plain credits sit closer to the edge: 28 + 20 = 48 dp across and 20 + 14 = 34 dp down,
        // compared with 92 and 70 dp for pick info.
        val creditMarginX = if (meta != null) marginX else with(density) { 28.dp.toPx() } + insetX
        val creditMarginY = if (meta != null) marginY else with(density) { 20.dp.toPx() } + insetY
        val (creditX, creditY) = OledGuard.cornerPosition(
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
            // For a license such as "pick:abc" this gives "abc"; any other license gives null, so
            // no title is looked up.
            val pickId = entity.license.removePrefix("pick:").takeIf { entity.license.startsWith("pick:") }
            PickInfoBlock(
                entity,
                meta,
                pickId?.let { getPickTitle(context, it) },
                creditAnchor.isRight,
                creditDark,
                creditModifier,
            )
        } else {
            // Parts are joined with a middle dot and a blank title is left out; with a blank
            // title, author A and no source, the result is "© A · DeviantArt".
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
                CreditFormatter.buildCredit(entity) { pick: String -> getPickTitle(context, pick) }
            }
            // The live key includes the five-minute tick, so it changes without a new clip; a
            // still image's key changes only when the entity id does.
            val creditKey = if (isLive) {
                (if (quiet) null else liveClip)?.second?.let { stored -> "${stored.id}#$liveCreditTick" }
            } else {
                entity?.id
            }
            // Composed even with a null credit, so its size and timer stay in place and the text
            // only fades.
            CreditBlock(credit, creditKey, corners.credit.isRight, creditModifier)
        }

        // Dims the whole screen according to the configured brightness.
        if (config.maxBrightnessPercent < 100) {
            // Drawn last, so it darkens the clock and credit too; at 70 % the overlay is black at
            // alpha 0.3.
            Box(Modifier.fillMaxSize().background(Color.Black.copy(alpha = 1f - config.maxBrightnessPercent / 100f)))
        }
    }
}

/** The screensaver with its settings, weather and live clip read here; used by the Dream and the
 *  in-app overlay. */
@Composable
fun ScreensaverContent() {
    val context = LocalContext.current
    val store = remember { SettingsDataStore.getOrCreate(context.applicationContext) }
    // Initial values are used until the store emits, so the first frame assumes the online source,
    // a default config and a 24-hour clock.
    val source by store.screensaverSource.collectAsState(initial = ScreensaverSource.ONLINE)
    val isLive = source == ScreensaverSource.LIVE
    val configState = store.screensaverConfig.collectAsState(initial = ScreensaverConfig())
    val weatherState = produceState<ScreensaverWeather?>(null) { loadWeather(context) }
    val is24hState = store.timeFormat24h.collectAsState(initial = true)
    // Keyed on isLive, so the clip loads again when the source switches to or from live.
    val liveClipState = produceState<Pair<File, DaLiveStored?>?>(null, isLive) { loadLiveClip(isLive, context) }
    ScreensaverContent(isLive, configState, weatherState, is24hState, liveClipState)
}

/**
 * The in-app screensaver layer: shown while [ScreensaverController] is active (the watch loop
 * activates it after the idle time). Any key wakes it: it deactivates, focus goes back to where it
 * was and the keep-screen-on flag set on activation is cleared.
 */
@Composable
fun ScreensaverIfEnabled() {
    val active by ScreensaverController.active.collectAsState()
    // Returning early removes the whole layer and its loops when the controller deactivates.
    if (!active) return
    val context = LocalContext.current
    val focus = remember { FocusRequester() }
    Box(
        Modifier
            .fillMaxSize()
            .background(Color.Black)
            .focusRequester(focus)
            .focusable()
            .onPreviewKeyEvent { event ->
                if (event.type == KeyEventType.KeyDown) {
                    // Only key-down wakes the screen; the value returned by deactivate, when not
                    // null, is where focus goes back to.
                    ScreensaverController.deactivate()?.let { TVFocusManager.getInstance().requestFocus(it) }
                    (context as? Activity)?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                }
                // Every key event, key-up included, is consumed, so no key press reaches the UI
                // underneath.
                true
            },
    ) {
        ScreensaverContent()
    }
    // Runs after the first composition, when the requester is attached; runCatching keeps a failed
    // focus request from throwing.
    LaunchedEffect(Unit) { runCatching { focus.requestFocus() } }
}

/** Time and date (ticking on the minute) with the weather line under them, right-aligned when
 *  [alignEnd]; dimmed in quiet hours. */
@Composable
fun ClockBlock(
    is24h: Boolean,
    alignEnd: Boolean,
    quiet: Boolean,
    showClock: Boolean,
    weather: ScreensaverWeather?,
    modifier: Modifier,
) {
    val now = remember { mutableStateOf(System.currentTimeMillis()) }
    // Each minute tick writes the state and recomposes the text below.
    LaunchedEffect(Unit) { tickClock(now) }
    val date = Date(now.value)
    Column(modifier.alpha(if (quiet) 0.45f else 1f), horizontalAlignment = if (alignEnd) Alignment.End else Alignment.Start) {
        if (showClock) {
            // The 12-hour pattern has no AM/PM marker; both patterns follow the device locale.
            Text(SimpleDateFormat(if (is24h) "HH:mm" else "h:mm", Locale.getDefault()).format(date), color = Color.White, fontSize = 72.sp, fontWeight = FontWeight.Light)
            Text(SimpleDateFormat("EEEE, d MMMM", Locale.getDefault()).format(date), color = Color.White.copy(alpha = 0.8f), fontSize = 20.sp)
        }
        if (weather != null) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Image(painterResource(weather.iconRes), contentDescription = null, modifier = Modifier.size(28.dp))
                Spacer(Modifier.width(8.dp))
                Text(weather.text, color = Color.White.copy(alpha = 0.9f), fontSize = 20.sp)
            }
        }
    }
}

/** The image credit, shown for 10 s each time [creditKey] changes (see [creditTimer]). */
@Composable
fun CreditBlock(credit: String?, creditKey: String?, alignEnd: Boolean, modifier: Modifier) {
    val shown = remember { mutableStateOf(false) }
    LaunchedEffect(creditKey) { creditTimer(creditKey, shown) }
    // Fades in only when the timer is on and there is text; a null credit stays invisible even
    // while the timer runs.
    val alpha by animateFloatAsState(if (shown.value && credit != null) 1f else 0f, tween(800), label = "credit")
    // An empty string stands in for a null credit, so layout and size reporting go on as usual.
    Text(
        credit.orEmpty(),
        modifier.alpha(alpha),
        color = Color.White.copy(alpha = 0.85f),
        fontSize = 14.sp,
        textAlign = if (alignEnd) TextAlign.End else TextAlign.Start,
        maxLines = 2,
        overflow = TextOverflow.Ellipsis,
    )
}

/** The images the slideshow may show: the copied folder images for PERSONAL, otherwise the cached
 *  images of the themes the active source uses. */
internal suspend fun loadAvailableImages(context: Context): List<ScreensaverImageEntity> {
    val app = context.applicationContext
    val store = SettingsDataStore.getOrCreate(app)
    val source = store.screensaverSource.first()
    // Personal folder images skip the theme filter and the cache check.
    if (source == ScreensaverSource.PERSONAL) return FolderImages.listImages(app)
    val themes = source.filterThemes(store.screensaverThemes.first())
    if (themes.isEmpty()) return emptyList()
    val files = ScreensaverGraph.imageFiles(app)
    // Rows whose file is not cached are dropped, so the slideshow only gets images that are ready
    // on disk.
    return ScreensaverDatabase.getDatabase(app).imageDao().getByThemes(themes.map { it.id }).filter { files.isCached(it.file) }
}

/** The label shown with a Top Pick (the "watchers" line and the credit's pick part); no source of
 *  such labels is kept on the device, so there is none. */
internal fun getPickTitle(context: Context, pickId: String): String? = null
