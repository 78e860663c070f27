/*
 * Renders a screensaver pick's details as a Compose column: a decoded logo image or the title as
 * outlined text, then optional vibe, tagline and info lines. PickInfoBlock drives it. Each time
 * image.id changes it hides the block, waits PICK_APPEAR_DELAY_MS, then fades the block in.
 * Meanwhile produceState loads the logo file on the IO dispatcher, crops its transparent borders
 * and classifies it as light or dark, so PickLogo can draw a contrasting halo. Every text line
 * goes through ShadowedText, which stacks a stroked copy under a filled copy. The private helpers
 * below are plain functions with no shared state.
 */
package com.talvinex.hegemonlauncher.screensaver.ui

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.snap
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.screensaver.job.ScreensaverGraph
import com.talvinex.hegemonlauncher.screensaver.source.PickMeta
import com.talvinex.hegemonlauncher.screensaver.store.ScreensaverImageEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import java.util.Locale
import kotlin.math.cos
import kotlin.math.sin

/** The pick details: the logo (or the plain title when there's no logo), then the
 *  vibes, the tagline and an info line. */
@Composable
@Suppress("LongParameterList")
fun PickInfoBlock(
    image: ScreensaverImageEntity,
    meta: PickMeta,
    watchers: String?,
    active: Boolean,
    dark: Boolean,
    modifier: Modifier,
) {
    // The context is read during composition and used later inside the produceState coroutine,
    // both to reach the image files and for the getString calls in vibeLabel and the runtime
    // formatting.
    val context = LocalContext.current
    val palette = if (dark) DarkPalette else LightPalette
    // Stay empty for a beat before the text appears.
    var shown by remember { mutableStateOf(false) }
    // Fade the pick details in rather than popping them; hiding them snaps straight to 0.
    val detailsAlpha by
        animateFloatAsState(
            if (shown) 1f else 0f,
            animationSpec = if (shown) tween(durationMillis = DETAILS_FADE_MS) else snap(),
            label = "pickAlpha",
        )
    // The effect is keyed on image.id, so a new pick first sets shown to false, which snaps the
    // alpha to 0 through the snap() spec. If the id changes again during the delay, the running
    // effect is cancelled and restarted, so the delay always counts from the latest pick.
    LaunchedEffect(image.id) {
        shown = false
        delay(PICK_APPEAR_DELAY_MS)
        shown = true
    }
    val titleSize = 34.sp
    val vibeSize = 22.sp
    val overviewSize = 17.sp
    val secondSize = 16.sp

    // Loading and analysing the logo bitmap runs off the main thread; null until it
    // resolves (or when there's no logo) -> plain title.
    val logo by
        produceState<PickLogo?>(null, image.id, meta.hasLogo) {
            // The keys are image.id and meta.hasLogo, so the load restarts for a new pick or when
            // the logo flag flips.
            value =
                if (meta.hasLogo) {
                    // Any failure inside runCatching yields null, as does a file that
                    // BitmapFactory cannot decode (a null result skips the let block). Either way
                    // the block falls back to the plain title.
                    withContext(Dispatchers.IO) {
                        val files = ScreensaverGraph.imageFiles(context)
                        runCatching {
                            // logoPathFor swaps the image's ".jpg" suffix for ".logo.png", so
                            // "picks/42.jpg" looks for "picks/42.logo.png" through the image-file
                            // store.
                            BitmapFactory.decodeFile(files.fileFor(logoPathFor(image.file)).path)?.let { decoded ->
                                val bitmap = trimTransparentEdges(decoded)
                                // Trimming comes before the light/dark test and before display, so
                                // ContentScale.Fit scales the visible glyphs to the 360x76dp box
                                // instead of scaling transparent padding.
                                PickLogo(bitmap.asImageBitmap(), isLightLogo(bitmap))
                            }
                        }.getOrNull()
                    }
                } else {
                    null
                }
        }

    // All text lines follow the block's side.
    val textAlign = if (active) TextAlign.End else TextAlign.Start

    // Vibes: map the codes to the app's own localized labels; fall back to the raw
    // genres if none map.
    val vibeText =
        meta.vibes
            .mapNotNull { code -> vibeLabel(context, code) }
            .ifEmpty { meta.genres }
            .joinToString(" · ")
    // The second line: year · runtime · scores · watchers - each part only when present.
    val year = if (meta.year > 0) meta.year.toString() else null
    // Hours are shown only when nonzero, and minutes when nonzero or when there are no hours. For
    // example, 135 gives hours 2 and minutes 15, 120 drops the minutes, and 45 shows minutes only.
    // Both parts use the app's short-unit string resources and are joined by a space.
    val runtime =
        if (meta.runtimeMin > 0) {
            val h = meta.runtimeMin / 60
            val m = meta.runtimeMin % 60
            listOfNotNull(
                    h.takeIf { it > 0 }?.let { context.getString(R.string.screensaver_hours_short, it) },
                    m.takeIf { it > 0 || h == 0 }
                        ?.let { context.getString(R.string.screensaver_minutes_short, it) },
                )
                .joinToString(" ")
        } else {
            null
        }
    // The rating is formatted to one decimal in the default locale, so 7.46 becomes "★ 7.5", or "★
    // 7,5" under a comma-decimal locale. A rating of zero or below omits the score.
    val score = if (meta.rating > 0) "★ ${"%.1f".format(Locale.getDefault(), meta.rating)}" else null
    // The IMDb, RT and MC parts are kept only when the string is non-blank, and each gets its
    // prefix.
    val ratingsLine =
        listOfNotNull(
            score,
            meta.imdb.takeIf { it.isNotBlank() }?.let { "IMDb $it" },
            meta.rottenTomatoes.takeIf { it.isNotBlank() }?.let { "RT $it" },
            meta.metacritic.takeIf { it.isNotBlank() }?.let { "MC $it" },
        )
    // An empty ratings list becomes null through ifEmpty and is dropped, so no doubled " · "
    // appears. For example, a year plus runtime 148 plus only an IMDb value gives "<year> · 2h 28m
    // · IMDb 8.1", with the unit text taken from resources.
    val infoLine =
        listOfNotNull(
                year,
                runtime,
                ratingsLine.joinToString(" · ").ifEmpty { null },
                watchers?.takeIf { it.isNotBlank() },
            )
            .joinToString(" · ")

    // The alpha modifier covers the whole column, so the logo, the title and all lines fade
    // together.
    Column(
        // Cap the block's width so the text wraps predictably.
        modifier = modifier.widthIn(max = 520.dp).alpha(detailsAlpha),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = if (active) Alignment.End else Alignment.Start,
    ) {
        // The delegated state is copied to a local because a `by` property cannot be smart-cast
        // after the null check.
        val drawnLogo = logo
        if (drawnLogo != null) {
            PickLogo(drawnLogo, image.title, active)
        } else {
            ShadowedText(
                text = image.title,
                palette = palette,
                color = palette.primary,
                fontSize = titleSize,
                fontWeight = FontWeight.Bold,
                maxLines = 2,
                textAlign = textAlign,
            )
        }
        // Then the vibes, then the one-liner, then the scores/runtime/watchers line.
        if (vibeText.isNotBlank()) {
            // Spacers are added only together with their line, so a missing vibe, tagline or info
            // line leaves no stray gap.
            Spacer(Modifier.height(8.dp))
            ShadowedText(
                text = vibeText,
                palette = palette,
                color = palette.primary,
                fontSize = vibeSize,
                fontWeight = FontWeight.Medium,
                maxLines = 2,
                textAlign = textAlign,
            )
        }
        if (meta.tagline.isNotBlank()) {
            Spacer(Modifier.height(4.dp))
            ShadowedText(
                text = meta.tagline,
                palette = palette,
                color = palette.secondary,
                fontSize = overviewSize,
                fontWeight = FontWeight.Normal,
                maxLines = 2,
                textAlign = textAlign,
                italic = true,
            )
        }
        if (infoLine.isNotBlank()) {
            Spacer(Modifier.height(6.dp))
            ShadowedText(
                text = infoLine,
                palette = palette,
                color = palette.secondary,
                fontSize = secondSize,
                fontWeight = FontWeight.Normal,
                maxLines = 1,
                textAlign = textAlign,
            )
        }
    }
}

/** Draw the pick's logo on top of eight offset, tinted copies of itself per ring
 *  (a wide faint ring, then a tight opaque one) so it stands out on any backdrop. */
@Composable
fun PickLogo(logo: PickLogo, title: String, active: Boolean) {
    // These are the two halo radii in pixels: a tight 2dp ring and a wider 5dp one.
    val density = LocalDensity.current
    val haloPx = with(density) { 2.dp.toPx() }
    val shadowPx = with(density) { 5.dp.toPx() }
    val align = if (active) Alignment.CenterEnd else Alignment.CenterStart
    // A dark halo behind light logos, a light one behind dark logos.
    val haloTint = Color(if (logo.isLight) 0xD9000000 else 0xCCFFFFFF)
    Box(
        modifier = Modifier.heightIn(max = LOGO_H_DP.dp).widthIn(max = LOGO_W_DP.dp),
        contentAlignment = Alignment.Center,
    ) {
        // The wide faint ring (alpha 0.35) comes first and the tight opaque ring second. Box draws
        // later children on top, so the tight ring covers the inner part of the wide one.
        val rings = listOf(shadowPx to 0.35f, haloPx to 1f)
        for ((px, alpha) in rings) {
            for (i in 0 until 8) {
                // i steps by 45 degrees, giving eight directions. For i = 2, theta is π/2, so the
                // copy shifts straight down by px, because y grows downward.
                val theta = i * (Math.PI / 4).toFloat()
                // matchParentSize copies are measured to the Box's final size, which comes from
                // the main image below. They therefore line up with it exactly and don't enlarge
                // the box.
                Image(
                    bitmap = logo.image,
                    contentDescription = null,
                    modifier =
                        Modifier
                            .matchParentSize()
                            .graphicsLayer {
                                // A graphicsLayer translation moves only the drawing, not the
                                // layout, so the halo can spill past the Box bounds without
                                // shifting siblings.
                                translationX = px * cos(theta)
                                translationY = px * sin(theta)
                                this.alpha = alpha
                            },
                    alignment = align,
                    contentScale = ContentScale.Fit,
                    colorFilter = ColorFilter.tint(haloTint),
                )
            }
        }
        // The real logo is drawn last so it sits on top, and it is the only copy with a content
        // description, so accessibility reads the title once.
        Image(
            bitmap = logo.image,
            contentDescription = title,
            modifier = Modifier.heightIn(max = LOGO_H_DP.dp).widthIn(max = LOGO_W_DP.dp),
            alignment = align,
            contentScale = ContentScale.Fit,
        )
    }
}

/** Outlined text: a stroked pass in the palette's outline colour, then the filled
 *  text with the palette's shadow on top. */
@Suppress("LongParameterList")
@Composable
fun ShadowedText(
    text: String,
    palette: PickPalette,
    color: Color,
    fontSize: TextUnit,
    fontWeight: FontWeight,
    maxLines: Int,
    textAlign: TextAlign,
    italic: Boolean = false,
) {
    // The stroke is 3dp converted to pixels.
    val strokePx = with(LocalDensity.current) { 3.dp.toPx() }
    Box(contentAlignment = Alignment.Center) {
        // The outline pass must share the fill pass's font, size, style, alignment and line limit.
        // Otherwise the two layouts would wrap or ellipsize differently and the outline would not
        // sit under the glyphs.
        Text(
            text = text,
            color = palette.outline,
            fontSize = fontSize,
            fontStyle = if (italic) FontStyle.Italic else FontStyle.Normal,
            fontWeight = fontWeight,
            textAlign = textAlign,
            overflow = TextOverflow.Ellipsis,
            maxLines = maxLines,
            style = TextStyle(drawStyle = Stroke(width = strokePx, join = StrokeJoin.Round)),
        )
        Text(
            text = text,
            color = color,
            fontSize = fontSize,
            fontStyle = if (italic) FontStyle.Italic else FontStyle.Normal,
            fontWeight = fontWeight,
            textAlign = textAlign,
            overflow = TextOverflow.Ellipsis,
            maxLines = maxLines,
            style = TextStyle(shadow = palette.shadow),
        )
    }
}

/** The logo file that sits next to a pick's image. */
private fun logoPathFor(relativePath: String): String = relativePath.removeSuffix(".jpg") + ".logo.png"

/** Crop the fully transparent borders off a logo that has an alpha channel. */
private fun trimTransparentEdges(bitmap: Bitmap): Bitmap {
    // Degenerate sizes and bitmaps without an alpha channel are returned untouched, since nothing
    // can be transparent to crop.
    val width = bitmap.width
    val height = bitmap.height
    if (width <= 0 || height <= 0 || !bitmap.hasAlpha()) return bitmap
    // A full ARGB copy costs width*height*4 bytes. This runs on the IO dispatcher from
    // PickInfoBlock, not on the main thread.
    val pixels = IntArray(width * height)
    bitmap.getPixels(pixels, 0, width, 0, 0, width, height)
    // The bounds start inverted (right -1, left width and so on), so the first qualifying pixel
    // sets all four. If none qualifies, right < left stays true.
    var right = -1
    var left = width
    var bottom = -1
    var top = height
    for (y in 0 until height) {
        val row = y * width
        for (x in 0 until width) {
            // Only pixels with alpha above 16 of 255 count as content, so near-invisible fringe
            // pixels are cropped along with fully transparent ones.
            if (pixels[row + x] ushr 24 > 16) {
                if (x < left) left = x
                if (x > right) right = x
                if (y < top) top = y
                if (y > bottom) bottom = y
            }
        }
    }
    // The crop happens only when content was found and its box differs from the full frame. For
    // example, a 100x50 logo with content at x 10..89 and y 5..44 yields createBitmap(10, 5, 80,
    // 40); an all-transparent bitmap is returned as is.
    if (right >= left && bottom >= top && (left != 0 || top != 0 || right != width - 1 || bottom != height - 1)) {
        return Bitmap.createBitmap(bitmap, left, top, right - left + 1, bottom - top + 1)
    }
    return bitmap
}

/** Whether the logo's alpha-weighted luminance (sampled every other pixel) is light. */
private fun isLightLogo(bitmap: Bitmap): Boolean {
    // A bitmap with no pixels counts as light, which makes PickLogo use the dark halo.
    val width = bitmap.width
    val height = bitmap.height
    if (width <= 0 || height <= 0) return true
    val pixels = IntArray(width * height)
    bitmap.getPixels(pixels, 0, width, 0, 0, width, height)
    var weight = 0.0
    var luminance = 0.0
    // Stepping by 2 on both axes samples about a quarter of the pixels.
    for (y in 0 until height step 2) {
        for (x in 0 until width step 2) {
            val pixel = pixels[y * width + x]
            // Each pixel's weight is its alpha from 0 to 1, so transparent areas don't pull the
            // average and faint edges count less.
            val alpha = (pixel ushr 24) / 255.0
            if (alpha > 0.0) {
                weight += alpha
                // Blue is in the low byte, green in shr 8 and red in shr 16, weighted 0.0722,
                // 0.7152 and 0.2126.
                luminance +=
                    ((pixel and 0xff) / 255.0 * 0.0722 +
                        ((pixel shr 8 and 0xff) / 255.0 * 0.7152 + (pixel shr 16 and 0xff) / 255.0 * 0.2126)) * alpha
            }
        }
    }
    // Opaque mid-grey 128 gives about 0.502 and counts as light, while pure red gives 0.2126 and
    // counts as dark. A sample with zero total weight counts as light.
    return weight == 0.0 || luminance / weight > 0.5
}

/** Map a stable vibe code to its localized label; null if unknown. */
private fun vibeLabel(context: android.content.Context, code: String): String? =
    when (code) {
        "wild_ride" -> context.getString(R.string.screensaver_vibe_wild_ride)
        "thought_provoking" -> context.getString(R.string.screensaver_vibe_thought_provoking)
        "feelgood" -> context.getString(R.string.screensaver_vibe_feelgood)
        "intense" -> context.getString(R.string.screensaver_vibe_intense)
        "spooky_fun" -> context.getString(R.string.screensaver_vibe_spooky_fun)
        "adrenaline" -> context.getString(R.string.screensaver_vibe_adrenaline)
        "powerful" -> context.getString(R.string.screensaver_vibe_powerful)
        "edge" -> context.getString(R.string.screensaver_vibe_edge)
        "upbeat" -> context.getString(R.string.screensaver_vibe_upbeat)
        "whimsical" -> context.getString(R.string.screensaver_vibe_whimsical)
        "gritty" -> context.getString(R.string.screensaver_vibe_gritty)
        "dark_humor" -> context.getString(R.string.screensaver_vibe_dark_humor)
        "quirky" -> context.getString(R.string.screensaver_vibe_quirky)
        "eye_opening" -> context.getString(R.string.screensaver_vibe_eye_opening)
        "mind_bending" -> context.getString(R.string.screensaver_vibe_mind_bending)
        "gripping" -> context.getString(R.string.screensaver_vibe_gripping)
        "guessing" -> context.getString(R.string.screensaver_vibe_guessing)
        "emotional" -> context.getString(R.string.screensaver_vibe_emotional)
        "eerie" -> context.getString(R.string.screensaver_vibe_eerie)
        "heartfelt" -> context.getString(R.string.screensaver_vibe_heartfelt)
        "chilling" -> context.getString(R.string.screensaver_vibe_chilling)
        "swoon" -> context.getString(R.string.screensaver_vibe_swoon)
        "magical" -> context.getString(R.string.screensaver_vibe_magical)
        "epic" -> context.getString(R.string.screensaver_vibe_epic)
        "witty" -> context.getString(R.string.screensaver_vibe_witty)
        "family_fun" -> context.getString(R.string.screensaver_vibe_family_fun)
        else -> null
    }

/**
 * This is the maximum logo box in dp; both the halo Box and the main image are capped to it.
 */
private const val LOGO_W_DP = 360
private const val LOGO_H_DP = 76

/**
 * PickInfoBlock picks DarkPalette when dark is true and LightPalette otherwise; the three colours
 * feed PickPalette's constructor positionally.
 */
private val LightPalette = PickPalette(Color(0xFFBFBFBF), Color(0xFF9A9A9A), Color(0xD9000000))
private val DarkPalette = PickPalette(Color(0xFF1C1C1C), Color(0xFF3A3A3A), Color(0xCCFFFFFF))

/** How long the pick details wait before they step in. */
private const val PICK_APPEAR_DELAY_MS = 1500L

/** A soft fade for those details rather than an instant pop. */
private const val DETAILS_FADE_MS = 800
