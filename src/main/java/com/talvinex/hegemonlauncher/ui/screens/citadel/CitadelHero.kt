/*
 * Renders the citadel hero's info block for the current movie and picks the URL of its backdrop
 * image. CitadelHeroInfo cross-fades by movie id, and each id resolves either to the live movie or
 * to a copy remembered earlier. HeroInfoBody loads the movie's detail in the background and builds
 * the meta line, tagline and file info from it. HeroHeading receives the logo URL from that detail
 * and falls back to the plain title whenever no logo can be shown.
 */
package com.talvinex.hegemonlauncher.ui.screens.citadel

import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.skydoves.landscapist.ImageOptions
import com.skydoves.landscapist.glide.GlideImage
import com.skydoves.landscapist.glide.GlideImageState
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.theme.spotlight.CinematicSpotlightTheme

/**
 * Hero info block (title logo, meta, tagline, file info) for the current
 * [movie]. Movies seen so far are kept by id, so the cross-fade can still
 * render the outgoing one while the new one comes in.
 */
@Composable
fun CitadelHeroInfo(
    movie: State<Movie?>,
    serverUid: String?,
    size: HeroInfoSize,
    panel: Boolean,
    modifier: Modifier = Modifier,
) {
    // Keyed by movie id and only ever added to, so an outgoing id still resolves after movie.value
    // has moved on to the next movie.
    val fallback = remember { HashMap<String, Movie>() }
    val changing = movie.value
    // Written during composition, before AnimatedContent runs, so the new id is already in the map
    // when its content first composes.
    if (changing != null) fallback[changing.id] = changing
    val changingId = changing?.id
    // The target is the id, not the Movie object: an update that keeps the same id recomposes in
    // place instead of fading.
    androidx.compose.animation.AnimatedContent(
        targetState = changingId,
        transitionSpec = { fadeIn() togetherWith fadeOut() },
        label = "citadelHeroInfo",
        modifier = modifier,
    ) { id ->
        val resolved = id?.let { if (it == movie.value?.id) movie.value else fallback[it] }
        // A null id, or an id that cannot be resolved, renders nothing, so clearing the movie
        // fades the old info out to empty.
        resolved?.let { HeroInfoBody(resolved, serverUid, size, panel) }
    }
}

/**
 * Title logo, cross-fading to the plain title when there is no logo to
 * show or the logo fails to load.
 */
@Composable
internal fun HeroHeading(movie: Movie, logoUrl: String?, showLogo: Boolean, panel: Boolean) {
    // Panel mode uses a smaller logo box, 72×260dp instead of 96×360dp.
    val logoHeight = if (panel) 72.dp else 96.dp
    val logoMaxWidth = if (panel) 260.dp else 360.dp
    val density = androidx.compose.ui.platform.LocalDensity.current
    // Null when the URL is missing or blank, or when showLogo is false, so the title branch is
    // chosen.
    val logoTarget = logoUrl?.takeIf { it.isNotBlank() && showLogo }
    // Re-created for each new target, so a different logo URL gets a fresh load attempt after an
    // earlier failure.
    val logoFailed = remember(logoTarget) { mutableStateOf(false) }
    androidx.compose.foundation.layout.Box(
        contentAlignment = androidx.compose.ui.Alignment.Center,
        modifier = if (showLogo) Modifier.height(logoHeight) else Modifier,
    ) {
        // After a failure the target turns null, and this fades from the logo to the title over
        // 350ms.
        androidx.compose.animation.Crossfade(
            targetState = logoTarget?.takeUnless { logoFailed.value },
            animationSpec = androidx.compose.animation.core.tween(350),
            label = "citadelHeroHeading",
        ) { target ->
            if (target != null) {
                // Converts dp to device pixels, for example 360dp × 96dp at density 2 gives 720 ×
                // 192 px.
                val px = with(density) { logoMaxWidth.roundToPx() }
                val pxH = with(density) { logoHeight.roundToPx() }
                // The URL is rebuilt only when the target or the pixel width changes.
                val url = remember(target, px) { CinematicSpotlightTheme.buildLogoUrl(px, target) }
                // Decodes at the box's pixel size and caches the source data on disk. A Failure
                // state sets logoFailed, which switches the crossfade to the title.
                GlideImage(
                    imageModel = { url },
                    modifier = Modifier.height(logoHeight).widthIn(max = logoMaxWidth),
                    requestOptions = {
                        RequestOptions()
                            .override(px, pxH)
                            .format(DecodeFormat.PREFER_ARGB_8888)
                            .diskCacheStrategy(DiskCacheStrategy.DATA)
                    },
                    imageOptions =
                        ImageOptions(
                            alignment = androidx.compose.ui.Alignment.Center,
                            contentScale = androidx.compose.ui.layout.ContentScale.Fit,
                        ),
                    onImageStateChanged = { if (it is GlideImageState.Failure) logoFailed.value = true },
                )
            } else {
                // No logo (or it failed to load): plain title instead.
                Text(
                    movie.title,
                    color = Pal.textPrimary,
                    fontWeight = FontWeight.SemiBold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style =
                        if (!panel && showLogo) {
                            // Uses the larger style only in full size outside the panel, where the
                            // logo box would otherwise be shown.
                            MaterialTheme.typography.headlineLarge
                        } else {
                            MaterialTheme.typography.headlineMedium
                        },
                )
            }
        }
    }
}

/**
 * Lays out one movie's info column. The detail starts as null, so the first frames show only the
 * year and rating, and runtime, genres, tagline and logo appear once it loads.
 */
@Composable
private fun HeroInfoBody(
    movie: Movie,
    serverUid: String?,
    size: HeroInfoSize,
    panel: Boolean,
) {
    val ctx = LocalContext.current
    // Restarts whenever movie.id changes. Any Throwable from the cache yields null, leaving only
    // the fields that come from the movie itself.
    val detail by
    androidx.compose.runtime.produceState<com.talvinex.hegemonlauncher.model.MovieDetail?>(
        initialValue = null,
        key1 = movie.id,
    ) {
        value =
            try {
                com.talvinex.hegemonlauncher.cache.MovieCacheManager.getInstance(ctx).getMovieDetailFull(movie.id)
            } catch (_: Throwable) {
                null
            }
    }
    val meta =
        buildList {
            // Takes the first four characters of releaseDate, so "2019-05-01" gives "2019";
            // anything shorter is left out.
            val year = movie.releaseDate.take(4)
            if (year.length == 4) add(year)
            detail?.takeIf { it.runtime > 0 }?.let { d ->
                val h = d.runtime / 60
                val m = d.runtime % 60
                add(if (d.runtime >= 60) "${h}h ${m}m" else "${d.runtime}m")
            }
            // Locale.US keeps a '.' decimal separator, so 7.46 formats as "★ 7.5"; a zero or
            // negative average is left out.
            if (movie.voteAverage > 0) add("★ " + String.format(java.util.Locale.US, "%.1f", movie.voteAverage))
            // At most the first two genre names, added only if the joined text is not blank.
            detail?.genres?.take(2)?.joinToString(", ") { it.name }?.takeIf { it.isNotBlank() }?.let { add(it) }
        }.joinToString("  ·  ")
    // Null until the detail loads, so the heading shows the title first and can then fade to the
    // logo.
    val logoUrl = detail?.logoUrl

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(if (size == HeroInfoSize.MINI) 4.dp else 8.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // Title logo, or the plain title as fallback.
        HeroHeading(movie, logoUrl, showLogo = size == HeroInfoSize.FULL, panel)

        // The meta text is empty when none of its parts are available, and then the row is
        // skipped.
        if (meta.isNotBlank()) {
            Pal.withPaletteAlpha(0.85f).let { metaColor ->
                Text(
                    text = meta,
                    color = metaColor,
                    fontWeight = FontWeight.Medium,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = if (panel) 2 else 1,
                    style = MaterialTheme.typography.titleSmall,
                )
            }
        }

        // Tagline, left out in the mini size.
        if (size != HeroInfoSize.MINI) {
            // The tagline comes only from the loaded detail, so it is absent until that detail
            // arrives.
            detail?.tagline?.takeIf { it.isNotBlank() }?.let { tagline ->
                Text(
                    text = tagline,
                    color = Pal.withPaletteAlpha(0.78f),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = if (size == HeroInfoSize.FULL && panel) 3 else 2,
                    style = MaterialTheme.typography.titleSmall,
                    modifier = Modifier.widthIn(max = 640.dp),
                )
            }
        }

        // Shown at every size, with one extra line allowed in panel mode.
        com.talvinex.hegemonlauncher.ui.theme.spotlight.FileInfoLine(
            movie = movie,
            maxLines = if (panel) 2 else 1,
            serverUid = serverUid,
        )
    }
}

/** Hero backdrop: `backdropUrl → posterUrl → null`. */
fun heroImageUrl(movie: com.talvinex.hegemonlauncher.model.Movie?): String? {
    if (movie == null) return null
    // A blank backdrop counts as missing, so the poster is used instead, and null is returned if
    // that is blank too.
    return movie.backdropUrl?.takeIf { it.isNotBlank() }
        ?: movie.posterUrl?.takeIf { it.isNotBlank() }
}
