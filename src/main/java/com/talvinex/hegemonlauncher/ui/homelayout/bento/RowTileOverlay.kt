/*
 * Draws nothing when no movie is shown; otherwise stacks up to three text lines in [ink], with the
 * metadata and overview lines dimmed by lower alpha.
 */
package com.talvinex.hegemonlauncher.ui.homelayout.bento

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talvinex.hegemonlauncher.model.Movie

/** Text block for the shown movie: title, then year and rating, then the overview. */
class RowTileOverlay(
    private val shown: Movie?,
    private val ink: Color,
) {
    @Composable
    operator fun invoke() {
        // The early return also lets the rest of the function use `shown` as non-null.
        shown ?: return
        // "2019-05-01" gives "2019"; a date shorter than four characters gives null and drops the
        // year.
        val year = shown.releaseDate.take(4).takeIf { it.length == 4 }
        // A zero or negative vote average counts as no rating.
        val rating = shown.voteAverage.takeIf { it > 0.0 }
        // Joins only the parts present, e.g. "2019 · ★ 7.5", using the default locale's decimal
        // mark; it is empty when both are missing.
        val meta = listOfNotNull(year, rating?.let { "★ %.1f".format(it) }).joinToString(" · ")
        Column(
            verticalArrangement = Arrangement.spacedBy(2.dp),
            horizontalAlignment = Alignment.Start,
        ) {
        Text(
            text = shown.title,
            color = ink,
            fontSize = 15.sp,
            fontWeight = FontWeight.Bold,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            )
            // Skips the metadata line when neither year nor rating exists.
            if (meta.isNotEmpty()) {
                Text(
                    text = meta,
                    color = ink.copy(alpha = 0.7f),
                    fontSize = 12.sp,
                    maxLines = 1,
                )
            }
            // Whitespace-only overviews are hidden, not just empty ones.
            if (!shown.overview.isBlank()) {
                Text(
                    text = shown.overview,
                    color = ink.copy(alpha = 0.85f),
                    fontSize = 12.sp,
                    lineHeight = 16.sp,
                    maxLines = 3,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
    }
}
