/*
 * Draws the launcher background either as a cross-fading loop of still slides or as a muted
 * looping video, and mirrors what is shown into a host-supplied Slide state. LauncherWallpaper
 * reads the selection from SettingsDataStore, where parameters can override it, and composes
 * nothing for "off". It hands "deviantart_live" to LiveWallpaper and otherwise starts
 * runLauncherWallpaper for the selection. A mirrored slide can carry a backdrop from backdropOf,
 * which is called directly or through prepareBackdrop, which unpacks a width/height Long. The
 * small factories near the end wrap the DeviantArt and screensaver sources and sync jobs as
 * suspend lambdas.
 */
package com.talvinex.hegemonlauncher.ui.screens.simple

import android.content.Context
import android.graphics.Bitmap
import android.view.TextureView
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.media3.ui.PlayerView
import com.talvinex.hegemonlauncher.screensaver.store.ScreensaverImageDao
import com.talvinex.hegemonlauncher.screensaver.store.ScreensaverImageEntity
import com.talvinex.hegemonlauncher.wallpaper.deviantart.DaStored
import com.talvinex.hegemonlauncher.wallpaper.deviantart.DeviantArtGraph
import com.talvinex.hegemonlauncher.wallpaper.deviantart.DeviantArtWallpaperStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.net.Uri
import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import com.talvinex.hegemonlauncher.screensaver.ScreensaverSource
import com.talvinex.hegemonlauncher.screensaver.job.ScreensaverGraph
import com.talvinex.hegemonlauncher.screensaver.source.ScreensaverTheme
import com.talvinex.hegemonlauncher.screensaver.store.ScreensaverDatabase
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import com.talvinex.hegemonlauncher.data.SettingsDataStore
import com.talvinex.hegemonlauncher.screensaver.ScreensaverController
import com.talvinex.hegemonlauncher.ui.glass.GlassScenes
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.wallpaper.deviantart.DeviantArtLiveStore
import java.io.File

/**
 * Turns the hold on at once, but turns it off only after 400 ms; if the coroutine is cancelled
 * during that delay, held keeps its previous value.
 */
private suspend fun updateHeld(screensaverOn: State<Boolean>, held: MutableState<Boolean?>) {
    if (screensaverOn.value) { held.value = true; return }
    delay(400)
    held.value = false
}

/**
 * Returns at once when there is nothing to capture; otherwise loops until its coroutine is
 * cancelled, replacing the backdrop every 3 s.
 */
private suspend fun updateBackdrop(
    backdrop: MutableState<ImageBitmap?>?, playerView: MutableState<PlayerView?>,
    wanted: Boolean, sizeKey: Long, blurRadius: Int,
) {
    if (backdrop == null) return
    val pv = playerView.value
    // sizeKey packs the width into the high 32 bits and the height into the low 32 bits.
    val w = (sizeKey shr 32).toInt(); val h = (sizeKey and 0xFFFFFFFFL).toInt()
    // Only an unwanted backdrop is cleared; a missing player view or a non-positive size leaves
    // the last backdrop in place.
    if (!wanted || pv == null || w <= 0 || h <= 0) {
        if (!wanted) backdrop.value = null
        return
    }
    while (true) {
        (pv.videoSurfaceView as? TextureView)?.takeIf { it.isAvailable }?.let { tv ->
            val sw = 320; val bmp = tv.getBitmap(sw, (h.toFloat() * sw / w).toInt().coerceAtLeast(1))
            // The crop, scrim and blur run off the main thread; only a non-null frame replaces the
            // backdrop.
            if (bmp != null) backdrop.value = withContext(Dispatchers.Default) { prepareBackdrop(bmp, sizeKey, blurRadius) }
        }
        delay(3000)
    }
}

/**
 * A blank id, or an id that matches no stored entry, keeps every entry; a matching id narrows the
 * list to that entry.
 */
private fun deviantArtCandidates(store: DeviantArtWallpaperStore, selectedDeviationId: String): List<Candidate> {
    var entries: List<DaStored> = store.listEntries()
    if (!selectedDeviationId.isBlank() && entries.any { it.id == selectedDeviationId }) {
        entries = entries.filter { it.id == selectedDeviationId }
    }
    return entries.map { sd ->
        val title = sd.title.takeUnless { it.isBlank() }
        // The caption drops a blank title, so an untitled entry by A reads "© A · DeviantArt".
        Candidate(sd.id, store.getEntryFile(sd), listOfNotNull(title, "© ${sd.author}", "DeviantArt").joinToString(" · ")) {}
    }
}

private suspend fun refreshDeviantArt(app: Context) {
    DeviantArtGraph.provideWallpaperSync(app).run(8)
}

/**
 * Records the current wall-clock time in milliseconds as the image's last shown time.
 */
private suspend fun markShown(dao: ScreensaverImageDao, image: ScreensaverImageEntity) {
    dao.markShown(image.id, System.currentTimeMillis())
}



private const val MIN_POOL = 8
private const val TAG = "LauncherWallpaper"

/**
 * The Simple launcher's backdrop. Shows nothing when the selected wallpaper is "off",
 * plays the stored DeviantArt live video for "deviantart_live", and otherwise
 * cross-fades between the slides loaded for the selection.
 */
@Composable
fun LauncherWallpaper(
    modifier: Modifier = Modifier,
    /** Optional state that mirrors the currently shown wallpaper as a [Slide];
     *  cleared when the wallpaper leaves composition. */
    slideState: MutableState<Slide?>? = null,
    /** Whether the mirrored slide gets a backdrop built for [size]. */
    animate: Boolean = false,
    /** Screen size the backdrop is cropped to. */
    size: IntSize = IntSize.Zero,
    /** How far each image is blurred before it becomes the backdrop. */
    blurDp: Int = 5,
    /** Overrides the stored wallpaper selection. */
    wallpaperKey: String? = null,
    wallpaperItemKey: String? = null,
) {
    val context = LocalContext.current.applicationContext
    val store = remember { SettingsDataStore.getOrCreate(context) }
    // Until the store emits, the defaults "off" and "" apply, so the first frame may compose
    // nothing.
    val item by store.launcherWallpaper.collectAsState("off")
    val itemKey by store.launcherWallpaperItem.collectAsState("")
    val key = wallpaperKey ?: item
    val resolvedItemKey = wallpaperItemKey ?: itemKey
    // The early return installs no effects for "off"; effects from an earlier selection leave
    // composition, and their disposal clears slideState.
    if (key == "off") return
    if (key == "deviantart_live") {
        LiveWallpaper(
            modifier = modifier,
            itemKey = resolvedItemKey,
            slideState = slideState,
            animate = animate,
            size = size,
            blurDp = blurDp,
        )
        return
    }
    // Remembered per selection, so a new selection starts from no slide instead of the previous
    // picture.
    val shownSlide = remember(key, resolvedItemKey) { mutableStateOf<Slide?>(null) }
    val slide by shownSlide

    // The wallpaper loop of the selection, (re)started whenever it changes: it fills a small source once, then
    // rotates its pictures.
    LaunchedEffect(key, resolvedItemKey) { runLauncherWallpaper(key, context, resolvedItemKey, store, shownSlide) }

    // Mirror the shown slide to the host, with a backdrop for its screen size when requested.
    LaunchedEffect(slide, animate, size, blurDp) {
        // A null slide leaves slideState as it was.
        val current = slide ?: return@LaunchedEffect
        // A new slide, size or blur restarts this effect, and the cancelled withContext then never
        // writes its stale backdrop.
        slideState?.value = if (animate) {
            current.copy(backdrop = withContext(Dispatchers.Default) { backdropOf(current.bitmap.asAndroidBitmap(), size, blurDp) })
        } else {
            current
        }
    }

    DisposableEffect(Unit) {
        onDispose { slideState?.value = null }
    }

    Box(modifier = modifier.fillMaxSize().background(Pal.background)) {
        // Each new slide fades in over 1500 ms; a null slide shows only the background colour.
        Crossfade(
            targetState = slide,
            animationSpec = tween(1500),
            label = "launcher_wallpaper",
        ) { shown ->
            if (shown != null) {
                // Crop fills the whole screen and cuts off whatever does not fit the screen's
                // aspect ratio.
                Image(
                    bitmap = shown.bitmap,
                    contentDescription = null,
                    contentScale = ContentScale.Crop,
                    modifier = Modifier.fillMaxSize(),
                )
            }
        }
    }
}

/**
 * Plays the stored DeviantArt live wallpaper as a muted looping video with a scrim and
 * an attribution line. Nothing plays while the screensaver covers the launcher.
 */
@Composable
fun LiveWallpaper(
    modifier: Modifier,
    itemKey: String,
    slideState: MutableState<Slide?>?,
    animate: Boolean,
    size: IntSize,
    blurDp: Int,
) {
    val context = LocalContext.current
    val screensaverActive by ScreensaverController.active.collectAsState()
    // When the screensaver turns off, covered stays true until this effect runs, so the blank
    // background is kept for at least one more composition.
    var covered by remember { mutableStateOf(screensaverActive) }
    LaunchedEffect(screensaverActive) {
        covered = screensaverActive
    }
    // The early return removes the player from composition, so its release effect runs; a new
    // player is built once the screensaver is gone.
    if (screensaverActive || covered) {
        Box(modifier.fillMaxSize().background(Pal.background))
        return
    }

    // load() reads the fixed live directory and does not use itemKey; the key only decides when it
    // is read again.
    val stored = remember(itemKey) {
        DeviantArtLiveStore(File(File(context.applicationContext.filesDir, "da_wallpapers"), "live")).load()
    }
    // With no stored video, only the background is drawn.
    if (stored == null) {
        Box(modifier.fillMaxSize().background(Pal.background))
        return
    }
    val file = stored.first
    val info = stored.second

    // A new file gets a new player, and the effect below releases the old one.
    val player = remember(file.path) {
        ExoPlayer.Builder(context).build().apply {
            setMediaItem(MediaItem.fromUri(Uri.fromFile(file)))
            repeatMode = Player.REPEAT_MODE_ALL
            volume = 0f
            playWhenReady = true
            prepare()
        }
    }
    DisposableEffect(player) {
        onDispose { player.release() }
    }

    // Pause and resume playback with the host's lifecycle.
    val lifecycleOwner = context as? LifecycleOwner
    DisposableEffect(lifecycleOwner, player) {
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_STOP -> player.pause()
                Lifecycle.Event.ON_START -> player.play()
                else -> Unit
            }
        }
        lifecycleOwner?.lifecycle?.addObserver(observer)
        onDispose { lifecycleOwner?.lifecycle?.removeObserver(observer) }
    }

    // First rendered video frame, mirrored to the host as a slide.
    var frame by remember { mutableStateOf<Bitmap?>(null) }
    // frame is set by the player listener below; until then this effect does nothing.
    LaunchedEffect(animate, size, blurDp, frame) {
        val bitmap = frame ?: return@LaunchedEffect
        val backdrop = if (animate) {
            withContext(Dispatchers.Default) { backdropOf(bitmap, size, blurDp) }
        } else {
            null
        }
        // The slide is keyed by the file path and captioned with the stored title.
        slideState?.value = Slide(file.path, bitmap.asImageBitmap(), info.title, backdrop)
    }

    DisposableEffect(Unit) {
        onDispose { slideState?.value = null }
    }

    Box(modifier = modifier.fillMaxSize().background(Pal.background)) {
        // Keyed on the player so a new player gets a fresh view, surface and listener.
        key(player) {
        AndroidView(
            factory = { viewContext ->
                TextureView(viewContext).also { view ->
                    player.setVideoTextureView(view)
                    player.addListener(object : Player.Listener {
                        override fun onRenderedFirstFrame() {
                            // TextureView.getBitmap copies the frame currently on the view and may
                            // return null.
                            frame = view.bitmap
                        }
                    })
                }
            },
            modifier = Modifier.fillMaxSize(),
        )
        }
        // Scrim so the attribution stays legible over the video.
        Box(
            Modifier.fillMaxSize().background(
                Brush.verticalGradient(
                    listOf(
                        Pal.background.copy(alpha = 0.45f),
                        Pal.background.copy(alpha = 0.15f),
                        Pal.background.copy(alpha = 0.65f),
                    )
                )
            )
        )
        val title = info.title
        // A blank title is dropped and a missing source falls back to "DeviantArt".
        Text(
            text = listOfNotNull(
                if (title.isBlank()) null else title,
                "\u00a9 " + info.author,
                info.source ?: "DeviantArt",
            ).joinToString(" \u00b7 "),
            modifier = Modifier.align(Alignment.BottomEnd).padding(end = 16.dp, bottom = 10.dp),
            color = Pal.text.copy(alpha = 0.6f),
            fontSize = 11.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }
}

/**
 * Center-crops [bitmap] to the aspect ratio of [size], scales it to 320 px wide,
 * darkens it with a vertical scrim and blurs it through [GlassScenes].
 */
fun backdropOf(bitmap: Bitmap, size: IntSize, blurDp: Int): ImageBitmap {
    // Example: a 1920x1080 bitmap for a 1080x2400 screen (ratio 0.45) is wider than the target, so
    // the crop is 486x1080 at left 717, top 0, and it is then scaled to 320x711.
    val targetRatio = size.width.toFloat() / size.height
    val sourceRatio = bitmap.width.toFloat() / bitmap.height
    var cropWidth = if (sourceRatio > targetRatio) (bitmap.height * targetRatio).toInt() else bitmap.width
    var cropHeight = if (sourceRatio > targetRatio) bitmap.height else (bitmap.width / targetRatio).toInt()
    val left = ((bitmap.width - cropWidth) / 2).coerceAtLeast(0)
    val top = ((bitmap.height - cropHeight) / 2).coerceAtLeast(0)
    // Clamping keeps the crop at least 1 px in size and inside the bitmap, so createBitmap gets
    // valid bounds.
    cropWidth = cropWidth.coerceAtLeast(1).coerceAtMost(bitmap.width - left)
    cropHeight = cropHeight.coerceAtLeast(1).coerceAtMost(bitmap.height - top)
    val cropped = Bitmap.createBitmap(bitmap, left, top, cropWidth, cropHeight)
    val scaled = Bitmap.createScaledBitmap(cropped, 320, (320f / targetRatio).toInt().coerceAtLeast(1), true)
    // Canvas needs a mutable bitmap, so the scaled image is copied as mutable ARGB_8888.
    val output = scaled.copy(Bitmap.Config.ARGB_8888, true)
    val paint = Paint().apply {
        // A black vertical gradient with three stops is drawn over the whole image before
        // blurring.
        shader = LinearGradient(
            0f, 0f, 0f, output.height.toFloat(),
            intArrayOf(0x73000000, 0x26000000, 0xA6000000.toInt()),
            null,
            Shader.TileMode.CLAMP,
        )
    }
    Canvas(output).drawRect(0f, 0f, output.width.toFloat(), output.height.toFloat(), paint)
    // The darkened 320 px image is blurred by GlassScenes with blurDp as the radius.
    return GlassScenes.blur(output, blurDp)
}

/** The backdrop for a screen size packed as width (high 32 bits) and height (low 32 bits). */
internal fun prepareBackdrop(bitmap: Bitmap, screenSize: Long, blurRadius: Int): ImageBitmap? {
    // A 1080x2400 screen is passed as (1080L shl 32) or 2400L.
    val w = (screenSize shr 32).toInt(); val h = (screenSize and 0xFFFFFFFFL).toInt()
    // A zero or negative dimension yields no backdrop instead of a division by zero.
    if (w <= 0 || h <= 0) return null
    return backdropOf(bitmap, IntSize(w, h), blurRadius)
}

// Sources for the wallpaper loop ([runLauncherWallpaper]).
internal fun deviantArtPool(store: DeviantArtWallpaperStore, item: String?): suspend () -> List<Candidate> =
    { deviantArtCandidates(store, item.orEmpty()) }

/**
 * Each call of the returned lambda runs a fresh DeviantArt sync.
 */
internal fun deviantArtSync(app: Context): suspend () -> Unit = { refreshDeviantArt(app) }

/**
 * The returned lambda builds the candidates anew from dao, themes and files each time it is
 * called.
 */
internal fun screensaverPool(
    dao: ScreensaverImageDao, themes: Set<ScreensaverTheme>, files: com.talvinex.hegemonlauncher.screensaver.store.ImageFiles,
): suspend () -> List<Candidate> = { buildScreensaverCandidates(dao, themes, files) }

/**
 * The returned lambda syncs the given themes each time it is called.
 */
internal fun screensaverSync(themes: Set<ScreensaverTheme>, settings: SettingsDataStore, app: Context): suspend () -> Unit =
    { syncScreensaverThemes(themes, settings, app) }

/** The key a slide is shown under: the candidate's id. */
internal val Candidate.key: String get() = id
