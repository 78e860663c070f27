/*
 * Renders a movie's ratings as a horizontally centered column. The TMDB score from the movie comes
 * first, followed by one logo-and-value block for each entry in the detail's ratings that passes
 * the source filter. When detail or its ratings list is null, only the TMDB block appears. Source
 * names are compared in lowercase, so matching ignores case. The color parameter applies to every
 * text and to the fallback star icon.
 */
package com.talvinex.hegemonlauncher.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.model.MovieDetail
import com.talvinex.hegemonlauncher.ui.skin.Pal
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Star

/**
 * verticalArrangement spaces the TMDB block and each per-source block; the logos are drawn with
 * Image and no tint, so color never changes them.
 */
@Composable
fun RatingSection(
    movie: Movie,
    detail: MovieDetail?,
    verticalArrangement: Arrangement.Vertical = Arrangement.spacedBy(16.dp),
    color: Color = Pal.text
) {
    Column(
        verticalArrangement = verticalArrangement,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        Column(
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = painterResource(R.drawable.ic_tmdb),
                contentDescription = "TMDB Rating",
                modifier = Modifier.size(20.dp)
            )
            // This formats to one decimal using the default locale, so 7.46 shows as "7.5" and the
            // decimal separator can be a comma on some devices.
            Text(
                text = String.format("%.1f", movie.rating),
                color = color,
                style = MaterialTheme.typography.bodyLarge
            )
        }

        // Other ratings
        detail?.ratings?.forEach { rating ->
            val isSupportedSource = when (rating.source.lowercase()) {
                "internet movie database" -> false
                "imdb", "rotten tomatoes", "rotten tomatoes audience" -> true
                "metacritic" -> !rating.value.contains("/100")
                else -> true
            }

            // The filter above drops "internet movie database" entries entirely and drops
            // "metacritic" whenever its value contains "/100"; every other source, including
            // unknown ones, is kept.
            if (isSupportedSource) {
                Column(
                    verticalArrangement = Arrangement.spacedBy(4.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // This re-derives the lowercase source for logo choice; only sources that
                    // survived the filter reach these branches.
                    when (rating.source.lowercase()) {
                        "imdb" -> {
                            Image(
                                painter = painterResource(R.drawable.ic_imdb_logo),
                                contentDescription = "IMDb Rating",
                                modifier = Modifier.size(20.dp)
                            )
                        }

                        "rotten tomatoes" -> {
                            val rtScore = try {
                                // Stripping "%" turns "85%" into 85; a value such as "N/A" throws
                                // NumberFormatException, is caught, and falls back to 0, which
                                // selects the rotten icon.
                                rating.value.replace("%", "").toInt()
                            } catch (e: Exception) {
                                0
                            }
                            // Scores of 60 or more pick the fresh icon, so 60 is fresh and 59 is
                            // rotten; the audience branch below uses the same cutoff.
                            val icon =
                                if (rtScore >= 60) R.drawable.ic_rotten_tomatoes_fresh else R.drawable.ic_rotten_tomatoes_rotten
                            Image(
                                painter = painterResource(icon),
                                contentDescription = "Rotten Tomatoes Rating",
                                modifier = Modifier.size(20.dp)
                            )
                        }

                        "rotten tomatoes audience" -> {
                            val rtScore = try {
                                rating.value.replace("%", "").toInt()
                            } catch (e: Exception) {
                                0
                            }
                            val icon =
                                if (rtScore >= 60) R.drawable.ic_rotten_tomatoes_positive_audience else R.drawable.ic_rotten_tomatoes_negative_audience
                            Image(
                                painter = painterResource(icon),
                                contentDescription = "Rotten Tomatoes Audience Rating",
                                modifier = Modifier.size(20.dp)
                            )
                        }

                        "metacritic" -> {
                            Image(
                                painter = painterResource(R.drawable.ic_metacritic_logo),
                                contentDescription = "Metascore Rating",
                                modifier = Modifier.size(20.dp)
                            )
                        }

                        else -> {
                            // Unrecognised sources get a generic star, tinted with color, and the
                            // raw source name in its description.
                            Icon(
                                imageVector = Icons.Filled.Star,
                                contentDescription = "${rating.source} Rating",
                                modifier = Modifier.size(20.dp),
                                tint = color
                            )
                        }
                    }
                    // The value is shown as given, such as "85%" or "8.1/10", with no parsing or
                    // reformatting.
                    Text(
                        text = rating.value.toString(),
                        color = color,
                        style = MaterialTheme.typography.bodyLarge
                    )
                }
            }
        }
    }
}
