/*
 * Fills a lazy list with one header per season, followed by that season's episode rows, and marks
 * the row whose season and episode numbers match the selection.
 */
package com.talvinex.hegemonlauncher.ui.player

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * 工具：对应 `EpisodeListOverlay` 中 `LazyListScope.() -> Unit { ... }` 的匿名 lambda。
 */
class EpisodeListLazyContent(
    private val seasons: List<SeasonWithEpisodes>,
    private val selectedSeason: Int,
    private val selectedEpisode: Int,
    private val onEpisodeClick: (Int, Int) -> Unit
) : Function1<LazyListScope, Unit> {

    override fun invoke(listScope: LazyListScope) {
        // The click callback receives list positions, while the keys and the current-episode test
        // use season and episode numbers. For example, the third episode of the second season
        // reports (1, 2).
        seasons.forEachIndexed { seasonIndex, season ->
            listScope.item(key = "season_${season.seasonNumber}_header") {
                Text(
                    text = "第 ${season.seasonNumber} 季",
                    style = MaterialTheme.typography.titleMedium,
                    color = Accent,
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp)
                )
            }
            season.episodes.forEachIndexed { episodeIndex, episode ->
                listScope.item(key = "episode_s${season.seasonNumber}_e${episode.episodeNumber}") {
                    // The keys combine season and episode numbers, so each pair must be unique
                    // across the list, since Compose rejects duplicate keys. A row is current only
                    // when both numbers match.
                    EpisodeItemRow(
                        season = season,
                        episode = episode,
                        isCurrent = episode.episodeNumber == selectedEpisode && selectedSeason == season.seasonNumber,
                        onClick = { onEpisodeClick(seasonIndex, episodeIndex) }
                    )
                }
            }
        }
    }
}
