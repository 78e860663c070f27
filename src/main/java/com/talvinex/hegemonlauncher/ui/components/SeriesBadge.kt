/*
 * Shows a rotated corner ribbon on a series tile, giving the next air date or the show's status,
 * for shows that the Trakt calendar repository reports as followed or watched. Loading runs once
 * per showId in a LaunchedEffect on the IO dispatcher. It asks the repository whether the show is
 * followed or watched, then for a badge colour, and for RED or YELLOW also for the next episode.
 * The result is written into two Compose state values, text and colour, and the ribbon is drawn
 * only when both are set. Unfollowed shows, failed lookups and missing episodes leave the state
 * null, so nothing is drawn.
 */
package com.talvinex.hegemonlauncher.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.repository.TraktCalendarRepository
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.Shp
import com.talvinex.hegemonlauncher.ui.skin.SkinHolder
import com.talvinex.hegemonlauncher.util.AppLogger
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Composable
fun SeriesBadge(
    showId: String,
    modifier: Modifier
) {
    val context = LocalContext.current
    // The repository is remembered without a key, so it is fetched once for the life of this
    // composable and kept when showId changes.
    val repository = remember { TraktCalendarRepository.getInstance(context) }
    // Both state values are keyed on showId, so a new id resets them to null and hides the
    // previous show's ribbon until the new lookup finishes.
    var badgeText by remember(showId) { mutableStateOf<String?>(null) }
    var badgeColor by remember(showId) { mutableStateOf<Color?>(null) }
    
    // Keyed on showId, so a change of id cancels the running lookup and starts a new one.
    LaunchedEffect(showId) {
        withContext(Dispatchers.IO) {
            try {
                // The repository keys TV shows by the showId with a "tv_" prefix, so showId 1399
                // is looked up as "tv_1399".
                val traktId = "tv_$showId"
                val isFollowed = repository.isFollowed(traktId)
                val isWatched = repository.isShowWatched(traktId)

                // Shows that are neither followed nor watched skip the colour lookup entirely, and
                // their badge state stays null.
                if (isFollowed || isWatched) {
                    val badgeColorEnum = repository.getBadgeColor(traktId)
                    AppLogger.d("SeriesBadge", "Badge color for $traktId: $badgeColorEnum")
                    when (badgeColorEnum) {
                        TraktCalendarRepository.BadgeColor.RED -> {
                            // A RED status with no known next episode leaves the state untouched,
                            // so no ribbon appears.
                            val nextEpisode = repository.getNextEpisode(traktId)
                            if (nextEpisode != null) {
                                // The date is formatted in the device locale and then upper-cased
                                // when drawn; in an English locale an episode airing on 5 March
                                // shows as "MAR 05".
                                val dateFormat =
                                    SimpleDateFormat("MMM dd", Locale.getDefault())
                                val dateStr =
                                    dateFormat.format(Date(nextEpisode.airDateMillis))
                                badgeText = dateStr
                                badgeColor =
                                    SkinHolder.currentPalette.red // Red
                            }
                        }
                        TraktCalendarRepository.BadgeColor.YELLOW -> {
                            val nextEpisode = repository.getNextEpisode(traktId)
                            if (nextEpisode != null) {
                                val dateFormat =
                                    SimpleDateFormat("MMM dd", Locale.getDefault())
                                val dateStr =
                                    dateFormat.format(Date(nextEpisode.airDateMillis))
                                badgeText = dateStr
                                badgeColor =
                                    SkinHolder.currentPalette.yellow // Yellow
                            }
                        }
                        TraktCalendarRepository.BadgeColor.GREEN -> {
                            badgeText =
                                context.getString(R.string.badge_series_in_production)
                            badgeColor =
                                SkinHolder.currentPalette.green // Green
                        }
                        TraktCalendarRepository.BadgeColor.BLACK -> {
                            badgeText =
                                context.getString(R.string.badge_series_ended)
                            badgeColor =
                                SkinHolder.currentPalette.black // Black
                        }
                        // When the repository gives no colour, the state stays null and the
                        // composable draws nothing.
                        null -> {}
                    }
                    AppLogger.d("SeriesBadge", "Badge for $traktId: $badgeText ($badgeColorEnum)")
                } else {
                    AppLogger.d("SeriesBadge", "Show $traktId is neither followed nor watched")
                }
            } catch (e: Exception) {
                // Any exception in the lookup is only logged; whatever state was already set stays
                // as it is, which after a reset means no ribbon.
                AppLogger.w("SeriesBadge", "Error loading badge for show $showId: ${e.message}")
            }
        }
    }
    
    // Both values are needed because the background and the text each depend on one of them. The
    // `!!` below is used because delegated state properties cannot be smart-cast after this check.
    if (badgeText != null && badgeColor != null) {
        // Ribbon rotated across the top end corner
        Box(
            modifier = modifier
                .wrapContentSize(Alignment.TopEnd)
                .padding(horizontal = 12.dp, vertical = 8.dp)
                .rotate(38f)
                .width(80.dp)
                .height(22.dp)
                .background(
                    brush = Brush.horizontalGradient(
                        colors = listOf(
                            badgeColor!!.copy(alpha = 0.95f),
                            badgeColor!!
                        )
                    ),
                    shape = Shp.small
                ),
            contentAlignment = Alignment.Center
        ) {
            // One 8sp bold line in upper case keeps status strings such as the in-production label
            // inside the fixed 80x22 dp ribbon.
            Text(
                text = badgeText!!.uppercase(),
                color = Pal.textPrimary,
                textAlign = TextAlign.Center,
                maxLines = 1,
                style = MaterialTheme.typography.bodySmall.copy(
                    fontSize = 8.sp,
                    fontWeight = FontWeight.Bold,
                    letterSpacing = 0.3.em
                )
            )
        }
    }
}
