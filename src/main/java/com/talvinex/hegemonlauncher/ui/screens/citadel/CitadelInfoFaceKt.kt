/*
 * Renders one movie card face in Compose, with text facts in a column on the left and a poster on
 * the right. Two produceState loaders run in the background: one fetches the full movie detail
 * from the cache manager, and the other fetches a technical summary when a server is supplied
 * through LocalCitadelServer. Both start as null and also become null on failure, so the face
 * first draws from the Movie fields alone and recomposes as each result arrives. The two-argument
 * overload only wraps this face in a Box that carries the caller's modifier.
 */
package com.talvinex.hegemonlauncher.ui.screens.citadel

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talvinex.hegemonlauncher.cache.MovieCacheManager
import com.talvinex.hegemonlauncher.imagepreloader.PreloadedAsyncImage
import com.talvinex.hegemonlauncher.mediaserver.MediaServerRegistry
import com.talvinex.hegemonlauncher.mediaserver.ServerTechSummary
import com.talvinex.hegemonlauncher.mediaserver.db.MediaServerEntity
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.model.MovieDetail
import com.talvinex.hegemonlauncher.service.MovieService
import com.talvinex.hegemonlauncher.ui.glass.glassPanel
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.Shp
import com.talvinex.hegemonlauncher.ui.skin.SkinElement
import com.talvinex.hegemonlauncher.ui.skin.SkinHolder
import java.util.Locale

/**
 * Media server of the current Citadel surface; null when none is provided.
 */
val LocalCitadelServer = staticCompositionLocalOf<MediaServerEntity?> { null }

/**
 * Info face: movie facts on the left, poster on the right.
 */
@Composable
fun CitadelInfoFace(movie: Movie) {
    val context = LocalContext.current
    // Keyed only on movie.id, so showing a different movie restarts the load. runCatching turns
    // any exception into null, which hides the runtime, genre, tagline and cast lines.
    val detail by produceState<MovieDetail?>(initialValue = null, movie.id) {
        value = runCatching { MovieCacheManager.getInstance(context).getMovieDetailFull(movie.id) }.getOrNull()
    }
    val server = LocalCitadelServer.current
    // The keys include source, sourceList and the server id, so changing the server or the movie's
    // sources reloads the summary even when the id stays the same.
    val tech by produceState<ServerTechSummary?>(
        initialValue = null,
        movie.id,
        movie.source,
        movie.sourceList,
        server?.id,
    ) {
        // Without a server the summary stays null, which skips the technical lines and gives the
        // overview six lines instead of four.
        value = if (server == null) {
            null
        } else {
            runCatching {
                CitadelData.serverTech(movie, server, MediaServerRegistry.getInstance(context), context)
            }.getOrNull()
        }
    }

    // Builds the subtitle from whichever parts exist. For example, releaseDate "2019-05-03",
    // runtime 135 and rating 7.84 give "2019  ·  2h 15m  ·  ★ 7.8".
    val infoLine = buildList {
        val year = movie.releaseDate.take(4)
        // A releaseDate shorter than four characters, such as an empty string, adds no year.
        if (year.length == 4) add(year)
        // A null or non-positive runtime is skipped. Under an hour only minutes are shown, so 45
        // gives "45m".
        detail?.runtime?.takeIf { it > 0 }?.let { minutes ->
            add(if (minutes >= 60) "${minutes / 60}h ${minutes % 60}m" else "${minutes}m")
        }
        // Locale.US keeps a dot as the decimal separator whatever the device locale is. A rating
        // of zero or less is omitted.
        if (movie.rating > 0) add("★ %.1f".format(Locale.US, movie.rating))
        // A null list counts as empty, and at most the first two extra ratings are shown, each as
        // its source followed by its value.
        movie.additionalRatings.orEmpty().take(2).forEach { add("${it.source} ${it.value}") }
    }.joinToString("  ·  ")

    Row(
        modifier = Modifier
            .fillMaxSize()
            .glassPanel(
                Shp.shapeC,
                Modifier
                    .clip(Shp.clipShape)
                    .background(Pal.cardBackground),
                null,
                SkinElement.CARD,
            ),
    ) {
        // weight(1f) gives the text column whatever width remains after the poster box takes its
        // 2:3 share of the row height.
        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight()
                .padding(start = 22.dp, top = 18.dp, end = 14.dp, bottom = 18.dp),
        ) {
            Text(
                text = movie.title,
                color = Pal.colorG,
                fontSize = 22.sp,
                fontWeight = FontWeight.SemiBold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
            )
            // When every part is missing the joined string is empty, so neither the spacer nor the
            // line is drawn.
            if (infoLine.isNotBlank()) {
                Spacer(Modifier.height(4.dp))
                Text(
                    text = infoLine,
                    color = Pal.colorG.copy(alpha = 0.75f),
                    fontSize = 14.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
            }
            // At most three genre names. A missing detail or genre list yields an empty string and
            // hides the line.
            val genres = detail?.genres?.take(3)?.joinToString(", ") { it.name } ?: ""
            if (genres.isNotBlank()) {
                Spacer(Modifier.height(2.dp))
                Text(
                    text = genres,
                    color = Pal.colorG.copy(alpha = 0.6f),
                    fontSize = 13.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
            }
            // The overview is cut to four lines while technical lines are present, leaving them
            // room at the bottom, and to six lines otherwise.
            if (movie.overview.isNotBlank()) {
                Spacer(Modifier.height(10.dp))
                Text(
                    text = movie.overview, color = Pal.colorG.copy(alpha = 0.9f),
                    fontSize = 14.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = if (tech != null) 4 else 6,
                )
            }
            val tagline = detail?.tagline.orEmpty()
            val cast = detail?.cast?.take(4)?.joinToString(", ") { it.name } ?: ""
            // A single 10dp gap precedes the tagline and cast block, drawn only when at least one
            // of them has text.
            if (tagline.isNotBlank() || cast.isNotBlank()) {
                Spacer(Modifier.height(10.dp))
                if (tagline.isNotBlank()) {
                    Text(
                        text = tagline,
                        color = Pal.colorG.copy(alpha = 0.7f),
                        fontSize = 13.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                }
                if (cast.isNotBlank()) {
                    Text(
                        text = cast,
                        color = Pal.colorG.copy(alpha = 0.7f),
                        fontSize = 13.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                    )
                }
            }
            // This block appears only once a server summary has loaded.
            tech?.let { t ->
                // Pushes the technical lines to the bottom of the panel.
                Spacer(Modifier.weight(1f))
                // Video, audio and subtitle lines are drawn in that order, and any blank one is
                // skipped without leaving a gap.
                listOf(t.video, t.audio, t.subtitles).forEach { line ->
                    if (line.isNotBlank()) {
                        Text(
                            text = line,
                            color = Pal.dimmed(0.55f),
                            fontSize = 13.sp,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                        )
                    }
                }
            }
        }

        // Poster fills the row height at a 2:3 aspect ratio.
        Box(
            modifier = Modifier
                .fillMaxHeight()
                .aspectRatio(2f / 3f),
        ) {
            // Requests the w500 poster size. A blank URL draws no image, but the empty box still
            // keeps its 2:3 space in the row.
            MovieService.imageUrl(movie.posterPath, "w500")
                .takeIf { it.isNotBlank() }
                ?.let { url ->
                    PreloadedAsyncImage(
                        url,
                        movie.title,
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Crop,
                    )
                }
        }
    }
}

/** Info face laid out in [modifier]; the back face of flipped cards. */
@Composable
fun CitadelInfoFace(movie: Movie, modifier: Modifier) {
    // The inner face fills its size from this Box, so the caller's modifier decides the card's
    // bounds.
    Box(modifier) { CitadelInfoFace(movie) }
}
